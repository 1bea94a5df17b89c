/*
 * Holds one listed status: its source URI string, display name, the saved copy's path when there
 * is one, a selection flag, and its kind as both fileType and mediaType.
 */
package app.status.model;

import java.io.Serializable;

public class StatusFile implements Serializable {
    public String filePath;
    public String fileName;
    public String savedPath;
    public boolean selected = false;
    /**
     * Set to 101 for images and 102 for videos by loadStatuses; the share helpers treat only 102
     * as video.
     */
    public int fileType;
    public int mediaType;

    /**
     * 1 - Image
     * 2 - Video
     */

    public StatusFile(int fileType, String filePath, String fileName, String savedPath, int type, int position) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.mediaType = type;
        this.savedPath = savedPath;

    }


    @Override
    public String toString() {
        return "ModelStatus{" +
                "fileType=" + fileType +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
