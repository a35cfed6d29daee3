/*
 * Holds one f_m_difficulty entry as public floats filled by DifficultyDefinitions.load; toString
 * prints start, speed and maxSpeedY only.
 */
package com.belbezo.helicopter.map;

public class FmDifficulty {
    public float start;

    public float speed;

    public float maxSpeedY;

    public float accUp;

    public float accDown;

    @Override
    public String toString() {
        return "FMDifficulty start=" + start
                + " ,speed=" + speed
                + ", maxSpeedY =" + maxSpeedY;
    }
}
