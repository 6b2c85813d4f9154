/*
 * Drives the highscore screen's two pages, which sit in a ViewSwitcher: a rank summary page and a
 * score list page. On its first call, showRequest binds the views; it then fills the rank page
 * from RankCache's RankTable for the requested id. After that, loadRankData either reuses a cached
 * HighscoreRequest or starts a HighscoreFetchTask on the thread pool. The state field moves
 * between loading, dataReady and failed through loadRankData, onRankDataReady and reload, and
 * updateView draws the list page from that state and rankData alone. onClick routes clicks on both
 * pages to dialogs, refresh, page switching or finishing the activity.
 */
package dk.lantevik.highscore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.privemex.tdfull2.R;

import app.gameplay.FontApplier;
import app.gameplay.GameConstants;
import app.gameplay.HighscoreFetchTask;
import app.gameplay.HighscoreRequest;
import app.gameplay.IndexedLabel;
import app.gameplay.UserLocation;
import app.gameplay.RankCache;
import app.gameplay.RankTable;
import app.gameplay.ScoreListAdapter;
import app.gameplay.WaitForHighscoreTask;

import dk.lantevik.androidapi11.AsyncTaskSdk11;

import java.util.ArrayList;

public final class HighScoreViewController implements View.OnClickListener {
	/**
	 * updateView renders from this, and reload reads it to refuse a second fetch while one is
	 * pending.
	 */
	HighScoreViewController.State state = HighScoreViewController.State.loading;
	private final Activity activity;
	private ViewSwitcher viewSwitcher;
	private final int viewSwitcherId;
	View highscoreView;

	Typeface typeface;
	private String titleString;

	private TextView loadingText;
	@SuppressWarnings("FieldCanBeLocal")
	private TextView titleText;

	private HighscoreFetchTask loadTask;
	private WaitForHighscoreTask submitTask;

	private TextView rankNameText;
	private TextView topPercentText;
	@SuppressWarnings("FieldCanBeLocal")
	private TextView nextRankText;
	private TextView nextRankNameText;
	private int rankId;
	private final String topPercentPrefix;
	private final String topPercentSuffix;

	private final String nextRankPrefix;
	private final String nextRankSuffix;

	public HighscoreRequest rankData;

	{
		topPercentPrefix = GameConstants.resources
				.getString(R.string.gameover_toppercent_1);
		topPercentSuffix = GameConstants.resources
				.getString(R.string.gameover_toppercent_2);
		nextRankPrefix = GameConstants.resources
				.getString(R.string.gameover_next_rank_1);
		nextRankSuffix = GameConstants.resources
				.getString(R.string.gameover_next_rank_2);
	}

	/**
	 * Asking for the typeface here makes HighscoreActivity load its font asset at construction
	 * time.
	 */
	public HighScoreViewController(HighscoreActivity activity) {
		this.activity = activity;
		typeface = activity.getTypeface();
		viewSwitcherId = R.id.highscore_viewswitcher;
	}

