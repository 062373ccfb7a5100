/*
 * Runs a small sequence over the system camera app. onCreate asks for CAMERA when needed.
 * openCamera then makes a fresh file and lets the camera write into it through the FileProvider,
 * and onActivityResult decides what follows. A video ends at once with its path. A photo sets
 * previewing and opens the preview: a JybSelectImageEvent from the preview ends with the result,
 * while coming back without one makes onRestart reopen the camera. output and previewing are kept
 * in the saved state so a recreated activity carries on with the same file.
 */
package com.evdevan.opensdk.ui2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdevan.opensdk.bean.JybSelectImageEvent;
import com.evdevan.opensdk.ui.OpenShowImageActivity;
import com.evdevan.opensdk.utils.OpenSdkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * Takes a photo or a video with the camera app for the account-opening page. A photo is shown in
 * OpenShowImageActivity and returned under "photo_path" once the user uploads it (otherwise the camera
 * opens again); a video is returned under "videoPath".
 */
public class OpenCaptureActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * These keys are filled by JybOpen2Api.capture. REQUEST_CAMERA serves as both the permission
     * request code and the camera request code, which arrive through separate callbacks.
     */
    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_TITLE = "title";
    private static final int REQUEST_CAMERA = 1;

    /** The last video taken, for its review. */
    public static String lastVideoPath;

    /**
     * The file the camera app writes into. It is replaced with a new timestamped file on each
     * openCamera.
     */
    private File output;
    /**
     * True while the preview screen is up after a photo; only then does onRestart reopen the
     * camera.
     */
    private boolean previewing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity stays registered until onDestroy, so it still receives the preview's event
        // while the preview is in front of it.
        EventBus.getDefault().register(this);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            Toast.makeText(this, title, Toast.LENGTH_LONG).show();
        }
        // The app declares CAMERA, so the camera app may only be asked once it is granted.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("output");
            output = path == null ? null : new File(path);
            previewing = savedInstanceState.getBoolean("previewing");
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, from an interrupted request, counts as a denial. A denial
        // finishes with no result set, which the caller receives as RESULT_CANCELED.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // output is still null when the camera was never opened, for example while the permission
        // request was pending.
        if (output != null) {
            outState.putString("output", output.getPath());
        }
        outState.putBoolean("previewing", previewing);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean isVideo() {
        return getIntent().getBooleanExtra(EXTRA_VIDEO, false);
    }

    private void openCamera() {
        File dir = new File(getExternalCacheDir(), OpenSdkUtils.JYB_OPEN_FILENAME);
        // The mkdirs result is not checked because it returns false when the folder already
        // exists.
        dir.mkdirs();
        // The name is capture_ followed by the current milliseconds, with .mp4 for video and .jpg
        // for a photo.
        output = new File(dir, "capture_" + System.currentTimeMillis() + (isVideo() ? ".mp4" : ".jpg"));
        // This authority must match the provider declared by the app, and reviewSelfieVideo uses
        // the same one.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".jybopen.fileprovider", output);
        Intent camera = new Intent(isVideo() ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no camera app installed, the activity finishes without a result instead of letting
        // startActivityForResult throw.
        if (camera.resolveActivity(getPackageManager()) == null) {
            finish();
            return;
        }
        startActivityForResult(camera, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or a reported success where nothing was written, ends with no result. length()
        // is 0 both for an empty file and for a missing one.
        if (resultCode != RESULT_OK || output.length() == 0) {
            finish();
        } else if (isVideo()) {
            // The path is kept statically so reviewSelfieVideo can play the video later.
            lastVideoPath = output.getPath();
            setResult(RESULT_OK, new Intent().putExtra("videoPath", output.getPath()));
            finish();
        } else {
            // This activity stays open under the preview. Its result comes either from the
            // preview's event or from a retake.
            previewing = true;
            OpenShowImageActivity.startActivity(this, output.getPath());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the preview closes without an upload, previewing is still true, so the camera opens
        // again with a new file. The isFinishing check, and the reset in onImageSelected, keep an
        // uploaded photo from reopening the camera.
        if (previewing && !isFinishing()) {
            previewing = false;
            openCamera();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSelected(JybSelectImageEvent event) {
        previewing = false;
        // The caller receives event.imageUri exactly as the preview posted it.
        setResult(RESULT_OK, new Intent().putExtra("photo_path", event.imageUri));
        finish();
    }
}
