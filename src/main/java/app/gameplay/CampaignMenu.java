/*
 * Runs the campaign screen, where the player picks a scenario and a difficulty level within it.
 * onResult rebuilds the grid of scenario entries, giving each entry view its ScenarioType ordinal
 * as id, and then restores or resets the selection. selectScenario highlights an entry and shows
 * its image, while updateButtonStates and updateDetails refresh the level stepper, labels, bar
 * cell and lock text from selectedType and selectedLevel. onClick sends entry clicks to
 * selectScenario and handles the stepper, play, sound, queen and other-mazes buttons. onResult
 * must build the entries before selectScenario runs, because selectScenario looks them up by id.
 */
package app.gameplay;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.game.queens.Queen;
import com.privemex.tdfull2.game.scenarios.ScenarioSubType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.gui.MasterViewSwitcher;
import com.privemex.tdfull2.gui.dialogs.HintsDialogBuilder;
import com.privemex.tdfull2.sounds.MusicPlayer;

public final class CampaignMenu extends ResultCallback implements View.OnClickListener {
    private final TextView titleText;
    private final TextView subtitleText;
    private final ImageView imageView;
    private final Button playButton;
    private final TextView playText;
    private final Button soundButton;
    private final MasterViewSwitcher switcher;
    /**
     * Ordinal of the highlighted entry. Because it starts at 0, the first selectScenario call
     * resets entry 0's background before it highlights the chosen entry.
     */
    private int selectedIndex;
    /**
     * selectedType and selectedLevel are package-visible so that CampaignRefresher can apply them
     * again.
     */
    ScenarioType selectedType;
    int selectedLevel;
    TowerDefenseActivity activity;
    View rootView;
    final TextView recommendedText;
    final TextView minusButton;
    final TextView plusButton;
    /**
     * Bar cell coloured for the selected level, kept so that updateDetails can clear it to
     * transparent before it colours the next one.
     */
    FrameLayout selectedCell;
    /**
     * Stays false until the first onResult, which then always resets the selection to the current
     * scenario.
     */
    private boolean initialized = false;

    public CampaignMenu(MasterViewSwitcher viewSwitcher, View root) {
        switcher = viewSwitcher;
        // Registers this menu as the click listener across the root view group, so onClick
        // receives the ids of all those views and throws on any it does not handle.
        FontApplier.setOnClickListeners((ViewGroup) root, this);
        rootView = root;
        activity = viewSwitcher.activity;
        titleText = (TextView) rootView.findViewById(R.id.view_menu_campaign_detail_title);
        subtitleText = (TextView) rootView.findViewById(R.id.view_menu_campaign_detail_subtitle);
        subtitleText.setTextColor(Color.GREEN);
        imageView = (ImageView) rootView.findViewById(R.id.view_menu_campaign_detail_image);
        plusButton = (TextView) rootView.findViewById(R.id.view_menu_campaign_detail_plus);
        minusButton = (Button) rootView.findViewById(R.id.view_menu_campaign_detail_minus);
        recommendedText = (TextView) rootView.findViewById(R.id.view_menu_campaign_detail_recommended);
        recommendedText.setTextColor(0xffffaa00);
        playButton = (Button) rootView.findViewById(R.id.view_menu_campaign_detail_play_button);
        soundButton = (Button) rootView.findViewById(R.id.view_menu_campaign_sound_allsounds);
        playText = (TextView) rootView.findViewById(R.id.view_menu_campaign_detail_play_text);
    }

