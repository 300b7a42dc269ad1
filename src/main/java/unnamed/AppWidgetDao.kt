/*
 * Room DAO over the MyAppWidgetPo table of widget records, where status 0 marks a row active and
 * status 1 inactive. Queries filter by code, id or category. Two helpers add logic on top: a
 * category lookup that routes some types to the super-small query, and a find-or-insert by code.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Query
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

@Dao
abstract class AppWidgetDao : BaseDao<WallpaperItem>() {
    @Query("select * from MyAppWidgetPo where code=:code limit 1")
    abstract fun findByCode(code: String): WallpaperItem?

    @Query("select * from MyAppWidgetPo where code=:code and status=0")
    abstract fun findActiveByCode(code: String): MutableList<WallpaperItem>

    @Query("select * from MyAppWidgetPo where id=:id and status=0")
    abstract fun findActiveById(id: Int): WallpaperItem?

    @Query("select * from MyAppWidgetPo where id=:id")
    abstract fun findById(id: Int): WallpaperItem?

    @Query("select * from MyAppWidgetPo where category=:category and status=0")
    abstract fun findActiveByCategory(category: String): MutableList<WallpaperItem>

    @Query("select * from MyAppWidgetPo where code in (:code)")
    abstract fun findByCodes(code: List<String>): MutableList<WallpaperItem>

    /**
     * Returns every active super_small_h and super_small_v row together, whatever category the
     * caller asked for.
     */
    @Query("select * from MyAppWidgetPo where (category='super_small_h' or category='super_small_v') and status=0")
    abstract fun findSuperSmallWidgets(): MutableList<WallpaperItem>

    /**
     * Writing the config also sets status back to 0, so this reactivates a row marked inactive.
     */
    @Query("update MyAppWidgetPo set config=:config, status=0 where id=:id")
    abstract fun updateConfig(id: Int, config: String)

    @Query("update MyAppWidgetPo set status=1 where id=:id")
    abstract fun markInactive(id: Int)

    fun listForCategory(category: String): MutableList<WallpaperItem> {
        // Every category that WidgetSizes.isKnownType accepts gets the shared super-small result
        // rather than its own category's rows.
        if (WidgetSizes.isKnownType(category)) return findSuperSmallWidgets()
        return this.findActiveByCategory(category)
    }

    // Reuses the stored widget with the same code, otherwise inserts a new one
    fun findOrInsert(h: WallpaperItem): WallpaperItem? {
        val old = AppWidgetDatabase.getInstance().getLayoutDao().findByCode(h.code)
        return if (old != null) {
            // An existing row gets an empty config and status 0, but the returned object is the
            // one read before that update.
            AppWidgetDatabase.getInstance().getLayoutDao().updateConfig(old.rowId, "")
            old
        } else {
            // The new row id is narrowed to Int and read back through findActiveById, which yields
            // null unless the stored row has status 0.
            val id = AppWidgetDatabase.getInstance().getLayoutDao().insert(h)
            (AppWidgetDatabase.getInstance().getLayoutDao().findActiveById(id.toInt()))
        }
    }
}
