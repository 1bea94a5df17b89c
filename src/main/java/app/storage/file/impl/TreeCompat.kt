/*
 * Represents a document tree as metadata only, with no content stream.
 */
package app.storage.file.impl

import android.content.Context
import android.net.Uri
import app.storage.file.FileCompat

class TreeCompat(
    context: Context,
    documentUri: String,
    documentName: String,
    size: Long,
    lastModified: Long,
    documentMimeType: String,
    flags: Int,
) :
    FileCompat(
        context,
        documentUri,
        documentName,
        size,
        lastModified,
        flags,
        documentMimeType
    ) {
    override fun copyTo(destination: Uri) {
        // Always throws, so callers must not copy a tree.
        throw UnsupportedOperationException("Cannot open a stream on a tree")
    }

    /**
     * Copies each field from another FileCompat, passing mimeType before flags as this constructor
     * expects.
     */
    constructor(context: Context, fileCompat: FileCompat) : this(
        context,
        fileCompat.path,
        fileCompat.name,
        fileCompat.size,
        fileCompat.lastModified,
        fileCompat.mimeType,
        fileCompat.flags
    )
}
