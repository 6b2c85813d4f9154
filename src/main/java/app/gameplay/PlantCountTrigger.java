package app.gameplay;

/**
 * On every update, dismisses the owner once the tower count reaches plantThreshold.
 */
final class PlantCountTrigger extends BaseGameComponent {
	final PlantMoreHint owner;

	PlantCountTrigger(PlantMoreHint plantMoreHint) {
		this.owner = plantMoreHint;
	}

    @Override
	public final void update(float dt) {
		if (GameGlobals.playerData.world.towers.count() >= PlantMoreHint.plantThreshold) {
            owner.dismiss();
        }
	}
}
