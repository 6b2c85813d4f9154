package app.gameplay;

final class SeedsListener extends GameEventListenerAdapter {
    final SeedsHint owner;

    SeedsListener(SeedsHint owner) {
        this.owner = owner;
    }

    @Override
    public final void onWaveEnded() {
        // Only the first wave end shows the hint. It pauses for 4000, and shown blocks later
        // waves.
        if (owner.shown == false) {
            float bx = Engine.screen.width - 50;
            float by = Engine.screen.height - 30;
            float tx = Engine.screen.width - 340;
            float ty = Engine.screen.height - 30;
            owner.showArrow(bx, by, 0, 0, false);
            owner.showImage(owner.hintText, tx, ty, true, false);
            owner.pause(4000);
            owner.shown = true;
        }
    }
}
