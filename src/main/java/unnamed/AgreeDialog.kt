/*
 * A centered, untitled dialog that shows a content line and two buttons, built only through the
 * nested Builder. The Builder collects a cancelable flag and two optional button listeners, and
 * the dialog copies them once, during construction. onCreate inflates the layout, fills the text,
 * applies the outside-touch setting and binds the buttons. onStart then styles the window with a
 * transparent background, an animation and a fixed width. Each button runs its listener, records a
 * tracking event and dismisses the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

/**
 * The constructor is private, so the only way to get an instance is Builder.build(), which passes
 * the builder's context and the builder itself.
 */
class AgreeDialog private constructor(
    private var ownerContext: Context,
    builder: Builder
) : Dialog(ownerContext) {

    /**
     * This is read once in onCreate, where it controls whether a touch outside the dialog closes
     * it.
     */
    private var cancelable: Boolean
    private val leftListener: ClickListener?
    private val rightListener: ClickListener?
    lateinit var rootView: View

    /**
     * The builder's values are copied here, so Builder setters called after build() do not reach a
     * dialog that already exists.
     */
    init {
        ownerContext = builder.getContext()
        cancelable = builder.isCancelable()
        leftListener = builder.getLeftListener()
        rightListener = builder.getRightListener()
    }

    /**
     * This must run after setContentView, because findViewById searches the content view; onCreate
     * calls it last for that reason.
     */
    private fun bindClicks() {
        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            // A null listener is skipped, but the event is still tracked and the dialog still
            // closes.
            leftListener?.onClick()
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), StringDecoder.decodeString("")
                )
            )
            // The dialog is dismissed only after the listener has run, so the listener sees the
            // dialog still showing.
            dismiss()
        }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            rightListener?.onClick()
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), StringDecoder.decodeString("")
                )
            )
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The layout is inflated with a null parent, so the root's layout_* attributes are not
        // applied; the width is set in onStart instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_agree, null)
        setContentView(rootView)

        // The shown text is a decoded prefix followed by the app name resource.
        val text = StringDecoder.decodeString("") + context.getString(com.qq.e.R.string.app_name)
        rootView.findViewById<TextView>(R.id.tvContent).text = text
        //设置是否点击外围关闭
        setCanceledOnTouchOutside(cancelable)

        bindClicks()
    }

    /**
     * The window is configured in onStart, so the settings are applied again on every start, once
     * the window exists.
     */
    override fun onStart() {
        super.onStart()
        window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(dev.utils.R.color.transparent)
            setWindowAnimations(R.style.common_dialog_anim)
            windowManager?.let {
                //获取Dialog所在的窗体
                val dialogWindow = window
                //设置Dialog的属性
                val lp = dialogWindow!!.attributes
                val displayMetrics = DisplayMetrics()
                dialogWindow.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
                // The width is fixed at 316 dp converted to pixels, for example 948 px on a screen
                // of density 3.0.
                lp.width = ConvertUtils.dp2px(316f)
                // Assigning the attributes back is the step that applies the changed width to the
                // window.
                dialogWindow.attributes = lp
            }
        }
    }

    interface ClickListener {
        fun onClick()
    }

    /**
     * Mutable configuration for the dialog; by default it is not cancelable and has no listeners.
     */
    class Builder(private val context: Context) {

        private var cancelable: Boolean = false
        private var leftListener: ClickListener? = null
        private var rightListener: ClickListener? = null

        fun getContext() = context
        fun isCancelable() = cancelable
        fun getRightListener() = rightListener
        fun getLeftListener() = leftListener

        /**
         * The update* methods set the same fields as the set* methods but return nothing, so they
         * cannot be chained.
         */
        fun updateCancelable(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        fun updateLeftListener(listener: ClickListener?) {
            this.leftListener = listener
        }

        fun updateRightListener(listener: ClickListener?) {
            this.rightListener = listener
        }

        fun setLeftListener(listener: ClickListener?): Builder {
            this.leftListener = listener
            return this
        }

        fun setRightListener(listener: ClickListener?): Builder {
            this.rightListener = listener
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        /**
         * Each call returns a new dialog built from the builder's current values.
         */
        fun build(): AgreeDialog {
            return AgreeDialog(context, this)
        }

    }
}
