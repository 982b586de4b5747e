/*
 * Pairs the paged room-list request with its reply of listing rows.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class RoomInfoModel {

	public class RoomInfosListResult extends BaseResult {
		public List<RoomInfoListStyle> Rooms;
		/**
		 * Reply paging names are all lower-case, while the request spells Limit with a capital.
		 */
		public int limit;
		public int pageIndex;
		public int total;

	}

	public class RoomInfosListRequest extends BaseRequest {
		/**
		 * 品牌 酒店城市
		 */
		public int id;
		/**
		 * 最低价格
		 *
		 */
		public int priceFrom;
		/**
		 * 最高价格
		 *
		 */
		public int priceTo;
		/**
		 * 排序方式
		 */
		public String sort;
		/**
		 * 排序方式 升序 降序
		 */
		public String dir;
		/**
		 * 每页的数据条数
		 */
		public int Limit;
		/**
		 * 当前页数
		 */
		public int pageIndex;
	}
}
