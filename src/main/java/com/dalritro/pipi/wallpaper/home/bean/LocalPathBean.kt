/*
 * Serializable pair of a local path and an integer type; both have defaults, so it can be built
 * without arguments.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LocalPathBean(var path:String="",var type:Int=0) :Serializable
