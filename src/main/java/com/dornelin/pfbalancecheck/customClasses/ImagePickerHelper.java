package com.dornelin.pfbalancecheck.customClasses;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.dornelin.pfbalancecheck.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.caldaro.PermissionUtils;

/**
 * Lets the user pick an image or document to attach, and hands a copy of it (in the app's cache) to the
 * listener. The activity passes its results, permission answers and lifecycle on to it.
 */
public class ImagePickerHelper {

    /** Hears of the picked file under either name its screens implement. */
    public interface DocumentPickerListener {
        default void onDocumentPicked(String filePath, File documentFile) {
            uploadDocument(documentFile.getName(), documentFile);
        }

        default void uploadDocument(String name, File file) {
        }
    }

    /** The MF screens' name for it, told the picked file's type too. */
    public interface FilePickerListener extends DocumentPickerListener {
        void onFileSelected(String fileName, File file, String contentType);

        @Override
        default void uploadDocument(String name, File file) {
            onFileSelected(name, file, java.net.URLConnection.guessContentTypeFromName(name));
        }
    }

    private static final int REQUEST_PICK = 7101;
    private static final int REQUEST_PERMISSION = 7102;

    private Activity activity;
    private final View rootView;
    private final DocumentPickerListener listener;

    public ImagePickerHelper(Activity activity, View rootView, DocumentPickerListener listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
    }

    /** Opens the picker, once reading the user's images is allowed. */
    public void show() {
        if (activity != null && PermissionUtils.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PERMISSION)) {
            showDefaultPicker();
        }
    }

    /** An image, from the gallery or another app. */
    public void showDefaultPicker() {
        open("image/*");
    }

    /** A bank statement, as a PDF. */
    public void showBankStatementPicker() {
        open("application/pdf");
    }

    /** A document, as an image or a PDF. */
    public void showDocumentPicker() {
        open("*/*", "image/*", "application/pdf");
    }

    private void open(String type, String... mimeTypes) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes.length > 0) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        activity.startActivityForResult(Intent.createChooser(pick, activity.getString(R.string.select_image)), REQUEST_PICK);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null || activity == null) {
            return;
        }
        Uri uri = data.getData();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File copy = new File(activity.getCacheDir(), "attachment_" + System.currentTimeMillis() + "." + (extension == null ? "bin" : extension));
        if (copy(activity, uri, copy)) {
            listener.onDocumentPicked(copy.getAbsolutePath(), copy);
        } else {
            Snackbar.make(rootView, R.string.msg_something_went_wrong, Snackbar.LENGTH_SHORT).show();
        }
    }

    /** Copies what was picked into the file; false when it can't be read. */
    public static boolean copy(Context context, Uri picked, File file) {
        try (InputStream in = context.getContentResolver().openInputStream(picked); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    /** Lets go of the activity, so a picker result after it is gone is ignored. */
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
