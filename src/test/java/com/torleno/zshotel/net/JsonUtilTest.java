/*
 * Checks both directions of JsonUtil: toParamMap turns a request object into string query
 * parameters, and fromJson fills result classes, including lists of nested inner classes. The
 * first test pins down which field values are left out of the map, and the second shows that
 * fromJson returns null on text that is not JSON.
 */
package com.torleno.zshotel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torleno.zshotel.model.SearchModel;
import com.torleno.zshotel.model.TonightModel;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

	@Test
	public void toParamMapSkipsNullsZeroCoordinatesAndNegativeLandmark() {
		SearchModel.SearchListRequest request = new SearchModel().new SearchListRequest();
		request.City = "上海";
		// A LandmarkId of -1 and the unset k, Latitude and Longitude must all be absent, while
		// City and PageIndex are kept as strings.
		request.LandmarkId = -1;
		request.PageIndex = 2;
		Map<String, String> params = JsonUtil.toParamMap(request);
		assertEquals("上海", params.get("City"));
		assertEquals("2", params.get("PageIndex"));
		assertFalse(params.containsKey("k"));
		assertFalse(params.containsKey("Latitude"));
		assertFalse(params.containsKey("Longitude"));
		assertFalse(params.containsKey("LandmarkId"));

		// A non-zero latitude is now sent and LandmarkId 0 is kept: zero drops a coordinate, but
		// only a negative value drops a landmark.
		request.Latitude = 31.2;
		request.LandmarkId = 0;
		params = JsonUtil.toParamMap(request);
		assertEquals("31.2", params.get("Latitude"));
		assertEquals("0", params.get("LandmarkId"));
	}

	@Test
	public void fromJsonFillsInnerClassesAndGivesNullOnBadJson() {
		// Landmarks and Locations are lists of non-static inner classes, which fromJson must still
		// build and fill.
		SearchModel.SearchLandmarkOptionsResult result = JsonUtil.fromJson(
				"{\"Successed\":true,\"Landmarks\":[{\"GroupName\":\"商圈\",\"Locations\":"
						+ "[{\"Id\":7,\"LocationName\":\"外滩\",\"Latitude\":31.24}]}]}",
				SearchModel.SearchLandmarkOptionsResult.class);
		assertTrue(result.Successed);
		assertEquals("商圈", result.Landmarks.get(0).GroupName);
		assertEquals(7, result.Landmarks.get(0).Locations.get(0).Id);
		assertEquals(31.24, result.Landmarks.get(0).Locations.get(0).Latitude, 1e-9);

		// Malformed JSON gives null rather than an exception.
		assertNull(JsonUtil.fromJson("not json {", SearchModel.SearchResult.class));

		// The date string is kept as plain text, exactly as sent.
		TonightModel.TonightDetailsHotelResult tonight = JsonUtil.fromJson(
				"{\"Successed\":true,\"DefaultCheckInDate\":\"2026-12-16 00:00:00\"}",
				TonightModel.TonightDetailsHotelResult.class);
		assertEquals("2026-12-16 00:00:00", tonight.DefaultCheckInDate);
	}
}
