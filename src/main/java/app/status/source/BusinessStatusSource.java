/*
 * Lists, saves and checks statuses of the business messaging app. loadStatuses fills the caller's
 * list newest first from one of three places: that app's hidden status folder read as plain files,
 * a document tree the user granted earlier (Android 10+ when the folder cannot be found), or this
 * app's DCIM save folder. saveStatus copies a listed entry into the save folder by the same route
 * it was listed by. isDownloaded looks for the entry there by name.
 */
package app.status.source;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import app.status.media.MediaEntry;
import app.status.model.StatusFile;
import app.storage.file.FileCompat;

import com.belrerix.senddirectmessagenewdesign.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class BusinessStatusSource implements StatusSource {
    @Override
    public File getStatusDir() {
        String path = Environment.getExternalStorageDirectory() + File.separator
                + "WhatsApp Business" + File.separator
                + "Media" + File.separator + ".Statuses";
        return new File(path);
    }

    /**
     * Copies an entry whose filePath is a file: URI into the save folder under the source's own
     * name, so an earlier copy of that name is replaced. Any failure, including a path that is not
     * a real file, is logged and gives null.
     */
    public Uri copyToDcim(StatusFile statusFile) {
        try {
            File source = new File(Uri.parse(statusFile.filePath).getPath());
            File target = new File(getSaveDir() + File.separator + source.getName());
            FileUtils.copyFile(source, target);
            return Uri.fromFile(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Uri saveStatus(StatusFile statusFile) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return copyToDcim(statusFile);
        }
        if (getStatusDir().exists()) {
            return copyToDcim(statusFile);
        }
        MyApplication context = MyApplication.getInstance();
        File saveDir = getSaveDir();
        File target = new File(saveDir + File.separator + statusFile.fileName);
        Uri targetUri = Uri.fromFile(target);
        FileCompat source = FileCompat.Factory.fromDocument(context, Uri.parse(statusFile.filePath));
        if (source != null) {
            source.copyTo(targetUri);
            // Success is judged by whether the target can be accessed after the copy, not by any
            // result from copyTo.
            FileCompat destination = FileCompat.Factory.fromFile(context, target);
            if (destination.canAccess()) {
                return targetUri;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean isDownloaded(StatusFile item) {
        try {
            File imageFile = new File(getSaveDir() + File.separator + item.fileName);
            return DocumentFile.fromFile(imageFile).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Statuses listed straight from the WhatsApp Business folder (1012) have no saved copy yet
    public final String buildSavedPath(int fromSavedOrUnsaved, String fileName) {
        if (fromSavedOrUnsaved == 1012) {
            return null;
        } else {
            return getSaveDir() + File.separator + fileName;
        }
    }

    @Override
    public void loadStatuses(int fromSavedOrUnsaved, ArrayList<StatusFile> arrStatus) {
        arrStatus.clear();
        FileCompat directory = null;
        // True lists a plain File path with listFiles; false lists the granted document tree with
        // listDocumentFiles.
        boolean isFileList = true;
        try {
            // 1012 reads WhatsApp Business statuses, anything else reads this app's save folder
            if (fromSavedOrUnsaved == 1012) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!getStatusDir().exists()) {
                        directory = FileCompat.Factory.fromTree(MyApplication.getInstance(), Uri.parse(MyApplication.getInstance().getPrefs().getMediaTreeUri()));
                        isFileList = false;
                    } else {
                        directory = FileCompat.Factory.fromFile(MyApplication.getInstance(), getStatusDir());
                    }
                } else {
                    directory = FileCompat.Factory.fromFile(MyApplication.getInstance(), getStatusDir());
                }
            } else {
                directory = FileCompat.Factory.fromFile(MyApplication.getInstance(), getSaveDir());
            }

            if (directory != null && directory.canAccess() && directory.isDirectory()) {
                List<MediaEntry> list;
                if (isFileList) {
                    list = StatusUtils.listFiles(directory.getUri().getPath());
                } else {
                    // Appends the URL-encoded relative path (each %2F is an encoded slash) down to
                    // the business app's hidden status folder, so that folder must lie below the
                    // one the user granted.
                    list = StatusUtils.listDocumentFiles(Uri.parse(directory.getUri() + "%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses"));
                }
                // Sorts oldest first by the sign of the long difference instead of narrowing it to
                // int; the reverse then gives newest first, e.g. times 100, 300, 200 end as 300,
                // 200, 100.
                Collections.sort(list, new Comparator<MediaEntry>() {
                    @Override
                    public int compare(MediaEntry o1, MediaEntry o2) {
                        long diff = o1.lastModified - o2.lastModified;
                        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
                    }
                });
                Collections.reverse(list);
                for (int i = 0; i < list.size(); i++) {
                    MediaEntry mediaEntry = list.get(i);
                    String title = mediaEntry.name;
                    if (!StatusUtils.isHiddenFile(title)) {
                        // 101/1 marks an image, 102/2 a video
                        if (StatusUtils.isImage(title)) {
                            // Image is tested before video, and names matching neither extension
                            // list are dropped.
                            arrStatus.add(new StatusFile(101, mediaEntry.uri.toString(), title, buildSavedPath(fromSavedOrUnsaved, title),
                                    1, i));
                        } else if (StatusUtils.isVideo(title)) {
                            arrStatus.add(new StatusFile(102, mediaEntry.uri.toString(), title, buildSavedPath(fromSavedOrUnsaved, title),
                                    2, i));
                        }
                    }
                }
            }
        } catch (SecurityException e) {
            // The stored tree could not be read, so its URI is cleared and must be granted again;
            // arrStatus keeps any entries added before the failure.
            MyApplication.getInstance().getPrefs().setMediaTreeUri(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DCIM folder for saved business statuses, created when missing; returns null only when it is
     * missing and mkdirs fails.
     */
    public File getSaveDir() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + StatusUtils.businessFolder;
        File f = new File(path);
        if (!f.exists() && !f.isDirectory()) {
            if (f.mkdirs()) {
                return f;
            }
        } else {
            return f;
        }
        return null;
    }
}
