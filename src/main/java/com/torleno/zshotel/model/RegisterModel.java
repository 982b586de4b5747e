/*
 * Registration request with mobile, password, SMS code and introducer, all null until set.
 */
package com.torleno.zshotel.model;

public class RegisterModel extends BaseRequest {

	public String Mobile = null;
	public String Password = null;
	public String smsCode = null;
	public String Introducer = null;

	public RegisterModel() {

	}
}
