/*
 * Turns license-check callbacks into tasks posted on the activity's UI thread, and does nothing
 * once the activity is finishing. A valid check only counts when the result is licensed and its
 * token matches the fixed expected value; otherwise it is handled as a failed result. Errors are
 * logged when the logging constant is on, and otherwise reported and treated as licensed.
 */
package app.gameplay;

import android.util.Log;

final class LicenseCheckCallback implements LicenseCallback {
    
    final LicenseManager manager;
    
    LicenseCheckCallback( final LicenseManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onLicenseValid() {

        if (manager.activity.isFinishing())
            return;

        if (manager.result.licensed && manager.result.token.equals("y@u^veP^gxDs^t!PhMf3JsBD$uXqW$WrGYumlmU3")) {
            
            manager.activity.runOnUiThread( new SurfaceResumeTask( this));
            
        } else {

            this.onLicenseResult(false);
        }
        
    }

    @Override
    public final void onLicenseResult( boolean result) {

        if (manager.activity.isFinishing())
            return;
        
        manager.activity.runOnUiThread( new LicenseResultTask( this, result));
        
    }

    @Override
    public final void onLicenseError( LicenseErrorCode errorCode) {
        
        if (GameConstants.logging) {
            
            // With logging on, no result task is posted at all.
            if (DebugFlags.logEnabled)
                Log.e( "GameApp", "Failed, errorcode: " + errorCode);
            
        } else {
            // Report the error, but let the user continue.
            CrashHandler.reportException(new IllegalStateException("Failed Licencecheck, errorcode: " + errorCode));
            onLicenseResult( true);
        }
    }

}
