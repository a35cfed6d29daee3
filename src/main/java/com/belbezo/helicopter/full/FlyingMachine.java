/*
 * Moves a flying machine through the scene and settles it against terrain on contact. Each update
 * copies the difficulty profile's speeds and saves the current position as the origin. In the
 * flying state it then advances x at constant speed and y under a lift or fall acceleration picked
 * by the sign of the input. landOn and findTarget test the moved body against the terrain, and on
 * contact slideTo steps back along the origin-to-position segment to the first touching point.
 * posX and posY are mirrored into matrix cells 12 and 13, and appendXml and load round-trip the
 * state.
 */
package com.belbezo.helicopter.full;

import com.belbezo.util.Log2;
import com.belbezo.xml.XmlNode;
import com.belbezo.engine.SceneNode;
import com.belbezo.engine.api.Drawable;
import com.belbezo.geometry.GeometryUtils;
import com.belbezo.geometry.Shape;
import com.belbezo.helicopter.map.FmDifficulty;
import java.util.LinkedList;
import java.util.List;

public class FlyingMachine extends SceneNode
{
	private final boolean	enabled2							= false;

	public float			posX;
	public float			posY;

	Shape					body;
	float					velocityX;
	float					velocityY;

	/**
	 * Defaults used until the first update, which replaces all four with the difficulty profile's
	 * values.
	 */
	private float			liftAccel							= 72f;
	private float			fallAccel							= 72f;
	private float			maxVerticalSpeed					= 24f;
	private float			baseSpeed							= 20f;

	private float			originX;
	private float			originY;

	int state;
	private long stateTime;

	private float	travelled		= 0;

	private Drawable		alternateRenderable;

	public static final int	STATE_FLYING	= 1;
	public static final int	STATE_WAITING	= 2;
	public static final int	STATE_RESET		= 3;

	float					turnRate		= 2f;

	List					waypoints		= new LinkedList();

	public FlyingMachine( XmlNode xml, SceneNode p, Shape body, Drawable renderable, Drawable sod )
	{
		super( p, "FlyingMachine" );
		initialize( 0f, 0f, body, renderable, sod );
		load( xml );
	}

	public FlyingMachine( SceneNode p, float x, float y, Shape body, Drawable renderable, Drawable sod )
	{
		super( p, "FlyingMachine" );
		initialize( x, y, body, renderable, sod );
	}

	private void initialize( float x, float y, Shape body, Drawable renderable, Drawable sod )
	{
		posX = x;
		posY = y;
		originX = x;
		originY = y;
		velocityY = 3f / 5f;
		velocityX = baseSpeed;
		state = STATE_FLYING;
		stateTime = 0;
		this.body = body;

		this.body.setPosition( posX, posY );

		this.travelled = 0;
		// Cells 12 and 13 hold the x and y translation of the scene matrix, so the drawn position
		// follows posX and posY.
		matrix[ 12 ] = x;
		matrix[ 13 ] = y;

		this.renderable = renderable;

		this.alternateRenderable = sod;
	}

	/**
	 * Moves the machine to the first of twelve evenly spaced samples on the segment from origin to
	 * current position where a copy of from overlaps referenceBody. With i from 1 to 12, p runs
	 * 1/12 up to 12/12, so the last sample is the current position itself. If no sample overlaps,
	 * position and matrix stay as they were; only posX, posY and the matrix change, never body.
	 */
	private void slideTo( Shape from, Shape referenceBody )
	{
		float startX = this.originX;
		float startY = this.originY;
		float endX = this.posX;
		float endY = this.posY;

		float distanceX = endX - startX;
		float distanceY = endY - startY;

		Shape sweptBody = from.copy();
		int pixels = 10;

		for ( int i = 1; i < pixels + 3; i++ )
		{
			float p = ( (float)i ) / ( pixels + 2 );
			float x = startX + p * distanceX;
			float y = startY + p * distanceY;

			sweptBody.setPosition( x, y );
			Shape inter = sweptBody.intersection( referenceBody );
			if ( inter == null )
			{
				continue;
			}

			posX = x;
			posY = y;
			matrix[ 12 ] = posX;
			matrix[ 13 ] = posY;
			break;

		}
	}

	/**
	 * Only logs a state of -1 or a negative dx; it does not reject them. dy is read back as
	 * appendXml wrote it.
	 */
	private void load( XmlNode xml )
	{
		this.posX = xml.getFloat( "x", 0f );
		this.posY = xml.getFloat( "y", 0f );
		this.originX = this.posX;
		this.originY = this.posY;

		this.velocityX = xml.getFloat( "dx", -1f );
		this.velocityY = xml.getFloat( "dy", 0f );

		this.state = xml.getInt( "state", -1 );

		this.travelled = this.posX;
		this.matrix[ 12 ] = this.posX;
		this.matrix[ 13 ] = this.posY;

		if ( this.state == -1 || this.velocityX < 0f )
		{
			Log2.log( "FlyingMachine.create", "this.state equals -1 or this.dx less than zero." );
		}
	}

	public int getState()
	{
		return state;
	}

	public void setPosition( float x, float y )
	{
		posX = x;
		posY = y;
		velocityY = 0;
		state = STATE_FLYING;
		stateTime = 0;
		body.setPosition( posX, posY );

		this.travelled = 0;
		matrix[ 12 ] = x;
		matrix[ 13 ] = y;
	}

