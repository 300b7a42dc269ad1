/*
 * Mutable record of one download: source URL, target path and file name.
 */
package unnamed

data class DownloadItem(
    var downloadUrl: String,
    var targetPath: String,
    var fileName: String
)
