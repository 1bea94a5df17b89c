/*
 * Static helpers used by the status sources and their screens. They classify files by extension
 * and list a folder either as plain files or through the Storage Access Framework. They check
 * readability, delete saved copies and ask the media scanner to refresh, and they build launch and
 * share intents. Share methods use the saved copy when savedPath is set, otherwise the listed
 * source URI. A file: URI is wrapped by the FileProvider and granted to matching activities, while
 * a content URI is passed on as listed. showToast keeps one toast on screen through the shared
 * lastToast field.
 */
package app.status.source;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import app.status.media.MediaEntry;
import app.status.model.StatusFile;

import com.belrerix.senddirectmessagenewdesign.MyApplication;
import com.whatsapp.direct.send.message.without.saving.number.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusUtils {

    /**
     * Matching is a case-insensitive suffix test without the dot, so "A.JPEG" counts as an image.
     */
    public static final String[] imageExtensions = new String[]{"jpg", "png", "jpeg"};
    public static final String[] videoExtensions = new String[]{"mp4"};

    /**
     * Folder names are relative to DCIM, where the sources' getSaveDir resolves them. baseFolder
     * already ends with a separator and another is added, and java.io.File collapses the doubled
     * slash when the path is built.
     */
    public static String baseFolder = "WhatsApp Status Saver" + File.separator;
    public static String statusFolder = baseFolder + File.separator + "WhatsApp Status";
    public static String businessFolder = baseFolder + File.separator + "WhatsApp Business Status" + File.separator;

    /**
     * Kept between calls so the next showToast can cancel the toast still showing.
     */
    public static Toast lastToast;

    public static boolean isVideo(String fileName) {
        for (String videoExtension : videoExtensions) {
            if (fileName.toLowerCase().endsWith(videoExtension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes only the saved copy at savedPath, then rescans that path so the media store drops
     * it. A null savedPath throws inside the File constructor and ends as false, as does a failed
     * delete.
     */
    public static boolean deleteStatus(Context context, StatusFile item) {
        try {
            File file = new File(item.savedPath);
            if (file.delete()) {
                scanMediaFile(context, Uri.fromFile(file));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Callers first check the folder is a directory; File.listFiles returns null for anything else.
     */
    public static ArrayList<MediaEntry> listFiles(String path) {
        ArrayList<MediaEntry> mediaEntries = new ArrayList<>();
        File file = new File(path);
        File[] children = file.listFiles();
        for (File child : children) {
            mediaEntries.add(new MediaEntry(Uri.fromFile(child),
                    child.getName(), child.lastModified()));
        }
        return mediaEntries;
    }

    /**
     * Expects a tree-based document URI. It lists the children of that document through the
     * content resolver, reading each child's id, display name and last-modified time, and builds
     * each child's URI on the same tree so the granted permission still applies.
     */
    public static ArrayList<MediaEntry> listDocumentFiles(Uri uri) {
        ArrayList<MediaEntry> entries = new ArrayList<>();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        Cursor cursor = MyApplication.getInstance().getContentResolver().query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_LAST_MODIFIED}, null, null, null);
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DOCUMENT_ID));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DISPLAY_NAME));
            long lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_LAST_MODIFIED));
            Uri fileUri = DocumentsContract.buildDocumentUriUsingTree(uri, id);
            entries.add(new MediaEntry(fileUri, name, lastModified));
        }
        cursor.close();
        return entries;
    }

    /**
     * Looks up the media-store row whose DATA column equals filePath. If several rows match, the
     * last one wins. An image extension picks the images collection and anything else the video
     * collection. Returns null when nothing matches or the query gives no cursor.
     */
    @SuppressLint("Range")
    public static Uri getMediaUri(String filePath, Context context) {
        Uri mediaUri = null;
        String[] projection = {MediaStore.Images.Media._ID};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                projection,
                MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath},
                null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id;
                Uri contentUri;
                File file = new File(filePath);
                if (isImage(file.getName())) {
                    id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                    contentUri = MediaStore.Images.Media.getContentUri("external");
                } else {
                    id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                    contentUri = MediaStore.Video.Media.getContentUri("external");
                }
                mediaUri = ContentUris.withAppendedId(contentUri, id);
            }
            cursor.close();
        }
        return mediaUri;
    }

    /**
     * Names starting with a dot, such as ".nomedia", are treated as hidden and skipped by the
     * listings.
     */
    public static boolean isHiddenFile(String fileName) {
        return fileName.startsWith(".");
    }

    /**
     * Checks the copy that sharing would use. With savedPath empty, a file: source is checked as a
     * File and any other URI as a single document. Otherwise the saved file is checked. Any
     * exception counts as unreadable.
     */
    public static boolean canRead(StatusFile item) {
        try {
            DocumentFile df;
            if (TextUtils.isEmpty(item.savedPath)) {
                Uri sourceUri = Uri.parse(item.filePath);
                if (sourceUri.toString().startsWith("file:")) {
                    df = DocumentFile.fromFile(new File(sourceUri.getPath()));
                } else {
                    df = DocumentFile.fromSingleUri(MyApplication.getInstance(), sourceUri);
                }
            } else {
                df = DocumentFile.fromFile(new File(item.savedPath));
            }
            if (df != null) {
                return df.canRead();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isImage(String filename) {
        for (String ext : imageExtensions) {
            if (filename.toLowerCase().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the package has no launch intent, startActivity gets null and throws; the catch turns
     * that into the install message.
     */
    public static void openWhatsApp(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
        try {
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "Install WhatsApp first");
        }
    }

    public static void openWhatsAppBusiness(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.whatsapp.w4b");
        try {
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "Install WhatsApp Business first");
        }
    }

    /**
     * A null context or URI is ignored. It sends the legacy scan broadcast and also asks
     * MediaScannerConnection to scan uri.getPath(), so it suits file: URIs.
     */
    public static void scanMediaFile(Context context, Uri uri) {
        if (context == null)
            return;

        if (uri == null)
            return;
        final Intent scanFileIntent =
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(uri);
        context.sendBroadcast(scanFileIntent);
        try {
            MediaScannerConnection.scanFile(context, new String[]{uri.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            String logMessage = "Scanned " + path + ":";
                            logMessage += "-> " + "uri=" + uri;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareMultiple(Context context, ArrayList<StatusFile> selectedFiles) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            ArrayList<Uri> files = new ArrayList<>();
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (StatusFile item : selectedFiles) {
                if (item.selected && canRead(item)) {
                    Uri uri;
                    if (!TextUtils.isEmpty(item.savedPath)) {
                        uri = FileProvider.getUriForFile(context, "com.whatsapp.direct.send.message.without.saving.number.provider",
                                new File(item.savedPath));
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    } else {
                        uri = Uri.parse(item.filePath);
                        if (uri.toString().startsWith("file:")) {
                            uri = FileProvider.getUriForFile(context, "com.whatsapp.direct.send.message.without.saving.number.provider",
                                    new File(uri.getPath()));
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                        }
                    }
                    files.add(uri);
                }
            }
            if (files.isEmpty()) {
                showToast(context, "Selected file(s) not found");
                return;
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            context.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "File not found");
        }
    }

    public static void shareImage(Context context, StatusFile item) {
        // Only fileType 102 is sent as video; every other value, including 101, is sent as image.
        String type = (item.fileType == 102) ? "video/*" : "image/*";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        Uri uri;
        if (!TextUtils.isEmpty(item.savedPath)) {
            uri = FileProvider.getUriForFile(context, "com.whatsapp.direct.send.message.without.saving.number.provider",
                    new File(item.savedPath));
            // Activities are queried only in the branches that wrap a file through the
            // FileProvider, since only those URIs need per-package grants.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            uri = Uri.parse(item.filePath);
            if (uri.toString().startsWith("file:")) {
                uri = FileProvider.getUriForFile(context, "com.whatsapp.direct.send.message.without.saving.number.provider",
                        new File(uri.getPath()));
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The intent's own read grant also covers the chooser target. Unlike shareMultiple,
        // nothing here is caught, so a failure in FileProvider or startActivity reaches the
        // caller.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
    }

    /**
     * Same URI choice as shareImage but aimed only at the messaging app's package. When a saved
     * copy exists, access is granted to that package by name. The first try covers building the
     * URI and shows "File not found" on failure. The second tells the user to install the app when
     * no activity handles the intent.
     */
    public static void shareToWhatsApp(Context context, StatusFile item) {
        String type = (item.fileType == 102) ? "video/*" : "image/*";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.whatsapp");
        shareIntent.setType(type);
        try {
            Uri uri;
            if (!TextUtils.isEmpty(item.savedPath)) {
                uri = FileProvider.getUriForFile(context, "com.whatsapp.direct.send.message.without.saving.number.provider",
                        new File(item.savedPath));
                context.grantUriPermission("com.whatsapp", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.parse(item.filePath);
                if (uri.toString().startsWith("file:")) {
                    uri = FileProvider.getUriForFile(context, "com.whatsapp.direct.send.message.without.saving.number.provider",
                            new File(uri.getPath()));
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // setFlags replaces all flags, so it must come before addFlags or the read grant would
            // be wiped. The new-task flag lets a non-activity context start the share.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "File not found");
            return;
        }
        try {
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            showToast(context, "Install WhatsApp first");
        }
    }

    /**
     * A null context is ignored. The previous toast is cancelled first, so rapid messages replace
     * one another instead of queuing.
     */
    public static void showToast(Context context, String message) {
        if (context == null)
            return;
        try {
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            lastToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
