package app.storage.document

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import app.storage.file.FileCompat

class DocumentCompat(private val context: Context, private val uri: Uri) {

    /**
     * True when the provider answers a query for the document with a row; false on any exception.
     */
    fun canAccess(): Boolean {
        return firstString(DocumentsContract.Document.COLUMN_DOCUMENT_ID) != null
    }

    fun isDirectory(): Boolean {
        return DocumentsContract.Document.MIME_TYPE_DIR == firstString(DocumentsContract.Document.COLUMN_MIME_TYPE)
    }

    // The column of the document's row; null without a row or on any exception.
    private fun firstString(column: String): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * For a tree, resolves the tree's own document, and the path is the tree-document Uri
     * (.../tree/<id>/document/<id>), so encoded segments appended to it extend the document id.
     * Returns null when the document does not resolve; a refused grant throws SecurityException,
     * on which the status sources clear the stored tree.
     */
    fun resolve(tree: Boolean): FileCompat? {
        return try {
            val documentUri = if (tree) {
                DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri))
            } else {
                uri
            }
            context.contentResolver.query(documentUri, COLUMNS, null, null, null)?.use {
                if (!it.moveToFirst()) return null
                ResolvedDocument(
                    context,
                    documentUri.toString(),
                    it.stringAt(DocumentsContract.Document.COLUMN_DISPLAY_NAME) ?: documentUri.lastPathSegment ?: "",
                    it.longAt(DocumentsContract.Document.COLUMN_SIZE),
                    it.longAt(DocumentsContract.Document.COLUMN_LAST_MODIFIED),
                    it.longAt(DocumentsContract.Document.COLUMN_FLAGS).toInt(),
                    it.stringAt(DocumentsContract.Document.COLUMN_MIME_TYPE) ?: ""
                )
            }
        } catch (e: SecurityException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /**
     * What resolve found; the factory wraps it in the real type, so it never copies.
     */
    private class ResolvedDocument(
        context: Context,
        documentUri: String,
        documentName: String,
        size: Long,
        lastModified: Long,
        flags: Int,
        documentMimeType: String,
    ) : FileCompat(context, documentUri, documentName, size, lastModified, flags, documentMimeType) {
        override fun copyTo(destination: Uri) {
            throw UnsupportedOperationException("Resolved document is wrapped before copying")
        }
    }

    private companion object Columns {
        val COLUMNS = arrayOf(
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_SIZE,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_FLAGS
        )

        // A missing or null column reads as null / 0.
        fun Cursor.stringAt(column: String): String? {
            val index = getColumnIndex(column)
            return if (index < 0 || isNull(index)) null else getString(index)
        }

        fun Cursor.longAt(column: String): Long {
            val index = getColumnIndex(column)
            return if (index < 0 || isNull(index)) 0 else getLong(index)
        }
    }
}
