package com.torleno.zshotel.model;

// response
public class UserAccountModel$GetInviteUrlResult extends BaseResult {
    /**
     * Url stays null until assigned; check it before use.
     */
    public String Url;
    final UserAccountModel model;

    public UserAccountModel$GetInviteUrlResult(UserAccountModel model1) {
        super();
        model = model1;
    }
}
