package unnamed

data class Tag2(
    var tag: String = ""
)
