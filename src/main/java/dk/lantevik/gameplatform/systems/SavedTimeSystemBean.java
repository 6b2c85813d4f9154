/*
 * Holds a serializable snapshot of a scaled timer's state so it can be saved with a game. The
 * constructor copies all ten timer fields in under their own names, for example speed is stored as
 * mTargetScale. writeTo puts the same fields back onto a timer.
 */
package dk.lantevik.gameplatform.systems;

import app.gameplay.ScaledTimer;

import dk.lantevik.gameplatform.savegame.SaveGame;

public class SavedTimeSystemBean implements SaveGame {
	/**
	 * Keep this fixed while the field set stays compatible: Java serialization compares it when
	 * reading a saved game, and a changed value makes older saves fail to load.
	 */
	private static final long serialVersionUID = 1L;

	public boolean mEaseScale;
	public float mFreezeDelay;
	public int mGameFrameCounter;
	public float mGameFrameDelta;
	public float mGameTime;
	public float mRealFrameDelta;
	public float mRealTime;
	public float mScaleDuration;
	public float mScaleStartTime;
	public float mTargetScale;

	public SavedTimeSystemBean(ScaledTimer timeSystem) {
		mEaseScale = timeSystem.easeEnabled;
		mFreezeDelay = timeSystem.pauseRemaining;
		mGameFrameCounter = timeSystem.frameCount;
		mGameFrameDelta = timeSystem.lastDelta;
		mGameTime = timeSystem.scaledTime;
		mRealFrameDelta = timeSystem.frameDelta;
		mRealTime = timeSystem.totalTime;
		mScaleDuration = timeSystem.easeDuration;
		mScaleStartTime = timeSystem.easeStart;
		mTargetScale = timeSystem.speed;
	}
	
	public final void writeTo(ScaledTimer timeSystem) {
		timeSystem.easeEnabled = mEaseScale;
		timeSystem.pauseRemaining = mFreezeDelay;
		timeSystem.frameCount = mGameFrameCounter;
		timeSystem.lastDelta = mGameFrameDelta;
		timeSystem.scaledTime = mGameTime;
		timeSystem.frameDelta = mRealFrameDelta;
		timeSystem.totalTime = mRealTime;
		timeSystem.easeDuration = mScaleDuration;
		timeSystem.easeStart = mScaleStartTime;
		timeSystem.speed = mTargetScale;
	}
}
