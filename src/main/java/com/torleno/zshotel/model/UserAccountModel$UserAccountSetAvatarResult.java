package com.torleno.zshotel.model;

/**
 * Carries AvatarUrl on top of BaseResult; the URL stays null until assigned.
 */
public class UserAccountModel$UserAccountSetAvatarResult extends BaseResult {
    public String AvatarUrl;
    final UserAccountModel model;

    public UserAccountModel$UserAccountSetAvatarResult(UserAccountModel model1) {
        super();
        model = model1;
    }
}
