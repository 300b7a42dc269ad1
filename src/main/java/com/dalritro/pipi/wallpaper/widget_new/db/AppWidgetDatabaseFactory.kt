/*
 * Builds an AppWidgetDatabase with Room on the application context. Each invoke builds a new
 * instance. Tables are recreated when versions change, and queries may run on the main thread.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Room

import com.dalritro.pipi.wallpaper.MainApplication

import unnamed.StringDecoder

object AppWidgetDatabaseFactory : () -> AppWidgetDatabase {
    override fun invoke(): AppWidgetDatabase {
        return Room.databaseBuilder(
            MainApplication.getAppInstance(), AppWidgetDatabase::class.java, StringDecoder.decode("")
        )
            .fallbackToDestructiveMigration()  // 版本升级时重建
            .allowMainThreadQueries()
            .build()
    }

}
