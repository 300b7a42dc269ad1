package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged as lifecycleDistinctUntilChanged

/** Passes on a value only when it differs from the last one passed on. */
fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> = lifecycleDistinctUntilChanged()
