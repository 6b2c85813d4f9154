package app.gameplay;

/**
 * Plain holder for one frost effect: remaining life, speed factor and the tower stats that caused
 * it.
 */
public class FrostParticle
{
	public float life;
	public float position;
	public TowerStats type;
}
