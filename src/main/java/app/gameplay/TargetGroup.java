/*
 * Holds a chain of electro towers that share one target, leader and TowerStats. addMember and
 * clear keep each tower's chain pointer in step with the member list, which GroupSystem asserts
 * after regrouping.
 */
package app.gameplay;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public final class TargetGroup
{
    Creep target;
    ElectroTower leader;
    final ArrayList members = Lists.newArrayList();
    public final TowerStats stats = new TowerStats();
    
    public TargetGroup()
    {
        stats.reset();
    }

    public final void addMember(ElectroTower electrotower)
    {
        members.add(electrotower);
        electrotower.setChain(this);
    }

    public final void clear()
    {
        for(int i = 0; i < members.size(); i++)
            ((ElectroTower)members.get(i)).setChain(null);

        members.clear();
    }
}
