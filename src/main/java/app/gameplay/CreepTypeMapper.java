package app.gameplay;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

/**
 * Maps CreepType to the creep id used by the backend, and creep ids to sprite resources. Remember to change
 * these when you add or remove creep types.
 */
public final class CreepTypeMapper
{
	/**
	 * The hd id is always the plain id plus 9, e.g. Normal maps to 2 or 11. The result is never
	 * null.
	 */
	public static Integer getCreepTypeId(CreepType creepType, boolean hd)
	{
		final Integer creepTypeId;
		switch (creepType)
		{
			case Normal:
				creepTypeId = hd ? 11 : 2;
				break;
			case Flying:
				creepTypeId = hd ? 10 : 1;
				break;
			case Speed:
				creepTypeId = hd ? 12 : 3;
				break;
			case Immune:
				creepTypeId = hd ? 13 : 4;
				break;
			case Armor:
				creepTypeId = hd ? 14 : 5;
				break;
			case HalfFlying:
				creepTypeId = hd ? 15 : 6;
				break;
			case Ant:
				creepTypeId = hd ? 16 : 7;
				break;
			case Group:
				creepTypeId = hd ? 17 : 8;
				break;
			case Spawn:
				creepTypeId = hd ? 18 : 9;
				break;
			default:
				// An unlisted creep type throws. New types need a case here and in
				// getCreepSpriteRes.
				throw new RuntimeException();
		}
		return creepTypeId;
	}

	public static int getCreepSpriteRes(int creepTypeId)
	{
		// The plain id and the hd id map to the same sprite.
		switch (creepTypeId)
		{
			case 1:
			case 10:
				return R.raw.creep_bee_2;

			case 2:
			case 11:
				return R.raw.creep_normal_2;

			case 3:
			case 12:
				return R.raw.creep_speed_2;

			case 4:
			case 13:
				// immune
				return R.raw.creep_immume_2;
			case 5:
			case 14:
				// armor
				return R.raw.creep_snail_2;
			case 6:
			case 15:
				return R.raw.creep_ladybird_2;
			case 7:
			case 16:
				// ant
				return R.raw.ant_2;
			case 8:
			case 17:
				// group
				return R.raw.creep_group_2;
			case 9:
			case 18:
				return R.raw.creep_worm_2;
		}
		// Any id outside 1 to 18 throws.
		throw new RuntimeException("errlllksd");
	}
}
