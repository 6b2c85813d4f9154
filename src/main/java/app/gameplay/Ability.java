package app.gameplay;

public abstract class Ability
        extends AnimatedComponent {
    public float cooldown;
    protected final TowerStats cooldownTimer = new TowerStats();
    Texture sprite = null;
    /**
     * Positive while the ability is being aimed; its preview is drawn then.
     */
    public float remaining;
    private final float halfSecond = 0.5f;

    public final void refresh() {
        // Restarts the cooldown at its full length from sortByPhase, then runs the subclass hook.
        this.cooldown = this.sortByPhase();
        this.onRefresh();
    }

    abstract float sortByPhase();

    public abstract void onRefresh();

    @Override
    public final void update(float dt) {
        if (this.cooldown > 0.0f) {
            // The cooldown never drops below 0.
            this.cooldown = Math.max(0.0f, this.cooldown - dt);
        }
        // While the remaining time is positive, draws the sprite centred at half opacity
        // and scaled to 120 units high. sprite must be set by then.
        if (this.remaining > 0.0f) {
            Sprite cell = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
            cell.setTexture(this.sprite);
            cell.setOpacity(0.5f);
            cell.setCentered(true);
            cell.setScale(120.0f / this.sprite.heightInModel);
            Engine.quadBatcher.addQuadAt(cell, this.anchor, 200, true);
        }
    }

    public final float getCooldownRatio() {
        // Equals 1 right after refresh and falls to 0 as the cooldown runs out.
        return this.cooldown / this.sortByPhase();
    }
}
