/*
 * Tower kinds; SavedTowerBean stores one and passes it to placeTower.
 */
package com.privemex.tdfull2.game.labyrinth.towers;

public enum TowerType {
  Shooter, Mortar, Frost, AntiAir, Cactus, Boost, Electro
}
