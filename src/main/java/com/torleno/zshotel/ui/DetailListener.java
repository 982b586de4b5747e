/*
 * Declares a public interface that has no methods or constants.
 */
package com.torleno.zshotel.ui;

public interface DetailListener {
}
