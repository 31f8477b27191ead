/*
 * Registers an image file as a MediaStore row, then broadcasts a media scan through
 * UiUtil.scanSingleFile. Any exception while building or inserting the row goes to
 * ExceptionUtil.showException, and the scan still runs because it sits outside the try.
 */
package com.velritia.rrdcommon.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;

/** Image file helpers. */
public class ImageUtil {
    /** Adds the image at path to MediaStore, then broadcasts a media scan of the file. */
    public static void addMediaStore(Context context, File file, String path) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            // A name whose extension URLConnection cannot map, such as "photo.xyz", yields null
            // and is stored as image/jpeg.
            values.put(MediaStore.Images.Media.MIME_TYPE, mime == null ? "image/jpeg" : mime);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            ExceptionUtil.showException(e);
        }
        UiUtil.scanSingleFile(file);
    }
}
