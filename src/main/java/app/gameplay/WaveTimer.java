/*
 * Launches creep waves. Each update first advances the spawner, then, unless holdWaves is set,
 * runs the cooldown down. When the cooldown reaches zero and waves remain, a queen wave waits
 * while the board is occupied. Otherwise every creep of the current wave is created, given a path
 * offset and a staggered start time, and added to the board. The cooldown then restarts at 20000,
 * the wave counter advances and the music controller is notified.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.systems.GameState;
import com.privemex.tdfull2.game.systems.GameState.GamePhase;

public final class WaveTimer extends GameObject {

    /** Time until the next wave. */
	float cooldown = 0;

	/** While set, no waves are sent. */
    public boolean holdWaves = true;
	
    public CreepQueueView spawner = new CreepQueueView(this);

	@Override
	public final void reset() {
	    super.reset();
		spawner.recycle();
	}

	@Override
	public final void update(float delta) {
	    // The spawner keeps running even while waves are held back.
	    spawner.update(delta);
	    
		if (holdWaves) {
			return;
		}
		
        float speedFactor;
		boolean changeGracefully;
        boolean waitForPlayer;
        // With no creeps on the board, the cooldown runs down ten times faster and the queen check
        // is skipped.
        changeGracefully = GameGlobals.playerData.isEmpty();

		if (changeGracefully) {
		    speedFactor = 10f;
		} else {
		    speedFactor = 1f;
        }
		cooldown -= speedFactor * delta;

		// The cooldown keeps falling below zero while a queen wave waits, so the wave goes out on
		// the first update once the board is empty.
		if (cooldown <= 0 && GameGlobals.gameState.hasMoreWaves()) {
			if (!changeGracefully) {
                GameState current = GameGlobals.gameState;
                // waves flagged as queen waves wait until the board is empty
                if (current.wave >= current.definition.scenario.waves.length) {
                    waitForPlayer = false;
                } else {
                    Scenario currentScenario = current.definition.scenario;
                    int currentWave = current.wave;
                    waitForPlayer = currentScenario.waves[currentWave].queen;
                }
                if (waitForPlayer) {
                    return;
                }
            }
			
			// Time to spawn a wave!
			final GameState state = GameGlobals.gameState;
			
			// The first wave switches the game into the PLAYING phase.
			if (!state.hasStarted()) {
				state.phase = GamePhase.PLAYING;
			}
			
			final int wave = state.wave;
			final LabyrinthBoard labyrinth = GameGlobals.playerData;
			final Scenario scenario = GameGlobals.gameDefinition.scenario;
			final Wave waveDef = scenario.waves[wave];

			if (waveDef.boss) {
				ButtonSounds.play(ButtonSounds.bossWave);
			} else {
				ButtonSounds.play(ButtonSounds.normalWave);
			}
			
			int pathCount = labyrinth.grid.getPathCount();
			// Wave 0 creeps start one time unit later: their base start time is 3 instead of 2.
			int firstCreepFactor = wave == 0 ? 2 : 1;
			for (int i = 0; i < waveDef.creepsPerWave; i++) {
				int offset;
				int startDelay;
				// Most subtypes send creep i down path i % pathCount in batches of pathCount.
				// Round-robin subtypes send the whole wave down path wave % pathCount, one creep
				// at a time. Alternating uses the first half of the paths on even waves and the
				// second half on odd waves.
				switch (scenario.subType) {
				case BothWays:
				case Normal:
				case OnlyLadybirds:
				case OnlySpawns:
                case ImmumeBosses:
				case SpawnBosses:
                case AntBosses:
                case SpeedBosses:
                case SnailBosses:
                case FlyingBosses:
                case LadyBirdBosses:
				case GroupBosses:
					offset = i % pathCount;
					startDelay = pathCount;
					break;
				case RoundRobinHalfCircle:
					offset = wave % pathCount;
					startDelay = 1;	
					break;
				case RoundRobinFullCircle:
					offset = wave % pathCount;
					startDelay = 1;
					break;
				case Alternating:
                    if (wave % 2 == 0) {
                        offset = i % (pathCount / 2);
                    } else {
                        offset =  (i % (pathCount / 2)) + (pathCount / 2);
                    }
                    startDelay = pathCount / 2;
                    break;
				default:
			    	throw new RuntimeException();
				}
				
				Creep creep = Creep.create(waveDef.creepType);
				if (waveDef.creepType == CreepType.Ant) {
				    startDelay = 1;
                }
				float interval;
				// Creeps in one batch share a start time and batches are interval apart, so a wave
				// spans about 7 units, or 1 for Group. With 20 creeps on 2 paths, interval is 0.7,
				// and on wave 1 creeps 18 and 19 start at 2 + 9 * 0.7 = 8.3.
				if (waveDef.creepType == CreepType.Group) {
					interval = 1 / (waveDef.creepsPerWave / (float) startDelay );
				} else {
					interval = 7f / (waveDef.creepsPerWave / (float) startDelay);
				}
				creep.spawn(offset, (i / startDelay) * interval + firstCreepFactor + 1, 
						waveDef.boss, waveDef.queen, waveDef.gold, waveDef.life, wave, i);
				labyrinth.addEntity(creep);
			}
			
			cooldown = 20000;
			GameGlobals.gameState.wave++;
            GameEventDispatcher musicController = GameGlobals.musicController;
            musicController.notifyStateChanged();
            musicController.notifyTick();
		}
	}

    public final float getCooldown() {
        return cooldown;
    }

    public final void setCooldown(float cooldown) {
        this.cooldown = cooldown;
    }

    public final boolean isHoldingWaves() {
        return holdWaves;
    }

    public final void setHoldWaves(boolean holdWaves) {
        this.holdWaves = holdWaves;
    }
}
