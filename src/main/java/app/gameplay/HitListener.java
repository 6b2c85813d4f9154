package app.gameplay;

/**
 * Applies one tower's hit to a creep; returns whether the creep was hit.
 */
public interface HitListener {
    boolean applyHit(Creep creep);
}
