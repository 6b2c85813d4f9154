/*
 * Checks that diamond rewards add to the stored balance, a tower unlock takes its shop cost, and a
 * revoked pack takes its diamonds back, all through the preference-backed inventory.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ShopModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiamondInventoryTest {

    @Before
    public void setUp() {
        // The inventory reads and writes its balance through the preference stores, so they must
        // be initialized first.
        PreferenceStores.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rewardsAddDiamondsAndPurchasesTakeTheirCost() {
        new DiamondPack(500).apply();
        new DiamondPack(200).apply();
        assertEquals(700, DiamondInventory.getDiamonds());

        // The cost is read before the unlock so that the drop in the balance can be compared with
        // it.
        final int cost = ShopModel.getUnlockCost(TowerType.Cactus);
        assertTrue(ShopModel.unlockTower(TowerType.Cactus));
        assertEquals(700 - cost, DiamondInventory.getDiamonds());

        new DiamondPack(200).revoke();
        // 700 - cost - 200 equals 500 - cost: revoking takes back exactly the pack's 200 diamonds.
        assertEquals(500 - cost, DiamondInventory.getDiamonds());
    }
}
