package com.torleno.zshotel.model;

/**
 * Fields every reply of the server carries.
 */
public class BaseResult {
	public boolean Successed;
	public String ErrorMessage;
	public String Message;
}
