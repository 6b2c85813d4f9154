/*
 * The plain projectile tower, using the base Tower targeting against ground and air with the
 * shooter sound.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

public class ShooterTower extends Tower {
   public ShooterTower() {
      this.canAttack = true;
      this.canTargetAir = true;
      this.soundId = ButtonSounds.SOUND_SHOOTER;
   }

   @Override
   public final TowerType getType() {
      return TowerType.Shooter;
   }
}
