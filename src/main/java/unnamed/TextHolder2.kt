package unnamed

data class TextHolder2(
        var value: String = ""
)
