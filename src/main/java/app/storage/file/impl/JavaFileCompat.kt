/*
 * Wraps a java.io.File and reads size, existence and directory status straight from the file,
 * bypassing StorageAccess.
 */
package app.storage.file.impl

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import app.storage.file.FileCompat
import java.io.File

class JavaFileCompat(context: Context, private var file: File) : FileCompat(
    context,
    file.absolutePath,
    file.name,
    file.length(),
    file.lastModified(),
    -1,
    MimeTypes.getMimeType(file)
) {
    override fun copyTo(destination: Uri) {
        // A null stream from the resolver throws NullPointerException; use closes both streams
        // even if copying fails.
        val output = context.contentResolver.openOutputStream(destination)!!
        output.use { file.inputStream().use { input -> input.copyTo(output) } }
    }

    /**
     * Re-read on each access, unlike the base size captured at construction.
     */
    override val size: Long
        get() = file.length()

    override val uri: Uri
        get() = Uri.fromFile(file)

    override fun canAccess(): Boolean {
        return file.exists()
    }

    override fun isDirectory(): Boolean {
        return file.isDirectory
    }

    private companion object MimeTypes {
        fun getMimeType(file: File): String {
            file.apply {
                // Directories get an empty MIME type, and an extension unknown to the map falls
                // back to octet-stream.
                if (isDirectory) return ""
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                return mime ?: "application/octet-stream"
            }
        }
    }
}
