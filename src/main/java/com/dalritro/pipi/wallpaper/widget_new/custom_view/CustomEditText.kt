/*
 * Extends AppCompatEditText so that a single listener receives the complete current text after
 * every edit, always as a non-null string. The watcher is added once at construction and calls
 * whichever listener is set when the edit happens.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 输入框：每次文字变化把当前文字交给监听
 */
class CustomEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface TextChangeListener {
        fun onTextChanged(str: String)
    }

    private var textChangeListener: TextChangeListener? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // This runs after the edit is applied, so the string is the final text; a null
                // Editable becomes an empty string.
                textChangeListener?.onTextChanged(s?.toString() ?: "")
            }
        })
    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops the callbacks.
     */
    fun setOnTextChangeListener(listener: TextChangeListener?) {
        textChangeListener = listener
    }
}
