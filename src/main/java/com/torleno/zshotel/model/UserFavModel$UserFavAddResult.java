package com.torleno.zshotel.model;

/**
 * Adds no fields beyond BaseResult; only the owning UserFavModel is kept.
 */
public class UserFavModel$UserFavAddResult extends BaseResult {
    final UserFavModel model;

    public UserFavModel$UserFavAddResult(UserFavModel model1) {
        super();
        model = model1;
    }
}
