package app.status.media;

import android.net.Uri;

/**
 * One listed file: its file: or document Uri, display name and last-modified time in ms.
 */
public class MediaEntry {
    public final Uri uri;
    public final String name;
    public final long lastModified;

    public MediaEntry(Uri uri, String name, long lastModified) {
        this.uri = uri;
        this.name = name;
        this.lastModified = lastModified;
    }
}
