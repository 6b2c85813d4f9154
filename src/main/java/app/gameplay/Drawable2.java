package app.gameplay;

/** Drawable object that will layout itself during the draw() call. */
public abstract class Drawable2 extends AllocGuard {

    /** Object pool for this instance. */
    private ObjectPool2 pool;

    float alpha;
    
    public int drawType;

    public String tag;

    /** Global color multiplier applied when drawing. */
    static float scale = 1f;
    
    public void reset() {
        this.drawType = 0;
        this.tag = "";
    }

    /** The layout method. Call setScale() if needed. */
    public abstract void draw( float x, float y, float scale, float scale2, float scale3);

    final public void setPool( ObjectPool2 pool) {
        this.pool = pool;
    }

    final public ObjectPool2 getPool() {
        return this.pool;
    }

    /** Returns null, except in subclasses that draw a texture. */
    public Texture getTexture() {
        return null;
    }

    public void resetType() {
        this.drawType = 564123; 
    } 

}
