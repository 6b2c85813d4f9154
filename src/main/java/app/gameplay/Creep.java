/*
 * Base class for every creep. It holds life, bounty, path tiles, motion vectors and a frost trail.
 * initCreep resets this state for each spawn. takeDamage applies hits and splits damage credit
 * between the hitting tower and the tower owning the nearest frost particle. kill and leak end the
 * creep: they update GameGlobals.gameState, play a sound, notify listeners and show a floating
 * bounty label. update checks life, advances the frost particles and turns heading toward
 * departureX at a capped rate. Subclasses supply spawn, tick and computeRemainingDistance, and
 * getCachedLength keeps the last result until the next update.
 */
package app.gameplay;

import com.privemex.tdfull2.game.GameEventListener;
import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.systems.GameState;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

import dk.lantevik.util.XorShiftRandom;

import java.util.ArrayList;

public abstract class Creep extends AnimatedComponent {
    public int wave;
    int statCounter;
    public int spawnWave;
    public int bounty;
    public int rewardLevel;
    public int group;
    public int baseSpeed;
    public int moveSpeed;
    public boolean isFlying;
    public boolean isQueen;
    public boolean isBoss;
    public boolean isAlive;
    public boolean isRestored;
    public int creepId;
    public float speedScale;
    public int departureTile;
    public int destinationTile;
    public float life;
    public float initialLife;
    /**
     * A per-creep offset that subclasses add to path points so creeps do not stack on one line. It
     * is zero for bosses.
     */
    public final Vector2 position2;
    public final Vector2 movement;
    public final Vector2 departurePoint;
    public final Vector2 destinationPoint;
    /**
     * The distance of the current segment. getProgressDistance scales it by (1 - slowFactor).
     */
    public float progress;
    public float fullDistance;
    public float slowFactor;
    public float radius;
    public float maxLife;
    /**
     * The target angle of motion. update turns heading toward it by at most TURN_SPEED * n per
     * call.
     */
    public float departureX;
    private float heading;
    /**
     * The result of computeRemainingDistance, valid only while lengthCached is true. update clears
     * that flag on every call.
     */
    public float cachedLength;
    public boolean lengthCached;
    /**
     * A static counter shared by all creeps. Both init and initCreep take the next id from it.
     */
    private static int nextCreepId;
    /**
     * The end offset (0, 5) of the bounty label tween started in kill.
     */
    private static final Vector2 BOSS_DAMAGE_PENALTY;
    /**
     * The largest heading change allowed per unit of the value passed to update.
     */
    private static float TURN_SPEED;
    private final FrostTrail effects;
    protected final Vector2 tmpVector;
    public final Vector2 offsetVector;

    public Creep() {
        this.position2 = new Vector2();
        this.movement = new Vector2();
        this.departurePoint = new Vector2();
        this.destinationPoint = new Vector2();
        this.effects = new FrostTrail(this);
        this.tmpVector = new Vector2();
        this.offsetVector = new Vector2();
    }

    /**
     * Gives the creep a new id, rebuilds its components and clears the frost trail. Unlike
     * initCreep, it leaves life, bounty and wave untouched.
     */
    public final void init(final boolean isQueen) {
        this.isQueen = isQueen;
        this.setupNodes();
        this.creepId = Creep.nextCreepId++;
        this.effects.clear();
        this.statCounter = 0;
    }

