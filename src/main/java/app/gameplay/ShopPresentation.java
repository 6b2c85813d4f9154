/*
 * Builds and refreshes a shop screen laid out as a table: row 0 holds gold, lives and the Boost
 * unlock tile, and each later row with at least three cells holds the level, damage-or-speed or
 * range upgrades for five towers, one per column. populateMenu reads levels, prices and unlock
 * state from ShopModel and ProgressStore, draws each tile through setItemImage and attaches a
 * listener carrying that tile's data. Tapping a tile calls showDetails, which moves the single
 * highlight and points the shared panel and buy/sell buttons at that tile. Those buttons change
 * the model and call populateMenu again, which redraws every tile and refreshes the panel for the
 * tile still highlighted.
 */
package app.gameplay;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ShopModel;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeOther;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeTower;
import com.privemex.tdfull2.shop.ShopActivity;
import com.privemex.tdfull2.shop.ShopItemImage;

public final class ShopPresentation {
    /**
     * Root of the screen, kept so showDetails can find the current/next value table.
     */
    private final View root;
    TableLayout potionsTable;
    TextView nextValue;
    TextView nextText;
    TextView currentValue;
    TextView headline;
    TextView description;
    TextView price;
    Button buyButton;
    Button sellButton;
    TextView sellPrice;
    TextView diamondCount;

    /**
     * The selected tile; each binder compares its tile against this to decide whether to refresh
     * the details panel.
     */
    private FrameLayout highlightedLayout;
    /**
     * The frame image the highlighted tile showed before the highlight replaced it, put back by
     * showDetails when the selection moves; only one is kept, so only one tile can be highlighted.
     */
    private Drawable highlightDrawable;
    final ShopActivity shopActivity;

    public ShopPresentation(ShopActivity shopActivity, View rootView) {
        super();
        root = rootView;
        potionsTable = (TableLayout) rootView.findViewById(R.id.potions_menu_potions_view);

        nextValue = (TextView) rootView.findViewById(R.id.shopPresentationNextValue);
        nextText = (TextView) rootView.findViewById(R.id.shopPresentationNextText);
        currentValue = (TextView) rootView.findViewById(R.id.shopPresentationCurrentValue);
        headline = (TextView) rootView.findViewById(R.id.shopPresentationHeadline);
        description = (TextView) rootView.findViewById(R.id.shopPresentationDescription);
        price = (TextView) rootView.findViewById(R.id.shopPresentationPrice);
        buyButton = (Button) rootView.findViewById(R.id.shopPresentationBuyButton);
        sellButton = (Button) rootView.findViewById(R.id.shopPresentationSellButton);
        sellPrice = (TextView) rootView.findViewById(R.id.shopPresentationSellPrice);
        diamondCount = (TextView) rootView.findViewById(R.id.diamondInventory);
        FontApplier.apply((ViewGroup)rootView, shopActivity.getTypeface());
        FontApplier.applyStyle((ViewGroup)rootView);

        //------------------------ Defaults
        highlightedLayout = (FrameLayout) ((TableRow)potionsTable.getChildAt(0)).getChildAt(1);
        // shopActivity must be set before populateMenu, which needs its context to create tile
        // images. The default highlight on row 0, cell 1 (the starting gold tile) is also set
        // first, so that bindOtherItem fills the panel for it.
        this.shopActivity = shopActivity;
        highlightLayout(highlightedLayout);
        populateMenu();
    }

