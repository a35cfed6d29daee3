package com.belbezo.engine;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.belbezo.util.MatrixUtil;
import com.belbezo.engine.api.Drawable;

/**
 * Tree node holding a local transform. Child links and parent links are kept in step by addChild,
 * removeChild, setParent and clearChildren.
 */
public class SceneNode extends NamedObject {
	public DrawOrder		drawOrder = DrawOrder.ParentFirst;
	/**
	 * If true, applyTransform multiplies by matrix, otherwise it uses translation and rotation.
	 */
	public boolean 		useMatrix = true;
	
	public float[] 		matrix = new float[16];
	/**
	 * xyz
	 */
	public float[] 		translation = new float[3];
	/**
	 * angle xyz
	 */
	public float[] 		rotation = new float[4];	
	/**
	 * xyz, 16.16 bit
	 */
	public int[] 		translationFixed = new int[3];
	/**
	 * angle xyz, 16.16 bit
	 */
	public int[] 		rotationFixed = new int[4];	
	
	/**
	 * Optional object associated with this node.
	 */
	public Drawable renderable = null;	
	boolean 				visible = true;
	private boolean			enabled = true;
	/**
	 * Parent of this node. If null, then this node is root node.
	 */
	SceneNode				parent;
	/**
	 * List of child nodes for this node.
	 */
	List 					children;

	/**
	 * Create node rooted to the parent Tree.
	 * 
	 * @param parent
	 */
	public SceneNode(SceneNode parent) {
		attachTo(parent);
	}
	
	/**
	 * Create node rooted to the parent Tree.
	 * 
	 * @param parent
	 * @param name 
	 */
	public SceneNode(SceneNode parent, String name) {
		super(name);
		attachTo(parent);
	}
	
	
	/**
	 * Create node rooted to the parent Tree.
	 * 
	 * @param parent
	 * @param name 
	 * @param renderable 
	 */
	public SceneNode(SceneNode parent, String name, Drawable renderable) {
		super(name);
		attachTo(parent);
		this.renderable = renderable;
	}
	
	
	
	/**
	 * Perform recursive scan to build the whole tree inspector.
	 * 
	 * @param dest
	 * @param level indentation in spaces, 0 for the starting level
	 */
	private void appendTree(StringBuilder dest, int level) {
		int i;
		// Each depth adds two spaces. A grandchild line starts with four spaces.
		for (i = 0; i < level; i++) {
			dest.append(" ");
		}
		dest.append(name + " R:(" +  (renderable!=null?renderable.toString():"null") + ")");
		dest.append("\n");
		
		for (i=0; i<children.size(); i++) {
			SceneNode n = (SceneNode)children.get(i);
			n.appendTree(dest, level+2);
		}		
		
	}
	
	
	/**
	 * Depth-first search in pre-order. It returns this node or the first matching descendant,
	 * otherwise null.
	 */
	public SceneNode findChild(String childName) {
		SceneNode sf = null;
		int i;
		
		if (super.name.equals(childName)) return this;
		for (i=0; i<children.size(); i++) {
			sf = ((SceneNode)children.get(i)).findChild(childName);

			if (sf!=null) 
				return sf;
		}
		return null;
	}
	
	
	/**
	 * Hook for subclasses; does nothing by default.
	 * @param timeSpan
	 */
	public void update(float timeSpan) {
		
	}
	
	/**
	 * Reset the children list, link this node to the given parent and reset the matrix.
	 *
	 * @param parent null if no parent.
	 */
	public void attachTo(SceneNode parent) {
		// The node starts with an empty child list and an identity matrix.
		children = new ArrayList();
		this.parent = parent;
		if (this.parent!=null)
			this.parent.children.add(this);
		MatrixUtil.setIdentity(matrix,0);
	}
	
