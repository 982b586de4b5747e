package com.torleno.zshotel.model;

/**
 * Fixed request fields. JsonUtil.toParamMap reads only a request's own declared fields, so these
 * are not sent from here: HttpUtil adds them to every call.
 */
public class BaseRequest {
	public String app_key;
	public String sign;
	public String format;
	public String v;
}
