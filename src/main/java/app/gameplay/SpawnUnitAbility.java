/*
 * On each refresh, takes a ChaserUnit and a draw component from uiRoot, adds the chaser to
 * previousScreen with the component attached, and launches it from this ability's anchor.
 */
package app.gameplay;

public final class SpawnUnitAbility extends Ability {
    /** Power given to each spawned chaser. */
    private final int spawnInterval;

    public SpawnUnitAbility(int level) {
        super();
        // This value is the chaser's power budget: level 3 gives 1500.
        spawnInterval = level * 500;
        sprite = null;
    }

    @Override
	public final void onRefresh() {
        ChaserUnit chaser = (ChaserUnit) GameGlobals.uiRoot.acquire(ChaserUnit.class);
        GameGlobals.previousScreen.add(chaser);

        BitmapDrawComponent comp = (BitmapDrawComponent) GameGlobals.uiRoot.acquire(BitmapDrawComponent.class);
        comp.setDrawable(chaser.getDrawable());
        chaser.add(comp);

        chaser.launch(spawnInterval, anchor);
        ButtonSounds.play(ButtonSounds.CLICK);
    }

    @Override
	final float sortByPhase() {
        return 60000f;
    }
}
