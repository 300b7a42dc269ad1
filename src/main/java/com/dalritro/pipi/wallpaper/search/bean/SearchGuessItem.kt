/*
 * A hot search word with a type that selects its action; guessName defaults to empty.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/** A hot search word; [type] 0 searches it, 1 and 2 open the transparent widget or touch theme list. */
@Keep
class SearchGuessItem {
    var guessName: String? = ""
    var type: Int = 0
}
