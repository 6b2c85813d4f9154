package app.gameplay;

/** Shared by the texture libraries; holds nothing yet. */
public final class TextureCache {
}
