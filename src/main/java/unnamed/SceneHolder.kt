/*
 * Holds a mutable OpenScene defaulting to COMMON; toString prints a decoded prefix, the scene,
 * then ')'.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.message.OpenScene

data class SceneHolder(

        var scene: OpenScene = OpenScene.COMMON

)

{

    override fun toString(): String =

        "${StringDecoder.decode("")}${scene})"



}
