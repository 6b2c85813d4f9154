package app.gameplay;

final class SeedsListener extends GameEventListenerAdapter {
    final SeedsHint owner;

    SeedsListener(SeedsHint owner) {
        this.owner = owner;
    }

    @Override
    public final void onCreepKilled() {
        // Only the first creep kill shows the hint. It pauses for 4000, and shown blocks later
        // kills.
        if (owner.shown == false) {
            float bx = Engine.settings.gameWidth - 50;
            float by = Engine.settings.gameHeight - 30;
            float tx = Engine.settings.gameWidth - 340;
            float ty = Engine.settings.gameHeight - 30;
            owner.showArrow(bx, by, 0, 0, false);
            owner.showImage(owner.hintText, tx, ty, true, false);
            owner.pause(4000);
            owner.shown = true;
        }
    }
}
