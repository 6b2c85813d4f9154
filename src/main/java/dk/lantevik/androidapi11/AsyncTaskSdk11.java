package dk.lantevik.androidapi11;

import android.os.AsyncTask;

import app.gameplay.SdkVersion;

import java.util.concurrent.Executor;

/**
 * Runs tasks with the executors available from api 11 and falls back to the older
 * execute calls on devices with a lower api level.
 */
public class AsyncTaskSdk11 {
	/**
	 * Below api 11 this falls back to plain execute, so parallel running is not set up here.
	 */
	public static void executeOnThreadPoolExecutor(AsyncTask aTask, Object... params) {
		if (SdkVersion.apiLevel >= 11) {
			InnerAsyncTask11.executeOnThreadPoolExecutor(aTask, params);
		} else {
			// When API 11 or above is not present
			// use the older execute
			aTask.execute(params);
		}
  }

	/**
	 * Below api 11 plain execute is used, so this method does not itself enforce one-at-a-time
	 * order there.
	 */
	public static void executeOnSerialExecutor(AsyncTask aTask, Object... params) {
		if (SdkVersion.apiLevel >= 11) {
			InnerAsyncTask11.executeOnSerialExecutor(aTask, params);
		} else {
			// When API 11 or above is not present
			// use the older execute
			aTask.execute(params);
		}
  }

	/**
	 * Below api 11 the given executor is ignored.
	 */
	public static void executeOnExecutor(AsyncTask aTask, Executor executor, Object... params) {
		if (SdkVersion.apiLevel >= 11) {
			InnerAsyncTask11.executeOnExecutor(aTask, executor, params);
		} else {
			// When API 11 or above is not present
			// use the older execute
			aTask.execute(params);
		}
  }

	/**
	 * Below api 11 each runnable gets its own new thread, with no pooling or ordering.
	 */
	public static void execute(Runnable runnable) {
		if (SdkVersion.apiLevel >= 11) {
			InnerAsyncTask11.execute(runnable);
		} else {
			// When API 11 or above is not present
			// run it on a new thread
			new Thread(runnable).start();
		}
  }

	static final class InnerAsyncTask11 {
		static void executeOnThreadPoolExecutor(AsyncTask aTask, Object... params) {
			aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}

		static void executeOnSerialExecutor(AsyncTask aTask, Object... params) {
			aTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
		}

		static void executeOnExecutor(AsyncTask aTask, Executor executor, Object... params) {
			aTask.executeOnExecutor(executor, params);
		}

		static void execute(Runnable runnable) {
			AsyncTask.execute(runnable);
		}
	}
}