    @Override
    public void onClick(View v) {
        // bindEntry gives each entry view its ordinal as id, so ids below the scenario count are
        // treated as entries and are selected at their default level (-1).
        int viewId = v.getId();
        if (viewId < ScenarioCatalog.scenarioCount) {
            selectScenario(viewId, -1);
            ButtonSounds.play(ButtonSounds.selectSound);
        } else {
            ScenarioType currentType = DifficultyHelper.getCurrentScenarioType();
            switch (viewId) {
                case R.id.view_menu_campaign_detail_minus:
                    // The lower bound is 0, and the button state is refreshed even when no step
                    // took place.
                    if (selectedLevel > 0) {
                        selectedLevel--;
                    }
                    updateButtonStates();
                    updateDetails();
                    ButtonSounds.play(ButtonSounds.selectSound);
                    break;
                case R.id.view_menu_campaign_detail_plus:
                    // The upper bound is the selected scenario's last wave index; for example, 10
                    // waves allow levels 0 to 9.
                    if (selectedLevel < ScenarioCatalog.waveCounts[selectedType.ordinal()] - 1) {
                        selectedLevel++;
                    }
                    updateButtonStates();
                    updateDetails();
                    ButtonSounds.play(ButtonSounds.selectSound);
                    break;
                case R.id.view_menu_campaign_detail_play_button:
                    // Highest advised level in the current scenario, not the selected one: two
                    // past the star count, capped at the last wave. For example, 10 waves and 3
                    // stars give min(9, 5) = 5. A selection more than one difficulty above that id
                    // triggers the hint, and play is aborted when showHint returns true.
                    int maxDiff = Math.min(ScenarioCatalog.waveCounts[currentType.ordinal()] - 1,
                            ScenarioLevels.getStars(currentType) + 2);
                    int maxLevel = ScenarioCreepTable.getLevelId(currentType, maxDiff);
                    if (getDifficulty() > maxLevel + 1 && HintsDialogBuilder.showHint(
                            HintsDialogBuilder.Hints.TooHighDifficulty,
                            switcher.activity)) {
                        return;
                    }
                    // The locking method decides. CoinLockingMethod, for instance, shows its own
                    // unlock dialog and returns false, and then nothing starts.
                    if (LockingMethod.getInstance().isUnlocked(getDifficulty())) {
                        Scenario scenario = ScenarioLevels.createScenario(
                                selectedType, selectedLevel, true);
                        switcher.showShopForLevel(scenario);
                        ButtonSounds.play(ButtonSounds.startSound);
                        EventLogger.logEvent("td_game_started", "type:" + LockingMethod.getInstance().getMethodName(),
                                "difficulty:" + getDifficulty());
                    }
                    break;
                case R.id.view_menu_campaign_sound_allsounds:
                    PreferenceStore prefs = PreferenceStores.getDefaultStore();
                    // The stored flag is read before it is toggled, so !soundDisabled is the new
                    // setting, written to the preference and passed to ButtonSounds.
                    boolean soundDisabled = prefs.getBooleanByResId(R.string.prefKeySoundOn);
                    prefs.putBooleanByResId(R.string.prefKeySoundOn, !soundDisabled);
                    updateSoundButton();
                    ButtonSounds.setSoundOn(!soundDisabled);
                    MusicPlayer.getInstance().loadSounds();
                    break;
                case R.id.view_menu_campaign_queen:
                    TowerDefenseActivity acty = activity;
                    Queen queen = QueenManager.getActiveQueen();
                    // When there is no active queen, a plain dialog is shown with -1 passed as the
                    // image id.
                    if (queen == null) {
                        new DialogBuilder(acty).
                                setTitle("No queens...").
                                setMessage("No queens have been spotted recently.").
                                setImage(-1).setPositiveButton("OK", null).hideNeutralButton().dialog.show();
                        break;
                    }
                    String title = "Queen " + queen.name;
                    // difficultyToAppearAt is zero-based, so one is added for display; for
                    // example, 4 is shown as 5+.
                    String message = "Spotted on "
                            + ScenarioTypeNames.getScenarioName(queen.scenarioType)
                            + " difficulty "
                            + (queen.difficultyToAppearAt + 1)
                            + "+.\nReward " + queen.rewardCoins + " coins.";
                    DialogBuilder queenDialog = BossDialogs.createQueenDialog(acty, queen.creepType, title, message);
                    Dialog dialog = queenDialog.dialog;
                    // The highlight views are attached through the builder's view before the
                    // dialog is shown.
                    BossDialogs.showBossHighlight(acty, queenDialog);
                    dialog.show();
                    break;
                case R.id.view_menu_campaign_other_mazes:
                    // The maze view opens once the required play time has passed (a remaining time
                    // of 0 or less) or the scenario's level is within the star count. Otherwise a
                    // dialog states the remaining time.
                    Scenario scenario = ScenarioLevels.createScenario(selectedType, selectedLevel, false);
                    int level = scenario.difficulty;
                    long unlockMillis = DifficultyHelper.getUnlockRemainingMillis(scenario);
                    boolean levelCompleted = scenario.level <= ScenarioLevels.getStars(scenario.scenarioType);
                    if (unlockMillis <= 0 || levelCompleted) {
                        switcher.showOtherPlayersMazes(scenario);
                    } else {
                        // Rounds up to whole minutes; for example, 90001 ms gives 1.50002, shown
                        // as 2 minutes.
                        int minutes = (int) Math.ceil(unlockMillis / 60000F);
                        DialogBuilder builder = new DialogBuilder(activity);
                        builder.setTitle("Mazes of other Players");
                        builder.setMessage("Here you can see endgame mazes from other players for \"" + scenario.getDisplayName() + "\" difficulty " + (level + 1)
                                + ". However you first need to play the scenario for another " + minutes + " minutes or complete the scenario yourself.");
                        builder.setPositiveButton("OK", null);
                        builder.dialog.show();
                    }
                    break;
                default:
                    // Any other clicked view registered in the constructor ends up here, with its
                    // id in hex.
                    throw new IllegalArgumentException(Integer.toHexString(viewId));
            }
        }
    }

