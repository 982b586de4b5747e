/*
 * Groups feedback shapes: an entry type, a create reply that adds no fields, and a list reply
 * whose Data holds entries.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class FeedbackModel {

	public class FeedbackItemModel{
		
		public String CreatedOn;
		public String Details;
		public String Email;
		public int Id;
		public String Mobile;
		public String Title;
		public String TypeName;
	}
	
	public class FeedbackItemCreateResult extends BaseResult{
	
	}
	
	public class FeedbacksListResult extends BaseResult{

		public List<FeedbackItemModel> Data;
	}
}
