/*
 * A Room DAO over WidgetRecord rows that extends BaseDao. Every query and update method is
 * abstract except one, which wraps updateValue in a transaction.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Transaction

/** Home-screen widgets ([WidgetRecord]) and the saved widget each one shows. */
@Dao
abstract class WidgetDao : BaseDao<WidgetRecord>() {
    abstract fun delete(widgetRecord: WidgetRecord)

    abstract fun update(vararg widgetRecord: WidgetRecord): Int

    abstract fun updateValue(id: Int, fetchTime: Long)

    @Transaction
    open fun updateInTransaction(id: Int, value: String) {
        // The string must hold a whole number: "1700" stores 1700, while "17.5" makes toLong throw
        // before any update runs.
        updateValue(id, value.toLong())
    }

    abstract fun getAll(): List<WidgetRecord>

    abstract fun findByIds(ids: List<Int>): List<WidgetRecord>

    abstract fun observeById(id: Int): LiveData<WidgetRecord?>

    abstract fun findById(id: Int): WidgetRecord?
}
