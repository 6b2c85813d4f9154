/*
 * Collects game statistics into a list of CreepStat entries and passes them, with the difficulty
 * id, to TdStatsReporter.reportCreepStats. Values come from the default preference store and from
 * ProgressStore. Each entry holds a category id, a second id (0 for plain counters, otherwise a
 * creep id or one of the ITEM_ID constants below) and a value. The escaped-creep counters and the
 * per-difficulty loss counter are removed from the preferences after they are read, so each
 * submission reports only what has built up since the last one. The cumulative wins, losses and
 * diamonds are read but left in place.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.TowerAttributeType;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public final class CreepStatsReporter {

	/**
	 * Ids for various creep stats
	 */
	private static final int ITEM_ID_GOLDEN_CREEPS_SPAWNED = 1;
	private static final int ITEM_ID_DIAMONDS_SPENT = 2;
	private static final int ITEM_ID_LOST = 3;
	private static final int ITEM_ID_WON = 4;
	
	private static final int ITEM_ID_PLAYED_GAMES = 6;
	private static final int ITEM_ID_EARLY_GAMES = 7;
	
	/**
	 * ITEM_ID_DAMAGE is the category for every tower attribute, unlock, lives and coins entry. The
	 * more specific constants from here on go in the second field, not the first.
	 */
	private static final int ITEM_ID_DAMAGE = 8;
	private static final int ITEM_ID_LASER_DAMAGE       = 19;
	private static final int ITEM_ID_LASER_RANGE        = 21;
	private static final int ITEM_ID_LASER_UPGRADERS    = 22;
	private static final int ITEM_ID_CACTUS_DAMAGE      = 23;
	private static final int ITEM_ID_CACTUS_RANGE       = 24;
	private static final int ITEM_ID_CACTUS_UPGRADERS   = 25;
	private static final int ITEM_ID_FROST_DAMAGE       = 26;
	private static final int ITEM_ID_FROST_RANGE        = 27;
	private static final int ITEM_ID_FROST_UPGRADERS    = 28;
	private static final int ITEM_ID_MORTAR_DAMAGE      = 29;
	private static final int ITEM_ID_MORTAR_RANGE       = 30;
	private static final int ITEM_ID_MORTAR_UPGRADERS   = 31;
	private static final int ITEM_ID_SHOOTER_DAMAGE     = 32;
	private static final int ITEM_ID_SHOOTER_RANGE      = 33;
	private static final int ITEM_ID_SHOOTER_UPGRADERS  = 34;
	private static final int ITEM_ID_LASER_UNLOCK       = 35;
	private static final int ITEM_ID_CACTUS_UNLOCK      = 36;
	private static final int ITEM_ID_BOOST_UNLOCK       = 37;
	private static final int ITEM_ID_ELECTRO_UNLOCK     = 38;
	private static final int ITEM_ID_CURRENT_LIFES      = 39;
	private static final int ITEM_ID_CURRENT_COINS      = 40;
	
	/**
	 * Preference key counting the escapes of a creep id (1-18) at a
	 * difficulty.
	 */
	public static String creepEscapedKey(final int difficultyId, final int creepId) {
		// Builds a key per difficulty and creep, e.g. difficulty 2 and creep 5 give
		// "CREEP_ESCAPED_2_5". The same scheme must be used wherever these counts are written, or
		// the loop below finds nothing.
		return "CREEP_ESCAPED_" + difficultyId + "_" + creepId;
	}

	public static void submitDifficultyStats(final int difficultyId) {
		// Entries are reported in the order they are added here.
		final ArrayList<CreepStat> stats = Lists.newArrayList();
		/*
		 * Report cummulatice wins
		 */
		final int wins = PreferenceStores.getDefaultStore().getIntOrZero("CUMMULATIVE_WINS_PREFS_KEY");
		// Plain counters use 0 as the second id.
		stats.add(new CreepStat(ITEM_ID_WON, 0, wins));
		/*
		 * Report cummulative loses
		 */
		final int lost = PreferenceStores.getDefaultStore().getIntOrZero("CUMMULATIVE_LOST_PREFS_KEY");
		stats.add(new CreepStat(ITEM_ID_LOST, 0, lost));

		/**
		 * Report stats for creeps that has escaped
		 */
		for (int idx = 1; idx <= 18; idx++) {
			// Creep ids 1 to 18 are checked, and only positive counts become entries, with the
			// creep id as the second field. For example, 3 escapes of creep 7 give CreepStat(1, 7,
			// 3), and then that key is deleted so it starts again from zero.
			final String key = creepEscapedKey(difficultyId, idx);
			final int count = PreferenceStores.getDefaultStore()
				.getIntOrZero(key);
			if (count > 0) {
				stats.add(new CreepStat(ITEM_ID_GOLDEN_CREEPS_SPAWNED, idx,
					count));
				PreferenceStores.getDefaultStore().remove(key);
			}
		}
		/*
		 * Report diamonds spent
		 */
		final int diamondsSpent = PreferenceStores.getDefaultStore()
			.getIntOrZero("DIAMONDS_SPENT_PREFS_KEY");
		// This total is not removed, so each submission reports the running value.
		stats.add(new CreepStat(ITEM_ID_DIAMONDS_SPENT, 0, diamondsSpent));
		
		for (final TowerType type : TowerType.values()) {
			// Boost and Electro are skipped here, so the Boost/Electro case in the switch below is
			// never reached from this loop. They are still reported under the unlock entries
			// further down.
			if (type == TowerType.Boost || type == TowerType.Electro) {
				continue;
			}
			
			/*
			 * Report tower stats
			 */
			for (final TowerAttributeType attrType : TowerAttributeType.values()) {
				// Every path through the nested switch either assigns offset exactly once or
				// throws. An attribute other than DamageOrSpeed, Range or UpgradeLevel throws for
				// every tower type.
				final int offset;
				switch (type) {
				case Shooter:
					switch (attrType) {
					case DamageOrSpeed:
						offset = ITEM_ID_SHOOTER_DAMAGE;
						break;
					case Range:
						offset = ITEM_ID_SHOOTER_RANGE;
						break;
					case UpgradeLevel:
						offset = ITEM_ID_SHOOTER_UPGRADERS;
						break;
					default:
						throw new RuntimeException("Didn't return early");
					}
					break;
				case Mortar:
					switch (attrType) {
					case DamageOrSpeed:
						offset = ITEM_ID_MORTAR_DAMAGE;
						break;
					case Range:
						offset = ITEM_ID_MORTAR_RANGE;
						break;
					case UpgradeLevel:
						offset = ITEM_ID_MORTAR_UPGRADERS;
						break;
					default:
						throw new RuntimeException("Didn't return early");
					}
					break;
				case Frost:
					switch (attrType) {
					case DamageOrSpeed:
						offset = ITEM_ID_FROST_DAMAGE;
						break;
					case Range:
						offset = ITEM_ID_FROST_RANGE;
						break;
					case UpgradeLevel:
						offset = ITEM_ID_FROST_UPGRADERS;
						break;
					default:
						throw new RuntimeException("Didn't return early");
					}
					break;
				case Cactus:
					switch (attrType) {
					case DamageOrSpeed:
						offset = ITEM_ID_CACTUS_DAMAGE;
						break;
					case Range:
						offset = ITEM_ID_CACTUS_RANGE;
						break;
					case UpgradeLevel:
						offset = ITEM_ID_CACTUS_UPGRADERS;
						break;
					default:
						throw new RuntimeException("Didn't return early");
					}
					break;
				case AntiAir:
					switch (attrType) {
					case DamageOrSpeed:
						offset = ITEM_ID_LASER_DAMAGE;
						break;
					case Range:
						offset = ITEM_ID_LASER_RANGE;
						break;
					case UpgradeLevel:
						offset = ITEM_ID_LASER_UPGRADERS;
						break;
					default:
						throw new RuntimeException("Didn't return early");
					}
					break;
				case Boost:
				case Electro:
					throw new RuntimeException("lkjwfwe");
				default:
					throw new RuntimeException("sdfsss");
				}
				// One value per tower and attribute pair, e.g. Frost with Range gives CreepStat(8,
				// 27, value).
				final int damage = ProgressStore.getTowerDamage(type, attrType);
				stats.add(new CreepStat(ITEM_ID_DAMAGE, offset, damage));
			}
		}
		/*
		 * Items that are unlocked
		 */
		if (ProgressStore.isTowerUnlocked(TowerType.AntiAir)) {
			// An unlock entry is added only for a tower that is unlocked, always with the value 1.
			// Locked towers produce no entry rather than a 0.
			stats.add(new CreepStat(ITEM_ID_DAMAGE, ITEM_ID_LASER_UNLOCK, 1));
		}
		if (ProgressStore.isTowerUnlocked(TowerType.Cactus)) {
			stats.add(new CreepStat(ITEM_ID_DAMAGE, ITEM_ID_CACTUS_UNLOCK, 1));
		}
		if (ProgressStore.isTowerUnlocked(TowerType.Boost)) {
			stats.add(new CreepStat(ITEM_ID_DAMAGE, ITEM_ID_BOOST_UNLOCK, 1));
		}
		if (ProgressStore.isTowerUnlocked(TowerType.Electro)) {
			stats.add(new CreepStat(ITEM_ID_DAMAGE, ITEM_ID_ELECTRO_UNLOCK, 1));
		}
		/*
		 * Items that we are currently having
		 */
		final int life = ProgressStore.getLives();
		// Current lives and gold are snapshots taken at the moment of submission, not accumulated
		// totals.
		stats.add(new CreepStat(ITEM_ID_DAMAGE, ITEM_ID_CURRENT_LIFES, life));
		final int coins = ProgressStore.getGold();
		stats.add(new CreepStat(ITEM_ID_DAMAGE, ITEM_ID_CURRENT_COINS, coins));
		/*
		 * Report total games played
		 */
		stats.add(new CreepStat(ITEM_ID_PLAYED_GAMES, 0, 1));
		
		/*
		 * Report lost this difficulty
		 */
		final String key = "LOST_THIS_DIFFICULTY_PREFS_KEY" + difficultyId;
		// The per-difficulty key, e.g. "LOST_THIS_DIFFICULTY_PREFS_KEY3" for difficulty 3, is read
		// as 0 when absent. It is then removed, so the count is reported once.
		final int lostThisDiff = PreferenceStores.getDefaultStore().getIntOrZero(key);
		PreferenceStores.getDefaultStore().remove(key);
		stats.add(new CreepStat(ITEM_ID_EARLY_GAMES, 0, lostThisDiff));

		final TdStatsReporter statReporter = new TdStatsReporter();
		// The zero-length array only supplies the element type. toArray allocates an array of the
		// list's size.
		statReporter.reportCreepStats(stats.toArray(new CreepStat[] {}), difficultyId);
	}
}
