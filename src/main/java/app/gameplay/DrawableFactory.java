/*
 * Builds one DrawablePool per drawable class, passing itself as owner and a per-class count, so
 * callers take temporary sprites, circles, numbers, text, line strips and grids from pools instead
 * of allocating new ones.
 */
package app.gameplay;

/** Factory for frequently-used temporary objects. */
public final class DrawableFactory {
    public final DrawablePool bitmapPool;
    public final DrawablePool circlePool;
    public final DrawablePool numberPool;
    public final DrawablePool linesPool;
    public final DrawablePool stringPool;
    public final DrawablePool gridPool;

    public DrawableFactory() {
        // Sprites get the largest count (200), grids 100 and numbers 40; the other pools get 10.
        this.bitmapPool = new DrawablePool( this, Sprite.class, 200);
        this.circlePool = new DrawablePool( this, CircleDrawable.class, 10);
        this.numberPool = new DrawablePool( this, NumberDrawable.class, 40);
        this.stringPool = new DrawablePool( this, TextDrawable.class, 10);
        this.linesPool =  new DrawablePool( this, VertexArrayDrawable.class, 10);
        this.gridPool =  new DrawablePool( this, GridDrawable.class, 100);
    }

    @Override
    public final String toString() {
        return "DrawableFactory [bitmapPool=" + bitmapPool + ", circlePool="
                + circlePool + ", numberPool=" + numberPool + ", linesPool="
                + linesPool + ", gridPool=" + gridPool + "]";
    }

}
