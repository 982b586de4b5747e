/*
 * Password-change reply carrying only the common success and error fields.
 */
package com.torleno.zshotel.model;

public class ChangePasswordResult extends BaseResult {
}
