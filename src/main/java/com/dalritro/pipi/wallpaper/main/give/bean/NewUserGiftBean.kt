/*
 * Holds the new-user gift task's progress: sets needed, sets completed and task status.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

/** The new-user gift task: how many sets it needs, how many are done, and its status (2: done). */
@Keep
class NewUserGiftBean {
    var taskStatus = 0
    var needNum = 0
    var completeNum = 0
}
