/*
 * Snapshot of the labyrinth board. The constructor saves each active tower as a SavedTowerBean,
 * and the creeps of three CreepObjectManagers (projectiles, creeps, effects) as SavedCreepBean
 * arrays. restore re-places the towers first, then adds the creeps to GameGlobals.playerData, and
 * finally flushes pending entries in the three managers. Cash is lifted to Integer.MAX_VALUE while
 * the towers go back, and then reset.
 */
package com.privemex.tdfull2.game.saveresume;

import app.gameplay.CreepObjectManager;
import app.gameplay.Creep;
import app.gameplay.GameGlobals;
import app.gameplay.LabyrinthBoard;
import app.gameplay.MovingCreep;
import app.gameplay.PlainGameObject;
import app.gameplay.Tower;

import dk.lantevik.gameplatform.savegame.SaveGame;

public class SavedLabyrinthSystem implements SaveGame {

	private static final long serialVersionUID = 1L;

	SavedTowerBean towers[];
	
	/**
	 * Creeps taken from the board's projectiles manager; flyingCreeps below comes from its effects
	 * manager.
	 */
	SavedCreepBean[] trailWalkingCreepManager;

	SavedCreepBean[] walkingCreeps;

	SavedCreepBean[] flyingCreeps;


	
	public SavedLabyrinthSystem(LabyrinthBoard labyrinthBoard) {

		labyrinthBoard.clearAll();

		PlainGameObject allTowers=labyrinthBoard.towers;

		// The array is sized from getActiveCount so each index is filled in turn; every object at
		// 0 to count-1 is cast to Tower, and the cast throws on anything else.
		SavedTowerBean templist[] = new SavedTowerBean[allTowers.getActiveCount()];
		for (int i = 0; i < allTowers.getActiveCount(); i++) {
			Tower tower = (Tower) allTowers.getObject(i);
			templist[i] = new SavedTowerBean(tower);
		}

		towers = templist;
		trailWalkingCreepManager = loadCreeps(labyrinthBoard.projectiles);
		walkingCreeps = loadCreeps(labyrinthBoard.creeps);
		flyingCreeps = loadCreeps(labyrinthBoard.effects);
 

	}

	public final void restore() {

		// Lift the cash limit while re-placing towers, then put the saved amount back
		int tempMoney = GameGlobals.gameState.getCash();
		GameGlobals.gameState.setCash(Integer.MAX_VALUE);

			LabyrinthBoard labyrinthBoard = GameGlobals.playerData;
		for (int i = 0; i < towers.length; i++) {
			towers[i].restore();
		}


		// Arrays go back in projectiles, effects, creeps order, which differs from the order they
		// were saved in.
		restoreCreeps(labyrinthBoard, trailWalkingCreepManager);
		restoreCreeps(labyrinthBoard, flyingCreeps);
		restoreCreeps(labyrinthBoard, walkingCreeps);

		// Flushing runs once, after all three arrays are added, so the pending entries from every
		// createCreep call are handled together.
		GameGlobals.playerData.projectiles.flushPending();
		GameGlobals.playerData.effects.flushPending();
		GameGlobals.playerData.creeps.flushPending();

	 
		// Puts back the amount read before the limit was lifted, so cash after restore equals cash
		// before it, whatever placing the towers did to it.
		GameGlobals.gameState.setCash(tempMoney);


	}

	private static SavedCreepBean[] loadCreeps(CreepObjectManager creepManager) {
		// Load all creeps
		SavedCreepBean[] savedCreepBeans = new SavedCreepBean[creepManager
				.getActiveCount()];
		// Each active object is cast to Creep; an empty manager gives an empty array, which
		// restoreCreeps then skips.
		for (int i = 0; i < creepManager.getActiveCount(); i++) {
			Creep creep = (Creep) creepManager
					.getObject(i);
			savedCreepBeans[i] = new SavedCreepBean(creep);
		}
		return savedCreepBeans;
	}

	private static void restoreCreeps(LabyrinthBoard labyrinth, SavedCreepBean[] savedCreepBeans) {
		// Restore creeps to global state
		for (int i = 0; i < savedCreepBeans.length; i++) {
			Creep creep =  savedCreepBeans[i].createCreep();
			labyrinth.addEntity(creep);

			// Moving creeps are also placed on their departure and destination tiles, and a
			// negative tile number is skipped: departureTile -1 with destinationTile 5 adds the
			// creep only at tile 5.
			if (creep instanceof MovingCreep) {
				MovingCreep mc = (MovingCreep) creep;
				if (mc.departureTile >= 0) {
					labyrinth.addEntityAt(mc.departureTile, mc);
				}
				if (mc.destinationTile >= 0) {
					labyrinth.addEntityAt(mc.destinationTile, mc);
				}
			}
			LabyrinthBoard.init();
		}
	}



}
