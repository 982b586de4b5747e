package com.torleno.zshotel.model;

import java.util.List;

public class TonightModel$TonightIndexResult extends BaseResult {
    /**
     * Paged result: Limit and PageIndex describe this page. Both lists stay null until assigned.
     */
    public List<RoomInfoListStyle> Hotels;
    public int Limit;
    public List<TonightModel$PackageService> PackageServices;
    public int PageIndex;
    public int DistanceLimit;
    final TonightModel model;

    public TonightModel$TonightIndexResult(TonightModel model1) {
        super();
        model = model1;
    }
}