    /**
     * Rebuilds every tile from current model state; runs from the constructor and again after
     * purchases, sales and unlocks.
     */
    public final void populateMenu() {
        TableRow workingRow = (TableRow) potionsTable.getChildAt(0);

        // Bind the items of the first row.
        FrameLayout workingColumn1 = (FrameLayout) workingRow.getChildAt(1);
        bindOtherItem(workingColumn1, ShopItemTypeOther.STARTING_GOLD, "More Gold", "Purchase additional starting gold.", R.drawable.gold);

        FrameLayout workingColumn2 = (FrameLayout) workingRow.getChildAt(2);
        bindOtherItem(workingColumn2, ShopItemTypeOther.LIVES, "More Life", "Purchase additional lives.", R.drawable.heart);

        FrameLayout workingColumn3 = (FrameLayout) workingRow.getChildAt(3);
        TowerType workingType = TowerType.Boost;
        boolean isUnlocked = ProgressStore.isTowerUnlocked(workingType);
        int purchasePrice = -1;
        int sellPrice = -1;
        // The Boost tile is a one-level unlock: while locked its buy price is the unlock cost and
        // its sell price is -1; once unlocked the buy price is -1 and the unlock cost becomes the
        // sell price.
        if (!isUnlocked) {
            purchasePrice = ShopModel.getUnlockCost(workingType);
        } else {
            sellPrice = ShopModel.getUnlockCost(workingType);
        }

        workingColumn3.setOnClickListener(towerClickListener(workingType, purchasePrice, sellPrice, workingColumn3, null));
        // Drawn as count 1 of 1 when unlocked or 0 of 1 when locked, with no upgrade symbol (-1).
        setItemImage(workingColumn3, isUnlocked ? 1 : 0, 1, R.raw.boost_tower, -1, purchasePrice);

        ((FrameLayout)workingRow.getChildAt(0)).setVisibility(View.INVISIBLE);
        ((FrameLayout)workingRow.getChildAt(4)).setVisibility(View.INVISIBLE);

        //---------------- Level, damage and range rows
        final int rowCount = potionsTable.getChildCount() - 1;
        int buyPrice;
        int refundPrice;
        int upgradeSymbolResource;
        ShopItemTypeTower workingShopType = null;
        ShopItemTypeTower workingShopUpgradeType = null;
        // offset counts only rows with at least three cells, so shorter rows do not shift which
        // attribute a row shows; a fourth such row throws.
        int offset = -1;
        String stringType;

        //----------- Draw each row of the table (starting at row 1).
        for (int rowIterator = 1; rowIterator < rowCount + 1; rowIterator++) {
            // rowCount + 1 equals the table's child count, so every row after row 0 is visited;
            // with 6 children, rows 1 to 5 are read.
            workingRow = (TableRow) potionsTable.getChildAt(rowIterator);
            int columnCount = workingRow.getChildCount();
            if (columnCount < 3) {
                continue;
            }

            //------------------------------- Determine row type
            offset++;
            switch (offset) {
                case 0:
                    workingShopType = ShopItemTypeTower.UPGRADE_LEVEL;
                    workingShopUpgradeType = ShopItemTypeTower.UPGRADE_LEVEL;
                    upgradeSymbolResource = R.raw.shop_symbol_upgrade;
                    break;
                case 1:
                    workingShopType = ShopItemTypeTower.DAMAGE_OR_SPEED;
                    workingShopUpgradeType = ShopItemTypeTower.DAMAGE_OR_SPEED;
                    upgradeSymbolResource = R.raw.shop_symbol_damage;
                    break;
                case 2:
                    workingShopType = ShopItemTypeTower.RANGE;
                    workingShopUpgradeType = ShopItemTypeTower.RANGE;
                    upgradeSymbolResource = R.raw.shop_symbol_range;
                    break;
                default:
                    throw new RuntimeException("eerrrr");
            }
            int maxLevel;
            // The cap comes from ProgressStore and is shared by all five towers in the row; a tile
            // is fully upgraded when its level equals it.
            int maxPurchaselevel = ProgressStore.getAttributeLimit(ShopModel.getAttributeType(workingShopType));
            maxLevel = maxPurchaselevel;
            TowerType type;
            int imageResourceId;
            for (int columnIterator = 0; columnIterator < columnCount; columnIterator++) {
                workingColumn1 = (FrameLayout) workingRow.getChildAt(columnIterator);

                //------------------------------- Determine column type
                switch (columnIterator) {
                    case 0:
                        type = TowerType.Shooter;
                        imageResourceId = R.raw.pellet_tower_upgraded;
                        break;
                    case 1:
                        type = TowerType.Mortar;
                        imageResourceId = R.raw.rocket_tower;
                        break;
                    case 2:
                        type = TowerType.Frost;
                        imageResourceId = R.raw.frost_tower;
                        break;
                    case 3:
                        type = TowerType.AntiAir;
                        imageResourceId = R.raw.radar_tower;
                        break;
                    case 4:
                        imageResourceId = R.raw.bash_tower;
                        type = TowerType.Cactus;
                        break;
                    default:
                        throw new RuntimeException("ereee: " + columnIterator);
                }
                int level = ShopModel.getTowerLevel(workingShopType, type);
                int nextLevel = level + 1;
                boolean fullyUpgraded = maxLevel == ShopModel.getTowerLevel(workingShopType, type);
                boolean isInactive = ShopModel.getTowerLevel(workingShopType, type) == 0;
                // Level 0 marks an inactive attribute. disableSell is true at any level above 0,
                // and at level 0 only for an unlocked Cactus, Boost or AntiAir.
                boolean disableSell = isInactive && (type == TowerType.Cactus || type == TowerType.Boost || type == TowerType.AntiAir) && ProgressStore.isTowerUnlocked(type)
                        || !isInactive;
                // The buy price is -1 once fully upgraded, the next level's cost when unlocked and
                // the unlock cost when locked. For example, an unlocked Mortar at level 2 of 3
                // gets the cost of level 3.
                buyPrice = fullyUpgraded ? -1 : ProgressStore.isTowerUnlocked(type) ? ShopModel.getTowerUpgradeCost(workingShopUpgradeType, type, nextLevel) : ShopModel.getUnlockCost(type);
                // The refund is the current level's cost above 0, the unlock cost when disableSell
                // holds at level 0, and -1 otherwise; the Mortar at level 2 gets the cost of level
                // 2.
                refundPrice = !isInactive ? ShopModel.getTowerUpgradeCost(workingShopUpgradeType, type, level) : disableSell ? ShopModel.getUnlockCost(type) : -1;

                // Frost plants show a speed symbol in the damage row.
                setItemImage(workingColumn1, level, ProgressStore.getAttributeLimit(ShopModel.getAttributeType(workingShopType)), imageResourceId,
                        upgradeSymbolResource == R.raw.shop_symbol_damage && type == TowerType.Frost ? R.raw.shop_symbol_speed : upgradeSymbolResource,
                        buyPrice);
                // This picks the attribute word; Frost reads "speed" in the damage row, which
                // gives the headline "Frost speed".
                switch (workingShopType) {
                    case RANGE:
                        stringType = "range";
                        break;
                    case DAMAGE_OR_SPEED:
                        stringType = type == TowerType.Frost ? "speed" : "damage";
                        break;
                    case UPGRADE_LEVEL:
                        stringType = "max level";
                        break;
                    default:
                        throw new RuntimeException("eee");
                }

                String headline = typeName(type) + " " + stringType;
                String description = "Increase " + stringType + " of " + typeName(type) + " plant";
                String itemCurrentValue = "" + ShopModel.getTowerValueLabel(workingShopType, ShopModel.getTowerLevel(workingShopType, type));
                // The next value is read even at the cap; showDetails hides it when the tile is
                // fully upgraded.
                String itemNextValue = "" + ShopModel.getTowerValueLabel(workingShopType, ShopModel.getTowerLevel(workingShopType, type) + 1);
                if (ProgressStore.isTowerUnlocked(type)) {
                    View.OnClickListener buylistener = new TowerBuyListener(this, workingShopType, type, nextLevel);
                    View.OnClickListener selllistener = new TowerSellListener(this, workingShopType, type);
                    // The last argument is disableSell, which TowerItemClickListener negates, so
                    // showDetails receives !disableSell just as in the direct call below. The
                    // Mortar at level 2 has disableSell true, so its sell button is active.
                    workingColumn1.setOnClickListener(new TowerItemClickListener(this, buyPrice, refundPrice, workingColumn1, headline, description, itemCurrentValue, itemNextValue,
                            buylistener, selllistener, fullyUpgraded, disableSell));
                    // Refreshes the panel for the highlighted tile so it shows the new prices
                    // after a purchase or sale.
                    if (workingColumn1 == highlightedLayout) {
                        showDetails(buyPrice, refundPrice, workingColumn1, headline, description, itemCurrentValue, itemNextValue, buylistener, selllistener, fullyUpgraded, !disableSell);
                    }
                } else {
                    // Locked towers get an unlock panel instead; refundPrice here is -1 unless the
                    // tower's level is above 0.
                    workingColumn1.setOnClickListener(towerClickListener(type, ShopModel.getUnlockCost(type), refundPrice, workingColumn1, workingShopType));
                }
            }
        }
        diamondCount.setText("" + DiamondInventory.getDiamonds());
    }

