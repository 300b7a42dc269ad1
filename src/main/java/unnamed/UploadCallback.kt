/*
 * Neither outcome carries data, so a caller learns only which one happened.
 */
package unnamed

/** Result of [MediaUploader]: the file is stored and reported, or the upload failed. */
interface UploadCallback {
    fun onUploadSuccess()

    fun onUploadFailed()
}
