package com.torleno.zshotel.model;

import java.util.List;

// response
public class SearchModel$MobileCityListResult extends BaseResult {
    /**
     * Three separate city lists; each stays null until assigned, so check before iterating.
     */
    public List<MobileModel$CityItemModel> HotCities;
    public List<MobileModel$CityGroupItem> AllCities;
    public List<MobileModel$CityItemModel> TonightCities;
    final SearchModel model;

    public SearchModel$MobileCityListResult(SearchModel model1) {
        super();
        model = model1;
    }
}
