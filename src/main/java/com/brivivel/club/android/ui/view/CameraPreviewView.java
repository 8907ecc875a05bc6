/*
 * SurfaceView that shows a camera preview, which it starts only when a camera is held and the
 * surface exists. The surface callbacks and setCamera each try to start it, so whichever of them
 * comes last actually starts the preview.
 */
package com.brivivel.club.android.ui.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows a camera's preview; the preview runs while both a camera is set and the surface exists.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;

    private boolean surfaceReady;

    public CameraPreviewView(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    /** Stops the preview of the current camera and starts the given one's; null only stops. */
    public void setCamera(Camera camera) {
        if (mCamera != null && mCamera != camera) {
            mCamera.stopPreview();
        }
        mCamera = camera;
        startPreview();
    }

    private void startPreview() {
        // For example, a camera set before the surface is created waits here, and surfaceCreated
        // starts its preview later.
        if (mCamera == null || !surfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A failed start drops the camera, so later surface events do nothing until setCamera
            // is called again.
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera is kept while the surface is gone, so a new surface restarts its preview.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
