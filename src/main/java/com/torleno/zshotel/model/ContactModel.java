/*
 * Saved-guest shapes: one contact with id, name, mobile, ID type, ID number and email; a list
 * reply; and create and delete replies that carry only the base fields.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class ContactModel {

	public class ContactItemModel {
		public int Id;
		public String RealName;
		public String Mobile;
		public String SocialtyIdType;
		public String SocialtyId;
		public String Email;
	}

	public class ContactsListResult extends BaseResult {
		public List<ContactItemModel> Data;
	}

	public class ContactItemCreateResult extends BaseResult {
	}

	public class ContactItemDeleteResult extends BaseResult {
	}
}