    private static String typeName(TowerType type) {
        return type == TowerType.AntiAir ? "Anti Air" : type.toString();
    }

    /**
     * Binds a gold or lives tile. At level 0 of max 5 this gives price = cost of level 1, sell
     * price -1 and an inactive sell button. At level 5 of 5 the price is still read for level 6,
     * but the panel replaces it with the fully upgraded text.
     */
    private void bindOtherItem(FrameLayout layout, ShopItemTypeOther type, String title, String desc, int imageid) {
        final boolean fullyUpgraded = ShopModel.getOtherMaxLevel(type) == ShopModel.getOtherLevel(type);
        final boolean disableSell = 0 == ShopModel.getOtherLevel(type);
        int value = ShopModel.getOtherMaxLevel(type);
        int level = ShopModel.getOtherLevel(type);
        int price = -1;
        price = ShopModel.getOtherCost(type, level + 1);
        int sellPrice = 0 < level ? ShopModel.getOtherCost(type, level) : -1;
        String itemCurrentValue = ShopModel.getOtherValueLabel(type, ShopModel.getOtherLevel(type));
        String itemNextValue = ShopModel.getOtherValueLabel(type, ShopModel.getOtherLevel(type) + 1);
        View.OnClickListener buylistener = new OtherBuyListener(this, type, level);
        View.OnClickListener selllistener = new OtherSellListener(this, type);
        layout.setOnClickListener(new OtherItemClickListener(this, price, sellPrice, layout, title, desc, itemCurrentValue, itemNextValue,
                buylistener, selllistener, fullyUpgraded, disableSell));
        // disableSell is passed unchanged here, because OtherItemClickListener does not negate it.
        if (layout == highlightedLayout) {
            showDetails(price, sellPrice, layout, title, desc, itemCurrentValue, itemNextValue, buylistener, selllistener, fullyUpgraded, disableSell);
        }

        setItemImage(layout, level, value, imageid, -1, price);
    }

