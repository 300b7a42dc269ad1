/*
 * Immutable start parameters, made only through Builder because the constructor is private. Each
 * setter returns the builder, so the calls chain.
 */
package unnamed

/** Start parameters of the ad SDK, handed to [AppConfig.init]. */
class AdParams private constructor(
    val type: Int,
    val appId: String,
    val unitId: String,
    val channel: String,
    val position: String
) {
    class Builder {
        /**
         * Unset fields default to 0 and empty strings, so build() always succeeds, even when no
         * setter was called.
         */
        private var type = 0
        private var appId = ""
        private var unitId = ""
        private var channel = ""
        private var position = ""

        fun setType(type: Int) = apply { this.type = type }
        fun setAppId(appId: String) = apply { this.appId = appId }
        fun setUnitId(unitId: String) = apply { this.unitId = unitId }
        fun setChannel(channel: String) = apply { this.channel = channel }
        fun setPosition(position: String) = apply { this.position = position }
        fun build() = AdParams(type, appId, unitId, channel, position)
    }
}
