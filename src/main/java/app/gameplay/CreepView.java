/*
 * Draws one animated creep sprite each frame for its parent Creep. setCreep must run first: it
 * fills the frame list by creep subclass and sets a size multiplier, a depth, a random time offset
 * and a sway amplitude. update then picks the frame from global scaled time, rocks the sprite
 * around the creep's angle and queues it at the creep's anchor. When maxLife is not positive, the
 * sprite instead holds frame 0 and drifts along the velocity vector, which sortByPhase re-aims.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;

import dk.lantevik.util.XorShiftRandom;

public class CreepView extends GameComponent {
   /**
    * Random offset in [0, 500) added to global time, so creeps set up together do not animate or
    * sway in step.
    */
   int pathOffset;
   float cycleLength;
   int depth;
   /**
    * Despite its name, update uses this only as a size multiplier for the drawn sprite.
    */
   float speedScale;
   float swayAmplitude;
   private final Vector2 facing = new Vector2();
   private final float frameWidth = 75.0F;
   private final float frameHeight = 75.0F;
   protected ObjectList sprites = new ObjectList(4, false, Texture.class, null);
   private final Vector2 trail = new Vector2();
   private final Vector2 velocity = new Vector2();

   public final void setCreep(Creep creep) {
      this.speedScale = 1.0F;
      this.depth = creep.moveSpeed + 30;
      this.sprites.clear();
      // The first matching branch wins, so the order of these checks decides the frames of a creep
      // that is an instance of more than one of these classes.
      if (creep instanceof SpeedCreep) {
         this.addFrames(Drawable.creepSpeed1, Drawable.creepSpeed2, Drawable.creepSpeed3, Drawable.creepSpeed4);
      } else if (creep instanceof ImmuneCreep) {
         this.addFrames(Drawable.creepImmume, Drawable.creepImmume2, Drawable.creepImmume3, Drawable.creepImmume4);
      } else if (creep instanceof FlyingCreep) {
         this.addFrames(Drawable.creepBee1, Drawable.creepBee2, Drawable.creepBee3);
      } else if (creep instanceof GroupCreep) {
         this.addFrames(Drawable.creepGroup, Drawable.creepGroup2, Drawable.creepGroup3, Drawable.creepGroup4);
      } else if (creep instanceof ArmorCreep) {
         Drawable snail1 = Drawable.creepSnail1;
         Drawable snail2 = Drawable.creepSnail2;
         Drawable snail3 = Drawable.creepSnail3;
         Drawable snail4 = Drawable.creepSnail4;
         this.addFrame(snail1);
         this.addFrame(snail2);
         this.addFrame(snail3);
         this.addFrame(snail4);
         this.addFrame(snail3);
         this.addFrame(snail2);
      } else if (creep instanceof SpawnCreep) {
         this.addFrames(Drawable.creepWorm1, Drawable.creepWorm2, Drawable.creepWorm3, Drawable.creepWorm4);
         if (((SpawnCreep)creep).baseSpeed == 0) {
            this.speedScale *= 0.75F;
         }
      } else if (creep instanceof AntCreep) {
         this.addFrames(Drawable.creepAnt1, Drawable.creepAnt2, Drawable.creepAnt3, Drawable.creepAnt4);
      } else if (creep instanceof HalfFlyingCreep) {
         if (((HalfFlyingCreep)creep).isFlyingCreep()) {
            this.addFrames(Drawable.creepLadyBirdFlying1, Drawable.creepLadyBirdFlying2, Drawable.creepLadyBirdFlying3);
         } else {
            this.addFrames(Drawable.creepLadyBird1, Drawable.creepLadyBird2, Drawable.creepLadyBird3, Drawable.creepLadyBird4);
         }
      } else {
         this.addFrames(Drawable.creepGreen, Drawable.creepGreen2, Drawable.creepGreen3, Drawable.creepGreen4);
      }

      if (creep.isBoss) {
         this.speedScale *= 1.3F;
      }

      if (creep.isQueen) {
         this.speedScale *= 1.5F;
      }

      // Every creep gets this final 1.3 factor: a plain creep ends at 1.3, and a boss queen at 1.0
      // × 1.3 × 1.5 × 1.3 = 2.535.
      this.speedScale *= 1.3F;
      this.pathOffset = XorShiftRandom.instance.nextInt(500);
      this.sortByPhase();
      this.velocity.setZero();
      if (creep.isFlyingCreep()) {
         this.cycleLength = this.frameHeight;
         this.swayAmplitude = 0.2617994F;
      } else {
         if (creep.getType() == CreepType.Armor) {
            this.swayAmplitude = 0.0F;
         } else if (creep.getType() == CreepType.Spawn) {
            this.swayAmplitude = 0.2617994F;
         } else {
            this.swayAmplitude = 0.5235988F;
         }

         this.cycleLength = this.frameHeight;
      }

   }

   private void addFrames(Drawable first, Drawable second, Drawable third, Drawable fourth) {
      this.addFrame(first);
      this.addFrame(second);
      this.addFrame(third);
      this.addFrame(fourth);
   }

   // Three frames played as a ping-pong loop: 1, 2, 3, 2.
   private void addFrames(Drawable first, Drawable second, Drawable third) {
      this.addFrame(first);
      this.addFrame(second);
      this.addFrame(third);
      this.addFrame(second);
   }

   private void addFrame(Drawable drawable) {
      this.sprites.add(ScaledBitmapDefinitions.loadTexture(drawable));
   }

   @Override
   public final void update(float delta) {
      Creep creep = (Creep)this.parent;
      // A value in [-250, 250) whose absolute value rises and falls once every 500 time units,
      // giving a triangle wave for the sway.
      float phase = ((float)this.pathOffset + GameGlobals.coinWallet.scaledTime) % 500.0F - 250.0F;
      Vector2 anchor = creep.anchor;
      this.trail.set(anchor);
      int frame;
      float sway;
      if (creep.maxLife > 0.0F) {
         // The frame index loops through the list. With 4 frames the cycle is 300 units, so a time
         // plus offset of 230 gives 230 / 75 = 3.07, which is frame 3.
         frame = (int)((GameGlobals.coinWallet.scaledTime + (float)this.pathOffset) % (this.cycleLength * (float)this.sprites.count()) / this.cycleLength);
         // Sway runs from -amplitude/4 at |phase| 0 to +amplitude/4 at |phase| 250. For 0.5235988
         // that is about ±0.131 radians.
         sway = 0.0F + (Math.abs(phase) / 500.0F * this.swayAmplitude - this.swayAmplitude / 4.0F);
      } else {
         frame = 0;
         float previousSpeed = this.velocity.length();
         this.velocity.addScaled(0.08F * delta, this.facing);
         float currentSpeed = this.velocity.length();
         // Once the drift speed passes 4 and is still growing, a new facing is drawn roughly
         // against the motion, so the velocity slows and turns instead of growing steadily.
         if (this.velocity.length() > 4.0F && currentSpeed > previousSpeed) {
            this.sortByPhase();
         }

         this.trail.add(this.velocity);
         sway = 0.0F;
      }

      Texture texture = (Texture)this.sprites.get(frame);
      float angle = creep.getAngle();
      Sprite sprite = (Sprite)Engine.drawableFactory.bitmapPool.acquire();
      sprite.setTexture(texture);
      sprite.setCentered(true);
      sprite.setRotationRadians(sway + angle);
      float sizeFactor = this.speedScale * 2.0F;
      // This scale makes the texture's height equal fullDistance × speedScale × 2 in model units.
      sprite.setScale(creep.fullDistance * sizeFactor / texture.heightInModel);
      Engine.quadBatcher.addQuadAt(sprite, this.trail, this.depth, true);
   }

   private void sortByPhase() {
      // With zero velocity the base direction is random over a full turn. Otherwise it is the
      // velocity's angle turned by π, pointing back along the motion; the facing then lands within
      // π/2 of it.
      float direction = this.velocity.length() != 0.0F ? this.velocity.angle() - 3.1415927F : XorShiftRandom.instance.nextFloat() * 3.1415927F * 2.0F;
      this.facing.setAngle(direction + 1.5707964F - XorShiftRandom.instance.nextFloat() * 3.1415927F);
   }
}
