/*
 * Holds invoice-info shapes for list, create, edit and delete calls. The create and edit replies
 * repeat the item's five fields at top level instead of wrapping an item. The edit request
 * inherits every field from the create request.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class InvoiceInfoModel {

	public class InvoiceInfoItemModel {

		public String Address;
		public String ContactName;
		public String HeaderName;
		public int Id;
		public String PhoneNumber;
	}

	public class InvoiceInfoListResult extends BaseResult {

		public List<InvoiceInfoItemModel> Data;
	}

	public class InvoiceInfoCreateResult extends BaseResult {
		public String Address;
		public String ContactName;
		public String HeaderName;
		public int Id;
		public String PhoneNumber;
	}

	public class InvoiceInfoEditResult extends BaseResult {
		public String Address;
		public String ContactName;
		public String HeaderName;
		public int Id;
		public String PhoneNumber;
	}
	
	public class InvoiceInfoDeleteResult extends BaseResult {

	}

	public class InvoiceInfoCreateRequest extends BaseRequest {
		public String Address;
		public String ContactName;
		public String HeaderName;
		public int Id;
		public String PhoneNumber;
	}

	/**
	 * Adds nothing, so an edit sends exactly the create request's fields.
	 */
	public class InvoiceInfoEditRequest extends InvoiceInfoCreateRequest {
		
	}
}
