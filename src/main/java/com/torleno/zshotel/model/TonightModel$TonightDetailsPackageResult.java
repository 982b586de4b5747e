package com.torleno.zshotel.model;

/**
 * Adds no fields beyond BaseResult; only the owning TonightModel is kept.
 */
public class TonightModel$TonightDetailsPackageResult extends BaseResult {
    final TonightModel model;

    public TonightModel$TonightDetailsPackageResult(TonightModel model1) {
        super();
        model = model1;
    }
}