    /**
     * n scales the radius. The base radius is 0.5 for a queen (0.25 if it is a FlyingCreep), 0.8
     * for a boss and 1.0 otherwise. For example, a boss with n = 1.5 gets a radius of 1.2.
     */
    protected final void initCreep(final float n, final boolean isBoss, final boolean isQueen, final int bounty, final float n2, final int wave, final int moveSpeed) {
        this.creepId = Creep.nextCreepId++;
        this.isAlive = true;
        float radius;
        if (isQueen) {
            final float n3 = 0.5f;
            radius = ((this instanceof FlyingCreep) ? 0.25f : n3);
        } else if (isBoss) {
            radius = 0.8f;
        } else {
            radius = 1.0f;
        }
        this.radius = radius * n;
        this.maxLife = radius * n;
        this.fullDistance = ScenarioCatalog.getHalfMapWidth();
        this.life = n2;
        this.initialLife = n2;
        this.bounty = bounty;
        this.isBoss = isBoss;
        this.isQueen = isQueen;
        this.wave = wave;
        this.moveSpeed = moveSpeed;
        this.effects.clear();
        if (this.initialLife < this.life) {
            throw new RuntimeException("bad life " + this.life + ", " + this.initialLife + ", " + this.getClass() + ", called life " + n2);
        }
        // A very large value stands in until the first computeRemainingDistance result is cached.
        this.cachedLength = 2.1474836E9f;
        this.statCounter = 0;
        if (isBoss) {
            this.position2.set(0.0f, 0.0f);
        } else {
            this.randomizeOffset();
        }
        // A non-positive life is only reported. The creep still spawns.
        if (n2 <= 0.0f) {
            CrashHandler.reportException(new RuntimeException("bad life onInit" + this.toString()));
        }
    }

    public final void randomizeOffset() {
        // 2 * r * 3 - 3 maps a random r in [0, 1) to [-3, 3) on each axis. For example, r = 0.25
        // gives -1.5.
        this.position2.set(2.0f * XorShiftRandom.a.nextFloat() * 3.0f - 3.0f, 2.0f * XorShiftRandom.a.nextFloat() * 3.0f - 3.0f);
    }

    public abstract void spawn(final int p0, final float p1, final boolean p2, final boolean p3, final int p4, final float p5, final int p6, final int p7);

    protected abstract float computeRemainingDistance();

    public abstract void tick();

    public abstract boolean isFlyingCreep();

    public abstract CreepType getType();

    /**
     * Returns the damage actually dealt, capped at the remaining life, and 0 if the creep is
     * already dead. Life still drops by the full n, so a creep with life 5 hit for 8 reports 5
     * dealt, ends at -3 and is killed.
     */
    public float takeDamage(final float n, final TowerStats towerStats) {
        if (this.initialLife < this.life) {
            throw new RuntimeException("bad life " + this.life + ", " + this.initialLife + ", " + this.getClass());
        }
        float life;
        if (!this.isAlive) {
            life = 0.0f;
        } else {
            if (this.life > n) {
                life = n;
            } else {
                life = this.life;
            }
            if (towerStats != null) {
                towerStats.addDamage(life, this);
            }
            final FrostParticle nearest = this.effects.getNearest();
            // The nearest particle's tower gets (1 - position) of the dealt damage. For example,
            // position 0.25 with 4 dealt credits it 3. The tower that made the hit is skipped here
            // because it was already credited above.
            if (nearest != null && towerStats != nearest.type) {
                final float position = nearest.position;
                nearest.type.addDamage((1.0f - position) * life, this);
            }
            this.life -= n;
            if (this.life <= 0.0f) {
                this.kill();
                SpawnEffect.spawn(this.anchor, ScaledBitmapDefinitions.Drawable.hitCreep, 0.8f, 1.0f);
            }
        }
        return life;
    }

