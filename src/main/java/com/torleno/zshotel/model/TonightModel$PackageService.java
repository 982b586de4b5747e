package com.torleno.zshotel.model;

/**
 * Entry type of TonightIndexResult.PackageServices; strings default to null and id to 0.
 */
public class TonightModel$PackageService {
    public String ImageUrl;
    public String Title;
    public int id;
    final TonightModel model;

    public TonightModel$PackageService(TonightModel model1) {
        super();
        model = model1;
    }
}
