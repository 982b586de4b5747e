/*
 * Holds a city name and its list position for one landmark load. createTask wraps it in a new
 * LandmarkLoadTask on every call.
 */
package com.torleno.zshotel.net;

class LandmarkLoadRequest {
	final DataCache cache;
	int index;
	String cityName;
	
	public LandmarkLoadRequest(DataCache cache, int index, String cityName)
	{
		this.cache = cache;
		this.index = index;
		this.cityName = cityName;
	}
	
    public Runnable createTask() {
        return new LandmarkLoadTask(this);
    }
}
