/*
 * Groups electro towers into chains that fire as one unit. regroup rebuilds the groups from units:
 * a tower joins any group with a member within that member's chain range, or absorbs that group
 * into its own. Absorbed groups are removed, and a tower left alone gets a new one-member group.
 * Assertions then check that each group is non-empty and that every member points back to its
 * group. Each frame, update picks one target per group and applies one chained hit from the
 * group's leader. reset unlinks every tower.
 */
package app.gameplay;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;

public final class GroupSystem extends GameObject
{
    /**
     * Every group here must be non-empty and the chain of every listed tower; regroup asserts
     * both.
     */
    public ArrayList groups;
    /**
     * Groups absorbed during one tower's pass; it is emptied after each tower and must be empty
     * between calls.
     */
    ArrayList pending;
    /**
     * The electro towers that regroup assigns to groups.
     */
    public ArrayList units;

    public GroupSystem()
    {
        groups = Lists.newArrayList();
        pending = Lists.newArrayList();
        units = Lists.newArrayList();
    }

    @Override
    public final void update(float f)
    {
        Creep creep;
        for(int i = 0; i < groups.size(); i++)
        {
            TargetGroup targetgroup = (TargetGroup)groups.get(i);
            // The target is cleared each frame, so a group with no picks does not fire.
            targetgroup.target = null;
            for(int j = 0; j < targetgroup.members.size(); j++)
            {
                ElectroTower electrotower = (ElectroTower)targetgroup.members.get(j);
                Creep creep1 = electrotower.pickTarget();
                if(targetgroup.target == null)
                {
                    // The first non-null pick is taken; after that, a pick replaces it only when
                    // non-null with a smaller cached length. Ties keep the earlier tower as
                    // leader.
                    targetgroup.target = creep1;
                    targetgroup.leader = electrotower;
                } else
                if(creep1 != null && targetgroup.target.getCachedLength() > creep1.getCachedLength())
                {
                    targetgroup.target = creep1;
                    targetgroup.leader = electrotower;
                }
            }

            if(targetgroup.target != null)
            {
                creep = targetgroup.target;
                ElectroTower electrotower1 = targetgroup.leader;
                // Every member's zap state is reset before the chained hit is computed.
                for(int k = 0; k < targetgroup.members.size(); k++)
                    ((ElectroTower)targetgroup.members.get(k)).resetZap();

                float f1 = electrotower1.chainDamage(creep, targetgroup.members, electrotower1, f);
                // The damage is the chain result plus the armor value for an ArmorCreep, otherwise
                // plus 0; a chain result of 10 against armor 3 gives 13.
                float f2 = ((creep instanceof ArmorCreep) ? ((ArmorCreep)creep).getArmor() : 0) + f1;
                creep.takeDamage(f2, targetgroup.stats);

                // One arc and one attack sound per firing group per frame.
                electrotower1.drawArc(creep.anchor);
                ButtonSounds.play(ButtonSounds.attackSound);
            }
        }

    }

    public final void regroup()
    {
        Assertions.assertTrue(pending.isEmpty());
        for(int i = 0; i < units.size(); i++)
        {
            ElectroTower electrotower = (ElectroTower)units.get(i);
            for(int j = 0; j < groups.size(); j++)
            {
                TargetGroup targetgroup = (TargetGroup)groups.get(j);
                // Read inside the loop because the tower's chain changes as it joins or absorbs
                // groups during this pass.
                TargetGroup targetgroup1 = electrotower.getChain();
                if(targetgroup != targetgroup1)
                {
                    boolean flag = false;
                    int k = 0;
                    // Stops at the first member of the other group whose chain range reaches this
                    // tower.
                    do
                    {
                        if(k >= targetgroup.members.size())
                            break;
                        ElectroTower electrotower1 = (ElectroTower)targetgroup.members.get(k);
                        float f = electrotower1.getChainRange();
                        // The range is the other group's member's chain range, compared squared to
                        // avoid a square root.
                        if(electrotower1.anchor.distanceSquared(electrotower.anchor) < (f * f))
                        {
                            flag = true;
                            break;
                        }
                        k++;
                    } while(true);
                    if(flag)
                    {
                        // When the tower already has a group, the in-range group's members move
                        // into it and point to it, and the emptied group is queued for removal.
                        // Its stats are then merged: totals[i] and specialTotals[i] are summed
                        // over 5 slots and the earlier firstTick is kept, so totals of 2 and 3
                        // become 5.
                        if(targetgroup1 != null)
                        {
                            // merge the in-range group into the tower's own group
                            ArrayList arraylist = targetgroup.members;
                            targetgroup1.members.addAll(arraylist);
                            for(int l = 0; l < arraylist.size(); l++)
                                ((ElectroTower)arraylist.get(l)).setChain(targetgroup1);

                            pending.add(targetgroup);
                            TowerStats towerstats = targetgroup1.stats;
                            TowerStats towerstats1 = targetgroup.stats;
                            for(int i1 = 0; i1 < 5; i1++)
                            {
                                towerstats.totals[i1] += towerstats1.totals[i1];
                                towerstats.specialTotals[i1] += towerstats1.specialTotals[i1];
                                towerstats.firstTick = Math.min(towerstats.firstTick, towerstats1.firstTick);
                            }
                        } else
                        {
                            // A tower without a group joins this one; later groups in the same
                            // pass are then compared against it and merged into it.
                            targetgroup.addMember(electrotower);
                        }
                    }
                }
            }

            // Groups are removed only after the index loop so that loop's indices stay valid.
            groups.removeAll(pending);
            pending.clear();
            // A tower with nothing in range gets its own group, so every unit ends up with a
            // chain.
            if(electrotower.getChain() == null)
            {
                TargetGroup targetgroup2 = new TargetGroup();
                targetgroup2.addMember(electrotower);
                groups.add(targetgroup2);
            }
        }

        Assertions.assertTrue(pending.isEmpty());
        for(int j1 = 0; j1 < groups.size(); j1++)
        {
            TargetGroup targetgroup3 = (TargetGroup)groups.get(j1);
            Assertions.assertTrue(targetgroup3.members.size() > 0);
            for(int j2 = 0; j2 < targetgroup3.members.size(); j2++)
                Assertions.assertEqualObjects(targetgroup3, (((ElectroTower)targetgroup3.members.get(j2))).getChain());

        }

        for(int k1 = 0; k1 < units.size(); k1++)
        {
            ElectroTower electrotower2 = (ElectroTower)units.get(k1);
            Assertions.assertMessage(electrotower2.getChain() != null, "Null");
            Assertions.assertTrue(groups.contains(electrotower2.getChain()));
        }

    }

    @Override
    public final void reset()
    {
        super.reset();
        // Each group unlinks its towers first, so no tower keeps a chain pointer to a dropped
        // group.
        for(Iterator iterator = groups.iterator(); iterator.hasNext();)
            ((TargetGroup)iterator.next()).clear();

        groups.clear();
        pending.clear();
        units.clear();
    }
}
