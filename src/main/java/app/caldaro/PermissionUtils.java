/*
 * Checks and requests runtime permissions, mapping the storage permissions by platform version:
 * from API 33, write access to external storage counts as granted and read access is handled as
 * READ_MEDIA_IMAGES. requestPermission and checkPermissions return true when access is already in
 * effect; otherwise they start the system request and return false, leaving the answer to the
 * activity's result callback. The other helpers open this app's system settings page and show a
 * dialog that leads there.
 */
package app.caldaro;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.dornelin.pfbalancecheck.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PermissionUtils {

    /**
     * Returns true without prompting below API 23, and for write storage on API 33 and later.
     * Otherwise it returns whether the permission is granted, or READ_MEDIA_IMAGES in place of
     * read storage on API 33 and later, requesting it first when it is not.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Objects.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (!hasPermission(activity, permission)) {
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } else if (Objects.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Example: on API 33 a call with READ_EXTERNAL_STORAGE checks and requests
                    // READ_MEDIA_IMAGES, so the result callback reports that name, not the one
                    // passed in.
                    if (!hasPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, requestCode);
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    if (!hasPermission(activity, permission)) {
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        return false;
                    } else {
                        return true;
                    }
                }
            } else {
                if (!hasPermission(activity, permission)) {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return true; // below API 23 no runtime permission is needed
        }
    }

    /**
     * Returns true only when every permission is already in effect; otherwise asks for all the
     * missing ones in a single request, using the same version mapping as requestPermission,
     * whose answers arrive with requestCode.
     */
    public static boolean checkPermissions(Activity activity, int requestCode, String... permissions) {
        boolean granted = true;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // On API 33 and later write storage is always reported as held here, so it never lands
            // in missing.
            if (!hasPermission(activity, permission)) {
                granted = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Objects.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    missing.add(Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    missing.add(permission);
                }
            }
        }
        // Below API 23 nothing is requested, but the return value still reflects hasPermission.
        if (!missing.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
        return granted;
    }

    /**
     * Answers without prompting, using the same mapping: write storage is true from API 33, read
     * storage checks READ_MEDIA_IMAGES from API 33, and anything else is checked as given.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        if (Objects.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                return androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                return true;
            }

        } else if (Objects.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            } else {
                return androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            return androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Opens the system details page for this app, addressed by a package URI built from its
     * package name, where the user can grant permissions that were denied.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Keeps the settings screen out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Shows a non-cancelable prompt whose settings button runs the caller's listener, while the
     * not-now button only closes it.
     */
    public static void showPermissionDialog(Activity activity, String message, DialogInterface.OnClickListener permissionDialogAccept) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.title_permission_required).setMessage(message).setPositiveButton(R.string.lbl_settings, permissionDialogAccept).setNegativeButton(R.string.lbl_not_now, null).setCancelable(false).create().show();
    }

}
