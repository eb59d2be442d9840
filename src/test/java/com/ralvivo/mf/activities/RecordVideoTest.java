/*
 * Checks that RecordH264VideoActivity shows the KYC number it is handed and starts recording on
 * the front camera when capture is tapped. After the main looper is advanced by 16 seconds, it
 * must finish with RESULT_OK and an .mp4 path. Before the screen opens, Robolectric shadows are
 * set up for two cameras, camcorder profiles, mounted external storage and the camera, audio and
 * storage permissions, so the recorder finds each of them.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.R;

import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoTest {

    @Test
    public void theKycVideoIsRecordedWithTheFrontCameraUntilStoppedAndHandedBack() throws Exception {
        // the screen asks the backend for its help videos; the backend's address is set once per run
        BackendServer.start();
        // a device with a back and a front camera that record 480p, the permissions granted
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Ids 0 and 1 are registered as back and front. The later check that camera 1 was opened
        // last depends on this order.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Both the 480P and HIGH profiles are registered under id 0 with identical 640 by 480
        // settings, so either quality lookup gets the same size.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_480P, 2, 30, 640, 480, 2000000, 2, 2, 128000, 2, 44100));
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_HIGH, 2, 30, 640, 480, 2000000, 2, 2, 128000, 2, 44100));
        // A mounted state is needed for the recorder to write its output file to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The extra supplies the number that the next line expects in tvVideoKYCNumber.
        RecordH264VideoActivity record = openedByPush(RecordH264VideoActivity.class, new Intent().putExtra("VideoKYCNumber", "4821"));
        assertEquals("4821", ((TextView) record.findViewById(R.id.tvVideoKYCNumber)).getText().toString());
        tap(record.captureButton);
        // Recording starts asynchronously. The await polls until both the flag is set and the
        // button reads Stop, so the camera check below sees the opened camera.
        await(() -> record.recording && record.captureButton.getText().toString().equals("Stop"));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // the recording stops after its 16 seconds
        org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        // The result intent must carry the recorded file's path under VideoFileURL.
        assertTrue(shadowOf(record).getResultIntent().getStringExtra("VideoFileURL").endsWith(".mp4"));
    }
}
