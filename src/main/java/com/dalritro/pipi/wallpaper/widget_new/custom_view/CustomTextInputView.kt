/*
 * Shows one editable custom text entry. bindText loads an EditConfig.CustomText into the title,
 * input and counter. After that, each user edit is written back into that same object, the counter
 * is redrawn and the listener receives the object. bindText must run first: until then, edits only
 * update the counter, with a maximum of 0.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class CustomTextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface Listener2 {
        fun onTextChanged(text: EditConfig.CustomText)
    }

    var listener:Listener2?= null

    private var currentText: EditConfig.CustomText? = null

    val viewCache: MutableMap<Int, View> = mutableMapOf<Int, View>()

    private val tvTitle: TextView by lazy {
        findViewById<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle)
    }

    private val tvCount: TextView by lazy {
        findViewById<TextView>(R.id.tvCount)
    }

    private val etInput: CustomEditText by lazy {
        findViewById<CustomEditText>(R.id.etInput)
    }
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_custom_text, this)
        etInput.setOnTextChangeListener(object : CustomEditText.TextChangeListener {
            override fun onTextChanged(s: String) {
                // Edits equal to the stored text are dropped, so a report of the value bindText
                // just set is not passed to the listener again.
                if (currentText?.text == s) return
                currentText?.text = s
                // For example, a maximum of 20 and the input "hello" show (5/20).
                tvCount.text = "(${s.length}/${currentText?.maximum ?: 0})"
                currentText?.let {
                    listener?.onTextChanged(it)
                }
            }
        })
    }

    fun bindText(text: EditConfig.CustomText) {
        currentText = text
        // The length filter is installed before setText, so the cap also applies to the bound
        // text.
        etInput.filters = arrayOf(InputFilter.LengthFilter(text.maximum))
        tvTitle.text = text.title
        etInput.setText(text.text)
        tvCount.text = "(${text.text.length}/${currentText?.maximum ?: 0})"
    }

    /**
     * Null lookups are not cached, so a missing id is searched again on every call.
     */
    fun findCachedView(mId:Int):View?{
        var view = viewCache[mId]
        if (view == null) {
            view = findViewById(mId)
            if (view != null) {
                viewCache[mId] = view
            }
        }
        return view
    }

    fun clearViewCache(){
        viewCache.clear()
    }
}
