/*
 * A scanner whose per-creep effect uses factor 0 for level*1000+1500, e.g. 2500 at level 1,
 * instead of the base 0.5 effect.
 */
package app.gameplay;

public final class StunScanner extends ScanningBehavior {
    /** Time a target is stunned for. */
    private final float stunDuration;

    public StunScanner(int level) {
        super(level);
        stunDuration = level * 1000 + 1500;
    }

    @Override
	protected final void applyToTarget(Creep creep) {
        creep.applyEffects(0, stunDuration, null);
    }
}
