/*
 * Shop image view whose three constructors all call initView. initView multiplies the background
 * drawable by white and sends focus changes to a ShopButtonFocusListener bound to this view, so
 * the view needs a background by the time initView runs.
 */
package com.privemex.tdfull2.gui.shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.gameplay.ShopButtonFocusListener;

public class ShopButton extends ImageView {

	public ShopButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ShopButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ShopButton(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		this.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		setOnFocusChangeListener(new ShopButtonFocusListener(this));
	}
}
