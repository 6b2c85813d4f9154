package app.gameplay;

public final class PulseScanner extends ScanningBehavior {
    /** The damage done to each creep in range. */
    int pulseDamage;

    public PulseScanner(int level) {
        super(level);
        // Doubles per level: level 1 gives 200, level 3 gives 800.
        pulseDamage = (int) (100 * Math.pow(2, level));
    }

    @Override
	protected final void applyToTarget(Creep creep) {
        creep.takeDamage(pulseDamage, cooldownTimer);
    }
}
