/*
 * Base for a visual theme that holds the obstacle templates, the machine's shape and drawables,
 * and the scene roots exposed by the getters; subclasses supply createRoot, createObstacle,
 * buildRenderable and loadTemplates. templates is indexed by obstacle type, so slot n should hold
 * the template whose type is n. validateTemplates logs where that rule or the expected count
 * fails. The group getters return the filled slot indices inside fixed index ranges, and the
 * create methods build machines from the stored shape and drawables.
 */
package com.belbezo.helicopter.full;

import com.belbezo.util.Log2;
import com.belbezo.geometry.GeometryMeshes;
import com.belbezo.xml.XmlNode;
import com.belbezo.engine.SceneNode;
import com.belbezo.engine.api.Drawable;
import com.belbezo.engine.api.Renderer;
import com.belbezo.geometry.Shape;

public abstract class GameTheme2
{
	protected float					width;
	protected float					height;

	/**
	 * 300 slots indexed by template type; empty slots stay null and every scan skips them.
	 */
	protected final ObstacleTemplate[]	templates	= new ObstacleTemplate[ 300 ];
	protected Drawable					machineRenderable;
	protected Drawable					machineShadowRenderable;
	protected Shape					machineShape;

	protected SceneNode				rootEntity;
	protected SceneNode				obstacleRoot;
	protected SceneNode				terrainRoot;
	protected SceneNode				bonusRoot;
	protected SceneNode				decorRoot;
	protected SceneNode				hazardRoot;
	protected SceneNode				effectRoot;
	protected boolean					initialized;

	public SceneNode getRootEntity()
	{
		return rootEntity;
	}

	public abstract SceneNode createRoot( SceneNode parent );

	public FlyingMachine createFlyingMachine( XmlNode xml )
	{
		// The machine gets no parent; a mesh built from its body is added as a child of
		// rootEntity.
		FlyingMachine entity = new FlyingMachine( xml, null, machineShape, this.machineRenderable, machineShadowRenderable );
		Drawable node = GeometryMeshes.geometryToMesh( entity.body );
		new SceneNode( rootEntity, "geometry", node );
		return entity;
	}

	public abstract Obstacle createObstacle( float x, float y, int type );

	public abstract Drawable buildRenderable( TerrainGenerator terrain );

	public abstract void loadTemplates( Renderer renderer );

	/**
	 * Logs without throwing each filled slot whose template type differs from its index. It also
	 * logs when the number of filled slots differs from groupsLoaded, as happens when two
	 * templates land in one slot.
	 */
	protected void validateTemplates( int groupsLoaded, String label )
	{
		int counter = 0;
		for ( int type = 0; type < templates.length; type++ )
		{
			if ( templates[ type ] == null )
			{
				continue;
			}

			counter++;

			if ( templates[ type ].type != type )
			{
				Log2.log( "GameTheme.initTemplates", "(" + type + ") Wront type at location " + type + " in template array (" + label + ")." );
			}
		}

		if ( counter != groupsLoaded )
		{
			Log2.log( "GameTheme.initTemplates", "Counter mismatch in template array, you probably put two templates in one spot (" + label + ")." );
		}
	}

	public SceneNode getObstacleRoot()
	{
		return this.obstacleRoot;
	}

	public SceneNode getHazardRoot()
	{
		return this.hazardRoot;
	}

	public SceneNode getTerrainRoot()
	{
		return this.terrainRoot;
	}

	public SceneNode getBonusRoot()
	{
		return this.bonusRoot;
	}

	public SceneNode getDecorRoot()
	{
		return this.decorRoot;
	}

	public SceneNode getEffectRoot()
	{
		return this.effectRoot;
	}

	public FlyingMachine createDefaultMachine()
	{
		FlyingMachine machine = new FlyingMachine( null, 0f, 0f, machineShape, machineRenderable, machineShadowRenderable );
		return machine;
	}

	/**
	 * Group ranges are half-open: one covers 80 to 119, two covers 40 to 79, zero covers 0 to 39
	 * without slot 0x13, and three covers 240 to 259.
	 */
	public int[] getGroupOneIndices()
	{
		return findTemplateIndices( 80, 120 );
	}

	public int[] getGroupTwoIndices()
	{
		return findTemplateIndices( 40, 80 );
	}

	public int[] getGroupZeroIndices()
	{
		return findTemplateIndicesExcluding( 0, 40, new int[] { 0x13 } );
	}

	public int[] getGroupThreeIndices()
	{
		return findTemplateIndices( 240, 260 );
	}

	private int[] findTemplateIndices( int startInclusive, int endExclusive )
	{
		return findTemplateIndicesExcluding( startInclusive, endExclusive, new int[] {} );
	}

	/**
	 * Makes two passes over the same range: the first counts filled, non-excluded slots to size
	 * the array, and the second fills it in ascending order. Example: with slots 0, 5 and 0x13
	 * filled in 0 to 40 and 0x13 excluded, the result is {0, 5}; with no filled slots it is empty.
	 */
	private int[] findTemplateIndicesExcluding( int startInclusive, int endExclusive, int[] exclude )
	{
		int zero = 0;
		for ( int i = startInclusive; i < endExclusive; i++ )
		{
			boolean exclusion = false;
			if ( templates[ i ] == null )
			{
				continue;
			}
			for ( int j = 0; j < exclude.length; j++ )
			{
				if ( exclude[ j ] == i )
				{
					exclusion = true;
				}
			}
			if ( exclusion == false )
			{
				zero++;
			}
		}
		int[] zero2 = new int[ zero ];
		int m = 0;
		for ( int i = startInclusive; i < endExclusive; i++ )
		{
			boolean exclusion = false;
			if ( templates[ i ] == null )
			{
				continue;
			}
			for ( int j = 0; j < exclude.length; j++ )
			{
				if ( exclude[ j ] == i )
				{
					exclusion = true;
				}
			}
			if ( exclusion == false )
			{
				zero2[ m ] = i;
				m++;
			}
		}
		return zero2;
	}

	public float getWidth()
	{
		return this.width;
	}
	
	public float getHeight()
	{
		return this.height;
	}
}
