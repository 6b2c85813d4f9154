/*
 * Countdown child of BugEscapedHint that ends the hint once 4000 units of dt have passed.
 */
package app.gameplay;

final class BugEscapedTimer extends GameObject {
	float remaining = 4000f;
	final BugEscapedHint owner;

	BugEscapedTimer(BugEscapedHint bugEscapedHint) {
		this.owner = bugEscapedHint;
	}

    @Override
	public final void update(float dt) {
		remaining -= dt;
		// The test is strict, so the hint ends on the first update that takes remaining below
		// zero.
		if (remaining < 0)
			owner.finishAndRemove();
	}
}
