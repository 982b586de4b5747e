/*
 * Holds the recommendation paging request, whose hash derives from its text form.
 */
package com.torleno.zshotel.model;

public class RecommendModel {
	
	public class RecommendsIndexRequest extends BaseRequest {

		public String City;
		public int Limit;
		public int PageIndex;

		/**
		 * Hashes the toString text, so two requests whose fields, inherited ones included, print
		 * alike also hash alike.
		 */
		@Override
		public int hashCode() {
			return toString().hashCode();
		}

		@Override
		public String toString() {
			// Prints the inherited app_key, sign, format and v, then City, Limit and PageIndex; a
			// null City prints as null, e.g. City=null, Limit=10, PageIndex=1.
			StringBuilder builder = new StringBuilder();
			builder.append("app_key=").append(app_key);
			builder.append(", ").append("sign=").append(sign);
			builder.append(", ").append("format=").append(format);
			builder.append(", ").append("v=").append(v);
			builder.append(", ").append("City=").append(City);
			builder.append(", ").append("Limit=").append(Limit);
			builder.append(", ").append("PageIndex=").append(PageIndex);
			return builder.toString();
		}
	}
}
