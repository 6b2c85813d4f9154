/*
 * Empty ButtonListener, so subclasses override only the callbacks they need. The enabled flag
 * records whether onPress already fired; BaseButton clears it on each new touch.
 */
package app.gameplay;

public class ButtonAdapter implements ButtonListener
{
    boolean enabled = false;

    @Override
    public void onHold(Clickable button, Vector2 touch)
    {
    }

    @Override
    public void onDrag(Vector2 pos)
    {
    }

    @Override
    public void onRelease()
    {
    }

    @Override
	public void onClick(Clickable button, boolean t)
    {
    }

    @Override
    public int getDelay()
    {
        // A delay of zero means BaseButton's hold check never calls onPress for this listener.
        return 0;
    }

    @Override
    public final boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public void onPress(Clickable button)
    {
    }

    @Override
    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
