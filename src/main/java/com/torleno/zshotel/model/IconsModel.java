/*
 * Wraps one icon reply carrying a download address and resource type.
 */
package com.torleno.zshotel.model;

public class IconsModel {

	public class IconsGetModel extends BaseResult {

		public String DownloadUrl;
		public String ResourceType;

	}
}
