package com.torleno.zshotel.model;

/**
 * Empty holder class; every SearchModel$ type takes an instance of it in its constructor.
 */
public class SearchModel {
}
