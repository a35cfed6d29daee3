package com.belbezo.engine.render;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.belbezo.engine.NamedObject;
import com.belbezo.engine.api.Drawable;

/** Holds a list of drawables and renders each of them in turn,
 * wrapping every render in its setUpGl/tearDownGl calls. */

public class MultiRenderer extends NamedObject implements Drawable
{
	/**
	 * Raw list; drawGl casts each element to Drawable.
	 */
	public final List children;

	public MultiRenderer(String name, Drawable... children)
	{
		super(name);

		this.children = new ArrayList();
		
		// An empty argument list gives a renderer with no children.
		for (int i=0; i < children.length; i++)
		{
			this.children.add(children[i]);
		}
	}

	@Override
	public void draw(float dt)
	{
	}

	@Override
	public void drawGl(GL10 gl)
	{
		for (int i = 0; i < this.children.size(); i++)
		{
			Drawable d = (Drawable) this.children.get(i);

			// Children set up in setUpGl and tear down in tearDownGl; InstancesRenderer relies on
			// this order.
			d.setUpGl(gl);
			d.drawGl(gl);
			d.tearDownGl(gl);
		}
	}

	@Override
	public void tearDownGl(GL10 gl) { }

	@Override
	public void setUpGl(GL10 gl) { }

	@Override
	public String toString()
	{
		StringBuilder resultBuilder = new StringBuilder();
		resultBuilder.append("N:" + this.name);
		resultBuilder.append(" C:Multi");
		for (int i = 0; i < this.children.size(); i++)
		{
			resultBuilder.append(" R"+i+":("+this.children.get(i)+")");
		}

		return resultBuilder.toString();
	}
}