    /**
     * Draws a tile's image and its frame, which shows as affordable when the price is no more than
     * the diamond total; a -1 price qualifies whenever that total is not negative.
     */
    private void setItemImage(FrameLayout layout, int itemLevel, int maxLevel, int itemImageResource, int imageResourceUpgrade, int price) {

        //--------------------------- Item image
        FrameLayout inner = (FrameLayout) layout.findViewById(R.id.innerFrame);
        // The image is found by a fixed id. Later calls only update its count, so the max level,
        // images and price from its first creation are kept.
        View existingView = inner.findViewById(34298799);
        if (existingView instanceof ShopItemImage) {
            ((ShopItemImage) existingView).setCount(itemLevel);
        } else {
            final View childView = new ShopItemImage(shopActivity.getBaseContext(), itemImageResource, itemLevel, maxLevel, imageResourceUpgrade, price);
            childView.setId(34298799);
            inner.addView(childView);
        }

        //---------------------------- Highlight
        ImageView imageView = (ImageView) layout.findViewById(R.id.itemImageHighlight);
        imageView.setVisibility(View.VISIBLE);
        if (price <= DiamondInventory.getDiamonds()) {
            imageView.setImageResource(R.raw.shop_item_affordable);
        } else {
            imageView.setImageResource(R.raw.shop_item_not_affordable);
        }
        // For the highlighted tile the affordability image is saved before the highlight covers
        // it, so showDetails can restore it when another tile is picked.
        if (layout == highlightedLayout) {
            this.highlightDrawable = imageView.getDrawable();
            imageView.setImageResource(R.raw.shop_item_highlight);
        }
        layout.findViewById(R.id.itemImageSetMeGoneInGame).setVisibility(View.INVISIBLE);
    }

