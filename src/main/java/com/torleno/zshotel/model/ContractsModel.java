/*
 * Request and reply for one page of contract hotels. The request's toString lists the four base
 * fields and then Limit and PageIndex, and hashCode is derived from it. Two requests with equal
 * values therefore produce the same string and share one cache entry in ContractsRepository.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class ContractsModel {

	public class ContractsIndexRequest extends BaseRequest {

		public int Limit;
		public int PageIndex;

		/**
		 * ContractsRepository keys its cache on toString.
		 */
		@Override
		public int hashCode() {
			return toString().hashCode();
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("app_key=").append(app_key);
			builder.append(", ").append("sign=").append(sign);
			builder.append(", ").append("format=").append(format);
			builder.append(", ").append("v=").append(v);
			builder.append(", ").append("Limit=").append(Limit);
			builder.append(", ").append("PageIndex=").append(PageIndex);
			return builder.toString();
		}
	}

	public class ContractsIndexResult extends BaseResult {
		public List<RoomInfoListStyle> Hotels;
		public int Limit;
		public int PageIndex;
		/**
		 * Total is reported by the server alongside the page's Limit and PageIndex.
		 */
		public int Total;
	}
}