	public void update( FmDifficulty difficultyProfile, long elapsedMs, float input )
	{
		liftAccel = difficultyProfile.accUp;
		fallAccel = difficultyProfile.accDown;
		maxVerticalSpeed = difficultyProfile.maxSpeedY;
		baseSpeed = difficultyProfile.speed;
		// Saving the start point before moving lets slideTo sweep exactly this step; it is saved
		// even when dt is negative or the state is not flying.
		originX = posX;
		originY = posY;
		velocityX = baseSpeed;

		if ( state == STATE_FLYING )
		{
			float dt = elapsedMs / 1000f;
			// A negative elapsed time ends the call before the matrix is refreshed.
			if ( dt < 0f )
			{
				return;
			}

			// After the negation below, positive input gives +liftAccel*dt and any other input
			// gives -fallAccel*dt, so acceleration is this step's change of velocityY.
			float acceleration = 0f;
			if ( input > 0f )
			{
				// acceleration up
				acceleration -= liftAccel * dt;
			}
			else
			{
				// acceleration down, gravity
				acceleration += fallAccel * dt;
			}
			acceleration = -acceleration;

			// when accelerating already in direction of velocity, stop at given max speed
			if ( velocityY * acceleration > 0f )
			{
				// limit velocity, no additional acceleration
				if ( velocityY > maxVerticalSpeed )
				{
					acceleration = 0f;
				}
				else if ( velocityY < -maxVerticalSpeed )
				{
					acceleration = 0f;
				}
			}
			else
			{
				acceleration *= 1.7;
			}

			// Example: velocityY 0, positive input, dt 0.05, liftAccel 72 gives acceleration 3.6
			// times 1.7, which is 6.12. posY grows by 0.05 * (0 + 0.5 * 0.05 * 6.12), about
			// 0.0077, and velocityY becomes 6.12.
			posY += dt * ( velocityY + 0.5 * dt * acceleration );
			posX += dt * velocityX;
			body.setPosition( posX, posY );
			velocityY += acceleration;
		}
		else if ( state == STATE_WAITING )
		{
			// Counts accumulated milliseconds and switches to STATE_RESET once 800 ms have passed.
			stateTime += ( elapsedMs );
			if ( stateTime >= 800 )
			{
				this.state = STATE_RESET;
			}
		}

		// In STATE_RESET the matrix is not refreshed, so the node keeps its last drawn position.
		if ( this.state == STATE_RESET )
		{
			stateTime = 0;
		}
		else
		{
			matrix[ 12 ] = posX;
			matrix[ 13 ] = posY;
		}
	}

	/**
	 * Writes an empty flying_machine element whose attributes are exactly the ones load reads
	 * back.
	 */
	public void appendXml( StringBuilder sb )
	{
		sb.append( "<flying_machine " );

		sb.append( "x=\"" + posX + "\" " );
		sb.append( "y=\"" + posY + "\" " );
		sb.append( "dx=\"" + velocityX + "\" " );
		sb.append( "dy=\"" + velocityY + "\" " );
		sb.append( "state=\"" + state + "\" " );

		sb.append( ">" );
		sb.append( "</flying_machine>" );
	}

	/**
	 * Returns true when the bounding-circle centre lies outside the terrain rectangle, or when the
	 * body touches the bottom points, the top points or a non-ignored top obstacle, checked in
	 * that order. On a touch the machine is first slid back to the contact point. Returns false
	 * only when nothing inside the terrain is touched.
	 */
	public boolean landOn( TerrainGenerator terrain )
	{
		float x = body.getBoundingCircle().getCenterX();
		float y = body.getBoundingCircle().getCenterY();

		if ( !GeometryUtils.pointInRectangle( terrain.scrollX, 0f, terrain.width, terrain.height, x, y ) )
		{
			return true; // outside of the terrain area
		}

		List bottomPoints = terrain.getBottomPoints();
		List topPoints = terrain.getTopPoints();

		Shape inter = body.firstIntersection( bottomPoints );
		if ( inter != null )
		{
			slideTo( body, inter );
			return true;
		}
		else
		{
			inter = body.firstIntersection( topPoints );
			if ( inter != null )
			{
				slideTo( body, inter );
				return true;
			}
			else
			{
				List<Obstacle> obstacles = terrain.getTopObstacles();
				int s = obstacles.size();
				for ( int i = 0; i < s; i++ )
				{
					if ( obstacles.get( i ).body.isIgnored() )
					{
						continue;
					}
					Shape intersection = body.intersection( obstacles.get( i ).body );
					if ( intersection != null )
					{
						slideTo( body, intersection );
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Returns the first bottom obstacle in list order that is neither hit nor hidden and overlaps
	 * the body, or null when there is none.
	 */
	public Obstacle findTarget( TerrainGenerator terrain )
	{
		List<Obstacle> obstacles = terrain.getBottomObstacles();
		int s = obstacles.size();
		for ( int i = 0; i < s; i++ )
		{
			if ( obstacles.get( i ).isBlocked() )
			{
				continue;
			}
			Shape intersection = body.intersection( obstacles.get( i ).body );
			if ( intersection != null )
			{
				return obstacles.get( i );
			}
		}
		return null;
	}

	@Override
	public String toString()
	{
		return "FlyingMachine " + this.posX + "," + this.posY + " State: " + this.state;
	}
}
