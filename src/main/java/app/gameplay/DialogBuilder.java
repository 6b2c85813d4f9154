/*
 * Builds and controls a full-screen styled dialog from one inflated layout with a title, a
 * message, an optional image and up to three buttons. The constructor hides the image and all
 * buttons; each setter fills one part, makes it visible and returns the builder so calls can be
 * chained before show. A click on any of the three buttons dismisses the dialog, plays the click
 * sound and then runs the runnable stored for that button, if any.
 */
package app.gameplay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privemex.tdfull2.R;

import dk.lantevik.views.GameActivity;

public final class DialogBuilder
	implements View.OnClickListener
{
	
	private final GameActivity activity;
	private final TextView titleView;
	private final TextView messageView;
	protected Button positiveButton;
	protected Button negativeButton;
	protected Button neutralButton;
	private final ImageView imageView;
	public final BaseDialog dialog;
	private final ViewGroup view;
	Runnable onPositive;
	Runnable onNegative;
	Runnable onNeutral;
	public DialogBuilder(final GameActivity activity)
	{
		// Uses the full-screen dialog style by default.
		this(activity, R.style.Dialog_Fullscreen);
	}
	public DialogBuilder(final GameActivity activity, final int theme)
	{
		this.activity = activity;
		this.dialog = new DialogWindow(this, activity, theme);
		// Inflated with no parent; setContentView below attaches the view to the dialog window.
		this.view = (ViewGroup)this.dialog.getLayoutInflater().inflate(R.layout.towerdefense_dialog, null);
		// Passes the whole inflated view tree and the activity typeface to FontApplier before the
		// child views are looked up.
		FontApplier.apply(this.view, activity.getTypeface());
		this.titleView = (TextView)view.findViewById(R.id.slideAndFlyTitle);
		this.messageView = (TextView)view.findViewById(R.id.helpTextBelow);
		this.positiveButton = (Button)view.findViewById(R.id.btnSlideAndFlyDialog1);
		this.negativeButton = (Button)view.findViewById(R.id.btnSlideAndFlyDialog2);
		this.neutralButton = (Button)view.findViewById(R.id.btnSlideAndFlyDialog3);
		this.imageView = (ImageView)view.findViewById(R.id.slideAndFlyImage);
		// The image stays hidden until setImage supplies a resource.
		this.imageView.setVisibility(View.GONE);
		this.positiveButton.setOnClickListener(this);
		this.negativeButton.setOnClickListener(this);
		this.neutralButton.setOnClickListener(this);
		// Buttons stay hidden until their setter runs, so a dialog with no button setter called
		// shows no buttons.
		this.positiveButton.setVisibility(View.GONE);
		this.negativeButton.setVisibility(View.GONE);
		this.neutralButton.setVisibility(View.GONE);
		this.dialog.setContentView(this.view);
		this.dialog.setOwner(this);
	}
	
	public final ViewGroup getView()
	{
		return this.view;
	}
	
	public final DialogBuilder setTitle(final String title)
	{
		final SpannableString content = new SpannableString(title);
		// The underline span covers the whole title, from index 0 to its length.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		this.titleView.setText(content);
		return this;
	}
	
	public final DialogBuilder setMessage(String message)
	{
		this.messageView.setText(message);
		return this;
	}
	
	public final DialogBuilder setPositiveButtonRes(final int textId, final Runnable onOk)
	{
		return this.setPositiveButton(this.activity.getResources().getString(textId), onOk);
	}
	
	public final DialogBuilder setPositiveButton(final String text, final Runnable onOk)
	{
		// A null runnable is allowed; clicking the button then only dismisses the dialog.
		this.onPositive = onOk;
		this.positiveButton.setText(text);
		// Underlining rewraps the text already set on the button, so it has to follow setText.
		DialogBuilder.underlineText(this.positiveButton);
		this.positiveButton.setVisibility(View.VISIBLE);
		// Of the three button setters, only this one also enables its button.
		this.positiveButton.setEnabled(true);
		return this;
	}
	
	public final DialogBuilder setCloseButton()
	{
		// Close is a negative button with no runnable, so pressing it only dismisses the dialog.
		return this.setNegativeButton(activity.getResources().getString(R.string.button_close), null);
	}
	public final DialogBuilder setNegativeButton(String text, final Runnable onCancel)
	{
		this.negativeButton.setText(text);
		this.onNegative = onCancel;
		DialogBuilder.underlineText(this.negativeButton);
		this.negativeButton.setVisibility(View.VISIBLE);
		return this;
	}
	
	public final DialogBuilder setNeutralButton(String text, final Runnable onCancel)
	{
		this.neutralButton.setText(text);
		this.onNeutral = onCancel;
		DialogBuilder.underlineText(this.neutralButton);
		this.neutralButton.setVisibility(View.VISIBLE);
		return this;
	}
	
	public final void hideNegativeButton()
	{
		this.negativeButton.setVisibility(View.GONE);
	}
	
	public final DialogBuilder hideNeutralButton()
	{
		this.neutralButton.setVisibility(View.GONE);
		return this;
	}
	
	public final DialogBuilder setImage(final int resourceId)
	{
		this.imageView.setImageResource(resourceId);
		this.imageView.setVisibility(View.VISIBLE);
		return this;
	}
	
	public final DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener)
	{
		// A null listener is ignored, leaving any listener set earlier on the dialog in place.
		if(onCancelListener != null)
		{
			this.dialog.setOnCancelListener(onCancelListener);
		}
		return this;
	}
	
	@Override
	public final void onClick(final View which)
	{
		// Dismisses before running the action, so an action that opens another dialog does so with
		// this one already closed.
		this.dialog.dismiss();
		ButtonSounds.play(ButtonSounds.CLICK);
		switch(which.getId())
		{
			
			case R.id.btnSlideAndFlyDialog1:
				if(this.onPositive != null)
				{
					this.onPositive.run();
				}
				break;
				
			case R.id.btnSlideAndFlyDialog2:
				if(this.onNegative != null)
				{
					this.onNegative.run();
				}
				break;
				
			case R.id.btnSlideAndFlyDialog3:
				if(this.onNeutral != null)
				{
					this.onNeutral.run();
				}
				break;
				
			// Only the three buttons register this listener; any other id throws.
			default:
				throw new IllegalStateException("id: " + which.getId());
		}
	}
	
	public final Dialog getDialog()
	{
		return this.dialog;
	}
	
	public static void underlineText(final TextView view)
	{
		// Copies the current text into a span so the underline is added over its full length
		// without changing the characters.
		final SpannableString content = new SpannableString(view.getText());
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		view.setText(content);
	}

	public final void show()
	{
		this.dialog.show();
	}
}
