package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding
import unnamed.StringDecoder

/**
 * Configuration screen shown when this widget is being placed. onCreate reads the widget id from
 * the launching intent and binds the add button. A tap returns RESULT_OK with that id and closes
 * the screen. Leaving any other way keeps the cancelled result. findCachedView keeps views it has
 * already looked up in viewCache until clearViews empties it.
 */
class AppWidgetConfigureActivity : Activity() {
    /**
     * This stays INVALID_APPWIDGET_ID when the launching intent has no extras or no id.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private lateinit var editText: EditText
    private var configBinding: AppWidget1ConfigureBinding? = null

    private val clickListener = View.OnClickListener {
        val context = this@AppWidgetConfigureActivity

        // The entered text and the manager below are read but not passed on to anything.
        val widgetText = editText.getText().toString()

        val appWidgetManager = AppWidgetManager.getInstance(context)

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent().apply {
            putExtra(StringDecoder.decodeString(""), appWidgetId)
        }
        // RESULT_OK replaces the CANCELED result set in onCreate, so the host keeps the placed
        // widget.
        setResult(RESULT_OK, resultValue)
        finish()
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED *first*.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

        val binding = AppWidget1ConfigureBinding.inflate(layoutInflater)
        configBinding = binding
        setContentView(binding.root)
        editText = binding.appwidgetText
        binding.addButton.setOnClickListener(clickListener)
        // The id is read after the listener is attached, but a click can only run once onCreate
        // has returned, so the listener always sees it.
        appWidgetId = intent.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            ?: AppWidgetManager.INVALID_APPWIDGET_ID
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * A lookup that finds nothing is not stored, so a missing id is searched again on each call; a
     * found view is kept until clearViews runs.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            view?.let { viewCache[id] = it }
        }
        return view
    }
}
