/*
 * Process-wide cache of lookup lists (cities, search cities, price options, brand indexes and
 * per-city landmark groups) that are filled in the background. Each load method submits a task to
 * a fixed pool; the task calls the API with the stored context and posts a Message whose what code
 * (1 to 5) tells the kinds apart. Getters return the live lists at once and never wait for a load.
 * setContext must run before any load, because every task reads the context.
 */
package com.torleno.zshotel.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torleno.zshotel.model.MobileModel;
import com.torleno.zshotel.model.SalesModel;
import com.torleno.zshotel.model.SearchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataCache
{
	private static DataCache instance = null;
	
	Context context;
	
	List<MobileModel.CityItemModel> allCities = null;
	List<MobileModel.CityItemModel> searchCities = null;
	List<SalesModel.PriceOption> priceOptions = null;
	List<MobileModel.HotelBrandIndexModel> brandIndexes = null;
	
	Map<String, List<SearchModel.LandmarkGroupItem>> landmarkGroups = null;

	/**
	 * Receives the load tasks' messages. It is built with the main looper and given this cache.
	 */
	Handler handler = new ResultHandler(this, Looper.getMainLooper());
	private BlockingQueue<Runnable> taskQueue;
	private ThreadPoolExecutor executor;
	private static final TimeUnit timeUnit = TimeUnit.SECONDS;
	
	private DataCache()
	{
		allCities = new ArrayList<MobileModel.CityItemModel>();
		searchCities = new ArrayList<MobileModel.CityItemModel>();
		priceOptions = new ArrayList<SalesModel.PriceOption>();
		brandIndexes = new ArrayList<MobileModel.HotelBrandIndexModel>();
		landmarkGroups = new HashMap<String, List<SearchModel.LandmarkGroupItem>>();

		this.taskQueue = new LinkedBlockingQueue<Runnable>();
		// Core and maximum size are both 8 and the queue is unbounded, so at most eight loads run
		// at once and the rest wait in the queue.
		this.executor = new ThreadPoolExecutor(8, 8, 1, timeUnit, this.taskQueue);
	}

	public static DataCache getInstance()
	{
		if (instance == null)
		{
			instance = new DataCache();
		}
		
		return instance;
	}

	public String getIconUrl(int iconId)
	{
		// Example: icon id 12 gives the base URL followed by /content/icons/12.png.
		return ApiConfig.getInstance().getApiBaseUrl() + "/content/icons/" + iconId + ".png";
	}
	
	public List<SearchModel.LandmarkGroupItem> getLandmarkGroups(String cityName)
	{
		synchronized (this.landmarkGroups)
		{
			// Returns null when nothing is stored under cityName.
			return this.landmarkGroups.get(cityName);
		}
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}

	public List<MobileModel.CityItemModel> getAllCities()
	{
		// An empty list starts a background load and is returned still empty. Every call made
		// while it stays empty submits another task.
		if (allCities.size() == 0)
		{
			loadAllCities();
		}

		synchronized (this.allCities)
		{
			// The lock only covers reading the reference; callers get the shared list itself, not
			// a copy.
			return allCities;
		}
	}
	
	public List<MobileModel.CityItemModel> getSearchCities()
	{
		synchronized (this.searchCities)
		{
			return searchCities;
		}
	}

	public List<SalesModel.PriceOption> getPriceOptions()
	{
		// Same lazy pattern as getAllCities.
		if (priceOptions.size() == 0)
		{
			loadPriceOptions();
		}
		
		synchronized (this.priceOptions)
		{
			return priceOptions;
		}
	}
	
	public List<MobileModel.HotelBrandIndexModel> getBrandIndexes()
	{
		synchronized (this.brandIndexes)
		{
			return brandIndexes;
		}
	}
	
	public void loadAll()
	{
		loadAllCities();
		loadSearchCities();
		loadPriceOptions();
		loadBrandIndexes();
	}

	public void loadAllCities()
	{
		synchronized (this.allCities)
		{
			// Already-filled lists are not fetched again, so loadAll only reloads the lists that
			// are still empty.
			if (this.allCities.size() != 0)
			{
				return;
			}
		}
		
		AllCitiesLoadTask loadTask = new AllCitiesLoadTask(this);
		this.executor.execute(loadTask);
	}
	
	public void loadSearchCities()
	{
		synchronized (this.searchCities)
		{
			if (this.searchCities.size() != 0)
			{
				return;
			}
		}
		
		SearchCitiesLoadTask loadTask = new SearchCitiesLoadTask(this);
		this.executor.execute(loadTask);
	}

	public void loadBrandIndexes()
	{
		synchronized (this.brandIndexes)
		{
			if (this.brandIndexes.size() != 0)
			{
				return;
			}
		}
		
		BrandIndexLoadTask loadTask = new BrandIndexLoadTask(this);
		this.executor.execute(loadTask);
	}

	public void loadPriceOptions()
	{
		// Unlike the other loaders, this submits a task on every call, with no emptiness check.
		PriceOptionLoadTask loadTask = new PriceOptionLoadTask(this);
		this.executor.execute(loadTask);
	}
	
	public void loadLandmarkGroups()
	{
		synchronized (this.landmarkGroups)
		{
			if (this.landmarkGroups.size() != 0)
			{
				return;
			}
		}
		
		// Needs searchCities to be filled first; with an empty list no task is submitted. Each
		// city's position is sent back as arg1, so the third city gets 2.
		int index = 0;
		for(MobileModel.CityItemModel city: this.searchCities)
		{
			LandmarkLoadRequest req = new LandmarkLoadRequest(this, index, city.CityName);
			this.executor.execute(req.createTask());
			index++;
		}
	}
	
}
