// Stand-in for the AMap SDK's BitmapDescriptor: a marker image, kept as a Bitmap or as a resource
// id or asset name that the map view decodes with its own context when it first needs it.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;
    private final String assetName;

    BitmapDescriptor(Bitmap bitmap, int resourceId, String assetName) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.assetName = assetName;
    }

    /** The image, or null when the resource or asset can't be decoded. */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resourceId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        } else if (bitmap == null && assetName != null) {
            try {
                final InputStream in = context.getAssets().open(assetName);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
