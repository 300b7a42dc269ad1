package unnamed

data class DownloadTask2(
    var downloadUrl: String,
    var targetFilePath: String,
    var fileName: String
)
