/*
 * An ability that, on each refresh, visits every creep in the three creep managers whose anchor
 * lies within 60 units of its own. It passes each one to applyToTarget and then calls
 * onScanComplete. Subclasses override those two methods to replace the default timed effect.
 */
package app.gameplay;

public class ScanningBehavior extends Ability {
    /** Duration of the effect applied to creeps in range. */
    private final float duration;

    public ScanningBehavior(int level) {
        super();
        // Level 2 gives a duration of 5000.
        duration = level * 1000 + 3000;
        sprite = null;
    }

    @Override
	public final void onRefresh() {
        scanTargets(GameGlobals.playerData.creeps);
        scanTargets(GameGlobals.playerData.projectiles);
        scanTargets(GameGlobals.playerData.effects);
        ButtonSounds.play(ButtonSounds.CLICK);

        onScanComplete();
    }

    /** Called after every creep in range has been handled. */
    protected void onScanComplete() {}

    private void scanTargets(CreepObjectManager creeps) {
        GameObject[] list = creeps.getCreeps();
        for (int i = 0; i < creeps.getCount(); i++) {
            Creep creep = (Creep) list[i];
            // 3600 is 60 squared, so only creeps closer than 60 units are affected.
            if (creep.anchor.distanceSquared(anchor) < 3600) {
                applyToTarget(creep);
            }
        }
    }

    protected void applyToTarget(Creep creep) {
        creep.applyEffects(0.5f, duration, null);
    }

    @Override
	final float sortByPhase() {
        return 5000f;
    }
}
