/*
 * Called with the OnlineProperties instance when a listener is added and after each
 * applyProperties.
 */
package app.gameplay;

public interface PropertiesListener
{
	public void onPropertiesLoaded(OnlineProperties properties);
}
