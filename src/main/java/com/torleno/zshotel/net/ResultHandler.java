/*
 * Applies results delivered as Messages on the given Looper to a DataCache it holds only weakly,
 * dropping the message once the cache is gone. msg.what picks which cache collection is replaced,
 * and each replacement holds the lock of that collection. After a city list is refreshed (cases 1
 * and 5), it asks the cache to load landmark groups. Landmark results (case 4) find their city by
 * using arg1 as an index into searchCities.
 */
package com.torleno.zshotel.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torleno.zshotel.model.MobileModel;
import com.torleno.zshotel.model.MobileModel.CityGroupItem;
import com.torleno.zshotel.model.MobileModel.HotelBrandIndexModel;
import com.torleno.zshotel.model.SearchModel.LandmarkGroupItem;
import com.torleno.zshotel.model.SearchModel.MobileCityListResult;
import com.torleno.zshotel.model.SearchModel.SearchLandmarkOptionsResult;

import java.lang.ref.WeakReference;
import java.util.List;

class ResultHandler extends Handler {
    /**
     * A weak reference lets the cache be collected even while messages for it are still queued.
     */
    WeakReference<DataCache> ownerRef;

    ResultHandler(DataCache owner, Looper looper) {
        super(looper);
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        DataCache owner = ownerRef.get();
        if (owner == null) {
            return;
        }


        switch (msg.what) {
            case 1:
                //更新城市信息
                if (msg.obj != null) {
                    // Unchecked raw cast: the elements are copied as they are, whatever their
                    // type.
                    List allCities = (List) msg.obj;

                    // Readers must synchronize on the same list object to avoid seeing it half
                    // cleared.
                    synchronized (owner.allCities) {
                        owner.allCities.clear();
                        owner.allCities.addAll(allCities);
                    }

                    //加载商圈信息
                    owner.loadLandmarkGroups();
                }
                break;
            case 2: // price options
                if (msg.obj != null) {
                    List priceOptions = (List) msg.obj;

                    synchronized (owner.priceOptions) {
                        owner.priceOptions.clear();
                        owner.priceOptions.addAll(priceOptions);
                    }
                }
                break;
            case 3: // brand index, led by an "unlimited" entry
                if (msg.obj != null) {
                    List<HotelBrandIndexModel> brandIndexes = (List<HotelBrandIndexModel>) msg.obj;

                    synchronized (owner.brandIndexes) {
                        owner.brandIndexes.clear();

                        // HotelBrandIndexModel is an inner class, so it needs an enclosing
                        // MobileModel instance. Id 0 marks the "不限" (no limit) choice placed
                        // first.
                        HotelBrandIndexModel anyBrand = new MobileModel().new HotelBrandIndexModel();
                        anyBrand.Id = 0;
                        anyBrand.BrandName = "不限";
                        owner.brandIndexes.add(anyBrand);

                        owner.brandIndexes.addAll(brandIndexes);
                    }
                }
                break;
            case 4: // landmark groups, arg1 is the city index
                if (msg.obj != null) {
                    SearchLandmarkOptionsResult result = (SearchLandmarkOptionsResult) msg.obj;
                    if (result != null && result.Successed) {
                        List<LandmarkGroupItem> landmarks = result.Landmarks;
                        // arg1 is read against searchCities as it is when the message runs, so the
                        // list must still hold that city at that index.
                        String cityName = owner.searchCities.get(msg.arg1).CityName;

                        // An empty landmark list leaves any earlier entry for the city in place.
                        if (!landmarks.isEmpty()) {
                            synchronized (owner.landmarkGroups) {
                                owner.landmarkGroups.put(cityName, landmarks);
                            }
                        }
                    }
                }
                break;
            case 5: // cities
                if (msg.obj != null) {

                    MobileCityListResult citiesResult = (MobileCityListResult) msg.obj;

                    if (citiesResult != null && citiesResult.Successed) {
                        synchronized (owner.searchCities) {
                            owner.searchCities.clear();
                            // Flattens the city groups in order into one list.
                            for (CityGroupItem group : citiesResult.AllCities) {
                                owner.searchCities.addAll(group.Cities);
                            }
                        }

                        //加载商圈信息
                        owner.loadLandmarkGroups();
                    }
                }
                break;
            default:
                break;
        }
    }
}
