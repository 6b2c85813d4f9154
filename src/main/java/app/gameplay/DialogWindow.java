/*
 * Dialog window created by DialogBuilder that keeps the builder as its owner; its focus-change
 * handler only passes the event on to the superclass.
 */
package app.gameplay;

import android.content.Context;

final class DialogWindow extends BaseDialog
{
	final DialogBuilder owner;

	DialogWindow(final DialogBuilder builder, Context context, final int theme)
	{
		super(builder, context, theme);
		this.owner = builder;
	}
	
	@Override
	public final void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}
}
