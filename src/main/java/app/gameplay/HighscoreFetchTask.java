/*
 * Background task that supplies highscore data for one map. Off the UI thread, it reuses the
 * shared RankCache request for the map id or creates and fetches a new one. When the result
 * arrives, it hands that request to the view controller's onRankDataReady.
 */
package app.gameplay;

import dk.lantevik.highscore.HighScoreViewController;

public final class HighscoreFetchTask extends CancelableAsyncTask  {
	final HighScoreViewController controller;

	public HighscoreFetchTask(
			HighScoreViewController highScoreViewController) {
		super();
		controller = highScoreViewController;
	}

	@Override
	protected final void onResultReceived(Object result) {
		HighscoreRequest request = (HighscoreRequest) result;
		controller.onRankDataReady(request);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Integer[] mapIds= (Integer[]) params;
		// reuse the cached request unless it is missing or has failed
		RankCache cache = RankCache.getInstance();
		// Only the first parameter is read, and it is autoboxed as the key into the requests map.
		int id= mapIds[0];
		HighscoreRequest request = (HighscoreRequest) cache.requests.get(id);
		if (request == null || request.isFailed()) {
			request = new HighscoreRequest(id, cache.width, cache.height);
			// The request is stored before fetch runs, so a lookup for this id made while fetch is
			// still running finds the same request.
			cache.requests.put(id, request);
			request.fetch();
		}
		return request;
		
	}
	

}
