/*
 * Adds straight-line motion to an obstacle and wraps it back within a range around its start
 * position. Each update first runs the base hit animation. It then moves the matrix translation by
 * velocity times elapsed seconds and shifts it by whole wrap lengths once it passes origin plus
 * range.
 */
package com.belbezo.helicopter.full;

import com.belbezo.util.MatrixUtil;
import com.belbezo.engine.SceneNode;
import com.belbezo.engine.api.Drawable;
import com.belbezo.geometry.Shape;

public class MovingObstacle extends Obstacle
{

	boolean		movesUp	= true;
	boolean		movesRight	= true;

	float		velocityX;
	float		velocityY;
	float		wrapX;
	float		wrapY;
	float		rangeX;
	float		rangeY;
	float		originX;
	float		originY;

	public MovingObstacle( SceneNode p, int typeHint, float x, float y, float width, float height, Shape _body, Drawable renderable, Drawable explosionOverlay, float _wrapX, float _wrapY,
			float _velocityX, float _velocityY, float _rangeX, float _rangeY, float delta )
	{
		super( p, typeHint, x, y, width, height, _body, renderable, explosionOverlay );

		this.wrapX = _wrapX;
		this.wrapY = _wrapY;
		this.velocityX = _velocityX;
		this.velocityY = _velocityY;
		this.rangeX = _rangeX;
		this.rangeY = _rangeY;
		this.originX = x;
		this.originY = y;

		// Picks the wrap direction by the direction of motion.
		if (_velocityX < 0 )
		{
			this.movesRight = false;
		}

		if (_velocityY < 0 )
		{
			this.movesUp = false;
		}

		// Runs one update during construction, so the obstacle starts already advanced by delta
		// milliseconds.
		update( delta );
	}

	@Override
	public void update( float elapsedTimeMs )
	{
		super.update( elapsedTimeMs );

		MatrixUtil.translate( matrix, 0, velocityX * (elapsedTimeMs) / 1000f, velocityY * (elapsedTimeMs) / 1000f, 0f );

		// Example moving right: origin 100, range 50, wrap 80; an x of 155 passes 150 and becomes
		// 75. The loops need a positive wrap length to bring the value back.
		if ( movesRight )
		{
			while ( matrix[ 12 ] > originX + rangeX )
			{
				matrix[ 12 ] -= wrapX;
			}
		}
		else
		{
			while ( matrix[ 12 ] < originX + rangeX )
			{
				matrix[ 12 ] += wrapX;
			}
		}

		if ( movesUp )
		{
			while ( matrix[ 13 ] > originY + rangeY )
			{
				matrix[ 13 ] -= wrapY;
			}
		}
		else
		{
			while ( matrix[ 13 ] < originY + rangeY )
			{
				matrix[ 13 ] += wrapY;
			}
		}
	}

}