    /**
     * Buy unlocks the tower, while sell passes attr to TowerPurchaseListener, and attr is null for
     * the Boost tile. The headline uses the raw enum name, not typeName.
     */
    private View.OnClickListener towerClickListener(final TowerType type, int buyprice, int sellPrice, FrameLayout layout, ShopItemTypeTower attr) {
        View.OnClickListener buylistener = new TowerUnlockListener(this, type);
        String headline = "Unlock " + type;
        String description = "Unlock the " + type + " plant for use in your games.";
        View.OnClickListener selllistener = new TowerPurchaseListener(this, attr, type);
        View.OnClickListener onClickListener = new TowerUnlockPanelListener(this, buyprice, sellPrice, layout, headline, description, buylistener,
                selllistener, type);
        if (layout == highlightedLayout) {
            // Being unlocked is passed as fully upgraded, so the unlocked Boost tile hides its buy
            // button; a -1 sell price disables selling.
            showDetails(buyprice, sellPrice, layout, headline, description, null, null, buylistener, selllistener, ProgressStore.isTowerUnlocked(type), sellPrice == -1);
        }
        return onClickListener;
    }

    /**
     * Selects a tile: it moves the highlight, attaches the given listeners to the shared buttons
     * and fills the panel. A -1 sell price leaves the sell text blank. Since populateMenu calls
     * this for the highlighted tile, the select sound also plays on each rebuild.
     */
    final void showDetails(int price, int sellprice, FrameLayout layout, final String headline1, final String description1, String currentv, String nextv, View.OnClickListener buylistener, View.OnClickListener sellListener, boolean fullyUpgraded, boolean disableSellButton) {
        ButtonSounds.play(ButtonSounds.SELECT);
        // The old tile's image is restored before highlightLayout runs. Otherwise, reselecting the
        // same tile would save the highlight image itself as the one to restore.
        if (this.highlightedLayout != null) {
            ((ImageView) this.highlightedLayout.findViewById(R.id.itemImageHighlight)).setImageDrawable(this.highlightDrawable);
        }
        highlightLayout(layout);
        this.highlightedLayout = layout;
        buyButton.setOnClickListener(buylistener);
        sellButton.setOnClickListener(sellListener);
        headline.setText(headline1);
        description.setText(description1);
        this.price.setText(price + " Coins");
        if (sellprice != -1) {
            sellPrice.setText(sellprice + " Coins");
        } else {
            sellPrice.setText("");
        }
        if (fullyUpgraded) {
            this.price.setText("Fully\nupgraded");
            buyButton.setVisibility(View.INVISIBLE);
            nextValue.setVisibility(View.INVISIBLE);
            nextText.setVisibility(View.INVISIBLE);
        } else {
            buyButton.setVisibility(View.VISIBLE);
            nextValue.setVisibility(View.VISIBLE);
            nextText.setVisibility(View.VISIBLE);
        }

        // The buy button only looks inactive when the price exceeds the diamond total; its
        // listener stays attached and shows a Cannot Afford dialog when the ShopModel call returns
        // false.
        if (price > DiamondInventory.getDiamonds()) {
            buyButton.setBackgroundResource(R.drawable.buy_inactive);
        } else {
            buyButton.setBackgroundResource(R.drawable.buy);
        }
        if (disableSellButton) {
            sellButton.setBackgroundResource(R.drawable.sell_inactive);
        } else {
            sellButton.setBackgroundResource(R.drawable.sell);
        }
        // Unlock tiles pass null values, which hides the current/next table.
        if (currentv != null) {
            currentValue.setText("" + currentv);
            nextValue.setText(nextv);
            root.findViewById(R.id.shopPresentationCurrentNextTable).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.shopPresentationCurrentNextTable).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saves the tile's present frame image into highlightDrawable, then shows the highlight image
     * in its place.
     */
    private void highlightLayout(FrameLayout layout) {
        ImageView imageView = (ImageView) layout.findViewById(R.id.itemImageHighlight);
        this.highlightDrawable = imageView.getDrawable();
        imageView.setImageResource(R.raw.shop_item_highlight);
    }
}
