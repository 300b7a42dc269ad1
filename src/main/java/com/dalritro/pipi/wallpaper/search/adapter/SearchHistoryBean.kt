/*
 * Holds one search history entry's name, empty by default; @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import androidx.annotation.Keep

@Keep
open class SearchHistoryBean{
    var name: String = ""
}
