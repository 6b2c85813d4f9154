package app.gameplay;

final class PauseTimer extends GameObject {

	final TimedScreen owner;
	final int delay;
	
	private float remaining;
	
	PauseTimer(TimedScreen owner, int delay) {
		this.remaining = this.delay = delay;
		this.owner = owner;
	}

	@Override
	public final void update(float frameDelta) {
		// Counts down by coinWallet.frameDelta, not by the frame delta passed in.
		float delta = GameGlobals.coinWallet.frameDelta;
		remaining -= delta;

		// Fires once remaining goes below zero.
		if (remaining < 0) {
			owner.finishAndRemove();
		}
	}
}