    private void updateSoundButton() {
        // The background follows the stored sound preference and is refreshed after each toggle
        // and each rebuild.
        if (PreferenceStores.getDefaultStore().getBooleanByResId(R.string.prefKeySoundOn)) {
            soundButton.setBackgroundResource(R.drawable.button_sound);
        } else {
            soundButton.setBackgroundResource(R.drawable.button_sound_off);
        }
    }

    @Override
    public void onResult(Object value) {
        // value must be a Boolean; true forces the selection back to the current scenario and its
        // default level.
        boolean reset = (Boolean) value;
        int traceId = Constants.traceId;
        ScenarioType current = DifficultyHelper.getCurrentScenarioType();
        TableLayout masterTable = (TableLayout) rootView.findViewById(R.id.view_menu_campaign_master);
        // The grid is rebuilt from scratch each time, so the star counts and lock states reflect
        // the latest progress.
        masterTable.removeAllViews();
        // A weight sum of 4 with a weight of 1 per row gives each row a quarter of the table
        // height.
        masterTable.setWeightSum(4);
        TableRow currentRow = null;
        for (int i = 0; i < ScenarioType.values().length; i++) {
            // A new row starts at every even index, so entries fill rows in pairs: indices 0 and 1
            // share the first row, 2 and 3 the second.
            if (i % 2 == 0) {
                currentRow = (TableRow) activity.getLayoutInflater()
                        .inflate(R.layout.menu_campaign_master_row, null);
                // The children of the inflated row template are removed so that only bound entries
                // remain.
                currentRow.removeAllViews();
                masterTable.addView(currentRow);
                TableLayout.LayoutParams params = new TableLayout.LayoutParams();
                params.weight = 1f;
                currentRow.setLayoutParams(params);
            }
            bindEntry(currentRow, i, current);
        }
        updateSoundButton();
        // Otherwise the earlier selection survives the rebuild.
        if (reset || !initialized) {
            selectedType = current;
            selectedLevel = getDefaultLevel(current);
        }
        // Selecting again highlights the newly inflated entry, since the old entry views were
        // removed.
        selectScenario(selectedType.ordinal(), selectedLevel);
        // Queues the same selection to run again on the UI thread after the current pass, through
        // CampaignRefresher.
        currentRow.post(new CampaignRefresher(this));
        initialized = true;
        traceId = Constants.traceId;
    }

