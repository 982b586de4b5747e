package com.torleno.zshotel.model;

/**
 * Empty holder class; every UserFavModel$ type takes an instance of it in its constructor.
 */
public class UserFavModel {
}
