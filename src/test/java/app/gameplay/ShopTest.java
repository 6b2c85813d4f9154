/*
 * Drives the shop that TowerDefenseActivity opens before a level. openShop sets the coins, asks
 * the view switcher for the shop of Lawn level 1, builds ShopActivity from the captured start
 * request and draws it until the shop view exists. Tests click table cells and the buy, sell and
 * play buttons, then check coins, levels and unlocks in DiamondInventory, ShopModel and
 * ProgressStore. returnToGame hands the shop's result code back so the main activity starts the
 * level or not. A debug menu, the tutorial's skip rule and the back key are covered too.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.resources.ShopModel;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeOther;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeTower;
import com.privemex.tdfull2.shop.ShopActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
    /**
     * Each test gets a local server behind the JVM proxy setting, so the game's HTTP requests
     * during these tests reach it.
     */
    @Rule
    public final StandInServerRule stub = new StandInServerRule();

    private TowerDefenseActivity main;
    /**
     * Captured in openShop; returnToGame replies to this intent, so openShop must run before it.
     */
    private ShadowActivity.IntentForResult request;
    /**
     * Built from request.intent; its shopView stays null until the loading image has been drawn.
     */
    private ShopActivity shop;

    private static void idle() {
        // Runs the tasks queued on the main looper, such as those posted by activity setup or by a
        // draw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void draw(View view) {
        // Draws into an off-screen bitmap of the view's own size, which is what the shop waits on
        // before it builds its view.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Opens the shop before a level, as the campaign's play button does, and lets it draw. */
    private void openShop(int diamonds) {
        main = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        idle();
        // Adds the difference from the current balance, so the balance ends at exactly the
        // requested amount whatever startup left; for example, 40 held and 1000 wanted adds 960.
        DiamondInventory.addDiamonds(diamonds - DiamondInventory.getDiamonds());
        main.viewSwitcher.showShopForLevel(ScenarioLevels.createScenario(ScenarioType.Lawn, 1, false));
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(4, request.requestCode);
        shop = Robolectric.buildActivity(ShopActivity.class, request.intent).setup().get();
        // The shop is built once the loading image has been drawn.
        assertNull(shop.shopView);
        draw(shop.findViewById(R.id.loadingImage));
        idle();
        assertNotNull(shop.shopView);
        // Drawing the whole window once more lets the freshly built shop view draw as well.
        draw(shop.getWindow().getDecorView());
    }

    private View cell(int row, int column) {
        TableLayout table = shop.findViewById(R.id.potions_menu_potions_view);
        // Cells are addressed by table row, then by position within that row; for example, cell(2,
        // 0) is the first cell of the third row.
        return ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    private String text(int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    /** The number of a "N Coins" label. */
    private int coins(int id) {
        String label = text(id);
        assertTrue(label, label.endsWith(" Coins"));
        // Strips the suffix and parses the rest; for example, "150 Coins" gives 150, while a label
        // such as "Fully\nupgraded" fails the check before parsing.
        return Integer.parseInt(label.substring(0, label.length() - " Coins".length()));
    }

    private void returnToGame() {
        // Passes the shop's result code back to the main activity with the original intent, as
        // finishing would, then idles so the main activity's reaction runs.
        shadowOf(main).receiveResult(request.intent, shadowOf(shop).getResultCode(), null);
        idle();
    }

    @Test
    public void shopBeforeALevelBuysAnUpgradeSellsItBackAndStartsTheLevel() {
        openShop(1000);
        assertEquals("1000", text(R.id.diamondInventory));

        cell(2, 0).performClick();
        assertEquals("Shooter damage", text(R.id.shopPresentationHeadline));
        int price = coins(R.id.shopPresentationPrice);
        assertTrue(price > 0);

        shop.findViewById(R.id.shopPresentationBuyButton).performClick();
        assertEquals(1000 - price, DiamondInventory.getDiamonds());
        assertEquals("" + (1000 - price), text(R.id.diamondInventory));
        // The level counts purchased steps, so one purchase takes it from 0 to 1.
        assertEquals(1, ShopModel.getTowerLevel(ShopItemTypeTower.DAMAGE_OR_SPEED, TowerType.Shooter));

        // Selling refunds what the level cost.
        assertEquals(price, coins(R.id.shopPresentationSellPrice));
        shop.findViewById(R.id.shopPresentationSellButton).performClick();
        assertEquals(1000, DiamondInventory.getDiamonds());
        assertEquals(0, ShopModel.getTowerLevel(ShopItemTypeTower.DAMAGE_OR_SPEED, TowerType.Shooter));

        shop.findViewById(R.id.shop_play_button).performClick();
        // Play finishes the shop with RESULT_OK, and once that result is handed back the level is
        // running.
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        returnToGame();
        assertTrue(main.viewSwitcher.gameHost.gameRunning);
    }

    @Test
    public void unaffordableUpgradeIsRefused() {
        openShop(5);
        cell(1, 1).performClick();
        assertEquals("Mortar max level", text(R.id.shopPresentationHeadline));
        // The price exceeding 5 is checked rather than assumed, so the refusal below is really
        // about cost.
        assertTrue(coins(R.id.shopPresentationPrice) > 5);

        shop.findViewById(R.id.shopPresentationBuyButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Cannot Afford", ((TextView) dialog.findViewById(R.id.slideAndFlyTitle)).getText().toString());
        // The refusal shows a dialog and changes neither the coins nor the mortar's level.
        assertEquals(5, DiamondInventory.getDiamonds());
        assertEquals(0, ShopModel.getTowerLevel(ShopItemTypeTower.UPGRADE_LEVEL, TowerType.Mortar));
    }

    @Test
    public void lockedTowerIsUnlockedAndSellingAtLevelZeroLocksItAgain() {
        openShop(100);
        assertFalse(ProgressStore.isTowerUnlocked(TowerType.AntiAir));
        // The same cell offers the unlock while AntiAir is locked and its range upgrade once
        // unlocked, which is why it is clicked twice.
        cell(3, 3).performClick();
        assertEquals("Unlock AntiAir", text(R.id.shopPresentationHeadline));
        int price = coins(R.id.shopPresentationPrice);

        shop.findViewById(R.id.shopPresentationBuyButton).performClick();
        assertTrue(ProgressStore.isTowerUnlocked(TowerType.AntiAir));
        assertEquals(100 - price, DiamondInventory.getDiamonds());

        // Now its cell offers the upgrade, and selling at level 0 takes the unlock back.
        cell(3, 3).performClick();
        assertEquals("Anti Air range", text(R.id.shopPresentationHeadline));
        assertEquals(price, coins(R.id.shopPresentationSellPrice));
        // Selling at level 0 refunds the unlock price and locks the tower again, bringing the
        // coins back to 100.
        shop.findViewById(R.id.shopPresentationSellButton).performClick();
        assertFalse(ProgressStore.isTowerUnlocked(TowerType.AntiAir));
        assertEquals(100, DiamondInventory.getDiamonds());
    }

    @Test
    public void livesStopAtTheirLimitAndShowFullyUpgraded() {
        // Enough coins that no step of the loop below is refused for cost.
        openShop(1000000);
        cell(0, 2).performClick();
        assertEquals("More Life", text(R.id.shopPresentationHeadline));
        assertEquals("10", text(R.id.shopPresentationCurrentValue));
        assertEquals("11", text(R.id.shopPresentationNextValue));
        View buy = shop.findViewById(R.id.shopPresentationBuyButton);
        // Each step reads the price shown before buying and checks that exactly that much is
        // taken. Lives go from 10 to 20, one per level.
        for (int level = 1; level <= 10; level++) {
            int before = DiamondInventory.getDiamonds();
            int price = coins(R.id.shopPresentationPrice);
            buy.performClick();
            assertEquals(before - price, DiamondInventory.getDiamonds());
            assertEquals(level, ShopModel.getOtherLevel(ShopItemTypeOther.LIVES));
        }
        assertEquals("20", text(R.id.shopPresentationCurrentValue));
        assertEquals("Fully\nupgraded", text(R.id.shopPresentationPrice));
        // At the last level the price label turns into text and the buy button is hidden but keeps
        // its space.
        assertEquals(View.INVISIBLE, buy.getVisibility());
    }

    @Test
    public void testBuildMenuGrantsMoneyAndBuysForAChosenProgress() {
        openShop(0);
        // Logging is a static field shared with later tests, so the finally block switches it back
        // off whatever happens in between.
        GameConstants.logging = true;
        try {
            shadowOf(shop).clickMenuItem(ShopActivity.MenuItems.DEBUG_GRANT_MONEY.ordinal());
            // Starting from 0 coins, the grant leaves exactly 200000000, and the label matches.
            assertEquals(200000000, DiamondInventory.getDiamonds());
            assertEquals("200000000", text(R.id.diamondInventory));

            // A chosen campaign progress replaces the coins, which are then spent on upgrades.
            shadowOf(shop).clickMenuItem(ShopActivity.MenuItems.DEBUG_GOTO_PROGRESS.ordinal());
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Set Campaign Progress", shadowOf(progress).getTitle());
            // Accepting the dialog's default progress spends coins on upgrades, so the total spent
            // rises and the balance falls below the grant, with the label kept in step.
            progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(ShopModel.getTotalSpent() > 0);
            assertTrue(DiamondInventory.getDiamonds() < 200000000);
            assertEquals("" + DiamondInventory.getDiamonds(), text(R.id.diamondInventory));

            shadowOf(shop).clickMenuItem(ShopActivity.MenuItems.CLEAR_PROGRESS.ordinal());
            assertEquals(0, ShopModel.getTowerLevel(ShopItemTypeTower.DAMAGE_OR_SPEED, TowerType.Shooter));
            assertEquals(0, ShopModel.getOtherLevel(ShopItemTypeOther.LIVES));
        } finally {
            GameConstants.logging = false;
        }
    }

    @Test
    public void tutorialSkipsTheShopUntilThereAreCoinsToSpend() {
        // No openShop here, because the tutorial may start the level without ever starting the
        // shop.
        main = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        idle();
        Scenario tutorial = ScenarioLevels.createScenario(ScenarioType.Lawn, 0, false);
        assertTrue(tutorial.isTutorial());
        // With 25 coins, showShopForLevel starts no shop for the tutorial and the level runs at
        // once; at 26 coins, the shop is started.
        DiamondInventory.addDiamonds(25);
        main.viewSwitcher.showShopForLevel(tutorial);
        idle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(main.viewSwitcher.gameHost.gameRunning);

        DiamondInventory.addDiamonds(1);
        main.viewSwitcher.showShopForLevel(tutorial);
        assertEquals(4, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backLeavesTheShopWithoutStartingTheLevel() {
        openShop(100);
        // Back leaves RESULT_CANCELED, so once the result is handed back the level is not running.
        shop.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(shop).getResultCode());
        returnToGame();
        assertFalse(main.viewSwitcher.gameHost.gameRunning);
    }
}
