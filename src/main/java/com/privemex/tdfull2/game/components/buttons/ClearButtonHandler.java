/*
 * Ties a RangeButton to a clear action: the constructor registers a ClearActionListener on the
 * button and a ClearButtonListener as a game event listener on the global music controller, both
 * given this handler.
 */
package com.privemex.tdfull2.game.components.buttons;

import com.privemex.tdfull2.game.GameEventListener;
import com.google.common.collect.Lists;

import app.gameplay.ButtonListener;
import app.gameplay.ClearActionListener;
import app.gameplay.ClearButtonListener;
import app.gameplay.GameGlobals;
import app.gameplay.RangeButton;

import java.util.List;

public final class ClearButtonHandler {
	
	public List actions;
	public float cooldown;
	public boolean enabled;
	public boolean holdDown;
	public final RangeButton buttons;
	private final ButtonListener buttonClickListener;
	private final GameEventListener gameListener;

	public ClearButtonHandler(RangeButton buttons) {
		this.actions = Lists.newArrayList();
		// Starts disabled with an empty action list; cooldown and holdDown keep the defaults of
		// zero and false.
		this.enabled = false;
		this.buttons = buttons;
		this.buttonClickListener = new ClearActionListener(this);
		this.buttons.addListener(buttonClickListener);
		this.gameListener = new ClearButtonListener(this, null);
		GameGlobals.musicController.addListener(gameListener);
	}

    public enum Action {
    		ADDED, UPGRADED, REMOVED, NONE
    	}
}
