/*
 * Checks the game's two signing helpers after the store, keys and salt are set up. A highscore URL
 * gets a checksum parameter of 32 hex digits that is stable for the same URL and changes with it.
 * A signed int reads back and increments, but reads 0 once overwritten by a plain putInt or when
 * never written.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    private PreferenceStore store;

    @Before
    public void setUp() {
        PreferenceStores.initialize(RuntimeEnvironment.getApplication());
        store = PreferenceStores.getDefaultStore();
        KeyInitializer.init();
        KeyDigest.initSalt();
    }

    @Test
    public void highscoreChecksumIsSameForSameInput() {
        final String url = "http://scores.example/highscore/php/getHighscores.php?&map=3&score=0";
        final String checksum = HighscoreRequest.sign(url);
        assertTrue(checksum, checksum.matches("&checksum=[0-9a-f]{32}"));
        assertEquals(checksum, HighscoreRequest.sign(url));
        assertNotEquals(checksum, HighscoreRequest.sign(url + "1"));
    }

    @Test
    public void signedIntReadsBackAndReadsZeroWhenTamperedWith() {
        store.setSignedInt("signedKey", 42);
        assertEquals(42, store.getSignedInt("signedKey"));
        assertEquals(50, store.incrementSigned("signedKey", 8));
        assertEquals(50, store.getSignedInt("signedKey"));

        // A plain putInt replaces the value without going through the signed write, so the signed
        // read treats it as tampered and gives 0.
        store.putInt("signedKey", 5000);
        assertEquals(0, store.getSignedInt("signedKey"));
        assertEquals(0, store.getSignedInt("neverWritten"));
    }
}
