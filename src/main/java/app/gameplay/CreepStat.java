package app.gameplay;

/**
 * One counter sent to the statistics server: item id, sub id and count.
 */
public final class CreepStat
{
	public final int typeId;
	public final int stat;
	public final int count;

	public CreepStat(int typeId, int stat, int count)
	{
		this.typeId = typeId;
		this.stat = stat;
		this.count = count;
	}
}
