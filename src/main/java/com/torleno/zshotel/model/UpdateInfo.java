/*
 * Carries update details, with Ver starting at -1 rather than Java's default 0, so an unassigned
 * version can be told apart.
 */
package com.torleno.zshotel.model;

import java.util.List;

public class UpdateInfo extends BaseResult {

	public double Ver;
	public List<String> Fixed;
	public List<String> Features;
	public String PostedOn;
	public String GooglePlayUrl;

	public UpdateInfo() {
		Ver = -1;
	}
}
