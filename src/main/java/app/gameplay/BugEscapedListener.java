package app.gameplay;

final class BugEscapedListener extends GameEventListenerAdapter {
	final BugEscapedHint owner;

	BugEscapedListener(BugEscapedHint bugEscapedHint) {
		this.owner = bugEscapedHint;
	}

    @Override
	public final void onCreepLeaked() {
		// The shown flag makes repeated leaks add only one arrow, image and timer.
		if (owner.shown == false) {
            float bx = Engine.settings.gameWidth - 50;
            float tx = Engine.settings.gameWidth - 300;
            owner.showArrow(bx, 380, 0, 0, false);
            owner.showImage(owner.hintText, tx, 380, true, false);
            owner.add(new BugEscapedTimer(owner));
            owner.shown = true;
        }
	}
}
