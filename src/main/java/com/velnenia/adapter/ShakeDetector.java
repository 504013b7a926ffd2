/*
 * Detects shakes from accelerometer readings and reports them through a ShakeListener.
 * Construction registers for sensor events at game rate, and unregisterListener stops them.
 * Readings less than 70 ms apart are skipped; for the rest, the change in acceleration since the
 * last kept reading is divided by the elapsed milliseconds and scaled by 10000, and a result of at
 * least 3000 fires onShake. setShakeListener has to be called before any reading reaches the
 * threshold, because onShake is called without a null check.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener{
	
	private final static int SPEED_SHRESHOLD = 3000;	//晃动阀值
	/**
	 * Minimum gap in milliseconds between readings that are evaluated.
	 */
	private final static int UPTATE_INTERVAL_TIME = 70;	
	private SensorManager sensorManager;
	private Sensor sensor;
	private ShakeListener listener;
	
	/**
	 * Starts at 0, so the first interval is about the whole clock value and the first computed
	 * speed is tiny; that reading mainly seeds lastX, lastY and lastZ.
	 */
	private long lastTime;
	private Context context;
	private float lastX;
	private float lastY;
	private float lastZ;

	public interface ShakeListener{
		//定义一个回调事件
		public void onShake();
	}
	
	public ShakeDetector(Context context){
		this.context = context;
		registerListener();
	}
	
	//注册加速度传感器的事件侦听
	public void registerListener(){
		//获取SensorManager
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		
		if (sensorManager != null) {
			//获取加速度传感器
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		
		// With no accelerometer nothing is registered and no shake is ever reported.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	//注销加速度传感器事件侦听
	public void unregisterListener(){
		sensorManager.unregisterListener(this);
	}
	
	//设置回调事件
	public void setShakeListener(ShakeListener listener){
		this.listener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();	
		
		long timeInterval = currentTime - lastTime;
		
		if(timeInterval >= UPTATE_INTERVAL_TIME){
			lastTime = currentTime;
			
			//当前各轴加速度
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;
			
			lastX = x;
			lastY = y;
			lastZ = z;
			
			// A change of 21 units over 70 ms gives 21/70*10000 = 3000, just enough; a change of
			// about 2.6 over 70 ms gives about 371.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
			
			if (speed >= SPEED_SHRESHOLD) {
				//回调晃动事件
				listener.onShake();
			}
		}
	}

}
