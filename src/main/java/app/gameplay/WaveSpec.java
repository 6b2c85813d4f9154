/*
 * Parses one row of a wave table into a record. Fixed column slots supply the number, width, time,
 * base life, reward, count, name and description. The creep column is decoded into three parallel
 * lists of type, flag and count, the name gets an alias from the shared NameGenerator, and records
 * sort by name and then by number.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.google.common.collect.Lists;

import java.text.ParseException;
import java.util.ArrayList;

public final class WaveSpec
        implements Comparable {
    static int enumCounter;
    static final int levelIndexSlot;
    static final int levelCountSlot;
    static final int creepSlot;
    static final int nameSlot;
    static final int timeSlot;
    static final int baseLifeSlot;
    static final int rewardSlot;
    static final int countSlot;
    static final int descriptionSlot;
    final int number;
    final int baseLife;
    final int reward;
    public int count;
    final String name;
    final String description;
    final int width;
    final int time;
    /**
     * creepTypes, creepFlags and creepCounts are parallel: the same index describes one creep
     * group.
     */
    final ArrayList creepTypes;
    final ArrayList creepFlags;
    final ArrayList creepCounts;
    final String internedName;

    // column indices into a parsed row
    static {
        // After this block the slots are levelIndex 0, levelCount 1, creep 2, name 3, time 4,
        // baseLife 5, reward 6, count 7 and description 8; enumCounter is left at 9.
        enumCounter = 0;
        enumCounter = 1;
        levelIndexSlot = 0;
        levelCountSlot = enumCounter++;
        creepSlot = enumCounter++;
        nameSlot = enumCounter++;
        timeSlot = enumCounter++;
        baseLifeSlot = enumCounter++;
        rewardSlot = enumCounter++;
        countSlot = enumCounter++;
        descriptionSlot = enumCounter++;
    }

    @Override
    public final int compareTo(Object other) {
        WaveSpec waveDef2 = (WaveSpec) other;
        // The name decides first and the number only breaks ties, so ("A", 3) sorts before ("B",
        // 1).
        int nameCmp = this.name.compareTo(waveDef2.name);
        int levelCmp = Integer.valueOf(this.number).compareTo(waveDef2.number);
        return nameCmp != 0 ? nameCmp : levelCmp;
    }

    public WaveSpec(String[] row)
            throws ParseException {
        try {
            // The column is split on 'c' or 'w', token 0 is skipped, and the remaining tokens are
            // read as (id, count) pairs. For example, "c2w10c11w3" gives "", "2", "10", "11", "3",
            // which becomes Normal/false/10 and Normal/true/3. An unpaired trailing token is
            // ignored.
            String creepData = row[creepSlot].trim();
            String[] columns = creepData.split("c|w", 0);
            ArrayList creepTypes = Lists.newArrayList();
            ArrayList creepFlags = Lists.newArrayList();
            ArrayList creepCount = Lists.newArrayList();
            int i = 1;
            while (i + 1 < columns.length) {
                int id = Integer.parseInt(columns[i]);
                CreepType type;
                // Ids 1–9 and 10–18 map to the same nine types. Any other id throws
                // IllegalArgumentException, which is not turned into a ParseException.
                switch (id) {
                    case 8:
                    case 17: {
                        type = CreepType.Group;
                        break;
                    }
                    case 7:
                    case 16: {
                        type = CreepType.Ant;
                        break;
                    }
                    case 6:
                    case 15: {
                        type = CreepType.HalfFlying;
                        break;
                    }
                    case 5:
                    case 14: {
                        type = CreepType.Armor;
                        break;
                    }
                    case 4:
                    case 13: {
                        type = CreepType.Immune;
                        break;
                    }
                    case 3:
                    case 12: {
                        type = CreepType.Speed;
                        break;
                    }
                    case 1:
                    case 10: {
                        type = CreepType.Flying;
                        break;
                    }
                    case 2:
                    case 11: {
                        type = CreepType.Normal;
                        break;
                    }
                    case 9:
                    case 18: {
                        type = CreepType.Spawn;
                        break;
                    }
                    default:
                    {
                        throw new IllegalArgumentException("unknown id: " + id);
                    }
                }
                creepTypes.add(type);
                int id2 = Integer.parseInt(columns[i]);
                boolean boss;
                // The flag is true for ids 10–18 and false for 1–9.
                switch (id2) {
                    case 18:
                    case 17:
                    case 16:
                    case 15:
                    case 14:
                    case 13:
                    case 12:
                    case 11:
                    case 10: {
                        boss = true;
                        break;
                    }
                    case 9:
                    case 8:
                    case 7:
                    case 6:
                    case 5:
                    case 4:
                    case 3:
                    case 2:
                    case 1: {
                        boss = false;
                        break;
                    }
                    default:
                    {
                        throw new IllegalArgumentException("unknown id: " + id2);
                    }
                }
                creepFlags.add(boss);
                creepCount.add(Integer.parseInt(columns[i + 1]));
                i += 2;
            }
            // Any non-numeric numeric field, here or in the creep column, raises
            // NumberFormatException, which is rethrown as a ParseException at offset 0. A row
            // shorter than nine columns throws an uncaught ArrayIndexOutOfBoundsException.
            this.number = Integer.parseInt(row[levelIndexSlot]);
            this.baseLife = Integer.parseInt(row[baseLifeSlot]);
            this.reward = Integer.parseInt(row[rewardSlot]);
            this.count = Integer.parseInt(row[countSlot]);
            this.name = row[nameSlot];
            this.description = row[descriptionSlot];
            this.width = Integer.parseInt(row[levelCountSlot]);
            this.time = Integer.parseInt(row[timeSlot]);
            this.creepTypes = creepTypes;
            this.creepFlags = creepFlags;
            this.creepCounts = creepCount;
            // Each name is aliased once and then read from the cache. A new name takes the next
            // shuffled name plus the suffix; when nextIndex reaches the end of the list, it wraps
            // to 0 and "#" is appended before the name is handed out. With N names, the (N+1)th
            // distinct wave name gets the first shuffled name plus "#".
            if (NameGenerator.instance == null) {
                NameGenerator.instance = new NameGenerator();
            }
            NameGenerator nameGenerator = NameGenerator.instance;
            String originalName = this.name;
            String alias;
            if (nameGenerator.cache.containsKey(originalName)) {
                alias = (String) nameGenerator.cache.get(originalName);
            } else {
                if (nameGenerator.nextIndex == nameGenerator.names.length) {
                    nameGenerator.nextIndex = 0;
                    nameGenerator.suffix = nameGenerator.suffix + "#";
                }
                nameGenerator.cache.put(originalName, nameGenerator.names[nameGenerator.nextIndex++] + nameGenerator.suffix);
                alias = (String) nameGenerator.cache.get(originalName);
            }
            this.internedName = alias;
        } catch (NumberFormatException nfe) {
            throw new ParseException("Error parsing play", 0);
        }
    }

}
