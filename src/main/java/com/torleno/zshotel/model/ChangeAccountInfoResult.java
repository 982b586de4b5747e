/*
 * Reply to an account change, carrying real name, mobile, email and sex.
 */
package com.torleno.zshotel.model;

public class ChangeAccountInfoResult extends BaseResult {
	public String RealName;
	public String Mobile;
	public String Email;
	public String Sex;
}
