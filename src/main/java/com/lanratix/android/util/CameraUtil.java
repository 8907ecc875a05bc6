/*
 * Wraps the static android.hardware.Camera calls. It finds camera ids by facing, opens a camera
 * with a guard, works out the display angle from the camera's mount and the screen's rotation, and
 * picks a video size against the preview sizes.
 */
package com.lanratix.android.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Helpers for android.hardware.Camera: camera ids, opening, orientation and video size.
 */
public class CameraUtil {

    /**
     * Largest gap in long-to-short side ratio still counted as the same shape.
     */
    private static final double ASPECT_TOLERANCE = 0.1;

    public static int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean isBackCameraAvailable(int cameraId) {
        // findCamera gives -1 when no camera of that facing exists, so any non-negative id counts.
        return cameraId >= 0;
    }

    public static boolean isFrontCameraAvailable(int cameraId) {
        return cameraId >= 0;
    }

    /** The opened camera, or null when it can not be opened. */
    public static Camera openCamera(int cameraId) {
        try {
            // Camera.open throws RuntimeException when the camera is in use or missing; that
            // becomes null.
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Turns the preview so it stands upright in the activity's current rotation. */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, so its angle is taken the other way: mount 270 and
            // screen 90 give 0.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Mount 90 and screen 0 give 90; adding 360 keeps the remainder positive when the
            // screen angle is larger.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * The video size that the preview also supports, closest in aspect ratio to w x h (either
     * orientation) and then in size; the video sizes are the preview sizes when the camera lists none.
     */
    public static Camera.Size getOptimalVideoSize(List<Camera.Size> videoSizes, List<Camera.Size> previewSizes,
                                                  int w, int h) {
        List<Camera.Size> sizes = videoSizes != null ? videoSizes : previewSizes;
        // Both ratios use long side over short side, so 1280x720 and 720x1280 match the same
        // sizes.
        double targetRatio = (double) Math.max(w, h) / Math.min(w, h);
        int targetHeight = Math.min(w, h);
        Camera.Size optimal = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            // Skips other shapes and sizes the preview lacks; Camera.Size equality compares width
            // and height.
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE || !previewSizes.contains(size)) {
                continue;
            }
            // The short side nearest the target's wins, and a tie keeps the earlier size: for
            // 1280x720, 1280x720 beats 1920x1080, and 640x480 is skipped for its 4:3 shape.
            if (Math.abs(Math.min(size.width, size.height) - targetHeight) < minDiff) {
                optimal = size;
                minDiff = Math.abs(Math.min(size.width, size.height) - targetHeight);
            }
        }
        // When no size had the right shape, this takes the preview-supported size with the nearest
        // short side, or null when the preview supports none.
        if (optimal == null) {
            for (Camera.Size size : sizes) {
                if (previewSizes.contains(size)
                        && Math.abs(Math.min(size.width, size.height) - targetHeight) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(Math.min(size.width, size.height) - targetHeight);
                }
            }
        }
        return optimal;
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}
