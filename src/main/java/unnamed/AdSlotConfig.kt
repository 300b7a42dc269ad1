package unnamed

data class AdSlotConfig(
    var payload: AdData3? = null,
    var label: String ="",
    var count: Int = 0,
)
