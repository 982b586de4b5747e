/*
 * Listener interface whose single method receives an ApiResponse.
 */
package com.torleno.zshotel.net;

import java.util.EventListener;

public interface ResultCallback extends EventListener
{
    public void onResult(ApiResponse response);
}
