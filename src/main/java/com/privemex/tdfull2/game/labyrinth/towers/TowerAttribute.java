/*
 * Names five tower attributes: price, power, range, speed and an extra.
 */
package com.privemex.tdfull2.game.labyrinth.towers;

public enum TowerAttribute {
	Price, Power, Range, Speed, Extra
}
