/*
 * Records a short H.264 video from the front camera and hands its file path back to the calling
 * activity as the "VideoFileURL" result extra. Tapping capture checks permissions, or requests
 * them and continues in onRequestPermissionsResult, then toggleRecording starts RecordStartTask,
 * which sets up the camera and recorder off the UI thread and starts recording. A 16-second
 * countdown then clicks the capture button itself, which routes back into toggleRecording to stop,
 * release everything and finish. The camera, mediaRecorder, recording and outputFile fields are
 * shared across these steps, and the recorder must be released before the camera because releasing
 * it locks the camera.
 */
package com.ralvivo.mf.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.base.BaseActivity;

import com.ralvivo.mf.customClasses.AutoFitTextureView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordH264VideoActivity extends BaseActivity implements View.OnClickListener {
    public Camera camera;
    public MediaRecorder mediaRecorder;
    public Button captureButton;
    public TextView countdownView;
    public AutoFitTextureView surfaceView;
    public LinearLayout kycInfoLayout;
    public AppCompatTextView kycNumberView;
    /**
     * Set to true on the background thread only after start() succeeds, and read by the back
     * button, onPause and toggleRecording to choose between stopping and starting.
     */
    public boolean recording = false;
    /**
     * Set by prepareRecorder and cleared when stop() fails, so releaseCamera only returns a result
     * for a file that was actually written.
     */
    public File outputFile;
    public CountDownTimer countDownTimer;

    /**
     * These are requested together under request code 0, which is the case handled in
     * onRequestPermissionsResult.
     */
    public final String[] permissions = {
            WRITE_EXTERNAL_STORAGE,
            RECORD_AUDIO,
            CAMERA,
    };

    /**
     * Returns false at the first permission not yet granted, so recording needs all three.
     */
    public final boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public final void requestPermissions() {
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    public void startCaptureWithPermissions() {
        if (hasPermissions()) {
            toggleRecording();
        } else {
            requestPermissions();
        }
    }

    /**
     * Runs on the RecordStartTask background thread, which is why the view update is posted with
     * runOnUiThread; returns false when the preview texture, output file or prepare() fails.
     */
    public final boolean prepareRecorder() {
        camera = CameraUtils.openFrontCamera();
        camera.setDisplayOrientation(90);
        Camera.Parameters params = camera.getParameters();
        final List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        List<Camera.Size> videoSizes = params.getSupportedVideoSizes();

        // The chosen size must be in both the video and preview lists, so the recorded frames and
        // the on-screen preview share one size.
        final Camera.Size previewSize = CameraUtils.chooseOptimalSize(
                videoSizes, previewSizes, surfaceView.getWidth(), surfaceView.getHeight());

        // The profile supplies bitrate, audio and container settings; only its frame size and
        // video codec are overridden below.
        CamcorderProfile profile = null;
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        } else {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        }
        profile.videoFrameWidth = previewSize.width;
        profile.videoFrameHeight = previewSize.height;
        profile.videoCodec = MediaRecorder.VideoEncoder.H264;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Width and height are swapped because the display orientation was rotated 90
                // degrees, so a 640x480 camera size is shown as a 480x640 portrait view.
                surfaceView.setAspectRatio(previewSize.height, previewSize.width);
            }
        });

        // The preview uses the same size as the recorded frames set on the profile above.
        params.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
        camera.setParameters(params);

        SurfaceTexture texture = surfaceView.getSurfaceTexture();

        try {
            camera.setPreviewTexture(texture);
        } catch (IOException ex) {
            Log.e("Recorder", "Surface texture is unavailable or unsuitable" + ex.getMessage());
            return false;
        }

        // The order matters: the camera is unlocked so MediaRecorder can take it, and the sources
        // are set before setProfile, which sets the format and encoders in one call.
        mediaRecorder = new MediaRecorder();
        camera.unlock();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(profile);
        // Tags the file so players rotate it to portrait, matching the front camera held upright.
        mediaRecorder.setOrientationHint(270);

        // Null when external storage is not mounted or the folder cannot be created.
        outputFile = CameraUtils.getOutputMediaFile(CameraUtils.MEDIA_TYPE_VIDEO);

        if (outputFile == null) {
            return false;
        }

        mediaRecorder.setOutputFile(outputFile.getPath());
        // 16000 ms matches the CountDownTimer length, so the recorder's own limit and the
        // countdown end together.
        mediaRecorder.setMaxDuration(16000);

        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            Log.d("Recorder", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            // releaseRecorder also locks the camera again, so the camera is back with the app
            // after a failed prepare.
            releaseRecorder();
            return false;
        } catch (IOException e) {
            Log.d("Recorder", "IOException preparing MediaRecorder: " + e.getMessage());
            releaseRecorder();
            return false;
        }

        return true;
    }


    /**
     * Also ends the activity; the null check on camera makes a second call, as onPause makes after
     * toggleRecording has already released, do nothing.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
            // no output file means nothing was recorded, so no result is returned
            if (outputFile != null) {
                Intent resultData = new Intent();
                resultData.putExtra("VideoFileURL", outputFile.getAbsolutePath());
                setResult(RESULT_OK, resultData);
            }
            finish();
        }
    }

    /**
     * reset() runs before release() to leave the recording state, and lock() hands the camera back
     * from MediaRecorder to the app.
     */
    public final void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }


    public final void toggleRecording() {
        if (recording) {
            try {
                // stop() throws a RuntimeException when no valid data was recorded, for example
                // when it is called right after start(); the partial file is then deleted and
                // outputFile is cleared so no result is returned.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.d("Recorder", "RuntimeException: stop() is called immediately after start()");
                outputFile.delete();
                outputFile = null;
            }

            releaseRecorder();
            camera.lock();
            setCaptureButtonText("Capture");
            recording = false;
            // Releasing the camera finishes the activity, so every completed stop ends this
            // screen.
            releaseCamera();
        } else {
            // Setup runs off the UI thread; the recording flag flips only once the task has
            // started the recorder.
            new RecordStartTask().execute(null, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is refused while recording so the activity is not left mid-recording.
        if (!recording) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, StringRes.video_recording_msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == IdRes.button_capture) {
            // The button stays hidden during recording; stopping happens through the countdown's
            // performClick, which calls this listener even though the view is gone.
            captureButton.setVisibility(View.GONE);
            startCaptureWithPermissions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_record_h264_video);

        countdownView = (TextView) findViewById(IdRes.tvCountdown);
        surfaceView = (AutoFitTextureView) findViewById(IdRes.surface_view);
        captureButton = (Button) findViewById(IdRes.button_capture);
        kycNumberView = (AppCompatTextView) findViewById(IdRes.tvVideoKYCNumber);
        kycInfoLayout = (LinearLayout) findViewById(IdRes.llVideoKYCInfo);

        captureButton.setOnClickListener(this);

        // Ticks once a second over 16 s; integer division shows whole seconds, so 15999 ms left
        // displays as 15.
        countDownTimer = new CountDownTimer(16000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownView.setText(millisUntilFinished / 1000 + " " + getString(StringRes.secs_remaining));

            }

            @Override
            public void onFinish() {
                try {
                    // A programmatic click while recording goes through onClick and
                    // toggleRecording to stop and finish.
                    captureButton.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        // The number panel is shown only when the caller passes this extra.
        if (getIntent().hasExtra("VideoKYCNumber")) {
            kycInfoLayout.setVisibility(View.VISIBLE);
            kycNumberView.setText(getIntent().getStringExtra("VideoKYCNumber"));
        } else {
            kycInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // A recording in progress is stopped first, so the file handed back is complete.
        if (recording) {
            // Stopping first finalises the file, and the releases below then find nothing left to
            // free apart from the camera if it is still held.
            toggleRecording();
        }
        // if you are using MediaRecorder, release it first
        releaseRecorder();
        // release the camera immediately on pause event
        releaseCamera();

        // Cancelled so onFinish cannot click the button after the activity has paused.
        countDownTimer.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                boolean permissionGranted = true;

                // Any single denial among the three permissions counts as refusal.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                        break;
                    }
                }

                if (permissionGranted) {
                    toggleRecording();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "need camera permissions", Toast.LENGTH_SHORT).show();
                    // The button is shown again so the user can retry after refusing.
                    captureButton.setVisibility(View.VISIBLE);
                }
            }

            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * doInBackground prepares and starts the recorder and reports success; onPostExecute runs on
     * the UI thread and finishes the activity without a result on failure.
     */
    public class RecordStartTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... params) {
            boolean b = false;
            try {
                if (prepareRecorder()) {
                    mediaRecorder.start();
                    recording = true;
                    b = true;
                } else {
                    releaseRecorder();
                }
            } catch (Exception e) {
                // Any exception here, including one from start() or from a missing front camera,
                // leaves the result false.
                e.printStackTrace();
            }

            return b;
        }

        @Override
        public void onPostExecute(Boolean success) {
            if (!success) {
                finish();
                return;
            }
            setCaptureButtonText("Stop");
            countDownTimer.start();
        }
    }

    public final void setCaptureButtonText(String title) {
        captureButton.setText(title);
    }


    public static class CameraUtils {
        public static final int MEDIA_TYPE_IMAGE = 1;
        public static final int MEDIA_TYPE_VIDEO = 2;

        /**
         * For a 1280x720 view the target ratio is 1.78; a 1280x720 size matches within 0.1 with a
         * height difference of 0 and wins if it is at least the 480p profile size and also a
         * preview size.
         */
        public static Camera.Size chooseOptimalSize(
                List<Camera.Size> videoSizes, List<Camera.Size> previewSizes, int w, int h) {
            final double aspectTolerance = 0.1;
            double targetRatio = (double) w / h;

            if (videoSizes == null) {
                // A null video list means the device records at preview sizes, so the preview list
                // is used for both.
                videoSizes = previewSizes;
            }

            Camera.Size optimalSize = null;

            double minDiff = Double.MAX_VALUE;

            int targetHeight = h;

            for (Camera.Size size : videoSizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) > aspectTolerance) {
                    continue;
                }
                // contains() matches sizes by width and height through Camera.Size equality.
                if (Math.abs(size.height - targetHeight) < minDiff && previewSizes.contains(size) &&
                        size.width >= CamcorderProfile.get(CamcorderProfile.QUALITY_480P).videoFrameWidth &&
                        size.height >= CamcorderProfile.get(CamcorderProfile.QUALITY_480P).videoFrameHeight) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }

            // The fallback drops the ratio and minimum-size checks and keeps the preview size
            // whose height is closest to the view's; the result stays null only when no video size
            // is also a preview size.
            if (optimalSize == null) {
                minDiff = Double.MAX_VALUE;
                for (Camera.Size size : videoSizes) {
                    if (Math.abs(size.height - targetHeight) < minDiff && previewSizes.contains(size)) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - targetHeight);
                    }
                }
            }

            return optimalSize;
        }

        /**
         * Returns null for unmounted storage, a folder that cannot be created, or an unknown type;
         * the file itself is not created here.
         */
        public static File getOutputMediaFile(int type) {
            String state = Environment.getExternalStorageState();
            if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                return null;
            }

            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "VideoKYC");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("CameraSample", "failed to create directory");
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            File mediaFile;
            // Names have second resolution, so two files made within the same second get the same
            // path.
            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                        "IMG_" + timeStamp + ".jpg");
            } else if (type == MEDIA_TYPE_VIDEO) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                        "VID_" + timeStamp + ".mp4");
            } else {
                return null;
            }

            return mediaFile;

        }

        public static Camera openFrontCamera() {
            return openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public static Camera openCamera(int facing) {
            Camera cam = null;
            int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, camInfo);
                if (camInfo.facing == facing) {
                    cam = Camera.open( camIdx );
                    break;
                }
            }
            return cam;
        }
    }
}
