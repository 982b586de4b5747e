package com.torleno.zshotel.model;

public class UserFavModel$UserFavIsMyFavResult extends BaseResult {
    public int HotelId;
    /**
     * Defaults to false; HotelId and RoomId read 0 until assigned.
     */
    public boolean IsMyFav;
    public int RoomId;
    final UserFavModel model;

    public UserFavModel$UserFavIsMyFavResult(UserFavModel model1) {
        super();
        model = model1;
    }
}
