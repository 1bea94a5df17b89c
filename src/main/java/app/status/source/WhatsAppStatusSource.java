/*
 * Same listing and saving flow as the business source, aimed at the regular messaging app. It uses
 * that app's hidden status folder under the external storage root, or a granted document tree
 * reached through that app's package path, and saves into statusFolder under DCIM. With 1012
 * loadStatuses lists the app's statuses, and with any other value the saved copies. Entries come
 * newest first, with hidden names skipped and only image and video extensions kept.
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

public class WhatsAppStatusSource implements StatusSource {
    @Override
    public File getStatusDir() {
        String path = Environment.getExternalStorageDirectory() + File.separator
                + "WhatsApp" + File.separator
                + "Media" + File.separator + ".Statuses";
        return new File(path);
    }

    /**
     * Works only when filePath is a file: URI; the copy keeps the source's name, replacing any
     * same-named copy, and failures are logged and return null.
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
            FileCompat destination = FileCompat.Factory.fromFile(context, target);
            // The result depends on whether the target is accessible after the copy; a null source
            // document also gives null.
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

    // Statuses listed straight from the WhatsApp folder (1012) have no saved copy yet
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
        // Stays true for File-based listing; set false only on the document-tree path, switching
        // to listDocumentFiles.
        boolean isFileList = true;
        try {
            // 1012 reads WhatsApp statuses, anything else reads this app's save folder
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
                    // Extends the granted folder's URI with the encoded relative path to the
                    // regular app's hidden status folder, so the grant must cover an ancestor of
                    // it.
                    list = StatusUtils.listDocumentFiles(Uri.parse(directory.getUri() + "%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"));
                }
                // Ascending by modification time via the sign of the long difference, then
                // reversed so index 0 is the newest entry.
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
            // Reading the stored tree was refused; clearing its URI makes the next load ask for a
            // fresh grant, and arrStatus keeps what was added so far.
            MyApplication.getInstance().getPrefs().setMediaTreeUri(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DCIM folder for saved regular statuses; it is created on demand, and null comes back only if
     * it is missing and cannot be created.
     */
    public File getSaveDir() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + StatusUtils.statusFolder;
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
