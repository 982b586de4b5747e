/*
 * Logon request carrying credentials and a device identifier, all null until set.
 */
package com.torleno.zshotel.model;

public class LogonModel extends BaseRequest {

	public String UserName = null;
	public String Password = null;

	public String deviceUID = null;

	public LogonModel() {

	}
}
