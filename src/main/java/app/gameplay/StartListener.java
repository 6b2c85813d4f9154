/*
 * On the first tower placement, points an arrow at the play button and shows the Press Play text
 * at StartHint's fixed spots. The shown flag makes later placements do nothing.
 */
package app.gameplay;

final class StartListener extends GameEventListenerAdapter {
	final StartHint owner;

	StartListener(StartHint startHint) {
		this.owner = startHint;
	}

    @Override
	public final void onTowerPlaced(Tower t) {
		if (owner.shown == false) {
            owner.showArrow(StartHint.buttonX, StartHint.buttonY, 90, StartHint.buttonSize, false);
            owner.showImage(owner.hintText, StartHint.hintX, StartHint.hintY, false, false);
            owner.shown = true;
        }
	}
}
