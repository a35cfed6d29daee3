/*
 * Two obstacle kinds, looked up by exact constant name or listed as a new array.
 */
package com.belbezo.helicopter.full;

public enum ObstacleType {
	Obstacle, MovingObstacle;
	public static ObstacleType fromName(String name) {
        return Enum.valueOf(ObstacleType.class, name); 
    }
	public static ObstacleType[] getValues() {
		return values().clone();
	}
}
