package app.gameplay;

/**
 * Runs on the UI thread when the licence is valid: closes the unlicensed dialog of an earlier
 * refusal, records the licence and turns the ads off.
 */
final class SurfaceResumeTask implements Runnable {
   final LicenseCheckCallback callback;

   SurfaceResumeTask(LicenseCheckCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      if(this.callback.manager.licenseChecked) {
         this.callback.manager.closeDialog();
      }

      this.callback.manager.licenseChecked = false;
      Engine.updateLicense(true, true);
      this.callback.manager.switcher.initAdsSession(false);
   }
}
