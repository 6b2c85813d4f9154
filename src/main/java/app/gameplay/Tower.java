/*
 * Base behaviour for every placed tower: tile placement, the firing loop, target choice, aiming,
 * upgrades and prices, boost links and damage statistics. update calls scanTarget until nextTick
 * catches up with the current scaled time. scanTarget picks a target, turns toward it and shoots
 * once aimed, and computeNextTick sets the next due time. Subclasses override pickTarget, closer,
 * shoot or scanTarget to change how they attack. Stats are read from GameGlobals.towerDefinitions
 * by type and upgradeLevel, and damage is multiplied by the boosters linked through
 * connectNeighbours.
 */
package app.gameplay;

import com.privemex.tdfull2.game.GameEventListener;
import com.privemex.tdfull2.game.labyrinth.towers.TowerAttribute;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public abstract class Tower extends AnimatedComponent {
   /**
    * Largest turn per unit of delta; aimAt turns by rotationStep * delta per call.
    */
   private static float rotationStep = 0.01F;
   /**
    * Last chosen target. update picks a new one when it dies.
    */
   private Creep target;
   public int tile;
   public float angle;
   protected int createdAt;
   /**
    * Scaled time at which the next scan is due.
    */
   private float nextTick;
   /**
    * BoostTower instances affecting this tower, summed by getBoostMultiplier.
    */
   ArrayList boosters = Lists.newArrayList();
   public TowerType type = TowerType.Shooter;
   protected Class projectileClass;
   protected int upgradeLevel;
   /**
    * Only alive towers run the firing loop in update.
    */
   private boolean alive;
   protected boolean canAttack;
   protected boolean canTargetAir;
   protected int soundId;
   /**
    * Damage statistics window. It is reset on placement and restarted by resetStats.
    */
   protected TowerStats stats;

   public Tower() {
      this.projectileClass = Projectile.class;
      this.upgradeLevel = 0;
      this.alive = false;
      this.canAttack = true;
      this.canTargetAir = true;
      this.soundId = -1;
      this.stats = new TowerStats();
   }

   public void place(int tile, boolean alive) {
      this.tile = tile;
      this.createdAt = GameGlobals.achievementManager.getTimestamp();
      this.target = null;
      LabyrinthBoard board = GameGlobals.playerData;
      Vector2 position = this.anchor;
      // Example: tile 23 on a grid 10 wide is column 3, row 2, so with tileSize 40 the anchor is
      // (160, 120).
      int column = tile % board.occupancy.width;
      int row = tile / board.occupancy.width;
      position.set((column + 1) * board.tileSize, board.tileSize * (row + 1));
      // Sets nextTick to now, so a new tower may scan on its first update.
      this.resetTick();
      this.upgradeLevel = 0;
      this.alive = alive;
      // Old booster links are dropped here; connectNeighbours rebuilds them.
      this.boosters.clear();
      this.stats.reset();
   }

   @Override
   public void update(float delta) {
      super.update(delta);
      if(this.alive) {
         if(this.canAttack || this.canTargetAir) {
            // Catches up one scan per overdue tick. A shot adds a full interval to nextTick, so a
            // long frame can fire several shots. A miss or an unfinished turn sets nextTick to
            // now, which ends the loop.
            while(GameGlobals.coinWallet.scaledTime > this.nextTick) {
               float previousTick = this.nextTick;
               this.nextTick = this.scanTarget(delta);
            }

            // Between scans the tower keeps turning toward its target, replacing a dead target
            // first. AntiAir towers skip this tracking.
            if(this.target != null && this.type != TowerType.AntiAir) {
               if(!this.target.isAlive) {
                  Creep previousTarget = this.target;
                  this.target = this.pickTarget();
               }

               if(this.target != null) {
                  this.aimAt(delta, this.target);
               }
            }
         }

      }
   }

   /**
    * Shoots only when aimAt reports the tower already faces the target. Otherwise it has turned
    * one step and retries at the current time.
    */
   protected float scanTarget(float delta) {
      boolean fired = true;
      boolean aiming = false;
      Creep previousTarget = this.target;
      this.target = this.pickTarget();
      if(this.target != null) {
         if(this.aimAt(delta, this.target)) {
            this.shoot(this.target);
         } else {
            fired = false;
            aiming = true;
         }
      } else {
         fired = false;
      }

      return this.computeNextTick(fired, aiming);
   }

   /**
    * After a shot the next tick is the old nextTick plus the interval, not now plus the interval,
    * so the fire rate does not drift with frame timing. For example, nextTick 1000 with interval
    * 625 gives 1625.
    */
   final float computeNextTick(boolean fired, boolean aiming) {
      float next;
      if(fired) {
         next = this.nextTick + this.sortByPhase();
      } else if(aiming) {
         next = GameGlobals.coinWallet.scaledTime;
      } else {
         next = GameGlobals.coinWallet.scaledTime + 0.0F;
      }

      return next;
   }

   // Turns towards the creep by at most one rotation step; returns true once it points at it.
   private boolean aimAt(float delta, Creep creep) {
      float difference = AngleUtils.normalizeAngle(AngleUtils.angleBetween(this.anchor.x, this.anchor.y, creep.anchor.x, creep.anchor.y) - this.angle);
      int direction = MathUtils.sign(difference);
      boolean aimed;
      if(Math.abs(difference) > rotationStep * delta) {
         this.angle += direction * rotationStep * delta;
         aimed = false;
      } else {
         // The final partial step lands exactly on the target angle, so the tower does not
         // overshoot.
         this.angle = difference + this.angle;
         aimed = true;
      }

      return aimed;
   }

   /**
    * Takes a projectile of projectileClass and a sprite component from GameGlobals.uiRoot. It adds
    * the projectile to previousScreen, attaches the half-scale sprite and launches the projectile
    * with the current damage and this tower's stats.
    */
   Projectile shoot(Creep target) {
      Projectile projectile = (Projectile)GameGlobals.uiRoot.acquire(this.projectileClass);
      GameGlobals.previousScreen.add(projectile);
      GameObject spriteObject = (GameObject)GameGlobals.uiRoot.acquire(BitmapDrawComponent.class);
      BitmapDrawComponent sprite = (BitmapDrawComponent)spriteObject;
      sprite.setDrawable(projectile.getDrawable());
      sprite.withScale(0.5F);
      sprite.setFlags(15);
      projectile.add(sprite);
      projectile.launch(target, this.getDamage(), this.anchor, this.stats);
      // -1 means no sound; the constructor sets it and subclasses replace it.
      if(this.soundId != -1) {
         ButtonSounds.play(this.soundId);
      }

      this.target = target;
      return projectile;
   }

   /**
    * canAttack scans creeps and then projectiles, and canTargetAir adds the effects list. Each
    * pickBest call starts from the best so far, so the result is the best across every scanned
    * list.
    */
   public Creep pickTarget() {
      Creep best = null;
      if(this.canAttack) {
         best = this.pickBest(best, GameGlobals.playerData.creeps);
         best = this.pickBest(best, GameGlobals.playerData.projectiles);
      }

      if(this.canTargetAir) {
         best = this.pickBest(best, GameGlobals.playerData.effects);
      }

      return best;
   }

   protected final Creep pickBest(Creep current, CreepObjectManager list) {
      GameObject[] objects = list.getCreeps();
      int count = list.getCount();
      Creep best = current;

      for(int i = 0; i < count; ++i) {
         Creep candidate = (Creep)objects[i];
         // A candidate must be alive, in range and have life left above getStat(). closer then
         // decides between it and the best so far.
         if(candidate.isAlive() && this.inRange(candidate) && candidate.life - candidate.getStat() > 0.0F) {
            if(best != null) {
               candidate = this.closer(candidate, best);
            }

            best = candidate;
         }
      }

      return best;
   }

   protected Creep closer(Creep first, Creep second) {
      // The smaller cached length wins. On a tie the second argument, the best so far in pickBest,
      // is kept.
      if(!(first.getCachedLength() < second.getCachedLength())) {
         first = second;
      }

      return first;
   }

   protected final boolean inRange(Creep creep) {
      // Reach grows by half the creep's fullDistance and is compared squared. Range 100 with
      // fullDistance 20 reaches 110, so the creep counts while its squared distance is under
      // 12100.
      float reach = this.getRange() + creep.fullDistance / 2.0F;
      return this.anchor.distanceSquared(creep.anchor) < reach * reach;
   }

   /**
    * -1 means the top level; canUpgrade checks for it.
    */
   public final int nextCost() {
      int cost;
      if(this.isMaxLevel()) {
         cost = -1;
      } else {
         cost = GameGlobals.towerDefinitions.getPrice(this.type, this.upgradeLevel + 1);
      }

      return cost;
   }

   public final int getPrice() {
      return (int)GameGlobals.towerDefinitions.getStat(this.type, this.upgradeLevel, TowerAttribute.Price);
   }

   public final int getBasePrice() {
      return (int)GameGlobals.towerDefinitions.getStat(this.type, 0, TowerAttribute.Price);
   }

   public final boolean canUpgrade() {
      int cost = this.nextCost();
      boolean affordable;
      if(cost != -1 && cost <= GameGlobals.gameState.cash) {
         affordable = true;
      } else {
         affordable = false;
      }

      return affordable;
   }

   /**
    * The cost is paid before the level rises, and listeners are notified from last to first, so
    * they see the new level. The stats window and tick are reset so the new damage and speed apply
    * at once.
    */
   public final void upgrade() {
      if(this.canUpgrade()) {
         GameGlobals.gameState.addCash(-this.nextCost());
         ++this.upgradeLevel;
         GameEventDispatcher dispatcher = GameGlobals.musicController;

         for(int i = dispatcher.listeners.size() - 1; i >= 0; --i) {
            ((GameEventListener)dispatcher.listeners.get(i)).onTowerUpgraded(this);
         }

         this.resetStats();
         this.resetTick();
      }

   }

   private void resetTick() {
      this.nextTick = GameGlobals.coinWallet.scaledTime;
   }

   public final void downgrade() {
      if(this.upgradeLevel > 0) {
         // Refunds the price of the current level, taken before the level is lowered.
         GameGlobals.gameState.addCash(GameGlobals.towerDefinitions.getPrice(this.type, this.upgradeLevel));
         --this.upgradeLevel;
         this.resetStats();
      }

   }

   public final int getUpgradeLevel() {
      return this.upgradeLevel;
   }

   public final boolean isMaxLevel() {
      boolean maxed;
      // The tower is at its top level when upgradeLevel equals the type's level count.
      if(this.upgradeLevel == GameGlobals.towerDefinitions.getLevelCount(this.type)) {
         maxed = true;
      } else {
         maxed = false;
      }

      return maxed;
   }

   public final int getSellPrice() {
      int price;
      if(GameGlobals.gameState.hasStarted()) {
         // Once the game has started, a sale returns 75 percent of the cumulative Price. For
         // example, 130 gives 97 after the int cast.
         price = (int)(this.getPrice() * 0.75F);
      } else {
         price = this.getPrice();
      }

      return price;
   }

   public final float getRange() {
      return GameGlobals.towerDefinitions.getStat(this.type, this.upgradeLevel, TowerAttribute.Range);
   }

   /**
    * Attack interval in scaledTime units, equal to 2500 divided by Speed. Speed 4 gives 625; a
    * larger Speed fires faster.
    */
   public float sortByPhase() {
      return 2500.0F / GameGlobals.towerDefinitions.getStat(this.type, this.upgradeLevel, TowerAttribute.Speed);
   }

   public final boolean isAlive() {
      return this.alive;
   }

   public final int getDamage() {
      // Power times the boost multiplier, truncated to int. For example, Power 40 with boosts of
      // 0.25 and 0.1 gives 54.
      return (int)(this.getBoostMultiplier() * GameGlobals.towerDefinitions.getStat(this.type, this.upgradeLevel, TowerAttribute.Power));
   }

   public final float getBoostMultiplier() {
      float bonus = 0.0F;

      for(int i = 0; i < this.boosters.size(); ++i) {
         bonus += ((BoostTower)this.boosters.get(i)).getBoostPercent();
      }

      return 1.0F + bonus;
   }

   public final boolean isBoosted() {
      boolean boosted;
      // A BoostTower never counts as boosted, even if its list has entries.
      if(this.boosters.size() > 0 && this.type != TowerType.Boost) {
         boosted = true;
      } else {
         boosted = false;
      }

      return boosted;
   }

   /**
    * Starts the statistics window at the current wave. BoostTower and ElectroTower override this
    * to also restart linked statistics.
    */
   void resetStats() {
      this.stats.firstTick = GameGlobals.gameState.wave;
   }

   /**
    * Links this tower with boosters in the block from one column and row before its tile to two
    * after it. A booster links every tower around it, while any other tower links only to
    * neighbouring boosters. addBoosted skips boosters and duplicates.
    */
   public void connectNeighbours() {
      boolean isBooster;
      if(this instanceof BoostTower) {
         isBooster = true;
      } else {
         isBooster = false;
      }

      Labyrinth grid = GameGlobals.playerData.occupancy;
      int column = this.tile % grid.width;
      int row = this.tile / grid.width;

      for(int x = column - 1; x < column + 3; ++x) {
         for(int y = row - 1; y < row + 3; ++y) {
            Tower neighbour = grid.tiles[grid.toIndex(x, y)].getTower();
            if(neighbour != null) {
               if(isBooster) {
                  ((BoostTower)this).addBoosted(neighbour);
               } else if(neighbour instanceof BoostTower) {
                  ((BoostTower)neighbour).addBoosted(this);
               }
            }
         }
      }

   }

   public void onRemove() {
   }

   public final TowerStats getStats() {
      return this.stats;
   }

   @Override
   public String toString() {
      return "Tower [type=" + this.type + ", tile=" + this.tile + ", upgradeLevel=" + this.upgradeLevel + ", alive=" + this.alive + "]";
   }

   public final int getCreatedAt() {
      return this.createdAt;
   }

   public final void setCreatedAt(int createdAt) {
      this.createdAt = createdAt;
   }

   public abstract TowerType getType();
}
