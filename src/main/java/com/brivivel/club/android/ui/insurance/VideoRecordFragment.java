/*
 * Records a short video clip with the device camera, plays it back in place, uploads it and then
 * submits the insurance order that refers to it. onActivityCreated opens a camera through
 * switchCamera, places a CameraPreviewView over it and builds a MediaPlayer on one fixed video
 * path. The control icon either starts or stops recording or, once the playback container is
 * visible, pauses or resumes the clip. Stopping a recording calls showPlayback, which releases the
 * camera, and onRerecordClick reverses that. Uploads go through the UploadNotifier singleton,
 * whose result arrives in update, and a finished upload leads to submitVideoRecord and then
 * loadGrowUpMoney. onPause releases the recorder, camera and player, and onResume opens them
 * again.
 */
package com.brivivel.club.android.ui.insurance;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.CameraUtil;
import com.lanratix.android.util.LoadingDialog;
import com.lanratix.android.util.ScreenUtil;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.UploadNotifier;
import com.brivivel.club.android.entity.UploadMessage;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.search.ReqSearchGrowUpMoney;
import com.brivivel.club.android.network.response.RespSearchGrowUpMoney;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.AllMoney;
import com.brivivel.club.android.ui.view.CameraPreviewView;
import com.brivivel.club.android.ui.view.ProcessHeadView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Observable;

import sz.itguy.utils.FileUtil;

/**
 * The fragment is itself the listener for its MediaPlayer and for the playback TextureView. It
 * uses the activity, logger and loadTask members and the Observer update method that it inherits
 * from InsuranceInfoFragment.
 */