    /**
     * The creep is removed and marked dead before cash and board stats are updated. Killing a
     * queen pauses the game state.
     */
    protected void kill() {
        this.removeFromParent();
        this.isAlive = false;
        GameGlobals.gameState.addCash(this.bounty);
        GameGlobals.gameState.board.accumulate(this);
        if (this.isQueen) {
            GameGlobals.gameState.paused = true;
        }
        if (this.isBoss) {
            ButtonSounds.play(ButtonSounds.bossKillSound);
        } else if (this instanceof ArmorCreep) {
            ButtonSounds.play(ButtonSounds.armorKillSound);
        } else {
            ButtonSounds.play(ButtonSounds.killSounds[XorShiftRandom.a.nextInt(ButtonSounds.killSounds.length)]);
        }
        final GameEventDispatcher musicController = GameGlobals.musicController;
        // Iterating from the end lets a listener remove itself during the callback without
        // shifting the listeners still to be called.
        for (int i = musicController.listeners.size() - 1; i >= 0; --i) {
            ((GameEventListener) musicController.listeners.get(i)).onCreepKilled();
        }
        // The label shows the earned bounty and rises along a parabolic tween to the (0, 5) offset
        // over 500.
        if (this.bounty > 0) {
            final AnimatedComponent animatedComponent = (AnimatedComponent) GameGlobals.uiRoot.acquire(AnimatedComponent.class);
            animatedComponent.anchor.set(this.anchor);
            GameGlobals.previousScreen.add(animatedComponent);
            final PositionTween positionTween = (PositionTween) GameGlobals.uiRoot.acquire(PositionTween.class);
            positionTween.setInterpolator(ParabolicInterpolator.getInstance());
            positionTween.sortByPhase();
            animatedComponent.add(positionTween);
            final PrimitiveDrawComponent primitiveDrawComponent = (PrimitiveDrawComponent) GameGlobals.uiRoot.acquire(PrimitiveDrawComponent.class);
            animatedComponent.add(primitiveDrawComponent);
            primitiveDrawComponent.configure(this.bounty, 510);
            primitiveDrawComponent.sortByPhase();
            positionTween.setDuration(500);
            positionTween.setRange(Vector2.ZERO, Creep.BOSS_DAMAGE_PENALTY);
        }
    }

    /**
     * Ends a creep that reached the end of its route. A queen requests a reset instead of costing
     * a life. Any other creep costs one life while lives remain, and the game ends when lives
     * reach 0.
     */
    protected final void leak() {
        this.isAlive = false;
        if (this.isBoss) {
            ButtonSounds.play(ButtonSounds.bossLeakSound);
        } else {
            ButtonSounds.play(ButtonSounds.leakSounds[XorShiftRandom.a.nextInt(ButtonSounds.leakSounds.length)]);
        }
        this.removeFromParent();
        final GameState gameState = GameGlobals.gameState;
        if (this.isQueen) {
            gameState.resetRequested = true;
        } else if (gameState.lives > 0) {
            final GameState gameState2 = gameState;
            --gameState2.lives;
            if (gameState.lives == 0) {
                gameState.endGame();
            }
            final ArrayList list = gameState.entities;
            // The leaked creep's type id and the current wave are appended to two parallel lists.
            list.add(CreepTypeMapper.getCreepTypeId(this.getType(), this.isBoss));
            gameState.removedEntities.add(Integer.valueOf(gameState.wave));
            final GameEventDispatcher musicController = GameGlobals.musicController;
            for (int i = musicController.listeners.size() - 1; i >= 0; --i) {
                ((GameEventListener) musicController.listeners.get(i)).onCreepLeaked();
            }
        }
        if (this.bounty > 0) {
            final AnimatedComponent animatedComponent = (AnimatedComponent) GameGlobals.uiRoot.acquire(AnimatedComponent.class);
            animatedComponent.anchor.set(this.anchor);
            GameGlobals.previousScreen.add(animatedComponent);
            final PositionTween positionTween = (PositionTween) GameGlobals.uiRoot.acquire(PositionTween.class);
            positionTween.setInterpolator(ParabolicInterpolator.getInstance());
            positionTween.sortByPhase();
            animatedComponent.add(positionTween);
            final PrimitiveDrawComponent primitiveDrawComponent = (PrimitiveDrawComponent) GameGlobals.uiRoot.acquire(PrimitiveDrawComponent.class);
            animatedComponent.add(primitiveDrawComponent);
            // The label shows the bounty as a negative number, is highlighted, and drifts 100
            // units opposite the creep's movement over 1000.
            primitiveDrawComponent.configure(-this.bounty, 170);
            primitiveDrawComponent.sortByPhase();
            positionTween.setDuration(1000);
            primitiveDrawComponent.highlight();
            this.tmpVector.set(this.movement);
            this.tmpVector.negate();
            this.tmpVector.scale(100.0f);
            positionTween.setRange(Vector2.ZERO, this.tmpVector);
        }
    }

