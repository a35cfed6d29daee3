/*
 * Builds a scrolling cave: a ceiling and a floor made of Line segments kept ahead of the scroll
 * position, obstacles and pickups placed between them, and two lists of random offset points whose
 * sizes track the segment counts. In normal play, update advances scrollX and generate trims
 * segments behind it. It then extends both walls to 175 units ahead using a random walk of a
 * center line shaped by the difficulty definitions, and places obstacles and pickups. After
 * restore, spawnObstacles instead refills the live lists from saved lists in 175-unit windows,
 * once per 75 units of scroll. setSegmentSource must supply the difficulty definitions before
 * generate gets past its early return, and save and load carry the generation cursors as XML
 * attributes.
 */
package com.belbezo.helicopter.full;

import com.belbezo.xml.XmlNode;
import com.belbezo.engine.Logger;
import com.belbezo.engine.SceneNode;
import com.belbezo.geometry.Circle;
import com.belbezo.geometry.Line;
import com.belbezo.geometry.Point;
import com.belbezo.geometry.Shape;
import com.belbezo.helicopter.map.DifficultyDefinitions;
import com.belbezo.helicopter.map.MapDifficulty;
import com.belbezo.helicopter.map.TerrainState;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class TerrainGenerator extends SceneNode {
	/**
	 * Created without a seed and shared by all instances, so terrain differs from run to run.
	 */
	private static final Random random = new Random();

	// y on the line through (x1, y1) and (x2, y2) at x; a near-zero run is replaced by a tiny one
	public static float lerp(float x1, float y1, float x2, float y2, float x) {
	        float d = x2 - x1;
		if (d <= 0.00000001 && d >= -0.00000001) {
			d = 0.0000001f;
		}
	        // Example: the line from (0,0) to (10,5) at x = 4 gives (5/10)*4 + 0 = 2; an x outside
	        // the run extrapolates along the same line.
	        return ((y2 - y1) / d) * (x - x1) + y1;
	    }
	    
	    /**
	     * Missing x, w and h attributes read as 0, and a w or h of 0 makes the result null. With a
	     * state child, each cursor missing from the node defaults to x or to half the height. Each
	     * spawn list then gets one random point per loaded segment, with the top spawns sized by
	     * floor segments and the bottom spawns by ceiling segments. Without a child, only x, w and
	     * h are set and the cursors keep their field defaults.
	     */
	    public static TerrainGenerator load(XmlNode node, GameTheme2 theme) {
	    	TerrainGenerator t = new TerrainGenerator(null);
	    	t.scrollX = node.getFloat("x", 0);
	    	t.width = node.getFloat("w", 0);
	    	t.height = node.getFloat("h",0);
	    	if(node.getChildren().size() > 0){
	    		TerrainState state = TerrainState.parse((XmlNode) node.getChildren().get(0));
	    		state.populateTo(t, theme);
	    		t.lastTopX = node.getFloat("lastTopX", t.scrollX);
	    		t.lastBottomX = node.getFloat("lastBottomX", t.scrollX);
	    		t.lastCenterX = node.getFloat("lastCenterX", t.scrollX);
	    		t.lastCenterY = node.getFloat("lastCenterY", t.height/2f);
	    		t.currentX = node.getFloat("currentX", t.scrollX);
	    		t.currentY = node.getFloat("currentY", t.height/2f);
	    		t.lastObstacleX = node.getFloat("lastObstacleX", t.scrollX);
	    		t.lastPointX= node.getFloat("lastPointX", t.scrollX);
	    		t.fillPoints(t.topObstacleSpawns, 0, t.bottomPoints.size(), -1, theme);
	    		t.fillPoints(t.bottomObstacleSpawns, 0, t.topPoints.size(), 1, theme);
	    	}
	    	if(t.width == 0 || t.height == 0){
	    		t = null;
	    	}else{
	    		// Set so the first isDirty poll reports the loaded terrain.
	    		t.dirty = true;
	    	}
	    	return t;
	    }
	
	/**
	 * Set by restore to the loaded lists; null until then, which getObstacleCount checks.
	 */
	private List savedTopPoints;
	private List savedBottomPoints;
	private List savedTopObstacles;
	private List savedBottomObstacles;
	/**
	 * Set whenever segments or the live windows change; only clearDirty resets it.
	 */
	private boolean dirty;
	/**
	 * Obstacle type indices taken from the theme on first use by generateRandomObstacle or
	 * spawnPickup, then reused.
	 */
	private int[] ceilingTypes;
	private int[] floorTypes;
	private int[] gapTypes;
	private int[] pickupTypes;
	/**
	 * Scroll position at which isFinished reports true in restored mode.
	 */
	public float endX;
	private float scrollSpeed;
	/**
	 * Returns null unless at least 12 lines start before offsetX. Otherwise it returns a copy
	 * without the first 5 lines, so trimming happens in batches of five. Example: 15 lines
	 * before offsetX gives count 14 after the decrement, and entries 0-4 are dropped.
	 */
	private List trimBefore(List list, float offsetX){
    	int count = 0;
    	int size = list.size();
    	while(count < size){
    		Line l = (Line)list.get(count);
    		if (l.startX >= offsetX) {
				break;
			}
    		++count;
    	}
    	count--;
    	if(count > 10){
    		return new LinkedList(list.subList(5, size));
    	}
    	return null;
	}
	
	/**
	 * An obstacle is hidden when its extent, widened by |width| on each side, lies wholly outside
	 * scrollX - 10 to scrollX + 72.5. Inside that band, inactive obstacles are shown and active
	 * ones are hidden.
	 */
	private void updateVisibility(List list){
		int count = list.size();
		float leftX = scrollX - 10f;
		float rightX = scrollX + 62.5f + 10f;
		for(int i=0; i< count; i++){
			Obstacle ob = (Obstacle)list.get(i);
			if(ob.posX + Math.abs(ob.width)  < leftX || ob.posX - Math.abs(ob.width) > rightX){
				ob.setVisible(false);
				continue;
			}
			if(!ob.isActive()){
				ob.setVisible(true);
				continue;
			}else{
				ob.setVisible(false);
				continue;
			}
		}
	} 

	/**
	 * True once restore has received a state; switches update, restart, save and isFinished to the
	 * saved-window mode. Nothing in this class sets it back to false.
	 */
	private boolean restored = false;
	public String mapName = null;
	private DifficultyDefinitions difficulty = null;
	/**
	 * generate moves lastObstacleX and lastPointX up to at least scrollX + width, so new obstacles
	 * and pickups land beyond that point plus a spacing.
	 */
	float width = 50f;
	/**
	 * Floor y values are capped at height - 0.1, and an empty floor starts at y = height.
	 */
	public float height = 20f;
	public float scrollX = 0;
	/**
	 * Sign (+1 or -1) of the center-line walk; stepCount counts walk steps since the last
	 * direction change.
	 */
	private float direction = 1;
	private float stepCount = 0;
	/**
	 * lastTopX and lastBottomX are the x where the next ceiling or floor point goes; lastCenter
	 * and current hold the start and end of the current center-line step.
	 */
	private float lastTopX = 0;
	private float lastBottomX = 0;
	private float lastCenterX = 0;
	private float lastCenterY = 0;
	private float currentX = 0;
	/**
	 * Field initializers run in order, so height is already 20 here and currentY starts at 10.
	 */
	private float currentY = height / 2f;
	/**
	 * x of the most recently placed obstacle and pickup, used to space the next ones.
	 */
	private float lastObstacleX = 0;
	private float lastPointX = 0;
	/**
	 * Ceiling and floor segments in increasing x, each generated segment starting where the
	 * previous one ended. generate adds obstacles to topObstacles and pickups to bottomObstacles.
	 */
	public List topPoints = new LinkedList();
	public List bottomPoints = new LinkedList();
	public List topObstacles = new LinkedList();
	public List bottomObstacles = new LinkedList();
	/**
	 * Random offset Points; topObstacleSpawns follows floor segment adds and deletes and
	 * bottomObstacleSpawns follows ceiling ones, both through fillPoints.
	 */
	public List topObstacleSpawns = new LinkedList();
	public List bottomObstacleSpawns = new LinkedList();

	public TerrainGenerator(SceneNode parent) {
		super(parent, "Terrain");
	}
	
	/**
	 * Returns one less than the index of the first obstacle with posX >= x, clamped at 0, so a
	 * copy window starts one entry early. Example: posX 0, 10, 20 with x = 15 stops at index 2 and
	 * returns 1; with no match it returns size - 1.
	 */
	private int firstIndexAtOrAfter(List list, float x){
    	int count = 0;
    	int size = list.size();
    	while(count < size){
    		Obstacle ob = (Obstacle)list.get(count);
    		if (ob.posX >= x) {
				break;
			}
    		++count;
    	}
    	count--;
    	return Math.max(0, count);
	}
	
	/**
	 * Starting at -5000 lets the next spawnObstacles call pass its 75-unit check for any scrollX
	 * above -4925.
	 */
	private float lastSpawnX = -5000;
	/**
	 * Each run takes a 175-unit window from scrollX out of the saved lists, so consecutive windows
	 * overlap. Segment lists go through copyObstacleRange and obstacle lists through
	 * copyPointRange.
	 */
	private void spawnObstacles(float scrollX, GameTheme2 theme) {
		if (scrollX - lastSpawnX > 75) {
			lastSpawnX = scrollX;
			copyObstacleRange(savedTopPoints, topPoints, bottomObstacleSpawns, scrollX, 175f, 1, theme);
			copyObstacleRange(savedBottomPoints, bottomPoints, topObstacleSpawns, scrollX, 175f, -1, theme);
			copyPointRange(savedTopObstacles, topObstacles, scrollX, 175f);
			copyPointRange(savedBottomObstacles, bottomObstacles, scrollX, 175f);
			List obs;
			int count;
			// Every saved obstacle is first hidden and detached from parentRoot. Only then are those
			// in the new window shown and reattached. In the reverse order the windowed ones would
			// end up detached.
			obs = savedTopObstacles;
			count = obs.size();
			for (int i = 0; i < count; i++) {
				Obstacle ob = (Obstacle) obs.get(i);
				ob.setVisible(false);
				ob.parentRoot.removeChild(ob);
			}
			obs = savedBottomObstacles;
			count = obs.size();
			for (int i = 0; i < count; i++) {
				Obstacle ob = (Obstacle) obs.get(i);
				ob.setVisible(false);
				ob.parentRoot.removeChild(ob);
			}
			obs = topObstacles;
			count = obs.size();
			for (int i = 0; i < count; i++) {
				Obstacle ob = (Obstacle) obs.get(i);
				ob.setVisible(true);
				ob.parentRoot.addChild(ob);
			}
			obs = bottomObstacles;
			count = obs.size();
			for (int i = 0; i < count; i++) {
				Obstacle ob = (Obstacle) obs.get(i);
				ob.setVisible(true);
				ob.parentRoot.addChild(ob);
			}
			dirty = true;
		}
	}
	
	/**
	 * Index of the last segment whose startX is below x, clamped at 0. Example: startX 0, 5, 10
	 * with x = 7 returns 1.
	 */
	private int firstIndexBefore(List list, float x){
    	int count = 0;
    	int size = list.size();
    	while(count < size){
    		Line p = (Line)list.get(count);
    		if (p.startX >= x) {
				break;
			}
    		++count;
    	}
    	count--;
    	return Math.max(0, count);
	}
	
	/**
	 * Replaces dest with src entries start through end inclusive; an empty src gives start 0 and
	 * end -1, leaving dest empty.
	 */
	private void copyPointRange(List src, List dest, float offsetX, float length){
		int start = this.firstIndexAtOrAfter(src, offsetX);
		int end = this.lastIndexAfter(src, offsetX + length);
		dest.clear();
		for(int i = start; i<=end; i++){
			dest.add(src.get(i));
		}
	}
	
	/**
	 * deleted is counted on dest before it is cleared, so it reflects the old window. The spawn
	 * list then loses that many points from its front and gains one point per copied segment.
	 */
	private void copyObstacleRange(List src, List dest, List destSpawn, float offsetX, float length, int dir, GameTheme2 theme){
		int start = this.firstIndexBefore(src, offsetX);
		int end = this.lastIndexAtOrBefore(src, offsetX + length);
		int deleted = firstIndexBefore(dest, offsetX);
		dest.clear();
		for(int i = start; i<=end; i++){
			dest.add(src.get(i));
		}
		fillPoints(destSpawn, deleted, dest.size(), dir, theme);
	}
	
	/**
	 * Scans from the end for the last obstacle with posX + 5 <= x and returns the index after it,
	 * clamped to size - 1, so the window ends one entry late. Example: posX 0, 10, 20, 30 with x =
	 * 22 stops at index 1 (15 <= 22) and returns 2; with no match it returns 0.
	 */
	private int lastIndexAfter(List list, float x){
    	int count = list.size() - 1;
    	while(count >= 0){
    		Obstacle ob = (Obstacle)list.get(count);
    		if (ob.posX + 5 <= x) {
				break;
			}
    		--count;
    	}
    	count++;
    	return Math.min(count, list.size()-1);
	}
	
	
	/**
	 * Index after the last segment with startX <= x, clamped to size - 1. Example: startX 0, 5,
	 * 10, 15 with x = 8 stops at index 1 and returns 2.
	 */
	private int lastIndexAtOrBefore(List list, float x){
    	int count = list.size() - 1;
    	while(count >= 0){
    		Line l = (Line)list.get(count);
    		if (l.startX <= x) {
				break;
			}
    		--count;
    	}
    	count++;
    	return Math.min(count, list.size()-1);
	}
    
	/**
	 * Removes delete points from the front, then appends add random points. x is uniform in [-w,
	 * w) for the theme width w. dir 0 gives y in [-h, h); otherwise y = h * u * dir, so 1 gives
	 * [0, h) and -1 gives (-h, 0]. The early return skips the theme calls when nothing changes,
	 * and the local width and height shadow the fields.
	 */
	private void fillPoints(List list, int delete, int add, int dir, GameTheme2 theme){
		if(delete == 0 && add == 0){
			return;
		}
		while(delete > 0){
			list.remove(0);
			--delete;
		}
		float width = theme.getWidth();
		float height = theme.getHeight();
		while(add > 0){
			float x = width*2f*random.nextFloat()-width;
			float y = 0;
			if(dir == 0){
				y = height*2f*random.nextFloat()-height;
			}else {
				y = height*random.nextFloat() * dir;
			}
			list.add(new Point(x,y));
			--add;
		}
	}
	
	/**
	 * Linear scan returning the first segment whose closed x range holds x, so a shared endpoint
	 * matches the earlier segment; null beyond the generated walls.
	 */
	private Line findSegmentAt(List points, float x){
		int count = points.size();
		for(int i=0; i<count; i++){
			Line l = (Line)points.get(i);
			if (l.startX <= x && l.endX >= x) {
				return l;
			}
		}
		return null;
	}
	
	/**
	 * Returns null where either wall has no segment at x. y is uniform from 2 below the ceiling to
	 * 2 above the floor, because ceiling y values are smaller. Example: ceiling 4 and floor 16 at
	 * x give y in [6, 14).
	 */
	private Obstacle spawnPickup(float x, GameTheme2 theme){
		if (pickupTypes == null) {
			pickupTypes = theme.getGroupThreeIndices();
		}
		Obstacle ob = null;
		
		Line topSegment = findSegmentAt(topPoints, x);
		Line bottomSegment = findSegmentAt(bottomPoints,x);
		if(topSegment == null || bottomSegment == null){
			return null;
		}
		float minY = lerp(topSegment.startX, topSegment.startY, topSegment.endX, topSegment.endY,  x)+2;
		float maxY = lerp(
				bottomSegment.startX, bottomSegment.startY, bottomSegment.endX, bottomSegment.endY, 
					x)-2;
		float y = minY + (maxY - minY) * random.nextFloat();
		int type = pickupTypes[random.nextInt(pickupTypes.length)];
		ob = theme.createObstacle(x, y,type);
		if(ob == null){
			return null;
		}
		
		// discard the pickup if its enlarged bounds overlap any top obstacle
		Circle bc = ob.body.getBoundingCircle();
		bc.setRadius(bc.getRadius()+1.5f);
		List list = topObstacles;
		int num = list.size();
		boolean collided = false;
		for (int i = 0; i < num; i++) {
			Obstacle eachOb = (Obstacle) list.get(i);
			Circle bodyCircle = eachOb.body.getBoundingCircle();
			if(bodyCircle.intersection(bc) != null){
				collided = true;
				break;
			}
		}
		// A rejected pickup is detached from its parent; a kept one gets back the 1.5 added to its
		// bounding radius.
		if(collided){
			ob.getParent().removeChild(ob);
			ob = null;
		}else{
			bc.setRadius(bc.getRadius()- 1.5f);
		}
		return ob;
	}
	
	/**
	 * random.nextInt(4) picks the kind: 0 or 1 (half the time) a gap obstacle at a random y
	 * between the walls, 2 a floor obstacle, 3 a ceiling obstacle. Returns null when either wall
	 * has no segment at x or the obstacle is rejected.
	 */
	private Obstacle generateRandomObstacle(float x, GameTheme2 theme) {
		if (ceilingTypes == null) {
			ceilingTypes = theme.getGroupOneIndices();
			floorTypes = theme.getGroupTwoIndices();
			gapTypes = theme.getGroupZeroIndices();
		}
		Obstacle ob = null;
		Line topSegment = findSegmentAt(this.topPoints, x);
		Line bottomSegment = findSegmentAt(this.bottomPoints, x);
		if (topSegment == null || bottomSegment == null) {
			return null;
		}
		
		switch (random.nextInt(4)) {
		case 0:
		case 1:
			float minY = lerp(
					topSegment.startX, topSegment.startY, topSegment.endX, topSegment.endY, 
						x) + 2;
			float maxY = lerp(
					bottomSegment.startX, bottomSegment.startY, bottomSegment.endX, bottomSegment.endY, 
						x) - 2;
			float y = minY + (maxY - minY) * random.nextFloat();
			int type = gapTypes[random.nextInt(gapTypes.length)];
			ob = theme.createObstacle(x, y, type);
			break;
		case 2:
			float height = 0;
			type = floorTypes[random.nextInt(floorTypes.length)];
			ob = theme.createObstacle(x, height, type);

			// The floor is sampled at both obstacle edges, clipped to the segment, and the larger
			// y is raised by half |height|. Example: floor (0,18) to (10,16), x = 5, width 2:
			// edges 4 and 6 give 17.2 and 16.8, so height 2 puts y at 16.2.
			float leftX = Math.max(bottomSegment.startX, x - ob.width/2f);
			float rightX = Math.min(bottomSegment.endX, x + ob.width/2f);
			float maxGroundY = Math.max(
					lerp(bottomSegment.startX,bottomSegment.startY,bottomSegment.endX,bottomSegment.endY,  leftX),
					lerp(bottomSegment.startX,bottomSegment.startY,bottomSegment.endX,bottomSegment.endY, rightX)); 
			maxGroundY = maxGroundY  - Math.abs(ob.height)/2f;
			ob.setPosition(ob.posX, maxGroundY);
			break;
		case 3:
			type = ceilingTypes[random.nextInt(ceilingTypes.length)];
			ob = theme.createObstacle(x, 0, type);

			// Mirror of the floor case: the smaller ceiling y at the two edges, moved down by half
			// |height|.
			leftX = Math.max(topSegment.startX, x - ob.width/2f);
			rightX = Math.min(topSegment.endX, x + ob.width/2f);
			float minCeilingY = Math.min(
					lerp(topSegment.startX,topSegment.startY,topSegment.endX,topSegment.endY,  leftX),
					lerp(topSegment.startX,topSegment.startY,topSegment.endX,topSegment.endY, rightX)); 
			minCeilingY = minCeilingY + Math.abs(ob.height)/2f;
			
			ob.setPosition(ob.posX, minCeilingY);
			break;
		default:
			break;
		}
		if (ob == null) {
			Logger.error("", "generateRandomObstacle returned null");
			ob = null;
		} else {
			// discard the obstacle if its enlarged bounds touch both the ceiling and the floor
			Circle bc = ob.body.getBoundingCircle();
			// The 3-unit margin is removed again whenever the obstacle is kept.
			bc.setRadius(bc.getRadius()+ 3f);
			Shape p = bc.firstIntersection(this.topPoints);
			if(p != null){
				p = bc.firstIntersection(this.bottomPoints);
				if(p != null){
					ob.getParent().removeChild(ob);
					ob = null;
				}else{
					bc.setRadius(bc.getRadius()-3);
				}
			}else{
				bc.setRadius(bc.getRadius()-3);
			}
		}
		return ob;
	}
	
	/**
	 * Drops obstacles and pickups whose posX + |width| is left of scrollX - 5 and detaches them
	 * from any parent. Walks backward so a removal does not shift entries not yet visited.
	 */
	private void removeOffscreen(){
		float x = scrollX - 5;
		List list = topObstacles;
		int count = list.size();
		if(count > 0){
			int i = count - 1;
			while(i >= 0){
				Obstacle ob = (Obstacle)list.get(i);
				if(ob.posX + Math.abs(ob.width)   < x){
					list.remove(i);
					if(ob.getParent() != null){
						ob.getParent().removeChild(ob);
					}
				}
				--i;
			}
		}
		list = bottomObstacles;
		count = list.size();
		if(count > 0){
			int i = count - 1;
			while(i >= 0){
				Obstacle ob = (Obstacle)list.get(i);
				if(ob.posX + Math.abs(ob.width)  < x){
					list.remove(i);
					if(ob.getParent() != null){
						ob.getParent().removeChild(ob);
					}
				}
				--i;
			}
		}
	}

	/**
	 * Order: trim old segments, drop offscreen obstacles, and return early when the frontier is
	 * far enough ahead. Otherwise it extends both walls until currentX passes scrollX + 175,
	 * places obstacles and pickups up to currentX, and finally resizes the spawn lists.
	 */
	private void generate(float scrollX, GameTheme2 theme) {
		List topPoints = this.topPoints;
		int topPointCount = topPoints.size();
		List bottomPoints = this.bottomPoints;
		int bottomPointCount = bottomPoints.size();
		int topDeleted = 0;
		int bottomDeleted = 0;
		int topAdded = 0;
		int bottomAdded = 0;
		
		// trimBefore returns a new list, so both the local and the field are repointed, and the
		// deleted count is the size difference (five).
		List list = trimBefore(topPoints, scrollX);
		if(list != null){
			topDeleted = this.topPoints.size() - list.size();
			this.topPoints = list;
			topPointCount = list.size();
			topPoints = list;
		}
		list = trimBefore(bottomPoints, scrollX);
		if(list != null){
			bottomDeleted = this.bottomPoints.size() - list.size();
			this.bottomPoints = list;
			bottomPointCount = list.size();
			bottomPoints = list;
		}
		removeOffscreen();
		// Example: currentX 300 and scrollX 200 give 200 < 225, so nothing is added, but the spawn
		// lists still drop points matching the trimmed segments.
		if(scrollX < currentX - 75.0){
			fillPoints(topObstacleSpawns, bottomDeleted, 0, -1, theme);
			fillPoints(bottomObstacleSpawns, topDeleted, 0, 1, theme);
			return;
		}
		Point newTopPoint;
		// New segments continue from the last endpoint; an empty ceiling starts at (0,0) and an
		// empty floor at (0,height).
		if(topPointCount > 0){
			Line l = (Line)topPoints.get(topPointCount -1);
			newTopPoint = new Point(l.endX, l.endY);
		}else{
			newTopPoint = new Point(0,0);
		}
		
		Point newBottomPoint;
		if(bottomPointCount > 0){
			Line l = (Line)bottomPoints.get(bottomPointCount -1);
			newBottomPoint = new Point(l.endX, l.endY);
		}else{
			newBottomPoint = new Point(0,height);
		}
		float rightMargin = scrollX + 175f;
		while (currentX < rightMargin) {
			float verticalStep;
			float minCenterY;
			float maxCenterY;
			float maxFlatNum;
			float minSegLength;
			float maxSegLength;
			float minPointSpace;
			float maxPointSpace;
			float maxHalfGap;
			float minHalfGap;
			{
				MapDifficulty segment;
				segment = difficulty.mapDifficultyFor(currentX);
				verticalStep = segment.centerYChange;
				minCenterY = segment.minCenterY;
				maxCenterY = segment.maxCenterY;
				minSegLength = segment.minCenterX;
				maxSegLength = segment.maxCenterX;
				minPointSpace = segment.minX;
				maxPointSpace = segment.maxX;
				maxHalfGap = segment.maxY;
				minHalfGap = segment.minY;
				maxFlatNum = segment.maxDirectionCount;
			}
			lastCenterY = currentY;
			// Each step moves the center y by up to verticalStep in the current direction.
			currentY += random.nextFloat() * verticalStep * direction;
		
			// Past a bound, y is put just inside by up to 10% of the step and the direction flips.
			// Example: minCenterY 5, step 2, y 4.6 gives y in [5, 5.2).
			if (currentY < minCenterY) {
				currentY = minCenterY + random.nextFloat() * verticalStep*0.1f;
				direction = -direction;
				stepCount = 0;
			} else if (currentY > maxCenterY) {
				currentY = maxCenterY-random.nextFloat()*verticalStep*0.1f;
				direction = -direction;
				stepCount = 0;
			} else {
				// After more than maxFlatNum steps without a bounce, the direction is redrawn at
				// random and may stay the same.
				if (stepCount > maxFlatNum) {
					direction = random.nextBoolean() ? 1 : -1;
					stepCount = 0;
				}
				stepCount += 1;
			}
			
			lastCenterX = currentX;
			currentX += random.nextFloat() * (maxSegLength - minSegLength) + minSegLength;

			float dx = lastTopX;
			// Each ceiling point takes the center y interpolated on this step and lies from dy -
			// maxHalfGap to dy - minHalfGap, not below 0.1. Example: dy 10 with half gaps 3 and 5
			// gives [5, 7). lastTopX keeps the overshoot for the next step.
			while (dx < currentX) {
				float dy = lerp(lastCenterX, lastCenterY, currentX, currentY, dx);
				float minHeight = dy - minHalfGap;
				float maxHeight = dy - maxHalfGap;
				if(minHeight <= 0.1f){
					minHeight = 0.1f;
				}
				if(maxHeight <= 0.1f){
					maxHeight = 0.1f;
				}
				dy = maxHeight + (minHeight - maxHeight) * random.nextFloat();
				topPoints.add(new Line(newTopPoint.x, newTopPoint.y, dx, dy));
				++topAdded;
				newTopPoint.x = dx;
				newTopPoint.y = dy;
				dx += random.nextFloat() * (maxPointSpace - minPointSpace)
						+ minPointSpace;
				lastTopX = dx;
				dirty = true;
			}
			dx = lastBottomX;
			// Floor points mirror the ceiling, from dy + minHalfGap to dy + maxHalfGap, capped at
			// height - 0.1.
			while (dx < currentX) {
				float dy = lerp(lastCenterX, lastCenterY, currentX, currentY, dx);
				float maxHeight = dy + minHalfGap;
				float minHeight = dy + maxHalfGap;
				if(maxHeight >= height - 0.1f){
					maxHeight = height -0.1f;
				}
				if(minHeight >= height - 0.1f){
					minHeight = height -0.1f;
				}
				dy = minHeight + (maxHeight - minHeight) * random.nextFloat();

				bottomPoints
						.add(new Line(newBottomPoint.x, newBottomPoint.y, dx, dy));
				++bottomAdded;
				newBottomPoint.x = dx;
				newBottomPoint.y = dy;
				dx += random.nextFloat() * (maxPointSpace - minPointSpace)
						+ minPointSpace;
				lastBottomX = dx;

				dirty = true;
			}
		}
		MapDifficulty segment;
		segment = difficulty.mapDifficultyFor(currentX);
		// Obstacles start no earlier than scrollX + width. Each slot gets three tries; if all
		// fail, lastObstacleX still advances by 70% of a random spacing, so the loop ends.
		if (segment.allowObstacles && lastObstacleX + segment.maxObstacleDist <= currentX) {
			int retryCount;
			lastObstacleX = Math.max(lastObstacleX, this.scrollX + width);
			while (lastObstacleX + segment.maxObstacleDist <= currentX) {
				segment = difficulty.mapDifficultyFor(currentX);
				if (!segment.allowObstacles) {
					break;
				}
				float minSpacing = segment.minObstacleDist;
				float maxSpacing = segment.maxObstacleDist;
				for (retryCount = 2; retryCount >= 0; --retryCount) {
					float obstacleX = lastObstacleX + random.nextFloat()
							* (maxSpacing - minSpacing) + minSpacing;
					Obstacle ob = generateRandomObstacle(obstacleX, theme);
					if (ob != null) {
						lastObstacleX = obstacleX;
						topObstacles.add(ob);
						break;
					}
				}

				if (retryCount < 0) {
					lastObstacleX += 0.7f * (minSpacing + (maxSpacing - minSpacing) * random.nextFloat());
				}
			}
		}
		
		// Needs lastPointX more than 10 behind currentX. Placement repeats while pickups succeed
		// and stops after two failures; a pickup past the generated walls always fails, which
		// bounds the loop.
		if(segment.allowPoints && lastPointX + 10 < currentX){
			int retryCount;
			lastPointX = Math.max(this.scrollX + width, lastPointX);
			retryCount = 2;
			float minSpacing = segment.minPointDist;
			float maxSpacing = segment.maxPointDist;
			while (retryCount > 0){
				float x = lastPointX + random.nextFloat() * (maxSpacing - minSpacing) + minSpacing;
				Obstacle pickup = this.spawnPickup(x, theme);
				if(pickup != null){
					bottomObstacles.add(pickup);
					lastPointX = x;
				}else{
					--retryCount;
				}
			}
			if(retryCount <0){
				 lastPointX += minSpacing;
			}
		}
		// Top spawns follow floor segment counts and bottom spawns follow ceiling counts, matching
		// load and spawnObstacles.
		fillPoints(topObstacleSpawns, bottomDeleted, bottomAdded, -1, theme);
		fillPoints(bottomObstacleSpawns, topDeleted, topAdded, 1, theme);
	}
	
	public List getTopPoints() {
		return this.topPoints;
	}

	/**
	 * The restored branch resets each saved bottom obstacle and asks for a window at scrollX - 2;
	 * the other branch resets all cursors, clears the theme roots and generates at once.
	 * lastSpawnX is reset afterward in both, so the next spawnObstacles call copies a fresh
	 * window.
	 */
	public void restart(float x, float i, GameTheme2 theme) {
		if (restored) {
			this.scrollX = x;
			List savedObstacle = this.savedBottomObstacles;
			int num = savedObstacle.size();
			for(int idx = 0; idx < num; ++idx){
				Obstacle ob = (Obstacle)savedObstacle.get(idx);
				ob.reset();
			}
			spawnObstacles(scrollX - 2f, theme);
		} else {
			this.scrollX = x;
			this.topPoints.clear();
			bottomPoints.clear();
			this.topObstacles.clear();
			bottomObstacles.clear();
			theme.getObstacleRoot().clearChildren();
			theme.getDecorRoot().clearChildren();
			theme.getTerrainRoot().clearChildren();
			theme.getHazardRoot().clearChildren();
			theme.getEffectRoot().clearChildren();
			theme.getBonusRoot().clearChildren();

			width = 50.0f;
			height = 20.0f;
			scrollSpeed = 4;
			direction = 1;
			stepCount = 0;
			lastTopX = x;
			lastBottomX = x;
			currentX = x;
			currentY = height / 2f;
			lastCenterX = x;
			lastCenterY = x;
			lastObstacleX = x;
			lastPointX = x;
			generate(x, theme);
		}
		lastSpawnX = -5000;
	}

	/**
	 * Same cursor reset as restart but clears fewer theme roots and does not generate; the next
	 * update does that unless restored is set.
	 */
	public void restartAt(float addToX, GameTheme2 theme) {
		this.scrollX = addToX;
		this.topPoints.clear();
		bottomPoints.clear();
		this.topObstacles.clear();
		bottomObstacles.clear();
		theme.getObstacleRoot().clearChildren();
		theme.getHazardRoot().clearChildren();
		theme.getEffectRoot().clearChildren();

		width = 50.0f;
		height = 20.0f;
		scrollSpeed = 4;
		direction = 1;
		stepCount = 0;
		lastTopX = addToX;
		lastBottomX = addToX;
		currentX = addToX;
		currentY = height / 2f;
		lastCenterX = addToX;
		lastCenterY = addToX;
		lastObstacleX = addToX;
		lastPointX = addToX;
		
		lastSpawnX = -5000;
	}

	/**
	 * distance accumulates into scrollX before generating or windowing; visibility is refreshed
	 * after the lists change.
	 */
	public void update(long elapsedTime, float distance, GameTheme2 theme) {
		scrollX += distance;

		if(this.restored){
			this.spawnObstacles(scrollX, theme);
		}else{
			generate(scrollX, theme);
		}
		updateVisibility(topObstacles);
		updateVisibility(bottomObstacles);
	}

	public void setSegmentSource(DifficultyDefinitions map) {
		difficulty = map;
	}
	
	/**
	 * The applied lists become the saved lists, and their obstacles are detached from parentRoot.
	 * These references must be taken before fresh empty lists replace the live ones;
	 * spawnObstacles then fills the live lists window by window. A null state changes nothing.
	 */
	public void restore(TerrainState state, GameTheme2 theme){
		if(state != null){
			state.populateTo(this, theme);
			savedBottomPoints = this.bottomPoints;
			savedTopPoints = this.topPoints;
			savedBottomObstacles = bottomObstacles;
			savedTopObstacles = topObstacles;
			
			List list = bottomObstacles;
			int cnt = list.size();
			for(int i=0;i <cnt; i++){
				Obstacle ob = (Obstacle)list.get(i);
				ob.parentRoot.removeChild(ob);
			}
			list = this.topObstacles;
			cnt = list.size();
			for(int i=0;i <cnt; i++){
				Obstacle ob = (Obstacle)list.get(i);
				ob.parentRoot.removeChild(ob);
			}
			this.bottomPoints = new ArrayList(32);
			this.topPoints = new ArrayList(32);
			this.bottomObstacles = new ArrayList(32);
			this.topObstacles = new ArrayList(32);
			restored = true;
			dirty = true;
		}
	}
	
	/**
	 * Restored mode writes only x, w and h with an empty body, so load then sets no state.
	 * Otherwise the cursors become attributes and TerrainState appends the body.
	 */
	public void save(StringBuilder buf){
		buf.append("<terrain ");
		buf.append(" x="+"\""+scrollX +"\""+" w="+"\""+width+"\""+" h="+"\""+height +"\"");
		if(this.restored){
			buf.append(">");
		}else{
			buf.append(" lastTopX="+"\""+lastTopX+"\"" +" ");
			buf.append(" lastBottomX="+"\""+lastBottomX+"\"" +" ");
			buf.append(" lastCenterX="+"\""+lastCenterX+"\"" +" ");
			buf.append(" lastCenterY="+"\""+lastCenterY+"\"" +" ");
			buf.append(" currentX="+"\""+currentX+"\"" +" ");
			buf.append(" currentY="+"\""+currentY+"\"" +" ");
			buf.append(" lastObstacleX="+"\""+lastObstacleX+"\"" +" ");
			buf.append(" lastPointX="+"\""+lastPointX+"\"" +" ");
			buf.append(">");
			TerrainState.appendXml(this, buf);
		}
		buf.append("</terrain>");
		
	}
	
	public List getBottomPoints() {
		return this.bottomPoints;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	public void clearDirty() {
		this.dirty = false;
	}

	/**
	 * Outside restored mode only the Demo build finishes, at worldWidth; other builds never do.
	 */
	public boolean isFinished(){
		if(this.restored){
			return this.scrollX >= endX;
		}else if (GameConfig.buildMode == BuildMode.Demo) {
			return this.scrollX >= GameConfig.worldWidth;
		}
		return false;
	}

	public List getTopObstacles() {
		return this.topObstacles;
	}

	public List getBottomObstacles() {
		return this.bottomObstacles;
	}
	
	public List getTopObstacleSpawns() {
		return this.topObstacleSpawns;
	}

	public List getBottomObstacleSpawns() {
		return this.bottomObstacleSpawns;
	}
	
	/**
	 * Size of the saved bottom obstacle list, or the fixed value below when restore has not run.
	 */
	public int getObstacleCount(){
		if(this.savedBottomObstacles == null){
			return 327670;
		}
		return this.savedBottomObstacles.size();
	}
	
	@Override
	public String toString(){
		return "Terrain, x= "+ scrollX + " w = " + width + " h="+height;
	}
}
