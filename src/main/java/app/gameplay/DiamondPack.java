package app.gameplay;

public final class DiamondPack extends Reward {
	int amount;

	public DiamondPack(int diamonds) {
		description = diamonds + " Diamonds";
		amount = diamonds;
	}

	@Override
	public final void apply() {
		DiamondInventory.addDiamonds(amount);
	}

	@Override
	public final void revoke() {
		// Passes the negated amount to addDiamonds. For example, 50 becomes -50.
		DiamondInventory.addDiamonds(-amount);
	}
}
