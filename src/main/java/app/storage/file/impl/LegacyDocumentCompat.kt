package app.storage.file.impl

import android.content.Context
import android.net.Uri
import app.storage.file.FileCompat

class LegacyDocumentCompat(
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
    /**
     * Streams the document into [destination]. Throws NullPointerException when the resolver
     * returns no stream; both streams close even if the copy throws.
     */
    override fun copyTo(destination: Uri) {
        context.contentResolver.openInputStream(uri)!!.use { input ->
            context.contentResolver.openOutputStream(destination)!!.use { output -> input.copyTo(output) }
        }
    }

    /**
     * Same argument order as TreeCompat's: the primary constructor takes the MIME type before flags.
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
