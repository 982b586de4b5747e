/*
 * Old password, new password and its confirmation for a password change.
 */
package com.torleno.zshotel.model;

public class ChangePasswordRequest extends BaseRequest {
	public String OldPassword;
	public String NewPassword;
	public String ConfirmNewPassword;
}