	public void applyTransform(GL10 gl, boolean fixedPoint) {
		if (fixedPoint) {
			// Fixed-point values are 16.16, so 1.0 is 65536. Translation is applied before
			// rotation, so the node rotates about its translated origin.
			gl.glTranslatex(translationFixed[0], translationFixed[1], translationFixed[2]);
			gl.glRotatex(rotationFixed[0], rotationFixed[1], rotationFixed[2], rotationFixed[3]);
		} else {
			if (useMatrix) {
				// matrix is applied in the column-major order that OpenGL uses.
				gl.glMultMatrixf(matrix,0);
			} else {
				gl.glTranslatef(translation[0], translation[1], translation[2]);
				gl.glRotatef(rotation[0], rotation[1], rotation[2], rotation[3]);
			}
		}
		
	}
	
	
	public void setVisible(boolean state) {
		this.visible = state;
	}
	
	/**
	 * Adding the same child twice throws. A child held by another parent is moved from that
	 * parent's list first.
	 */
	public void addChild(SceneNode s) {
		
		if (children.contains(s)) 
			throw new IllegalArgumentException("Child has been added before.");
		
		if (s.parent!=null) 
			s.parent.children.remove(s);
		children.add(s);
		s.parent = this;
	}
	
	public void setEnabled(boolean en) {
		enabled = en;
	}
	
	/**
	 * Remove child from the list of children of this node.
	 * Parent property of the node parameter is set to null.
	 * 
	 * @param node if not found, only its parent is cleared
	 */
	public void removeChild(SceneNode node) {
		// The parent link is cleared even when node was not in this list.
		children.remove(node);
		node.parent = null;
	}
	
	/**
	 * Set Parent for this node. If previous parent was set, it is removed from the list.
	 * Afterwards, given node became parent.
	 * 
	 * @param node or null then parent will be removed
	 */	
	public void setParent(SceneNode node) {
		if (this.parent!=null) {
			this.parent.children.remove(this);
		}
		this.parent = node;
		if (parent!=null) {
			this.parent.children.add(this);
		}		
	}
	
	public boolean isVisible() { return visible; }
	public boolean isEnabled() { return enabled; }
	
	
	public String matrixToString() {
		String output = "";
		String space = "       ";
		DecimalFormat displayFormat = new DecimalFormat("###0.00");
		// Storage is column-major, so indices 0, 4, 8 and 12 form the first printed row, and 12 to
		// 14 hold the translation.
		output += "[" + displayFormat.format(matrix[0]); 
		output += space + displayFormat.format(matrix[4]); 
		output += space + displayFormat.format(matrix[8]);
		output += space + displayFormat.format(matrix[12])+"\n"; 
		
		output += space + displayFormat.format(matrix[1]);
		output += space + displayFormat.format(matrix[5]); 
		output +=  space + displayFormat.format(matrix[9]);
		output +=  space + displayFormat.format(matrix[13])+"\n";
		
		output += space + displayFormat.format(matrix[2]);
		output += space + displayFormat.format(matrix[6]);
		output += space + displayFormat.format(matrix[10]);
		output += space + displayFormat.format(matrix[14])+"\n"; 

		output += space + displayFormat.format(matrix[3]);
		output += space + displayFormat.format(matrix[7]);
		output += space + displayFormat.format(matrix[11]);
		output += space + displayFormat.format(matrix[15])+" ]";		
		return output;
	}
	
	public String describeMatrix() {
		return matrixToString();
	}	
	
	public List getChildren() {
		return children;
	}
	
	public SceneNode getParent() { return parent; }
	
	/**
	 * This node is counted too, so a leaf returns 1.
	 */
	public int countNodes() {
		int i, n = 1;
		for (i=0; i<children.size(); i++) {
			SceneNode child = (SceneNode)children.get(i);
			n += child.countNodes();	
		}
		return n;
	}
	
	/**
	 * Remove all child nodes from this node and make
	 * their parent to be null.
	 */
	public void clearChildren() {
		// This refers to the same list, not a copy. Parent links are cleared before the list is
		// emptied.
		List copy = children;
		int l = copy.size();
		
		for (int i=0; i<l; i++) {
			SceneNode n = (SceneNode)copy.get(i);
			n.parent = null;
		}
		children.clear();
	}
	
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(); 
		appendTree(sb,0);
		
		return sb.toString();
	}


	
	
}