	public final void showRequest(Object object) {
		// Views are looked up once, on the first call, and only after setContentView: the switcher
		// is found through the activity, and a missing switcher or highscore view throws
		// IllegalStateException.
		if (this.viewSwitcher == null) {
			this.viewSwitcher = (ViewSwitcher) this.activity
					.findViewById(viewSwitcherId);
			if (this.viewSwitcher == null) {
				throw new IllegalStateException(
						"Unable to find view, is it inflated yet? ViewId="
								+ viewSwitcherId);
			}
			if (this instanceof View.OnClickListener) {
				FontApplier.setOnClickListeners(this.viewSwitcher, this);
			}
			// Every view registered here needs a matching case in onClick, which throws for
			// unknown ids.
			this.viewSwitcher
					.findViewById(R.id.btnhsrankContinue)
					.setOnClickListener(this);
			this.viewSwitcher.findViewById(R.id.hsrank)
					.setOnClickListener(this);

			rankNameText = (TextView) this.viewSwitcher
					.findViewById(R.id.hsrank_text_rank_name);
			nextRankText = (TextView) this.viewSwitcher
					.findViewById(R.id.hsrank_text_next_rank);
			nextRankNameText = (TextView) this.viewSwitcher
					.findViewById(R.id.hsrank_text_next_rank_name);
			topPercentText = (TextView) this.viewSwitcher
					.findViewById(R.id.hsrank_toppercent);
			titleText = (TextView) this.viewSwitcher
					.findViewById(R.id.hsrankTitle);

			highscoreView = viewSwitcher.findViewById(R.id.highscore);
			if (highscoreView == null) {
				throw new IllegalStateException("No hs view");
			}
			loadingText = (TextView) highscoreView
					.findViewById(R.id.highscore_loading);

			highscoreView.findViewById(R.id.btnHsOk).setOnClickListener(this);
			Button btnHsName = (Button) highscoreView
					.findViewById(R.id.btnHsName);
			Button btnHsRadius = (Button) highscoreView
					.findViewById(R.id.btnHsRadius);
			Button btnHsRefresh = (Button) highscoreView
					.findViewById(R.id.btnHsRefresh);

			btnHsName.setOnClickListener(this);
			btnHsRadius.setOnClickListener(this);
			btnHsRefresh.setOnClickListener(this);

			// An empty stored name opens dialog 1, the name prompt built in
			// HighscoreActivity.onCreateDialog.
			if (HighscorePreferenceManager.getHighscoreName("").equals("")) {
				this.activity.showDialog(1);
			}
		}

		// The argument must be an IndexedLabel, or the cast throws ClassCastException; its index
		// picks the rank table and the cached request, and its label becomes the title.
		IndexedLabel label = (IndexedLabel) object;
		this.rankId = label.index;
		this.titleString = label.label;
		// Child 0 is the rank page; the score list is reached through showNext in onClick.
		viewSwitcher.setDisplayedChild(0);

		RankTable rankTable = RankCache.getInstance().getRanks(rankId);
		// These locals shadow the TextView fields of the same names; the this-qualified fields
		// receive their values below.
		String rankNameText;
		String topPercentText = "";
		String nextRankNameText = "";
		String nextRankText = "";
		String titleText;

		int defaultRank = HighscorePreferenceManager.getDefaultRank();
		int rank;
		if (rankTable.hasData()) {
			// getDefaultRank always returns 0, so this lookup is always rankFor(0).
			rank = rankTable.rankFor(defaultRank);
			rankNameText = rankTable.getLabel(rank);
			// A percentile of 100 or more leaves the top-percent line empty; a percentile of 25
			// gives the prefix, a space, "25", then the suffix with no space before it.
			if (rankTable.getPercentile(rank) < 100) {
				topPercentText = topPercentPrefix + " "
						+ rankTable.getPercentile(rank) + this.topPercentSuffix;
			}

			if (rankTable.isTopRank(rank)) {
				nextRankText = GameConstants.resources
						.getString(R.string.gameover_rank_highest);
				nextRankNameText = "";
			} else {
				// The next-rank threshold is the first rank plus defaultRank; with defaultRank 0
				// that is simply getFirstRank(), and its label comes from rankFor on that value.
				int nextRank = rankTable.getFirstRank() + defaultRank;
				nextRankText = nextRankPrefix + " " + nextRank + " "
						+ this.nextRankSuffix;
				nextRankNameText = rankTable.getLabel(rankTable.rankFor(nextRank));
			}
		} else {
			// Without table data the stored rank for this id is used instead; it defaults to 0
			// when never stored, so the placeholder name appears only for a stored negative value.
			defaultRank = HighscorePreferenceManager.getHighScoreRank(rankId);
			if (defaultRank >= 0) {
				rankNameText = rankTable.getLabel(defaultRank);
			} else {
				rankNameText = "textrankdname";
			}
		}

		titleText = titleString;
		this.titleText.setText(titleText);
		this.rankNameText.setText(rankNameText);
		this.topPercentText.setText(topPercentText);
		this.nextRankText.setText(nextRankText);
		this.nextRankNameText.setText(nextRankNameText);

		loadRankData();
	}

	private void loadRankData() {
		// do we have any rank data?
		RankCache localRanks = RankCache.getInstance();
		// Requests are cached per rank id: a missing or failed one starts a new fetch, an
		// unfinished one is left to finish, and a finished one is shown at once.
		rankData = (HighscoreRequest) localRanks.requests.get(rankId);

		if (rankData == null || rankData.isFailed()) {
			loadTask = new HighscoreFetchTask(this);
			AsyncTaskSdk11.executeOnThreadPoolExecutor(loadTask,
					new Integer[] { this.rankId });
			state = HighScoreViewController.State.loading;
		} else if (!rankData.isDone()) {
			state = HighScoreViewController.State.loading;
		} else {
			state = HighScoreViewController.State.dataReady;
		}

		updateView();
	}