    /**
     * A width-to-height ratio below 1.4 counts as narrow: 1024x768 gives 1.33 (narrow) and
     * 1280x800 gives 1.6 (wide). Narrow screens get shorter labels and entries without side
     * margins.
     */
    private static boolean isNarrowScreen() {
        float ratio = (float) ScreenInfo.getWidth() / (float) ScreenInfo.getHeight();
        return ratio < 1.4;
    }

    private void bindEntry(TableRow row, int entry, ScenarioType currentScenario) {
        ScenarioType type = ScenarioType.values()[entry];
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating with the row as parent attaches the entry, so the new view is the row's last
        // child.
        inflater.inflate(R.layout.menu_campaign_master_entry, row);
        LinearLayout entryView = (LinearLayout) row.getChildAt(row.getChildCount() - 1);
        entryView.setSoundEffectsEnabled(false);
        // The ordinal becomes the view id, which is how onClick and findRowLayout map views back
        // to scenarios.
        entryView.setId(entry);
        entryView.setBackgroundResource(R.drawable.button_background);
        if (isNarrowScreen()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) entryView.getLayoutParams();
            params.rightMargin = params.leftMargin = 0;
            entryView.setLayoutParams(params);
        }
        String sTypeName = ScenarioTypeNames.getScenarioName(type);
        TextView entryTitle = (TextView) entryView.findViewById(R.id.view_menu_campaign_master_entry_title);
        entryTitle.setText(sTypeName);
        entryTitle.setTypeface(Engine.activity.getTypeface());
        int stars = ScenarioLevels.getStars(type);
        int maxStar = stars + 1;
        LinearLayout imagesRow1 = (LinearLayout) entryView.findViewById(R.id.view_menu_campaign_stars_row_1);
        // A scenario counts as locked when its first difficulty is not unlocked. It then shows a
        // grey title and no bar.
        boolean locked = !DifficultyHelper.isDifficultyUnlocked(ScenarioCreepTable.getLevelId(ScenarioType.values()[entry], 0));
        if (locked) {
            imagesRow1.setVisibility(View.GONE);
            entryTitle.setTextColor(0xffbbbbbb);
        } else {
            entryTitle.setTextColor(Color.WHITE);
            imagesRow1.setVisibility(View.VISIBLE);
            imagesRow1.removeAllViews();
            // One bar cell per wave. Cells from index stars + 1 onward keep their level colour
            // with the alpha byte masked by 0x66, and earlier cells are white. For example, with 2
            // stars, cells 0 to 2 are white and cells from 3 are dimmed, shown dimmed green where
            // the level has a special subtype.
            for (int j = 0; j < ScenarioCatalog.waveCounts[entry]; j++) {
                inflater.inflate(R.layout.menu_campaign_master_entry_image_bardot, imagesRow1);
                FrameLayout bardotLayout =
                        (FrameLayout) imagesRow1.getChildAt(imagesRow1.getChildCount() - 1);
                ImageView bardot =
                        (ImageView) bardotLayout.getChildAt(0);
                int bardotColor = getLevelColor(type, j);
                bardot.setBackgroundColor(j >= maxStar ? bardotColor & 0x66ffffff
                        : Color.WHITE);
            }
        }
        // The current scenario's title colour overrides the locked or unlocked colour set above.
        if (currentScenario == type) {
            entryTitle.setTextColor(0xffffaa00);
        }
        entryView.setOnClickListener(this);
    }

    /**
     * Green marks levels whose subtype is not Normal; it is used both for bar cells and for the
     * selected cell.
     */
    private static int getLevelColor(ScenarioType type, int j) {
        ScenarioSubType sub = ScenarioSubTypeSelector.chooseSubType(type, j);
        return sub != ScenarioSubType.Normal ? Color.GREEN : Color.WHITE;
    }

    /**
     * A level of -1 means the scenario's default level. The old entry is looked up through the
     * previous selectedIndex before that index is overwritten, so only one entry stays
     * highlighted.
     */
    protected void selectScenario(int index, int level) {
        LinearLayout unselected = findRowLayout(selectedIndex);
        LinearLayout selected = findRowLayout(index);
        unselected.setBackgroundResource(R.drawable.button_background);
        selected.setBackgroundResource(R.drawable.button_background_selected);
        selectedIndex = index;
        selectedType = ScenarioType.values()[index];
        selectedLevel = level == -1 ? getDefaultLevel(selectedType) : level;
        updateButtonStates();
        updateDetails();
        titleText.setText(ScenarioTypeNames.getScenarioName(selectedType));
        ImageView image = imageView;
        ScenarioType campaignType = selectedType;
        int imageId;
        // Each scenario type has its own preview drawable, and a type not listed here throws.
        switch (campaignType) {
            case Lawn:
                imageId = R.drawable.ui_map1;
                break;
            case FlowerBed:
                imageId = R.drawable.ground6;
                break;
            case Sandbox:
                imageId = R.drawable.ground5;
                break;
            case Garbage:
                imageId = R.drawable.ui_map2;
                break;
            case Swamp:
                imageId = R.drawable.ground7;
                break;
            case ForestFloor:
                imageId = R.drawable.ground3;
                break;
            case Winter:
                imageId = R.drawable.ground4;
                break;
            case TwistyTrail:
                imageId = R.drawable.ground8_twisty_trail;
                break;
            default:
                throw new RuntimeException("err");
        }
        image.setImageResource(imageId);
        TextView tv = (TextView) rootView
                .findViewById(R.id.view_menu_campaign_detail_play_button);
        tv.setOnClickListener(CampaignMenu.this);
        minusButton.setOnClickListener(CampaignMenu.this);
        plusButton.setOnClickListener(CampaignMenu.this);
    }

    /**
     * Returns the entry view that bindEntry gave this ordinal as id, or null if no such view is
     * attached.
     */
    private LinearLayout findRowLayout(int index) {
        return (LinearLayout) rootView.findViewById(index);
    }

    @Override
    public void start() {
        rootView.requestFocus();
    }

    @Override
    public boolean isDone() {
        // Goes back to the main menu and reports the menu as done.
        switcher.showMainMenu();
        return true;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The preview drawable is dropped once the menu finishes; selectScenario sets it again.
        imageView.setImageDrawable(null);
    }

    private void updateDetails() {
        TextView difficultyText = (TextView) rootView.findViewById(R.id.view_menu_campaign_detail_selected_level);
        int levelId = getDifficulty();
        String difficultyWord = isNarrowScreen() ? "Diff " : "Difficulty ";
        // Difficulty ids are zero-based and shown one-based; for example, id 7 reads Difficulty 8.
        difficultyText.setText(difficultyWord + (levelId + 1));
        difficultyText.setTextColor(Color.WHITE);
        // The Recommended label takes precedence: the current scenario at its default level is
        // labelled Recommended even when that level is within the star count. Other levels up to
        // the star count read Completed, and the rest hide the label but keep its space.
        boolean currentLevel = selectedType == DifficultyHelper.getCurrentScenarioType()
                && selectedLevel == getDefaultLevel(selectedType);
        if (currentLevel) {
            recommendedText.setVisibility(View.VISIBLE);
            String recText = isNarrowScreen() ? "Advised" : "Recommended";
            recommendedText.setText(recText);
            recommendedText.setTextColor(0xffffaa00);
        } else if (selectedLevel <= ScenarioLevels.getStars(selectedType)) {
            recommendedText.setVisibility(View.VISIBLE);
            recommendedText.setText("Completed");
            recommendedText.setTextColor(Color.WHITE);
        }
        else {
            recommendedText.setVisibility(View.INVISIBLE);
        }
        // The subtype chosen for this scenario and level sets the subtitle. Normal leaves it
        // empty, and an unknown subtype throws.
        ScenarioSubType sub =
                ScenarioSubTypeSelector.chooseSubType(
                        selectedType,
                        selectedLevel);
        String subtitle;
        switch (sub) {
            case Normal:
                subtitle = "";
                break;
            case AntBosses:
                subtitle = "Ant Bosses";
                break;
            case SnailBosses:
                subtitle = "Snail Bosses";
                break;
            case LadyBirdBosses:
                subtitle = "Ladybird Bosses";
                break;
            case GroupBosses:
                subtitle = "Beetle Bosses";
                break;
            case SpawnBosses:
                subtitle = "Worm Bosses";
                break;
            case RoundRobinHalfCircle:
                subtitle = "Round Robin Half Circle";
                break;
            case RoundRobinFullCircle:
                subtitle = "Round Robin Full Circle";
                break;
            case SpeedBosses:
                subtitle = "Scarabey Bosses";
                break;
            case ImmumeBosses:
                subtitle = "Jaw Beetle Bosses";
                break;
            case BothWays:
                subtitle = "Both Ways";
                break;
            case OnlySpawns:
                subtitle = "Worm Pit";
                break;
            case FlyingBosses:
                subtitle = "Bee Bosses";
                break;
            case OnlyLadybirds:
                subtitle = "Ladybirds' Revenge";
                break;
            case Alternating:
                subtitle = "Alternating";
                break;
            default:
                throw new RuntimeException();
        }
        subtitleText.setText(subtitle);
        LinearLayout row1 = (LinearLayout) findRowLayout(selectedType.ordinal()).
                findViewById(R.id.view_menu_campaign_stars_row_1);
        // Clearing to 0 makes the previous cell transparent again.
        if (selectedCell != null) {
            selectedCell.setBackgroundColor(0);
        }
        // getChildAt returns null when the bar has no cell at this index, and then the colouring
        // step is skipped.
        FrameLayout currentCell = (FrameLayout) row1.getChildAt(selectedLevel);
        if (currentCell != null) {
            currentCell.setBackgroundColor(getLevelColor(selectedType, selectedLevel));
        }
        selectedCell = currentCell;
        boolean legal = DifficultyHelper.isDifficultyUnlocked(levelId);
        if (legal) {
            playButton.setVisibility(View.VISIBLE);
            playText.setVisibility(View.INVISIBLE);
        } else {
            playButton.setVisibility(View.INVISIBLE);
            playText.setVisibility(View.VISIBLE);
            // Mirrors isDifficultyUnlocked, which allows ids up to best + 3: id 10 needs best 7,
            // shown one-based as difficulty 8. The Sandbox index instead points to the last Lawn
            // index, shown one-based, because completing that index lifts the Lawn cap.
            int lock = levelId == DifficultyHelper.getSandboxIndex() ?
                    DifficultyHelper.getFirstNonLawnIndex() + 1 :
                    levelId - 3 + 1;
            playText.setText("Locked. Complete any scenario on difficulty " + lock + " or higher to unlock.");
        }
    }

    private int getDifficulty() {
        // Maps the selected scenario and level to the global difficulty id used for locking, hints
        // and display.
        return ScenarioCreepTable.getLevelId(selectedType, selectedLevel);
    }

    private static int getDefaultLevel(ScenarioType current) {
        // One level past the star count, capped at the last wave: 10 waves with 3 stars give 4,
        // and with 9 stars give 9.
        return Math.min(ScenarioCatalog.waveCounts[current.ordinal()] - 1,
                ScenarioLevels.getStars(current) + 1);
    }

    private void updateButtonStates() {
        // Plus needs a next level that exists and whose difficulty is unlocked; minus only needs a
        // level above 0. The bounds checks in onClick repeat these ranges.
        boolean plusOK = selectedLevel + 1 < ScenarioCatalog.waveCounts[selectedType.ordinal()]
                && DifficultyHelper.isDifficultyUnlocked(
                ScenarioCreepTable.getLevelId(selectedType, selectedLevel + 1));
        plusButton.setEnabled(plusOK);
        minusButton.setEnabled(selectedLevel > 0);
    }
}
