/*
 * Room base DAO whose insert returns the new row's id.
 */
package unnamed

import androidx.room.Insert

abstract class BaseDao<T> {
    @Insert
    abstract fun insert(item: T): Long
}
