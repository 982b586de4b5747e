package com.torleno.zshotel.model;

/**
 * Empty holder class; every TonightModel$ type takes an instance of it in its constructor.
 */
public class TonightModel {
}
