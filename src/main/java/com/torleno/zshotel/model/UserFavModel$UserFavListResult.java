package com.torleno.zshotel.model;

import java.util.List;

public class UserFavModel$UserFavListResult extends BaseResult {
    /**
     * Paging counts for Hotels; all three ints read 0 until assigned.
     */
    public int Limit;
    public int PageIndex;
    public int Total;
    public List<RoomInfoListStyle> Hotels;
    final UserFavModel model;

    public UserFavModel$UserFavListResult(UserFavModel model1) {
        super();
        model = model1;
    }
}
