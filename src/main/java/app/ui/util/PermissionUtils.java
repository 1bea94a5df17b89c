/*
 * Requests one runtime permission per call, always under REQUEST_CODE, so every result reaches the
 * same handler.
 */
package app.ui.util;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {
    /**
     * MainActivity.onRequestPermissionsResult answers this code.
     */
    public static final int REQUEST_CODE = 1022;

    public static void requestPermission(Activity activity, String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }
}
