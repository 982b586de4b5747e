/*
 * Checks the read-only hotel endpoints against the shared server: reference lists, keyword and
 * nearby searches, hotel detail with its rooms, city sale lists, and the recommended list through
 * SalesIndexCache. Hotel lists come back as two entries per hotel, so the rows helper folds each
 * pair into one id and checks that the pair shares a title. The tests do not log on, and start()
 * leaves any saved cookie in place.
 */
package com.torleno.zshotel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.model.RecommendModel;
import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.model.SalesModel;
import com.torleno.zshotel.model.SearchModel;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reference data, hotel lists, detail and rooms through SalesApi, SearchService and SalesIndexCache. */
@RunWith(RobolectricTestRunner.class)
public class HotelApiTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Outer instances needed to create the non-static inner request classes of SalesModel and
     * SearchModel.
     */
    private final SalesModel sales = new SalesModel();
    private final SearchModel search = new SearchModel();
    /**
     * Base URL of the server, used to check that image URLs come back absolute.
     */
    private String base;

    @Before
    public void server() {
        base = TestServer.start();
    }

    /** Ids of the list rows: each hotel comes as two entries, the row's id is the second's. */
    private static List<Integer> rows(List<RoomInfoListStyle> hotels) {
        List<Integer> ids = new ArrayList<>();
        // Steps two at a time, so entries [A, A', B, B'] give [A'.id, B'.id]; with an odd-sized
        // list get(i + 1) throws and the test fails.
        for (int i = 0; i < hotels.size(); i += 2) {
            assertEquals(hotels.get(i).Title, hotels.get(i + 1).Title);
            ids.add(hotels.get(i + 1).id);
        }
        return ids;
    }

    @Test
    public void referenceData() {
        // The seeded data has four cities and four brands, so a page size of 10 returns all of
        // them on one page.
        assertEquals(4, SalesApi.getCityList(1, 10, ctx).AllCities.size());
        assertEquals(4, SalesApi.getBrandList(1, 10, ctx).Brands.size());
        assertEquals("不限", SalesApi.getPriceOptions(ctx).Options.get(0).Label);
        // Only requires at least three hot cities and leaves the exact count open.
        assertTrue(SearchService.getCityList(ctx).HotCities.size() >= 3);
        SearchModel.SearchLandmarkOptionsResult marks = SearchService.getLandmarkOptions("广州", ctx);
        assertEquals("天河城", marks.Landmarks.get(0).Locations.get(0).LocationName);
        // An unknown city gives a failed result whose error message names that city.
        SearchModel.SearchLandmarkOptionsResult unknown = SearchService.getLandmarkOptions("火星", ctx);
        assertFalse(unknown.Successed);
        assertTrue(unknown.ErrorMessage.contains("火星"));
    }

    @Test
    public void searchDetailAndRooms() {
        SearchModel.SearchListRequest req = search.new SearchListRequest();
        req.City = "广州";
        req.k = "天河";
        req.CheckInDate = LocalDate.now().plusDays(5).toString();
        req.StayDays = 2;
        req.Sort = 3; // price, low to high
        req.PageIndex = 1;
        // With that sort on these dates, hotel 1002 is expected before 1001.
        assertEquals(List.of(1002, 1001), rows(SearchService.searchList(req, ctx).Hotels));

        SalesModel.SalesDetailsHotelRequest d = sales.new SalesDetailsHotelRequest();
        d.id = 1001;
        SalesModel.SalesDetailsHotelResult detail = SalesApi.getHotelDetails(d, ctx);
        assertEquals("珠江畔酒店", detail.HotelName);
        // Image URLs come back prefixed with the server's base URL.
        assertTrue(detail.BigImageUrls.get(0).startsWith(base));

        SalesModel.SalesRoomsOfDetailsRequest r = sales.new SalesRoomsOfDetailsRequest();
        r.id = 1001;
        r.CheckIn = req.CheckInDate;
        // Three nights give one Stays entry per night, and the last is check-in plus two days, so
        // today plus 5 + 2 = 7.
        r.StayNights = 3;
        r.StayRooms = 1;
        r.PageIndex = 1;
        SalesModel.SalesRoomItem room = SalesApi.getRoomsOfDetails(r, ctx).Rooms.get(0);
        assertEquals(3, room.Stays.size());
        assertEquals(LocalDate.now().plusDays(7).toString(), room.Stays.get(2).StayDate);

        // An unknown hotel id gives a failed result rather than an exception.
        d.id = 999;
        assertFalse(SalesApi.getHotelDetails(d, ctx).Successed);
    }

    @Test
    public void nearbyCityAndRecommendedLists() {
        SearchModel.SearchNearbyRequest near = search.new SearchNearbyRequest();
        near.Latitude = 22.54;
        near.Longitude = 114.06;
        near.Sort = 1;
        near.PageIndex = 1;
        // Sort 1 at these coordinates is expected to give hotels 2001, 2002 and 2003 in that
        // order.
        assertEquals(List.of(2001, 2002, 2003), rows(SearchService.searchNearby(near, ctx).Hotels));

        SalesModel.SalesIndexRequest city = sales.new SalesIndexRequest();
        city.City = "北京";
        city.PriceTo = 3000;
        assertEquals(3003, (int) rows(SalesApi.getSalesIndex(city, ctx).Hotels).get(0)); // tonight first
        // The same request feeds the map call, whose Hotels size is checked directly without
        // folding through rows.
        assertEquals(3, SalesApi.getSalesMap(city, ctx).Hotels.size());

        RecommendModel.RecommendsIndexRequest rec = new RecommendModel().new RecommendsIndexRequest();
        rec.Limit = 3;
        rec.PageIndex = 1;
        // Limit 3 on page 1 gives three rows through the SalesIndexCache singleton.
        assertEquals(List.of(1001, 2001, 2003), rows(SalesIndexCache.getInstance().getSalesIndex(rec, ctx).Hotels));
    }
}
