/*
 * Answers access and directory checks for one FileCompat through a DocumentCompat built lazily
 * from its uri.
 */
package app.storage.access

import android.content.Context
import android.provider.DocumentsContract
import app.storage.document.DocumentCompat
import app.storage.file.FileCompat

class StorageAccess(
    private val context: Context,
    private val fileCompat: FileCompat,
) {
    val documentHelper: DocumentCompat by lazy {
        DocumentCompat(context, fileCompat.uri)
    }

    fun hasAccess(): Boolean {
        return documentHelper.canAccess()
    }

    fun isDirectory(): Boolean {
        // A directory MIME type short-circuits, so the helper is only consulted otherwise.
        return DocumentsContract.Document.MIME_TYPE_DIR == fileCompat.mimeType || documentHelper.isDirectory()
    }
}
