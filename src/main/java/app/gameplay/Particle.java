/*
 * A pooled sprite particle that moves by its momentum on each update and draws itself until its
 * time to live falls below zero, then removes itself from its parent. A value of -1 in rotation,
 * frame, scale or alpha leaves that sprite property untouched.
 */
package app.gameplay;

public class Particle extends GameObject
{
	protected final Vector2 location;
	protected final Vector2 momentum;
	int ttl;
	protected Texture sprite;
	protected float rotation;
	protected int frame;
	protected float scale;
	protected float alpha;
	protected int layer;

	public Particle()
	{
		super();
		this.location = new Vector2();
		this.momentum = new Vector2();
		this.rotation = -1;
		this.frame = -1;
		this.scale = -1;
		this.alpha = -1;
	}

	@Override
	public void update(float deltaTime)
	{
		// Truncation to int rounds the remainder down: 300 - 16.7 gives 283.
		this.ttl = (int) (this.ttl - deltaTime);

		if (this.ttl < 0)
		{
			removeFromParent();
		} else
		{
			this.location.addScaled(deltaTime, this.momentum);
			Sprite sprite = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
			sprite.setTexture(this.sprite);
			sprite.setCentered(true);

			if (this.rotation != -1)
			{
				sprite.setRotationRadians(this.rotation);
			}

			// Bit 0 of frame flips horizontally, bit 1 vertically.
			if (this.frame != -1)
			{
				sprite.setFlip((this.frame & 1) != 0, (this.frame & 2) != 0);
			}

			if (this.scale != -1)
			{
				sprite.setScale(this.scale);
			}

			if (this.alpha != -1)
			{
				sprite.setOpacity(this.alpha);
			}

			Engine.quadBatcher.addQuad(sprite, this.location.x, this.location.y, this.layer, true);
		}
	}
}
