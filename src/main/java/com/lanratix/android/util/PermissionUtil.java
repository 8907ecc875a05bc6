/*
 * Returns fresh permission arrays on each call, so callers may change them; the camera set is the
 * storage set with CAMERA in front.
 */
package com.lanratix.android.util;

import android.Manifest;

/**
 * Runtime permission sets asked for before a feature runs.
 */
public class PermissionUtil {

    /** Taking or picking a picture: camera and storage. */
    public static String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** Reading and copying photos: storage. */
    public static String[] getPhotoPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
