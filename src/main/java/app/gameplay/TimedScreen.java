/*
 * A base screen that places animated arrows and images on GameGlobals.previousScreen, tracks them,
 * and tears them down when it ends. pause adds a PauseTimer child that calls finishAndRemove once
 * its countdown drops below zero. finishAndRemove gives every tracked component a ScaleXTween from
 * 1 to 0, forgets the components and detaches this screen. reset instead recycles the tracked
 * components and removes activeEffect from the music controller's listeners.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public abstract class TimedScreen extends ObjectManager {
	
	GameEventListenerAdapter activeEffect;
	
	ArrayList<AnimatedComponent> pendingTweens = Lists.newArrayList();
	
	protected final void track(AnimatedComponent comp) {
		pendingTweens.add(comp);
	}
	
	/**
	 * The tracked list is cleared after the tweens are added, so a second call adds nothing.
	 */
	protected final void finishTweens() {
		for (AnimatedComponent component : pendingTweens) {
			component.add(new ScaleXTween().sortByPhase().setRange(1, 0));
		}
		pendingTweens.clear();
	}
	
	final void finishAndRemove() {
		if (pendingTweens.size() != 0) {
			finishTweens();
		}
		removeFromParent();
	}
	
	@Override public final void reset() {
		super.reset();
		if (activeEffect != null) {
			GameGlobals.musicController.listeners.remove(activeEffect);
		}
		for (AnimatedComponent component : pendingTweens) {
			component.recycle();
		}
		pendingTweens.clear();
	}
	
	protected final void showArrow(float startX, float startY, float endX, float endY, boolean arrowLeft) {
		ObjectManager grandParent = GameGlobals.previousScreen;
		AnimatedComponent obj = new AnimatedComponent();
		grandParent.add(obj);
		
		BitmapDrawComponent compArrow = new BitmapDrawComponent()
			.setDrawableWithFlags(Drawable.arrow, 510, arrowLeft);
		obj.add(compArrow);
		TowerAnimator.animateTower(obj, compArrow, startX, startY, endX, endY);
		track(obj);
	}
	protected final void showImage(Texture image, float startX, float startY, boolean flip, boolean scaleX) {
		ObjectManager grandParent = GameGlobals.previousScreen;
		AnimatedComponent obj = new AnimatedComponent();
		grandParent.add(obj);
		
		BitmapDrawComponent compImg = new BitmapDrawComponent()
			.setBitmap(image, scaleX)
			.setVisible(flip);
		obj.add(compImg);
		obj.anchor.set(startX, startY);
		track(obj);
	}
	
	protected final void pauseLong() {
		// PauseTimer counts this down in coinWallet.frameDelta units.
		final int duration = 7000;
		pause(duration);
	}

	protected final void pause(final int duration) {
		add(new PauseTimer(this, duration));
	}
}
