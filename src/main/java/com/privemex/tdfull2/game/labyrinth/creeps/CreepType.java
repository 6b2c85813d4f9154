/*
 * Creep kinds; SavedCreepBean stores one and Creep.create builds from it.
 */
package com.privemex.tdfull2.game.labyrinth.creeps;

public enum CreepType {
	Normal, Immune, Speed, Armor, Flying, Group, Spawn, HalfFlying, Ant 
}
