/*
 * Child of PlantMoreHint that ends the hint once at least plantThreshold (3) towers are active,
 * checked on every update.
 */
package app.gameplay;

final class PlantCountTrigger extends GameObject {
	final PlantMoreHint owner;

	PlantCountTrigger(PlantMoreHint plantMoreHint) {
		this.owner = plantMoreHint;
	}

    @Override
	public final void update(float dt) {
		if (GameGlobals.playerData.towers.getActiveCount() >= PlantMoreHint.plantThreshold) {
            owner.finishAndRemove();
        }
	}
}
