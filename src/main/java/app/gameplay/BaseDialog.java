/*
 * Dialog subclass built with a given context and theme that keeps the creating DialogBuilder, plus
 * an owner builder assigned later through setOwner.
 */
package app.gameplay;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog
{
	final DialogBuilder builder;

	public BaseDialog(DialogBuilder builder, Context context, int theme)
	{
		super(context, theme);
		this.builder = builder;
	}

	private DialogBuilder owner;
	
	final void setOwner(DialogBuilder owner)
	{
		this.owner = owner;
	}
}
