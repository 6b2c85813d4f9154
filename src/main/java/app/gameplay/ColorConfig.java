package app.gameplay;

/**
 * Bit sizes of the EGL config the render thread chose, handed to the renderer when its surface is
 * created.
 */
public final class ColorConfig {
    public final int red;
    public final int green;
    public final int blue;
    public final int alpha;
    public final int depth;
    public final int stencil;

    public ColorConfig(int red, int green, int blue, int alpha, int depth, int stencil) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.depth = depth;
        this.stencil = stencil;
    }

    @Override
    public String toString() {
        return "R" + red + "G" + green + "B" + blue + "A" + alpha + " depth " + depth + " stencil " + stencil;
    }
}
