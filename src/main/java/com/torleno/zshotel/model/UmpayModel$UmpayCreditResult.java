package com.torleno.zshotel.model;

/**
 * Adds no fields beyond BaseResult; only the owning UmpayModel is kept.
 */
public class UmpayModel$UmpayCreditResult extends BaseResult {
    final UmpayModel model;

    public UmpayModel$UmpayCreditResult(UmpayModel model1) {
        super();
        model = model1;
    }
}
