package app.gameplay;

/**
 * A view that runs an action once, after its next draw.
 */
public interface LoadingImageView
{
    void setPostDrawAction(Runnable action);
}
