package app.gameplay;

final class BugEscapedListener extends GameEventListenerAdapter {
	final BugEscapedHint owner;

	BugEscapedListener(BugEscapedHint bugEscapedHint) {
		this.owner = bugEscapedHint;
	}

    @Override
	public final void onGameOver() {
		// The shown flag makes repeated game-over events add only one arrow, image and timer.
		if (owner.shown == false) {
            float bx = Engine.screen.width - 50;
            float tx = Engine.screen.width - 300;
            owner.showArrow(bx, 380, 0, 0, false);
            owner.showImage(owner.hintText, tx, 380, true, false);
            owner.track(new BugEscapedTimer(owner));
            owner.shown = true;
        }
	}
}
