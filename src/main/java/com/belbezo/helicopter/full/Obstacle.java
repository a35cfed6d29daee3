/*
 * Represents one obstacle as a scene node with a collision shape and a hit animation. It starts
 * inactive, and activate marks it active. onHit swaps in the explosion drawable and starts the
 * animation, which update grows each call until more than 70 ms have passed, then hides the node.
 * reset restores the inactive, visible state at the stored position, so the same object can be
 * reused.
 */
package com.belbezo.helicopter.full;

import com.belbezo.util.MatrixUtil;
import com.belbezo.engine.SceneNode;
import com.belbezo.engine.api.Drawable;
import com.belbezo.geometry.Shape;

public class Obstacle extends SceneNode
{
	private final int type;
	public Shape body;
	public boolean hit;
	private int status;
	private long timer;

	public static final int STATUS_ACTIVE = 1;
	public static final int STATUS_INACTIVE = 2;

	public Obstacle( SceneNode p, int typeHint, float x, float y, float width, float height, Shape _body, Drawable renderable, Drawable explosionOverlay )
	{
		super( p, "ObstacleType" + typeHint );
		this.type = typeHint;
		this.posX = x;
		this.posY = y;
		this.width = width;
		this.height = height;
		this.body = _body;
		this.hit = false;
		this.status = STATUS_INACTIVE;
		this.matrix[ 12 ] = x;
		this.matrix[ 13 ] = y;
		// The node matrix and the body get the same half-width and half-height scale factors.
		MatrixUtil.scale( this.matrix, 0, this.width / 2.0f, this.height / 2.0f, 1f );
		this.body.scale( this.width / 2, this.height / 2 );
		this.renderable = renderable;
		this.normalRenderable = renderable;
		this.hitRenderable = explosionOverlay;
		this.parentRoot = p;
	}

	public int getType()
	{
		return type;
	}

	@Override
	public void update( float elapsedTimeMs )
	{
		if ( hit )
		{
			timer += ( elapsedTimeMs );
			// The 1.4 factor compounds on every call: three calls make the node about 2.74 times
			// its size.
			MatrixUtil.scale( matrix, 0, 1.4f, 1.4f, 1f );
			if ( timer > 70 )
			{
				// At the end of the animation the status is ACTIVE, hit is cleared and the node is
				// hidden, so isBlocked stays true until reset.
				status = STATUS_ACTIVE;
				this.setVisible( false );
				hit = false;
			}

		}
	}

	public void setPosition( float x, float y )
	{
		this.posX = x;
		this.posY = y;
		this.matrix[ 12 ] = x;
		this.matrix[ 13 ] = y;
		this.matrix[ 14 ] = 0;

		body.setPosition( x, y );
	}

	public void onHit( FlyingMachine machine )
	{
		hit = true;
		this.renderable = this.hitRenderable; // explosion renderable

	}

	public int getStatus()
	{
		return status;
	}

	public boolean isBlocked()
	{
		return ( this.hit || !isVisible() );
	}

	public void reset()
	{
		status = STATUS_INACTIVE;
		hit = false;
		this.setVisible( true );
		this.renderable = this.normalRenderable;
		timer = 0;
		// Rebuilding from identity undoes the animation's growth before the half-size scale is
		// applied again.
		MatrixUtil.setIdentity( this.matrix, 0 );
		this.matrix[ 12 ] = this.posX;
		this.matrix[ 13 ] = this.posY;
		this.matrix[ 14 ] = 0;
		MatrixUtil.scale( this.matrix, 0, this.width / 2.0f, this.height / 2.0f, 1f );
	}

	public void activate()
	{
		this.status = STATUS_ACTIVE;
	}

	public boolean isActive()
	{
		return this.status == STATUS_ACTIVE || this.hit == true; // currently in hit animation mode

	}

	@Override
	public String toString()
	{
		return "obstacle " + posX + posY + ", renderable " + this.renderable + ", is Visible " + this.isVisible();
	}

	public float posX;
	public float posY;
	public final float width;
	public final float height;

	private final Drawable normalRenderable;
	private final Drawable hitRenderable;

	SceneNode parentRoot;
}
