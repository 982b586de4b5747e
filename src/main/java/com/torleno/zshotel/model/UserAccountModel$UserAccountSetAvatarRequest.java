package com.torleno.zshotel.model;

/**
 * Adds no fields beyond BaseRequest; only the owning UserAccountModel is kept.
 */
public class UserAccountModel$UserAccountSetAvatarRequest extends BaseRequest {
    final UserAccountModel model;

    public UserAccountModel$UserAccountSetAvatarRequest(UserAccountModel model1) {
        super();
        model = model1;
    }
}
