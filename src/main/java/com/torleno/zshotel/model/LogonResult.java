/*
 * Logon reply whose string fields stay null unless filled, while UserId defaults to zero.
 */
package com.torleno.zshotel.model;

public class LogonResult extends BaseResult {

	public String WelcomeMessage = null;
	public String UserName = null;
	public String DisplayUserName = null;
	public String RoleName = null;
	public String CompanyName = null;
	public String ClientKey = null;
	public int UserId;
}
