/*
 * Models a file with metadata fixed at construction, while access and directory checks default to
 * a lazily created StorageAccess that calls back into this object's uri. The Factory picks a
 * subclass: java.io files wrap directly, while document and tree Uris are first resolved through
 * DocumentCompat and give null when that fails.
 */
package app.storage.file

import android.content.Context
import android.net.Uri
import app.storage.access.StorageAccess
import app.storage.document.DocumentCompat
import app.storage.file.impl.JavaFileCompat
import app.storage.file.impl.LegacyDocumentCompat
import app.storage.file.impl.TreeCompat
import java.io.File

abstract class FileCompat(
    val context: Context,
    val path: String,
    val name: String,
    open val size: Long,
    val lastModified: Long,
    val flags: Int,
    documentMimeType: String,
) {
    val mimeType: String = documentMimeType

    val storageAccess: StorageAccess by lazy {
        StorageAccess(context, this)
    }

    open fun canAccess(): Boolean {
        return storageAccess.hasAccess()
    }

    open fun isDirectory(): Boolean {
        return storageAccess.isDirectory()
    }

    /**
     * Subclasses may override this; the default parses path unchanged.
     */
    open val uri: Uri get() = Uri.parse(path)

    /**
     * Copies the contents of this file to [destination].
     * @param destination The output Uri to copy the file to
     */
    abstract fun copyTo(destination: Uri)

    companion object Factory {
        fun fromFile(context: Context, file: File): FileCompat {
            return JavaFileCompat(context, file)
        }

        fun fromDocument(context: Context, uri: Uri): FileCompat? {
            // Single documents resolve with false and trees in fromTree with true; a null
            // resolution makes the factory return null.
            return DocumentCompat(context, uri).resolve(false)?.let {
                LegacyDocumentCompat(context, it)
            }
        }

        fun fromTree(context: Context, uri: Uri): FileCompat? {
            return DocumentCompat(context, uri).resolve(true)?.let {
                TreeCompat(context, it)
            }
        }
    }
}
