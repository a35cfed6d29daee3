/*
 * Keeps the latest reading and accuracy for the magnetic, acceleration and orientation sensors as
 * SensorListener callbacks arrive, and formats a reading as text; readings for any other sensor id
 * are ignored.
 */
package com.belbezo.engine;

import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.widget.TextView;

public 	class SensorMonitor implements SensorListener {
		/**
		 * These start values and the -1 accuracies stay in place until the first callback for that
		 * sensor.
		 */
		public float[] magneticValues = {10,10,10};
		public int	magneticAccuracy=-1;
		public float[] accelerationValues = {0,-9.83f,0};
		public int	accelerationAccuracy=-1;
		public float[] orientationValues = {0,-9.83f,0};
		public int	orientationAccuracy=-1;
		int sampleCounter=0;
		public TextView statusView;
		
	    /**
	     * Prints at most three values, so {1,2,3,4} with accuracy 2 gives "[ 1.0 2.0 3.0 ](acc:
	     * 2)" and a newline.
	     */
	    public String formatSensorValues(float values[], int accuracy){
	    	StringBuilder buffer = new StringBuilder();
	    	buffer.append("[ ");
	    	for(int i=0; i<values.length && i<3; i++) {
	    		buffer.append(values[i]); buffer.append(" ");
	    	}
	    	buffer.append("](acc: "); buffer.append(accuracy); buffer.append(")\n");
	    	return buffer.toString();
	    }
	    
	    @Override
	    public void onAccuracyChanged(int sensor, int accuracy){
	    	if(sensor==SensorManager.SENSOR_MAGNETIC_FIELD) magneticAccuracy=accuracy;
	    	if(sensor==SensorManager.SENSOR_ACCELEROMETER) accelerationAccuracy=accuracy;
	    	if(sensor==SensorManager.SENSOR_ORIENTATION) orientationAccuracy=accuracy;
	    }
	    
	    @Override
	    public void onSensorChanged(int sensor, float values[]){    	
	    	// Counts samples from 0 to 19, then wraps back to 0.
	    	sampleCounter++;
	    	if(sampleCounter>=20) {
	    		sampleCounter=0;
	    	}
	    	
	    	// The clone stores a copy, so the stored reading does not share the array passed into
	    	// the callback.
	    	if(sensor==SensorManager.SENSOR_MAGNETIC_FIELD) magneticValues=values.clone();
	    	if(sensor==SensorManager.SENSOR_ACCELEROMETER) accelerationValues=values.clone();
	    	if(sensor==SensorManager.SENSOR_ORIENTATION) orientationValues=values.clone();
	    }	    	    	    
}
