package app.gameplay;

/** GameEventBucket. Carries data for the game event submittal through the servers.
 * 
 * Up to 4 events can be submitted at once. Each requires a name and a value.
 * 
 * note: an event may or may not have a level!
 * the constructor with level and achivementId will assign GameEventBucket.hasLevel to true.
 * 
 */
public final class GameEvent
{
	/** level on which the event happens, -1 if the event has no level. */
	public final int level;
	
	/** Name of the event. */
	public final String name;
	/** Amount of points by which the event "name" is increased. */
	public final int value;
	
	/** the achievement id, -1 if the event has none. */
	public final int achievementId;
	
	/** if the GameEventBucket has a level/achivementId (true) 
	 * or not (false)
	 */
	public final boolean hasLevel;
	
	/** Constructor for a value-only game event.
	 * 
	 * This event will not have a level (GameEventBucket.hasLevel is false).
	 *  
	 * @param eventName the name of the event
	 * @param val the value */
	public GameEvent(String eventName, int val)
	{
		this.name = eventName;
		this.value = val;
		// -1 marks no level and no achievement. EventSubmitTask decides only by hasLevel.
		this.level = -1;
		this.achievementId = -1;
		this.hasLevel = false;
	}
	
	/** Constructor for an achievement (has a level!)
	 * 
	 * @param achielvementName the name of the achievement
	 * @param val the value
	 * @param level The level on which the event occured.
	 * @param achievementId The id of the achievement
	 */
	public GameEvent(String achielvementName, int val, int level, int achievementId)
	{
		this.name = achielvementName;
		this.value = val;
		this.level = level;
		this.achievementId = achievementId;
		// hasLevel is true even if the level passed is -1; level and achievement id are then both
		// sent.
		this.hasLevel = true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Produces e.g. "SEB[name=x,val=1,lvl=-1,achid=-1]".
		StringBuilder bld = new StringBuilder();
		bld.append("SEB[");
		bld.append("name=").append(name).append(",");
		bld.append("val=").append(value).append(",");
		bld.append("lvl=").append(level).append(",");
		bld.append("achid=").append(achievementId);
		bld.append("]");
		return bld.toString();
	}
	
	
}
