package com.belbezo.shape;

/**
 * All fields are public and mutable; anyone holding the reference can change them.
 */
public class Vec3 {

	/** 가로 */
	public float x;
	
	/** 세로 */
	public float y;
	
	/** 깊이 */
	public float z;
	
	/**
	 * 3차원 벡터를 초기화 합니다.
	 * @param x 가로
	 * @param y 세로
	 * @param z 깊이
	 */
	public Vec3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
}