    @Override
    public void update(final float n) {
        if (this.initialLife < this.life) {
            throw new RuntimeException("bad life " + this.life + ", " + this.initialLife + ", " + this.getClass());
        }
        if (this.life <= 0.0f) {
            CrashHandler.reportException(new RuntimeException("bad life " + this.toString()));
            this.kill();
        } else {
            this.effects.updateParticles(n);
            // Clearing the flag makes the next getCachedLength call recompute the remaining
            // distance once for this frame.
            this.lengthCached = false;
            super.update(n);
            // Turn the heading towards the movement direction at a limited rate.
            final float normalizeAngle = AngleUtils.normalizeAngle(this.departureX - this.heading);
            final int sign = MathUtils.sign(normalizeAngle);
            // With TURN_SPEED 0.005 and n = 16, the step is capped at 0.08. A gap of 0.5 moves
            // heading by 0.08, while a gap of 0.05 is closed in one step.
            if (Math.abs(normalizeAngle) > Creep.TURN_SPEED * n) {
                this.heading += sign * Creep.TURN_SPEED * n;
            } else {
                this.heading = this.heading + normalizeAngle;
            }
        }
    }

    @Override
    public final void reset() {
        super.reset();
        this.effects.clear();
        this.isRestored = false;
    }

    /**
     * slowFactor and n are passed to addParticle in that order, together with the tower.
     */
    public void applyEffects(final float n, final float slowFactor, final TowerStats towerStats) {
        this.effects.addParticle(slowFactor, n, towerStats);
    }

    public final int getWave() {
        return this.wave;
    }

    @Override
    public String toString() {
        return "Creep [" + this.getType() + ",  depTile=" + this.departureTile + ", destTile=" + this.destinationTile + ", life=" + this.life + ", isAlive=" + this.isAlive
                + ", initialLife=" + this.initialLife + ", id=" + this.creepId + ", isBoss=" + this.isBoss + ", isQueen=" + this.isQueen + ", wave=" + this.wave
                + ", isFlying=" + this.isFlying + ", isSaveGameRestored=" + this.isRestored + "]";
    }

    public final void addStat(final int n) {
        this.statCounter += n;
    }

    public final int getStat() {
        return this.statCounter;
    }

    /**
     * View components are added first, then a pooled PathMover.
     */
    protected final void setupNodes() {
        this.setupComponents();
        final PathMover pathMover = (PathMover) GameGlobals.uiRoot.acquire(PathMover.class);
        PathMover.prepare();
        this.add(pathMover);
    }

    protected final void setupComponents() {
        final CreepView creepView = (CreepView) GameGlobals.uiRoot.acquire(CreepView.class);
        creepView.setCreep(this);
        this.add(creepView);
        final HealthBarView healthBarView = (HealthBarView) GameGlobals.uiRoot.acquire(HealthBarView.class);
        HealthBarView.refreshScale();
        this.add(healthBarView);
        // A queen creep requires a queen in the scenario. It gets a name label and two highlight
        // effects, one spawned with true and one with false.
        if (this.isQueen) {
            if (GameGlobals.gameDefinition.scenario.queen == null) {
                throw new IllegalStateException("No queen but " + this.isQueen);
            }
            final NameLabelView nameLabelView = (NameLabelView) GameGlobals.uiRoot.acquire(NameLabelView.class);
            nameLabelView.setText(GameGlobals.gameDefinition.scenario.queen.name);
            this.add(nameLabelView);
            final QueenHighlightEffect queenHighlightEffect = (QueenHighlightEffect) GameGlobals.uiRoot.acquire(QueenHighlightEffect.class);
            queenHighlightEffect.spawn(true);
            this.add(queenHighlightEffect);
            final QueenHighlightEffect queenHighlightEffect2 = (QueenHighlightEffect) GameGlobals.uiRoot.acquire(QueenHighlightEffect.class);
            queenHighlightEffect2.spawn(false);
            this.add(queenHighlightEffect2);
        }
    }

