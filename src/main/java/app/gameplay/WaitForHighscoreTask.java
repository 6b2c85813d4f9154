/*
 * Background task that polls the controller's current request every 100 ms until it reports done
 * or the task is cancelled. It then passes that request to the controller's onRankDataReady.
 */
package app.gameplay;

import dk.lantevik.highscore.HighScoreViewController;

public final class WaitForHighscoreTask extends CancelableAsyncTask {
	final HighScoreViewController controller;

	WaitForHighscoreTask(HighScoreViewController controller) {
		super();
		this.controller = controller;
	}

	@Override
	protected final void onResultReceived(Object result) {
		HighscoreRequest request = (HighscoreRequest) result;
		controller.onRankDataReady(request);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return waitForResult();
	}

	private HighscoreRequest waitForResult() {
		// rankData is read again on each pass, so a request swapped in meanwhile is the one waited
		// on and returned.
		while (!controller.rankData.isDone() && !cancelled) {
			try {
				// An interrupt is swallowed and polling goes on; only done or cancelled ends the
				// loop.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				//nothing happens
			}
		}
		return controller.rankData;
	}
}
