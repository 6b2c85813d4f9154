/*
 * Draws a tower as a base and a turret each frame. The base texture follows the upgrade level and
 * is scaled to 2.18 tiles. The turret texture comes from spriteFor and turns to the tower's angle,
 * except the cactus, which swells after charging. setAngle must run before the first update,
 * because it sets both opacities and resets the tint.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;

public class TowerView extends GameComponent {
   public static final float[][] CORNERS = new float[][]{{-1.0F, -1.0F}, {1.0F, -1.0F}, {-1.0F, 1.0F}, {1.0F, 1.0F}};
   private Texture turretSprite;
   private float angle;
   private float turretAngle;
   private int tint;

   /**
    * update uses both values as opacities: angle for the base and turretAngle for the turret.
    */
   public final TowerView setAngle(float angle) {
      this.angle = angle;
      this.turretAngle = angle;
      this.tint = -1;
      return this;
   }

   @Override
   public final void reset() {
      super.reset();
      this.turretSprite = null;
   }

   public final void setTint(int tint) {
      this.tint = tint;
   }

   @Override
   public final void update(float delta) {
      Tower tower = (Tower)this.parent;
      int depth;
      if (tower.isAlive()) {
         // Dead towers draw 20 deeper, so base and turret go to 30 and 40 instead of 10 and 20.
         depth = 0;
      } else {
         depth = 20;
      }

      // The sprite is fetched every frame, so a change of type or upgrade level shows at once.
      this.turretSprite = spriteFor(tower);
      Vector2 anchor = tower.anchor;
      Sprite baseSprite = (Sprite)Engine.drawableFactory.bitmapPool.acquire();
      Drawable baseDrawable;
      switch(tower.getUpgradeLevel()) {
      case 0:
         baseDrawable = Drawable.tower1Base;
         break;
      case 1:
         baseDrawable = Drawable.tower2Base;
         break;
      case 2:
         baseDrawable = Drawable.tower3Base;
         break;
      case 3:
         baseDrawable = Drawable.tower4Base;
         break;
      case 4:
         baseDrawable = Drawable.tower5Base;
         break;
      case 5:
         baseDrawable = Drawable.tower6Base;
         break;
      default:
         // Levels outside 0 to 5 have no base and throw.
         throw new RuntimeException("lkljk" + tower.getUpgradeLevel());
      }

      Texture baseTexture = ScaledBitmapDefinitions.loadTexture(baseDrawable);
      baseSprite.setTexture(baseTexture);
      baseSprite.setOpacity(this.angle);
      baseSprite.setColor(this.tint);
      baseSprite.setCentered(true);
      // tileSize / width × 2 × 1.09 makes the base 2.18 tiles wide and 2.18 tiles tall.
      baseSprite.setScaleXY(GameGlobals.playerData.tileSize / baseTexture.widthInModel * 2.0F * 1.09F, GameGlobals.playerData.tileSize / baseTexture.heightInModel * 2.0F * 1.09F);
      Engine.quadBatcher.addQuadAt(baseSprite, anchor, depth + 10, true);
      Sprite turret = (Sprite)Engine.drawableFactory.bitmapPool.acquire();
      turret.setTexture(this.turretSprite);
      turret.setOpacity(this.turretAngle);
      turret.setColor(this.tint);
      turret.setCentered(true);
      float turretScale = 1.0F;
      if (tower.type == TowerType.Cactus) {
         // The cactus swells right after charging and shrinks back over 500 time units.
         float sinceCharge = GameGlobals.coinWallet.scaledTime - ((CactusTower)tower).charge;
         // The scale starts at 1.1 × 1.35 = 1.485 and falls linearly to 1.1. At 250 units after
         // charging it is 1.1 × (1.35 - 0.175) = 1.2925.
         turretScale = 1.1F * (sinceCharge < 500.0F ? 1.35F - sinceCharge * 0.35F / 500.0F : 1.0F);
      } else {
         // Only non-cactus turrets rotate; the cactus stays upright while it swells.
         turret.setRotationRadians(tower.angle);
      }

      // The turret's width spans 2 × tileSize × turretScale.
      turret.setScale(GameGlobals.playerData.tileSize * turretScale / this.turretSprite.widthInModel * 2.0F);
      QuadBatcher batcher = Engine.quadBatcher;
      depth += 20;
      batcher.addQuadAt(turret, anchor, depth, true);
   }

   /**
    * Maps the tower type to its turret texture. Only the shooter varies with upgrade level,
    * switching textures after level 0. A null tower throws IllegalArgumentException, and unlisted
    * types throw RuntimeException.
    */
   public static Texture spriteFor(Tower tower) {
      if (tower == null) {
         throw new IllegalArgumentException("Null");
      } else {
         Texture texture;
         switch(tower.type) {
         case Boost:
            texture = ScaledBitmapDefinitions.loadTexture(Drawable.boostTower);
            break;
         case Cactus:
            texture = ScaledBitmapDefinitions.loadTexture(Drawable.bashTower);
            break;
         case Shooter:
            if (tower.getUpgradeLevel() == 0) {
               texture = ScaledBitmapDefinitions.loadTexture(Drawable.tower1Gun);
            } else {
               texture = ScaledBitmapDefinitions.loadTexture(Drawable.pelletTowerUpgraded);
            }
            break;
         case AntiAir:
            texture = ScaledBitmapDefinitions.loadTexture(Drawable.radarTower);
            break;
         case Frost:
            texture = ScaledBitmapDefinitions.loadTexture(Drawable.frostTower);
            break;
         case Mortar:
            texture = ScaledBitmapDefinitions.loadTexture(Drawable.rocketTower);
            break;
         case Electro:
            texture = ScaledBitmapDefinitions.loadTexture(Drawable.electroTower);
            break;
         default:
            throw new RuntimeException("eee");
         }

         return texture;
      }
   }
}
