/*
 * Builds the ad request the app uses, and turns an update server's JSON reply into an optional
 * dialog. The dialog's button opens the app's store page, first through a market: link and then
 * through the web store address.
 */
package app.ui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;

import org.json.JSONObject;

public class AdRequests {

    /**
     * A request built with no options set, so it carries only the builder's defaults.
     */
    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * json is the update server's reply, {"version": versionCode}. A dialog offering the store
     * page appears only when that version is newer than the installed one; a reply without a
     * version, or one that is not JSON, shows nothing.
     */
    public static void showUpdate(final Activity activity, String json) {
        try {
            int latestVersion = new JSONObject(json).getInt("version");
            final String appPackageName = activity.getPackageName();
            // The installed version comes from the package manager's entry for this app's own
            // package.
            int installedVersion = activity.getPackageManager().getPackageInfo(appPackageName, 0).versionCode;
            // Example: a reply of 3 against an installed 3 returns here, while 4 against 3 goes
            // on. A finishing activity gets no dialog, since its window is going away.
            if (latestVersion <= installedVersion || activity.isFinishing()) {
                return;
            }
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setTitle("Update available");
            alertBuilder.setMessage("A new version of this app is available. Update now to get the latest features and fixes.");
            // Same market-then-web fallback as the rate menu item.
            alertBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        Uri uri = Uri.parse("market://details?id=" + appPackageName);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store page off the back stack; MULTIPLE_TASK with
                        // NEW_DOCUMENT opens it as a task of its own.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
            alertBuilder.setNegativeButton("Later", null);
            alertBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