@ContentView(R.layout.fragment_insurace_information_four)
public class VideoRecordFragment extends InsuranceInfoFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
        TextureView.SurfaceTextureListener
{
    @ViewInject(R.id.tv_insurance_name)
    private TextView insuranceNameView;
    @ViewInject(R.id.phv_head)
    private ProcessHeadView progressHeadView;
    @ViewInject(R.id.camera_preview)
    private FrameLayout cameraContainer;
    @ViewInject(R.id.icv_control)
    private IconTextView controlIcon;
    @ViewInject(R.id.tv_rerecord)
    private TextView rerecordView;
    @ViewInject(R.id.sv_video_view)
    private TextureView videoTextureView;
    @ViewInject(R.id.video_preview_container)
    private View videoPreviewContainer;
    @ViewInject(R.id.rl_control_container)
    private View controlContainer;
    @ViewInject(R.id.icv_switch_camera)
    private View switchCameraIcon;
    @SaveInstance
    private String savedFilePath;
    private int progressStep;
    private int growUpMoney;
    private CameraPreviewView cameraPreview;
    private Camera camera;
    /**
     * Camera id passed to CameraUtil.openCamera, and compared with CAMERA_FACING_FRONT to decide
     * which camera to switch to next and which orientation hint to record with.
     */
    private int cameraFacing;
    /**
     * Chosen by configureCamera. prepareRecorder uses it as the recorded frame size and onPrepared
     * uses it to size the playback view, so configureCamera must have run before either of them.
     */
    private Camera.Size previewSize;
    private MediaPlayer mediaPlayer;
    /**
     * Non-null only between prepareRecorder and releaseRecorder. While it is set, the camera is
     * unlocked and owned by the recorder.
     */
    private MediaRecorder mediaRecorder;
    private String mediaDir;
    /**
     * Every recording writes to this same file, so a new clip replaces the previous one.
     */
    private String videoPath;
    /**
     * uploaded becomes true when the upload of the current clip is reported finished, and
     * startRecording clears it again.
     */
    private boolean isPaused = false, uploaded;
    private boolean recording = false;
    /**
     * The callback handles no messages. The handler only carries the delayed auto-stop runnable,
     * and removeCallbacksAndMessages(null) cancels that runnable.
     */
    private Handler stopHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            return false;
        }
    });
    /**
     * Starts at 0, so the first call to switchCamera always passes the throttle.
     */
    private long lastSwitchTime;
    /**
     * Set just after the recorder starts. stopRecording compares it with the current time to
     * ignore stops that come too early.
     */
    private long recordStartTime;
    /**
     * Also serves as the shortest recording that stopRecording will end.
     */
    public static final int SWITCH_CAMERA_INTERVAL_MS = 3 * 1000;
    /**
     * startRecording posts an automatic stop after this delay.
     */
    public static final int MAX_RECORD_DURATION_MS = 21 * 1000;
    private static final int PREVIEW_WIDTH = 320;
    private static final int PREVIEW_HEIGHT = 240;
    /**
     * Width to height ratio of the camera and playback containers. For example, a width of 1080 px
     * gives a height of 810 px.
     */
    private static final float ASPECT_RATIO = 4f / 3f;
    /**
     * Identifies the current upload request. update ignores results whose timestamp differs, and a
     * value of 0 means no upload is pending.
     */
    private long uploadTimestamp;
    private Surface previewSurface;

    @Override
    public String getTitle(Context context)
    {
        return context.getString(R.string.record_video);
    }

    /**
     * Marks the step for this page in the progress header. The page index is zero-based, so index
     * 3 of 5 pages highlights step 4.
     */
    @Override
    protected void onLoadData()
    {
        super.onLoadData();
        progressHeadView.highlightProcess(activity.getPageCount(), activity.getCurrentPage() + 1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The path has the form root + "media/android_" + dataCode + "_.mp4", one file per order
        // data code.
        mediaDir = com.lanratix.android.util.FileUtil.getRootPath() + "media/";
        videoPath = mediaDir + "android_" + activity.dataCode + "_.mp4";
        // Keeps the screen on while the fragment records or plays.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        insuranceNameView.setText(activity.productInfo.getDataName());
        // -1 is not CAMERA_FACING_FRONT, so the switchCamera call below takes its else branch and
        // opens the front camera first. The camera must be open before the preview view is built
        // with it.
        cameraFacing = -1;
        switchCamera();
        cameraPreview = new CameraPreviewView(activity, camera);
        // Clears any earlier preview view so that only one CameraPreviewView is ever attached to
        // the container.
        if (cameraContainer.getChildCount() > 0)
        {
            cameraContainer.removeAllViews();
        }
        cameraContainer.addView(cameraPreview);
        // This runs once, after the first layout, because the listener removes itself. It sets the
        // container height from its measured width, so a width of 1080 px becomes a height of 810
        // px.
        cameraContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                cameraContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = cameraContainer.getLayoutParams();
                layoutParams.height = (int) (cameraContainer.getWidth() / ASPECT_RATIO);
                cameraContainer.setLayoutParams(layoutParams);
            }
        });
        // The surface callbacks of the TextureView attach the player and prepare playback.
        videoTextureView.setSurfaceTextureListener(this);
        initMediaPlayer();
    }

    /**
     * Creates the player only when none exists, so calling it again keeps the current player. The
     * player is put back to idle so that the data source can be set. If setting the source fails,
     * the error is only logged and the player stays without a source.
     */
    private void initMediaPlayer()
    {
        if (mediaPlayer == null)
        {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.reset();
            try
            {
                mediaPlayer.setDataSource(videoPath);
            } catch (Exception e)
            {
                logger.error("set data source error", e);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // onPause released the camera and the player; the camera comes back unless a clip is shown.
        if (camera == null && cameraContainer.getVisibility() == View.VISIBLE)
        {
            camera = CameraUtil.openCamera(cameraFacing);
            if (camera != null)
            {
                configureCamera(cameraFacing);
                cameraPreview.setCamera(camera);
            }
        }
        // onPause released and nulled the player, so a new one is built here.
        initMediaPlayer();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // stopRecording does nothing during the first few seconds of a recording, so
        // releaseRecorder and the flag reset below end the recording in every case.
        stopRecording();
        // releaseRecorder relocks the camera, so it has to run before releaseCamera sets camera to
        // null.
        releaseRecorder();
        recording = false;
        controlIcon.setText(R.string.icon_play);
        // A recording cut short here must not leave its auto-stop for the next one.
        stopHandler.removeCallbacksAndMessages(null);
        releaseCamera();
        // Nulling the player lets initMediaPlayer create a new one on resume.
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
                controlIcon.setText(R.string.icon_play);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Resetting and releasing the recorder frees the camera, which prepareRecorder had unlocked,
     * and lock() then returns it to this process. It relies on camera still being non-null
     * whenever a recorder exists.
     */
    private void releaseRecorder()
    {
        if (mediaRecorder != null)
        {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }

    /**
     * Sets the display orientation, recording hint, auto white balance and default metering. It
     * then picks a size from the supported video and preview sizes for a target of a third of each
     * screen dimension, for example 360 by 640 on a 1080 by 1920 screen. The settings apply to the
     * camera only once setParameters runs.
     */
    private void configureCamera(int cameraFacing)
    {
        CameraUtil.setCameraDisplayOrientation(activity, cameraFacing, camera);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRecordingHint(true);
        parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        parameters.setMeteringAreas(null);
        List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> mSupportedVideoSizes = parameters.getSupportedVideoSizes();
        previewSize =
                CameraUtil.getOptimalVideoSize(mSupportedVideoSizes, mSupportedPreviewSizes,
                        ScreenUtil.getScreenSize(activity)[0] / 3,
                        ScreenUtil.getScreenSize(activity)[1] / 3);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        camera.setParameters(parameters);
    }

    @OnClick(R.id.icv_switch_camera)
    private void switchCamera()
    {
        // switching is throttled; within the interval the current camera is only reconfigured
        if (System.currentTimeMillis() - lastSwitchTime > SWITCH_CAMERA_INTERVAL_MS)
        {
            releaseCamera();
            // The camera alternates between front and back. Any other current id, including the
            // initial -1, leads to the front camera.
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                cameraFacing = CameraUtil.getBackCameraId();
                // On an unavailable camera the other one is opened instead.
                if (!CameraUtil.isBackCameraAvailable(cameraFacing))
                {
                    ToastUtil.show(activity, "找不到后置相机");
                    cameraFacing = CameraUtil.getFrontCameraId();
                }
            }
            else
                {
                cameraFacing = CameraUtil.getFrontCameraId();
                if (!CameraUtil.isFrontCameraAvailable(cameraFacing))
                {
                    ToastUtil.show(activity, "找不到前置相机");
                    cameraFacing = CameraUtil.getBackCameraId();
                }
            }
            // If opening fails, the activity is finished. lastSwitchTime is left unchanged, so the
            // throttle only starts after a successful open.
            camera = CameraUtil.openCamera(cameraFacing);
            if (camera == null)
            {
                ToastUtil.show(activity, "打开相机失败！");
                activity.finish();
                return;
            }
            lastSwitchTime = System.currentTimeMillis();
        }

        // This runs whether or not a switch happened. cameraPreview is still null on the first
        // call from onActivityCreated, which is why it is checked.
        configureCamera(cameraFacing);
        if (cameraPreview != null)
        {
            cameraPreview.setCamera(camera);
        }
    }

    /**
     * The visibility of the playback container decides the mode: hidden means record or stop,
     * visible means play or pause the recorded clip.
     */
    @OnClick(R.id.icv_control)
    private void onRecordClick()
    {
        if (videoPreviewContainer.getVisibility() != View.VISIBLE)
        {
            if (recording)
            {
                stopRecording();
            } else
            {
                // Recording starts only after the activity's permission check runs the callback.
                // The stop icon is shown only if the recorder really started.
                activity.checkPermissions(activity.permissions, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        long t = System.currentTimeMillis();
                        startRecording();
                        logger.debug("startRecord cost " + (System.currentTimeMillis() - t) + "ms");
                        if (recording)
                        {
                            controlIcon.setText(R.string.icon_stop);
                        }
                    }
                }, null);
            }
        }
        else
        {
            // Toggles the clip, and the icon shows the action that the next tap will take.
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
                controlIcon.setText(R.string.icon_play);
            }
            else
            {
                mediaPlayer.start();
                controlIcon.setText(R.string.icon_pause);
            }
        }
    }

    @OnClick(R.id.tv_rerecord)
    private void onRerecordClick()
    {
        // showPlayback released the camera, so it is opened again with the last facing before the
        // preview comes back.
        if (camera == null)
        {
            camera = CameraUtil.openCamera(cameraFacing);
        }
        configureCamera(cameraFacing);
        // The clip being played is about to be recorded over.
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
        }
        controlIcon.setText(R.string.icon_play);
        // Moves the controls back under the camera preview, reversing the rule that showPlayback
        // set.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controlContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.camera_preview);
        controlContainer.setLayoutParams(layoutParams);
        videoPreviewContainer.setVisibility(View.GONE);
        cameraContainer.setVisibility(View.VISIBLE);
        cameraPreview.setCamera(camera);
    }

    private void releaseCamera()
    {
        if (camera != null)
        {
            // The preview view stops its camera's preview, which a released camera refuses.
            cameraPreview.setCamera(null);
            // The preview callback is cleared before the preview stops and the camera is released,
            // so no frame reaches it afterwards.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startRecording()
    {
        // The re-record and switch buttons are hidden while recording. showPlayback shows them
        // again.
        rerecordView.setVisibility(View.GONE);
        switchCameraIcon.setVisibility(View.GONE);
        if (recording)
        {
            ToastUtil.show(activity, R.string.recording);
        } else
        {
            if (prepareRecorder())
            {
                // start to record
                mediaRecorder.start();
                recording = true;
                // A new clip has not been uploaded yet.
                uploaded = false;
                // Automatic stop after MAX_RECORD_DURATION_MS. stopRecording cancels it, and
                // onPause cancels it too.
                stopHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        stopRecording();
                    }
                }, MAX_RECORD_DURATION_MS);
                // Recorded after start(), so the minimum-length check in stopRecording is measured
                // from the real start.
                recordStartTime = System.currentTimeMillis();
            } else
            {
                // preparation failed
                releaseRecorder();
            }
        }
    }

    /**
     * Returns true only when the recorder is prepared and holds the unlocked camera. Every false
     * path returns before the recorder is created, or releases the recorder again.
     */
    private boolean prepareRecorder()
    {
        if (!FileUtil.isSDCardMounted())
        {
            Toast.makeText(activity, "SD卡不可用！", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Uses the high-quality profile but replaces its frame size with the chosen preview
            // size.
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            profile.videoFrameWidth = previewSize.width;
            profile.videoFrameHeight = previewSize.height;
            // Makes sure the media directory exists before the output file is created in it.
            com.lanratix.android.util.FileUtil.createDir(null, mediaDir);
            File file = new File(videoPath);
            // The output file is created only when missing. An existing file is used as the output
            // again.
            if (!file.exists())
            {
                try
                {
                    if (!file.createNewFile())
                    {
                        Toast.makeText(activity, "创建存储文件失败！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } catch (IOException e1)
                {
                    return false;
                }
            }
            // The order follows the MediaRecorder state machine: camera unlocked before setCamera,
            // sources before the profile, the profile before the output file and preview surface,
            // and prepare last.
            mediaRecorder = new MediaRecorder();
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(profile);
            mediaRecorder.setOutputFile(file.toString());
            mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
            // Rotation written into the clip so that it plays upright: 270 degrees for the front
            // camera and 90 for the back camera.
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                mediaRecorder.setOrientationHint(270);
            }
            else
            {
                mediaRecorder.setOrientationHint(90);
            }
            try
            {
                mediaRecorder.prepare();
            } catch (IllegalStateException | IOException e)
            {
                // On a failed prepare, the recorder is released and the camera relocked, so the
                // next attempt starts clean.
                releaseRecorder();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Stops only after the minimum length. A stop at 2.5 s, for example, is ignored, the recording
     * continues, and the pending auto-stop still ends it later.
     */
    private void stopRecording()
    {
        if (recording)
        {
            if (System.currentTimeMillis() - recordStartTime > SWITCH_CAMERA_INTERVAL_MS)
            {
                try
                {
                    // Any exception from stop() is swallowed so that the release, flag reset and
                    // switch to playback below still happen.
                    mediaRecorder.stop();
                } catch (Exception e)
                {
                }
                releaseRecorder();
                camera.lock();
                recording = false;
                // This clip's auto-stop must not stop the next one.
                stopHandler.removeCallbacksAndMessages(null);
                // Switches the screen to playback of the new clip and releases the camera.
                showPlayback();
            }
        }
    }

    @OnClick(R.id.btn_upload)
    private void onUploadClick()
    {
        // Ignored while an earlier order request is still running, so only one request is in
        // flight at a time.
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            if (recording)
            {
                ToastUtil.show(activity, R.string.recording);
            } else if (TextUtils.isEmpty(videoPath))
            {
                ToastUtil.show(activity, getString(R.string.please_record_video));
            } else
            {
                File file = new File(videoPath);
                if (file.exists())
                {
                    // Once this clip's upload has finished, only the data record is submitted
                    // again; the file is not re-uploaded.
                    if (uploaded)
                    {
                        submitVideoRecord(file);
                    }
                    else
                    {
                        uploadTimestamp = System.currentTimeMillis();
                        // The fragment registers as an observer before the upload starts, so the
                        // result reaches update. The timestamp sent with the upload is the key
                        // that update matches.
                        UploadNotifier.getInstance().addObserver(this);
                        LoadingDialog.getInstance(activity).show(false);
                        UploadNotifier.getInstance().uploadVideo(activity, videoPath,
                                activity.insuranceOrder.getDataCode(), uploadTimestamp);
                    }
                } else
                {
                    ToastUtil.show(activity, getString(R.string.please_record_video));
                }
            }
        }
    }

    /**
     * Marks the order as having a file, with file flag 1 and the file name as its description. It
     * rebuilds the order and sends it, and stores the request in loadTask so onUploadClick can
     * block repeats.
     */
    private void submitVideoRecord(File file)
    {
        activity.insuranceOrder.update();
        activity.insuranceOrder.setFileFlag(1);
        activity.insuranceOrder.setFileDesc(file.getName());
        activity.buildInsuranceOrder();
        loadTask =
              RequestHelper.sendRequest(activity, new ReqBaseDataProc(activity, activity.insuranceOrder),
                       new RequestCallback(activity) {
                          @Override
                          public void onResponse(ResponseData pResponse) {
                              BaseResponse resp = (BaseResponse)pResponse;
                              // On success, a non-null result value is parsed as a number into
                              // both amount1 and amount3. The order info is then cached and the
                              // grow-up amount reloaded. On failure, the server message is passed
                              // to onFailure.
                              if (resp.getReturnMsg().isSuccess()) {
                                  String resultDesc = resp.getReturnMsg().getResultValue();
                                  if (resultDesc != null) {
                                      activity.insuranceOrder.setAmount1(Float.valueOf(resultDesc));
                                      activity.insuranceOrder.setAmount3(Float.valueOf(resultDesc));
                                  }
                                  VideoRecordFragment.this.cacheInsuranceInfo();
                                  loadGrowUpMoney();
                              } else {
                                  onFailure(resp.getReturnMsg().getMessage());
                              }
                          }
                      });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    /**
     * Attaches the holder and prepares asynchronously. If that throws, the player is reset, given
     * the video path again and prepared once more.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        mediaPlayer.setDisplay(holder);
        try
        {
            mediaPlayer.prepareAsync();
        } catch (Exception e1)
        {
            mediaPlayer.reset();
            try
            {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepareAsync();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height)
    {
    }

    @Override
    public void onSeekComplete(MediaPlayer player)
    {
    }

    /**
     * Makes the video view as wide as the screen, with height = width × previewSize.width /
     * previewSize.height, inside a container of width / ASPECT_RATIO. For example, a width of 1080
     * with a 640×480 preview gives a view of 1440 px in an 810 px container.
     * onSurfaceTextureAvailable replaces this listener with one that does the same.
     */
    @Override
    public void onPrepared(MediaPlayer player)
    {
        ViewGroup.LayoutParams layoutParams = videoTextureView.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenSize(activity)[0];
        layoutParams.height = ScreenUtil.getScreenSize(activity)[0] * previewSize.width / previewSize.height;
        videoTextureView.setLayoutParams(layoutParams);
        layoutParams = videoPreviewContainer.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenSize(activity)[0];
        layoutParams.height = (int) (ScreenUtil.getScreenSize(activity)[0] / ASPECT_RATIO);
        videoPreviewContainer.setLayoutParams(layoutParams);
        player.start();
    }

    /**
     * No info event is handled, so false is returned for all of them.
     */
    @Override
    public boolean onInfo(MediaPlayer player, int whatInfo, int extra)
    {
        switch (whatInfo)
        {
            default:
                return false;
        }
    }

    /**
     * Returning false makes MediaPlayer call onCompletion next, which resets the control icon.
     */
    @Override
    public boolean onError(MediaPlayer player, int whatError, int extra)
    {
        logger.error("onError called");
        switch (whatError)
        {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                logger.error("MEDIA_ERROR_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                logger.error("MEDIA_ERROR_SERVER_DIED");
                break;
            default:
                break;

        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer player)
    {
        controlIcon.setText(R.string.icon_play);
    }

    /**
     * Copies amount2 of the first result into the activity, and leaves it unchanged on a null or
     * empty list. The activity is refreshed for every response.
     */
    public void loadGrowUpMoney()
    {
        RequestHelper.sendRequest(activity, new ReqSearchGrowUpMoney(activity),
                new RequestCallback(activity) {
                    @Override
                    public void onResponse(ResponseData pResponse) {
                        RespSearchGrowUpMoney respSearchGrowUpMoney = (RespSearchGrowUpMoney) pResponse;
                        List<AllMoney> resultList = respSearchGrowUpMoney.getResultList();
                        if (resultList != null && resultList.size() != 0) {
                            AllMoney allMoney = resultList.get(0);
                            activity.amount = allMoney.getAmount2();
                        }
                        VideoRecordFragment.this.refreshActivity();
                    }
                });
    }

    /**
     * Shows the playback container with the pause icon and points a reset player at the new file,
     * leaving it initialized but not prepared. The prepare calls in the TextureView callbacks then
     * move it to playback. The camera is released last, after the preview container is hidden.
     */
    private void showPlayback()
    {
        videoPreviewContainer.setVisibility(View.VISIBLE);
        controlIcon.setText(R.string.icon_pause);
        initMediaPlayer();
        mediaPlayer.reset();
        try
        {
            mediaPlayer.setDataSource(videoPath);
        } catch (Exception e)
        {
            logger.error("set data source error", e);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controlContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.video_preview_container);
        controlContainer.setLayoutParams(layoutParams);
        cameraContainer.setVisibility(View.GONE);
        rerecordView.setVisibility(View.VISIBLE);
        switchCameraIcon.setVisibility(View.VISIBLE);
        releaseCamera();
    }

    /**
     * If onPause released the player, a new one is built and given the video path. The texture is
     * wrapped in a Surface for output. prepare() runs synchronously, and the prepared listener set
     * here sizes the views and starts playback.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
    {
        if (mediaPlayer == null)
        {
            initMediaPlayer();
            mediaPlayer.reset();
            try
            {
                mediaPlayer.setDataSource(videoPath);
            } catch (Exception e)
            {
                logger.error("set data source error", e);
            }
        }
        previewSurface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(previewSurface);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                ViewGroup.LayoutParams layoutParams = videoTextureView.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenSize(activity)[0];
                layoutParams.height = ScreenUtil.getScreenSize(activity)[0] * previewSize.width
                        / previewSize.height;
                videoTextureView.setLayoutParams(layoutParams);
                layoutParams = videoPreviewContainer.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenSize(activity)[0];
                layoutParams.height = (int) (ScreenUtil.getScreenSize(activity)[0] / ASPECT_RATIO);
                videoPreviewContainer.setLayoutParams(layoutParams);
                mediaPlayer.start();
            }
        });
        try
        {
            mediaPlayer.prepare();
        } catch (IOException | IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        return false;
    }

    /**
     * Runs on every new frame. prepare() only succeeds while the player is initialized or stopped,
     * and in other states the IllegalStateException is caught and printed.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
        try
        {
            mediaPlayer.prepare();
        } catch (IOException | IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * UploadNotifier may call this off the UI thread, so all handling moves to runOnUiThread. The
     * loading dialog is dismissed for every upload message.
     */
    @Override
    public void update(Observable observable, Object data)
    {
        super.update(observable, data);
        if (observable == UploadNotifier.getInstance())
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    LoadingDialog.getInstance(activity).dismiss();
                    Message lMessage = (Message) data;
                    UploadMessage lUploadMessage = (UploadMessage) lMessage.obj;
                    // Only the result of the latest upload is acted on. Clearing the timestamp
                    // means a repeated message for the same upload is ignored.
                    if (uploadTimestamp == lUploadMessage.getTimestamp())
                    {
                        uploadTimestamp = 0;
                        // 2 marks a finished upload
                        if (lMessage.what == 2)
                        {
                            uploaded = true;
                            // The order is submitted with the file path reported by the upload
                            // message.
                            File file = new File(lUploadMessage.getNativePath());
                            submitVideoRecord(file);
                        }
                        else
                        {
                            ToastUtil.show(activity, R.string.upload_video_failed_please_retry);
                        }
                    }
                }
            });
        }
    }
}