    public final FrostTrail getEffects() {
        return this.effects;
    }

    public final int getBounty() {
        return this.bounty;
    }

    public final boolean hasBounty() {
        return this.bounty > 0;
    }

    /**
     * Instances come from the pool through GameGlobals.uiRoot.acquire, so their fields keep old
     * values until spawn or init resets them. An unmapped type throws.
     */
    public static Creep create(final CreepType creepType) {
        Creep creep = null;
        switch (creepType) {
            case Normal: {
                creep = (Creep) GameGlobals.uiRoot.acquire(NormalCreep.class);
                break;
            }
            case Immune: {
                creep = (Creep) GameGlobals.uiRoot.acquire(ImmuneCreep.class);
                break;
            }
            case Speed: {
                creep = (Creep) GameGlobals.uiRoot.acquire(SpeedCreep.class);
                break;
            }
            case Flying: {
                creep = (Creep) GameGlobals.uiRoot.acquire(FlyingCreep.class);
                break;
            }
            case HalfFlying: {
                creep = (Creep) GameGlobals.uiRoot.acquire(HalfFlyingCreep.class);
                break;
            }
            case Group: {
                creep = (Creep) GameGlobals.uiRoot.acquire(GroupCreep.class);
                break;
            }
            case Armor: {
                creep = (Creep) GameGlobals.uiRoot.acquire(ArmorCreep.class);
                break;
            }
            case Spawn: {
                creep = (Creep) GameGlobals.uiRoot.acquire(SpawnCreep.class);
                break;
            }
            case Ant: {
                creep = (Creep) GameGlobals.uiRoot.acquire(AntCreep.class);
                break;
            }
            default: {
                throw new RuntimeException("errr");
            }
        }
        return creep;
    }

    /**
     * Scans the group's alternate path by squared distance from the anchor and keeps the first of
     * any equal minima. An empty path leaves the index at -1, so the final array access throws.
     */
    final int findClosestTile(final LabyrinthBoard labyrinthBoard, final int n) {
        final int[] alternatePath = labyrinthBoard.grid.getAlternatePath(n);
        int n2 = -1;
        float n3 = 3.4028235E38f;
        for (int i = 0; i < alternatePath.length; ++i) {
            GameGlobals.playerData.tileCenter(alternatePath[i], this.tmpVector);
            final float distanceTo = this.anchor.distanceSquared(this.tmpVector);
            if (distanceTo < n3) {
                n3 = distanceTo;
                n2 = i;
            }
        }
        return alternatePath[n2];
    }

    public final int getSpawnCount() {
        return this.group;
    }

    public final int getDepartureTile() {
        return this.departureTile;
    }

    public final int getDestinationTile() {
        return this.destinationTile;
    }

    public final float getAngle() {
        return this.heading;
    }

    /**
     * Caching lets repeated comparator calls during one sort compute the distance only once per
     * creep per update.
     */
    public final float getCachedLength() {
        if (!this.lengthCached) {
            this.cachedLength = this.computeRemainingDistance();
            this.lengthCached = true;
        }
        return this.cachedLength;
    }

    /**
     * For example, progress 40 with slowFactor 0.25 gives 30.
     */
    public final float getProgressDistance() {
        return this.progress * (1.0f - this.slowFactor);
    }

    public final float getCurrentLife() {
        return this.life;
    }

    public final float getInitialLife() {
        return this.initialLife;
    }

    public final boolean isAlive() {
        return this.isAlive;
    }

    public final void registerWithManager() {
        ((CreepView) this.findObject(CreepView.class)).setCreep(this);
    }

    /**
     * Sets the target angle that update turns heading toward. It does not change progress.
     */
    public final void setProgress(final float departureX) {
        this.departureX = departureX;
    }

    static {
        Creep.nextCreepId = 0;
        BOSS_DAMAGE_PENALTY = new Vector2(0.0f, 5.0f);
        Creep.TURN_SPEED = 0.005f;
    }
}
