/*
 * Hits the creeps in scan range that have the most life. The array keeps up to level candidates,
 * sorted before each insert so that slot 0 holds an empty slot or the weakest one. After the scan,
 * each stored creep takes 1000000 damage.
 */
package app.gameplay;

import java.util.Arrays;

/** Does a massive hit to the healthiest thing in range. */
public final class BestTargetScanner extends ScanningBehavior {
    /** The best prospects in the immediate area. */
    Creep[] bestTargets;

    public BestTargetScanner(int level) {
        super(level);
        bestTargets = new Creep[level];
    }

    @Override
	protected final void applyToTarget(Creep creep) {
        // The comparator puts null slots first and then sorts by ascending life. With level 2, the
        // slots [B 30, A 50] become [C 80, A 50] when creep C arrives, because C has more life
        // than B in slot 0.
        Arrays.sort(bestTargets, 0, bestTargets.length, new TargetValueComparator(this));

        if (bestTargets[0] == null) {
            bestTargets[0] = creep;
        } else if (bestTargets[0].life < creep.life) {
            bestTargets[0] = creep;
        }
    }

    @Override
	protected final void onScanComplete() {
        for (int i = 0; i < bestTargets.length; i++) {
            if (bestTargets[i] != null) {
                bestTargets[i].takeDamage(1000000f, cooldownTimer);
            }
        }
    }
}
