/*
 * Extension helpers for JSON conversion through one shared Gson instance or GsonUtils, for setting
 * one click listener on every view a ConstraintLayout Group references, and for looking up
 * dimension pixel sizes.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.StringDecoder

/**
 * Built on first use, then shared by fromJson and toJsonString.
 */
val gson: Gson by lazy {
    Gson()
}

inline fun <reified T> String.fromJson(): T {
    // The anonymous TypeToken subclass keeps the reified generic type, so a target like List<Foo>
    // yields Foo elements rather than untyped maps.
    val type = object : TypeToken<T>() {}.type
    return gson.fromJson<T>(this, type)
}

fun Group.setClickListenerToGroup(listener: View.OnClickListener) {
    for (id in referencedIds) {
        // The Group stores only view ids, so each view is looked up from rootView.
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}

fun getDimenPixelSize(context: Context, resId: Int): Int {
    return context.resources.getDimensionPixelSize(resId)
}

/**
 * Both overloads would compile to getDimenPixelSize(Context, int) for Java, so this one takes a
 * different JVM name.
 */
@JvmName("getDimenPixelSizeOf")
fun Context.getDimenPixelSize(resId: Int): Int = getDimenPixelSize(this, resId)

// Parses the list stored under the encoded key of this object.
inline fun <reified T> JSONObject.parseList(): ArrayList<T> {
    return GsonUtils.fromJson<ArrayList<T>>(
        optString(StringDecoder.decode("")), GsonUtils.getListType(T::class.java)
    )
}

// Parses the object stored under the encoded key of this object.
inline fun <reified T> JSONObject.parseObject(): T? {
    return GsonUtils.fromJson<T>(optString(StringDecoder.decode("")), T::class.java)
}

fun Any.toJsonString(): String {
    return gson.toJson(this)
}
