/*
 * Connects the app to the platform backup manager on api level 8 and up. The constructor creates
 * the inner manager only when the application info names a backup agent class that can be loaded;
 * failing that, it throws or logs depending on the quit flag. Change notices and restore requests
 * pass through that manager, and they do nothing or return -1 when it was never made.
 */
package dk.lantevik.androidapi8;

import android.annotation.TargetApi;
import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Context;
import android.util.Log;

import app.gameplay.SdkVersion;

public class BackupManagerHandler {
	/**
	 * This is null below api 8 or after a setup error, and every public method checks it before
	 * use.
	 */
	private BackupManagerInner backupManagerInner;

	public BackupManagerHandler(Context context, boolean quitOnError) {
		if (SdkVersion.apiLevel >= 8) {
			context = context.getApplicationContext();
			
			String backupAgentName = BackupManagerInner.getBackupAgentName(context);

			if (backupAgentName != null) {
				try {
					// Loading the class by name confirms that the named agent exists in this app
					// before any backup manager is created.
					Class.forName(backupAgentName);

					this.backupManagerInner = new BackupManagerInner(context);
				} catch (ClassNotFoundException e) {
					handleError(quitOnError,
							"Backup agent not found in system: " + backupAgentName + ", developer should check the AndroidManifest");
				}
			} else {
				handleError(quitOnError, "No backupAgentName in context");
			}		
		}		
	}

	private void handleError(boolean quitOnError, String error) {
		if (quitOnError) {
			throw new IllegalStateException(error);
		} else {
			Log.e("GameApp", error);
		}
	}

	public void dataChanged() {
		if (backupManagerInner != null) {
			backupManagerInner.dataChanged();
		}
	}

	@TargetApi(8)
	public int requestRestore(RestoreObserver observer) {
		if (backupManagerInner != null) {
			return backupManagerInner.requestRestore(observer);
		}

		return -1; // error
	}

	@TargetApi(8)
	static final class BackupManagerInner {
		private final BackupManager backupManager;

		BackupManagerInner(Context context) {
			backupManager = new BackupManager(context);
		}

		static String getBackupAgentName(Context context) {
			return context.getApplicationInfo().backupAgentName;
		}

		void dataChanged() {
			backupManager.dataChanged();
		}

		int requestRestore(RestoreObserver observer) {
			return backupManager.requestRestore(observer);
		}
	}
}
