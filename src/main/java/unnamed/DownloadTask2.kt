package unnamed

data class DownloadTask2(
    var downloadUrl: String,
    var targetPath: String,
    var fileName: String
)
