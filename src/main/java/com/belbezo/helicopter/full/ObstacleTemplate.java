/*
 * Describes one obstacle type: its size, drawables, parent node and collision shape. The second
 * constructor also adds motion values and marks the kind MovingObstacle; the first marks it
 * Obstacle.
 */
package com.belbezo.helicopter.full;

import com.belbezo.engine.SceneNode;
import com.belbezo.engine.api.Drawable;
import com.belbezo.geometry.Shape;

public class ObstacleTemplate
{
	public final int		type;
	public final float		width;
	public final float		height;
	public ObstacleType		kind	= ObstacleType.Obstacle;				// obstacle or moving obstacle
	public final Drawable	primaryRenderable;
	public final Drawable	secondaryRenderable;
	public final SceneNode	parent;

	private final Shape		shape;

	/**
	 * Set only by the second constructor; otherwise they stay 0.
	 */
	public float			wrapX;
	public float			wrapY;
	public float			velocityX;
	public float			velocityY;
	public float			rangeX;
	public float			rangeY;

	public ObstacleTemplate( SceneNode parent, int type, float width, float height, Shape shape, Drawable renderable, Drawable explosionOverlay )
	{
		this.parent = parent;
		this.type = type;
		this.width = width;
		this.height = height;
		this.shape = shape;

		this.primaryRenderable = renderable;
		this.secondaryRenderable = explosionOverlay;
		this.kind = ObstacleType.Obstacle;
	}

	public ObstacleTemplate( SceneNode parent, int type, float width, float height, Shape shape, Drawable renderable, Drawable explosionOverlay, float wrapX, float wrapY,
			float velocityX, float velocityY, float rangeX, float rangeY )
	{
		this( parent, type, width, height, shape, renderable, explosionOverlay );
		this.wrapX = wrapX;
		this.wrapY = wrapY;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.rangeX = rangeX;
		this.rangeY = rangeY;
		this.kind = ObstacleType.MovingObstacle;
	}

	/**
	 * Hands out shape.copy() rather than the stored shape, since an Obstacle scales and moves the
	 * body it is given.
	 */
	public Shape getShape()
	{
		return shape.copy();
	}

}
