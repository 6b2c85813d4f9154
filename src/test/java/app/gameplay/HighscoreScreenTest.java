/*
 * Sets up the globals the main activity prepares, a fixed location fix and geocoder answer, and
 * three scores from other devices on map 1 submitted to the server of StandInServerRule. The first
 * test opens HighscoreActivity without a name, enters one through the name dialog, checks the rank
 * summary fetched from the server, then the global score list, then the list after switching the
 * radius to the own city. The second test runs a RankFetcher for a map without scores and checks
 * that the server's error leaves the cached rank string as it was. Server work finishes on other
 * threads, so the tests poll with StandInServerRule.waitFor before reading the screen.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privemex.tdfull2.R;

import dk.lantevik.highscore.HighscoreActivity;
import dk.lantevik.highscore.HighscorePreferenceManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HighscoreScreenTest {
    @Rule
    public final StandInServerRule stub = new StandInServerRule();

    private HighscoreActivity activity;

    @Before
    public void setUp() throws Exception {
        // What the main activity sets up before any screen opens.
        Application app = RuntimeEnvironment.getApplication();
        // Resources and rank titles are static globals that screens read, so they are set before
        // any screen opens.
        GameConstants.resources = app.getResources();
        GameConstants.rankTitles = app.getResources().getStringArray(R.array.rank_titles);
        PreferenceStores.initialize(app);
        HighscorePreferenceManager.init(app);
        KeyInitializer.init();
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(56.15);
        fix.setLongitude(10.2);
        // Every provider returns the same last fix, whichever one the location code queries.
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setLastKnownLocation(provider, fix);
        }
        Geocoder geocoder = new Geocoder(app);
        Address address = new Address(Locale.UK);
        address.setCountryName("Denmark");
        address.setLocality("Aarhus");
        address.setPostalCode("8000");
        // The shadowed geocoder answers any lookup with this one address.
        shadowOf(geocoder).setFromLocation(Arrays.asList(address));
        UserLocation.init(locationManager, geocoder, app);
        // As when a fix arrives; a main activity started earlier in this JVM made the instance.
        UserLocation.get().updateLocation(fix, geocoder);

        // Other players' scores on map 1.
        submit("dev-alice", "Alice", 9000, "Denmark", "Aarhus", "8000");
        submit("dev-bob", "Bob", 4000, "Denmark", "Copenhagen", "1000");
        submit("dev-carl", "Carl", 12000, "Sweden", "Malmo", "21100");
    }

    /**
     * Builds the score query, appends the signature computed over that exact string, and sends it
     * through RemoteListTask, so the score is stored on the server just as a real submission is.
     */
    private static void submit(String device, String name, int score, String country, String city, String zip)
            throws Exception {
        String url = "http://scores.example/highscore/php/getHighscores.php?&map=1&deviceid=" + device
            + "&country=" + country + "&city=" + city + "&zipcode=" + zip + "&score=" + score + "&name=" + name
            + "&type=global";
        RemoteListTask.readUrl(new URL(url + HighscoreRequest.sign(url)));
    }

    @Test
    public void showsRanksAndListFromSubmittedScoresAndChangesNameAndRadius() throws Exception {
        // An empty name makes the activity open its name dialog at once; the radius starts global.
        HighscorePreferenceManager.setHighscoreName("");
        HighscorePreferenceManager.setRadius(HighscorePreferenceManager.Radius.Global);
        ActivityController<HighscoreActivity> controller =
            Robolectric.buildActivity(HighscoreActivity.class).create().start().resume().visible();
        activity = controller.get();

        // Without a name, the name dialog opens at once; a line break would split a list entry.
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.username_edit)).setText("Me\nToo");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The line break entered in the dialog is stored as an underscore.
        assertEquals("Me_Too", HighscorePreferenceManager.getHighscoreName(""));

        // The rank table is fetched from the scores on the server and shown on the summary.
        StandInServerRule.waitFor(() -> HighscorePreferenceManager.getCachedRanks(1).length() > 0);
        activity.controller.showRequest(new IndexedLabel(1, "Map 1"));
        assertEquals("Larva", text(R.id.hsrank_text_rank_name));
        assertTrue(text(R.id.hsrank_text_next_rank), text(R.id.hsrank_text_next_rank).contains(" 4000 "));
        assertEquals("Worm Watcher", text(R.id.hsrank_text_next_rank_name));

        activity.findViewById(R.id.btnhsrankContinue).performClick();
        ListView list = (ListView) activity.findViewById(R.id.highscore_list);
        StandInServerRule.waitFor(() -> list.getAdapter() != null);
        // The first list was asked for before the name was given; a refresh sends it.
        activity.findViewById(R.id.btnHsRefresh).performClick();
        StandInServerRule.waitFor(() -> list.getAdapter() != null && names(list).contains("Me_Too"));
        // The three other scores come first from highest to lowest, followed by the own entry.
        assertEquals(Arrays.asList("Carl", "Alice", "Bob", "Me_Too"), names(list));
        // Only the player's own entry is highlighted.
        assertTrue(entry(list, 3).highlighted);
        assertFalse(entry(list, 1).highlighted);
        assertEquals("Greatest in the World", text(R.id.hsTitle));
        // In the global list an entry's location is the country.
        assertEquals("Sweden", entry(list, 0).location);

        // Radius: only the players of the own city.
        activity.findViewById(R.id.btnHsRadius).performClick();
        Dialog radiusDialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) radiusDialog.findViewById(R.id.radiusDialogRadioGroup)).check(R.id.radiusDialogCity);
        radiusDialog.findViewById(R.id.btnSlideAndFlyDialog1).performClick();
        assertEquals(HighscorePreferenceManager.Radius.City, HighscorePreferenceManager.getRadius());
        // The city radius leaves two entries: the other player from the same city and the own
        // entry.
        StandInServerRule.waitFor(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("Alice", "Me_Too"), names(list));
        assertEquals("Greatest in the City of Aarhus", text(R.id.hsTitle));
        // With the city radius an entry's location is the city.
        assertEquals("Aarhus", entry(list, 0).location);

        activity.findViewById(R.id.btnHsOk).performClick();
        // OK closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cachedRanksOutliveAnErrorFromTheServer() throws Exception {
        // No one has scored on map 7, so the server answers its rank request with an error.
        HighscorePreferenceManager.setCachedRanks(7, "0,100,50,40,900");
        RankTable ranks = new RankTable();
        RankFetcher.parseRanks(ranks, HighscorePreferenceManager.getCachedRanks(7));
        // run() is called directly, so the fetch and the server's error both happen on the test
        // thread before the assertion.
        new RankFetcher(ranks, new URL("http://scores.example/highscore/php/getRanks.php?"
            + HighscoreRequest.buildParams(7, 800, 480) + "&numberOfRanks=4"), 7).run();
        // The failed fetch must not overwrite the cached ranks.
        assertEquals("0,100,50,40,900", HighscorePreferenceManager.getCachedRanks(7));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ScoreEntry entry(ListView list, int i) {
        return (ScoreEntry) list.getAdapter().getItem(i);
    }

    /**
     * A missing adapter gives an empty list, so waits can poll before the list has loaded.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((ScoreEntry) adapter.getItem(i)).name);
        }
        return names;
    }
}
