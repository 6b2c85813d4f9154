/*
 * Dismiss check that UpgradeHint hands to its MessageDialog. It reads the hint's target and
 * towerLevel, which were recorded when the hint was shown.
 */
package app.gameplay;

final class UpgradeCondition implements BooleanCheck {
	final UpgradeHint owner;

	UpgradeCondition(UpgradeHint upgradeHint) {
		this.owner = upgradeHint;
	}

    @Override
	public final boolean test() {
        boolean upgraded = false; 
        // A true result means the target's level has risen past the recorded level. That result
        // also queues the default tap-to-dismiss MessageDialog.
        if (owner.target != null && owner.target.getUpgradeLevel() > owner.towerLevel) {
            upgraded = true;
            GameGlobals.previousScreen.add(new MessageDialog());
        }
        return upgraded;
    }
}
