package app.gameplay;

/**
 * Activity lifecycle calls forwarded by GameEventActivity: pause and resume while its
 * lifecycleEnabled is set, destroy always.
 */
public interface AdLifecycle
{
    void pause();

    void resume();

    void destroy();
}
