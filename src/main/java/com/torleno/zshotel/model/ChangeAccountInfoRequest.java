/*
 * Account fields the user edits: real name, mobile, email and sex.
 */
package com.torleno.zshotel.model;

public class ChangeAccountInfoRequest extends BaseRequest {
	public String RealName;
	public String Mobile;
	public String Email;
	public String Sex;
}
