package com.valbevan.vssmobile.s3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.util.IOUtils;

/**
 * Event images. The key of an event's last image is mediakey + "_" + (medianum - 1) + mediaext.
 */
public class S3 {
    static final String BUCKET = "vss-alarm-media";

    /** The image, or null when it is missing or cannot be read. */
    public static Bitmap getDataForObject(String key) {
        try {
            S3Object obj = AmazonClientManager.s3().getObject(BUCKET, key);
            byte[] data;
            try {
                data = IOUtils.toByteArray(obj.getObjectContent());
            } finally {
                obj.close();
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
