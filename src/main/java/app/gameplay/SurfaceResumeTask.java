package app.gameplay;

/**
 * Clears licenseChecked on every run, so the access call runs at most once per check before the
 * engine restarts.
 */
final class SurfaceResumeTask implements Runnable {
   final LicenseCheckCallback callback;

   SurfaceResumeTask(LicenseCheckCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      if(this.callback.manager.licenseChecked) {
         LicenseManager.access$1600(this.callback.manager);
      }

      this.callback.manager.licenseChecked = false;
      Engine.setRunning(true, true);
      this.callback.manager.switcher.setEnabled(false);
   }
}