	/**
	 * A null or failed result keeps the previous rankData and switches the view to the error
	 * message.
	 */
	public final void onRankDataReady(HighscoreRequest highscores) {
		if (highscores != null && !highscores.isFailed()) {
			this.rankData = highscores;
			state = HighScoreViewController.State.dataReady;
		} else {
			state = HighScoreViewController.State.failed;
		}

		updateView();
	}

	public final void updateView() {
		View view = this.highscoreView;
		// Nothing is drawn until showRequest has bound the views.
		if (view == null) {
			return;
		}

		if (state == HighScoreViewController.State.dataReady) {
			ArrayList scoreList = rankData.getScores();
			String title;

			HighscorePreferenceManager.Radius r = HighscorePreferenceManager.getRadius();
			switch (r) {
			case Global:
				title = "Greatest in the World";
				break;

			case Country:
				title = "Greatest in the Country of "
						+ UserLocation.get().country;
				break;
			case City:
				title = "Greatest in the City of "
						+ UserLocation.get().city;
				break;
			case ZipCode:
				title = "Greatest in Postal Code "
						+ UserLocation.get().postalCode;
				break;
			default:
				// A Radius constant added without a case here makes updateView throw.
				throw new RuntimeException("oijfewoio");
			}

			// The adapter gets a shallow copy of the list, so later additions to or removals from
			// the request's own list do not change the list on screen.
			ArrayList scores = (ArrayList) scoreList.clone();

			final View highscoreView = this.highscoreView;
			final LayoutInflater inflater = this.activity.getLayoutInflater();
			final Context context = this.activity
					.getBaseContext();

			// For an empty list only the message text changes; neither view's visibility is
			// touched here.
			if (scores.size() == 0) {
				loadingText
						.setText("Empty highscore list. Try and change radius.");
			} else {
				final ListView listView = (ListView) highscoreView
						.findViewById(R.id.highscore_list);

				TextView txtHsTitle = (TextView) highscoreView
						.findViewById(R.id.hsTitle);
				txtHsTitle.setText(title);

				listView.setAdapter(new ScoreListAdapter(inflater, context,
						R.layout.highscore_entry, new int[] {
								R.id.hs_entry_rank, R.id.hs_entry_name,
								R.id.hs_entry_score, R.id.hs_entry_time,
								R.id.hs_entry_location }, scores, typeface));

				View loadingText = highscoreView
						.findViewById(R.id.highscore_loading);
				loadingText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}

		} else if (state == HighScoreViewController.State.loading) {
			String title = titleString;
			String text = "Loading...";

			TextView txtHsTitle1 = (TextView) view.findViewById(R.id.hsTitle);
			txtHsTitle1.setText(title);

			loadingText.setText(text);
			loadingText.setVisibility(View.VISIBLE);
			ListView list = (ListView) view.findViewById(R.id.highscore_list);
			list.setVisibility(View.GONE);
		} else if (state == HighScoreViewController.State.failed) {
			// On failure only the message changes; the list's visibility stays as it was.
			final String text = "Sorry, error loading highscores. Either the highscore server"
					+ " or your internet connection is down. Try again later.";
			loadingText.setText(text);
			loadingText.setVisibility(View.VISIBLE);
		} else {
			throw new RuntimeException("kkk");
		}

	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnHsOk:
			if (loadTask != null) {
				loadTask.cancel();
				loadTask = null;
			}
			if (submitTask != null) {
				submitTask.cancel();
				submitTask = null;
			}

			activity.finish();
			break;

		// Dialog ids 1 and 2 are the name and radius dialogs built in
		// HighscoreActivity.onCreateDialog.
		case R.id.btnHsName:
			activity.showDialog(1);
			break;

		case R.id.btnHsRadius:
			activity.showDialog(2);
			break;

		case R.id.btnHsRefresh:
			reload();
			break;

		case R.id.btnhsrankContinue:
		case R.id.hsrank:
			// The continue button and a click anywhere on the rank page both flip the switcher to
			// the score list.
			viewSwitcher.showNext();
			break;

		default:
			// An unhandled id crashes with the id shown in decimal and hex, so any new clickable
			// view given this listener needs a case.
			throw new IllegalStateException("id: " + view.getId() + " / "
					+ Integer.toHexString(view.getId()));
		}
	}

	public final void reload() {
		// A refresh is ignored while a fetch is pending; otherwise the cached request is dropped,
		// so loadRankData starts a fresh fetch instead of reusing it.
		if (state != HighScoreViewController.State.loading) {
			RankCache.getInstance().requests.remove(Integer.valueOf(rankId));
			loadRankData();
		}
	}

	public enum State {
		loading, dataReady, failed
	}
}
