/*
 * Contract both status sources follow: locate the status folder, fill a caller's list with
 * statuses, save one status and report whether it is saved.
 */
package app.status.source;

import android.net.Uri;

import app.status.model.StatusFile;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public interface StatusSource extends Serializable {
    File getStatusDir();

    Uri saveStatus(StatusFile statusFile);

    boolean isDownloaded(StatusFile statusFile);

    void loadStatuses(int fromSavedOrUnsaved, ArrayList<StatusFile> arrStatus);
}
