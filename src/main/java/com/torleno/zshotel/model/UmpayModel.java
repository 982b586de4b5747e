package com.torleno.zshotel.model;

/**
 * Empty holder class; every UmpayModel$ type takes an instance of it in its constructor.
 */
public class UmpayModel {
}
