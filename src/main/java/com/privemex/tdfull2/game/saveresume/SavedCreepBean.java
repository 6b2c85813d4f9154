/*
 * Snapshot of one Creep for the save game. The constructor copies the creep's type, position,
 * movement, path, life, bounty, wave and flags into serializable fields, and createCreep builds a
 * fresh creep of that type and writes those values back. Field names often differ from the Creep
 * member they hold, so the pairing is set only by the code, and the constructor and createCreep
 * must map each field to the same member in both directions. SavedLabyrinthSystem makes one bean
 * per active creep and later calls createCreep once per bean.
 */
package com.privemex.tdfull2.game.saveresume;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

import app.gameplay.Creep;

import java.io.Serializable;

public class SavedCreepBean implements Serializable {

	private static final long serialVersionUID = 1L;


  /**
   * Holds the creep's spawn count on save and is written back to the creep's group field.
   */
  protected int labyrinthRouteNumber;

  float locationX, locationY;
  public float locationOffsetX;
  public float locationOffsetY;
  public float directionX, directionY;
  public float departurePointX, departurePointY;
  public float destinationPointX, destinationPointY;
  /**
   * distanceToTravel holds the creep's progress and progressPercentageAlongPath holds its
   * slowFactor.
   */
  public float distanceToTravel;
  public float progressPercentageAlongPath;

  protected int departureTile, destinationTile;

  protected float angle;

  public float life;

  public boolean isAlive;

  protected int gold;
  protected float initialLife;

  /**
   * speedThisTick, initialSpeed and radius hold the creep's maxLife, radius and fullDistance, in
   * that order.
   */
  public float speedThisTick;
  public float initialSpeed;
  public float radius;
  
  public boolean isBoss;

  int wave;

  /**
   * distanceToExit and isDistanceToExitUpToDate carry the creep's cached length and its
   * lengthCached flag, so a restored creep keeps its cache state.
   */
  float distanceToExit;
  boolean isDistanceToExitUpToDate;


  protected boolean isFlying;
  protected float countDownToChangeState;

  float exitDirectionX, exitDirectionY;

  /**
   * splits, creepPairsPrSlit and armor hold baseSpeed, spawnWave and rewardLevel respectively.
   */
  public int splits;
  public int creepPairsPrSlit;
  
  public int armor;
  
	CreepType creepType;


	public boolean isQueen;
	
	public  SavedCreepBean(Creep creep) {

		  // The type is read first because createCreep passes it to Creep.create to choose what to
		  // build.
		  creepType=((Creep)creep).getType();

		
		locationX=((Creep)creep).anchor.x;
		locationY=((Creep)creep).anchor.y;


		labyrinthRouteNumber = ((Creep)creep).getSpawnCount();
		locationOffsetX=((Creep)creep).position2.x;
		locationOffsetY=((Creep)creep).position2.y;

		directionX=((Creep)creep).movement.x;directionY=((Creep)creep).movement.y;
		departurePointX=((Creep)creep).departurePoint.x;departurePointY=((Creep)creep).departurePoint.y;
		destinationPointX=((Creep)creep).destinationPoint.x;destinationPointY=((Creep)creep).destinationPoint.y;
		distanceToTravel=	((Creep)creep).progress;
		progressPercentageAlongPath=	((Creep)creep).slowFactor;

		departureTile=((Creep)creep).getDepartureTile();
		destinationTile=((Creep)creep).getDestinationTile();

		angle=	((Creep)creep).getAngle();
		life=((Creep)creep).getCurrentLife();
		isAlive=((Creep)creep).isAlive;

		gold=((Creep)creep).getBounty();
		initialLife=((Creep)creep).getInitialLife();
		speedThisTick=((Creep)creep).maxLife;
		initialSpeed=((Creep)creep).radius;
		radius=((Creep)creep).fullDistance;
		isBoss=((Creep)creep).isBoss;
		wave=((Creep)creep).getWave();
		distanceToExit=((Creep)creep).getCachedLength();
		isDistanceToExitUpToDate=((Creep)creep).lengthCached;

		isFlying=((Creep)creep).isFlyingCreep();
		countDownToChangeState=((Creep)creep).speedScale;

		exitDirectionX=((Creep)creep).offsetVector.x;
		exitDirectionY=((Creep)creep).offsetVector.y;
		

		splits=((Creep)creep).baseSpeed;
		creepPairsPrSlit=((Creep)creep).spawnWave;
		armor=((Creep)creep).rewardLevel;
		isQueen=creep.isQueen;

	
	}

	public final Creep createCreep() {
		Creep creep = Creep.create(creepType);
		// init runs before any saved value is copied, so the assignments below are the values the
		// creep ends up with for every field they set.
		creep.init(isQueen);


		creep.anchor.set(locationX, locationY);
		creep.group = labyrinthRouteNumber;
		creep.position2.set(locationOffsetX, locationOffsetY);
		creep.movement.set(directionX, directionY);
		creep.departurePoint.set(departurePointX, departurePointY);
		creep.destinationPoint.set(destinationPointX, destinationPointY);
		creep.progress=distanceToTravel;
		creep.slowFactor=progressPercentageAlongPath;
		creep.departureTile=departureTile;
		creep.destinationTile=destinationTile;

		creep.setProgress(angle);
		creep.life=life;
		creep.isAlive=isAlive;

		creep.bounty=gold;
		creep.initialLife=initialLife;
		creep.maxLife=speedThisTick;
		creep.radius=initialSpeed;
		creep.fullDistance=radius;
		creep.isBoss=isBoss;
		creep.wave=wave;
		creep.cachedLength=distanceToExit;
		creep.lengthCached=isDistanceToExitUpToDate;

		creep.isFlying=isFlying;
		creep.speedScale=countDownToChangeState;

		creep.offsetVector.set(exitDirectionX, exitDirectionY);
		creep.baseSpeed=splits;
		creep.spawnWave=creepPairsPrSlit;
		creep.rewardLevel=armor;
		// Flags the creep as rebuilt from a save.
		creep.isRestored=true;

		
		// Registration comes last, after every field above has been set.
		creep.registerWithManager();
		
		
		return creep;

	}

}
