package com.torleno.zshotel.model;

/**
 * Empty holder class; every UserAccountModel$ type takes an instance of it in its constructor.
 */
public class UserAccountModel {
}
