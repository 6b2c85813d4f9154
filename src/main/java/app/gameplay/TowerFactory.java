/*
 * Makes a tower for a TowerType by choosing its concrete class, acquiring an instance from
 * GameGlobals.uiRoot and attaching a TowerView acquired the same way. The clone flag only sets the
 * view angle, 1.0 versus 0.5, and an unlisted type throws.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

public final class TowerFactory {
	static public Tower create(TowerType type, boolean clone) {
		final Tower tower;
		final Class<? extends Tower> cls;

		switch (type) {
		case Shooter:
			cls = ShooterTower.class;
			break;

		case Mortar:
			cls = MortarTower.class;
			break;

		case Frost:
			cls = FrostTower.class;
			break;

		case AntiAir:
			cls = AntiAirTower.class;
			break;

		case Cactus:
			cls = CactusTower.class;
			break;
		case Boost:
			cls = BoostTower.class;
			break;
		case Electro:
			cls = ElectroTower.class;
			break;

		default:
			throw new RuntimeException("lkjjkl");
		}

		tower = (Tower) GameGlobals.uiRoot.acquire(cls);
		tower.add(((TowerView) GameGlobals.uiRoot.acquire(TowerView.class)).setAngle(clone ? 1.0f : 0.5f));
		return tower;
	}
}
