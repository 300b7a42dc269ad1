/*
 * Room database at schema version 1 over the WallpaperItem and WidgetRecord entities, with one DAO
 * accessor for each kind of record.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.RoomDatabase

import unnamed.AppWidgetDao
import unnamed.WallpaperItem
import unnamed.WidgetDao
import unnamed.WidgetRecord

/** Saved widgets (My widgets) and the home-screen widgets placed from them. */
@Database(entities = [WallpaperItem::class, WidgetRecord::class], version = 1, exportSchema = false)
abstract class AppWidgetDatabase : RoomDatabase() {

    abstract fun getWidgetDao(): WidgetDao

    abstract fun getLayoutDao(): AppWidgetDao

    companion object {
        /**
         * Built once, by AppWidgetDatabaseFactory as the lazy initializer, on the first
         * getInstance call. Kotlin's default lazy mode is synchronized, so concurrent first calls
         * still share one instance.
         */
        private val database by lazy(AppWidgetDatabaseFactory)

        @JvmStatic
        fun getInstance(): AppWidgetDatabase = database
    }
}
