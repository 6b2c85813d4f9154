/*
 * A support tower that never attacks and instead raises the damage of towers around it. Links go
 * both ways: boostedTowers holds the towers this booster affects, and each of those towers lists
 * this booster in its boosters list. Tower.connectNeighbours creates the links through addBoosted.
 * onRemove clears both sides of each link. Tower.getBoostMultiplier sums getBoostPercent over a
 * tower's boosters.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerAttribute;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public class BoostTower extends Tower {
   /**
    * Towers this booster affects. addBoosted and onRemove keep this list in step with each tower's
    * boosters list.
    */
   ArrayList boostedTowers = Lists.newArrayList();

   public BoostTower() {
      this.type = TowerType.Boost;
      this.canAttack = false;
      this.canTargetAir = false;
   }

   @Override
   public final void place(int tile, boolean alive) {
      super.place(tile, alive);
      // Drops links left over from an earlier placement; Tower.connectNeighbours rebuilds them.
      this.boostedTowers.clear();
   }

   /**
    * The Power stat is read as a percent. A Power of 25 gives 0.25, which Tower.getBoostMultiplier
    * adds on top of 1.
    */
   public final float getBoostPercent() {
      return GameGlobals.towerDefinitions.getStat(this.type, this.upgradeLevel, TowerAttribute.Power) / 100.0F;
   }

   @Override
   public final void onRemove() {
      Labyrinth grid = GameGlobals.playerData.occupancy;
      int column = this.tile % grid.width;
      int row = this.tile / grid.width;

      // Scans the same block as Tower.connectNeighbours, from one column and row before this tile
      // to two after it. Each link is removed on both sides so the neighbour's multiplier drops at
      // once.
      for(int x = column - 1; x < column + 3; ++x) {
         for(int y = row - 1; y < row + 3; ++y) {
            Tower neighbour = grid.tiles[grid.toIndex(x, y)].getTower();
            if(neighbour != null && neighbour.type != TowerType.Boost && neighbour.getType() != TowerType.Boost) {
               this.boostedTowers.remove(neighbour);
               neighbour.boosters.remove(this);
            }
         }
      }

   }

   @Override
   public final TowerType getType() {
      return TowerType.Boost;
   }

   public final void addBoosted(Tower tower) {
      // Boosters are never boosted. The contains check stops a tower from being counted twice in
      // getBoostMultiplier.
      if(tower.getType() != TowerType.Boost && !this.boostedTowers.contains(tower)) {
         this.boostedTowers.add(tower);
         tower.boosters.add(this);
      }

   }

   @Override
   public final void resetStats() {
      super.resetStats();

      // Restarts the statistics window of every boosted tower, since their damage depends on this
      // tower's Power at its current level.
      for(int i = 0; i < this.boostedTowers.size(); ++i) {
         ((Tower)this.boostedTowers.get(i)).stats.firstTick = GameGlobals.gameState.wave;
      }

   }

   @Override
   public final void update(float delta) {
      super.update(delta);
   }
}
