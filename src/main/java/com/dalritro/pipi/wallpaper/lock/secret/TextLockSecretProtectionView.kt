/*
 * A compound view that lets the user pick a security question and type an answer, and then either
 * stores the pair through TextLockManager or checks it against the stored values. The constructors
 * read one boolean attribute, inflate the layout and then wire the question picker and buttons.
 * That boolean decides which handlers the confirm and close buttons get. Results go out through
 * SecretProtectionListener, children are fetched through the findCachedView cache, and clicks and
 * becoming visible send events through showHint.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import com.lxj.xpopup.XPopup
import android.annotation.TargetApi
import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockSecretProtectionView : RelativeLayout {

    private var context: Context? = null

    /**
     * Maps view id to child view; findCachedView fills it on first lookup and clearCache empties
     * it so later lookups search the hierarchy again.
     */
    var cachedViews = mutableMapOf<Int, View>()

    /**
     * Read once from the attribute, false when it is absent; initIssuesPicker uses it to choose
     * the button handlers, so changing it later rebinds nothing.
     */
    private var verifyMode: Boolean = false

    /**
     * Null until setSecretProtectionListener is called; while null, every success and close
     * callback is skipped.
     */
    private var listener: SecretProtectionListener? = null

    interface SecretProtectionListener {
        fun onSuccess()
        fun onClose()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null)

    /**
     * Order matters: inflation must come before initIssuesPicker because the casts on
     * findCachedView results fail on missing children, and readAttributes must come first so
     * verifyMode is set before the buttons are bound.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        this.context = context

        readAttributes(attributeSet)
        inflateLayout()
        initIssuesPicker()
    }

    @TargetApi(21)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attributeSet,
        defStyleAttr,
        defStyleRes
    ) {
        this.context = context

        readAttributes(attributeSet)
        inflateLayout()
        initIssuesPicker()
    }

    private fun readAttributes(attributeSet: AttributeSet?) {
        // Index 0 is the first attribute declared in the SecretProtectionView styleable.
        val obtainStyledAttributes: TypedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.SecretProtectionView)
        verifyMode = obtainStyledAttributes.getBoolean(0, false)
    }

    fun inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_text_lock_secret_protection, this, true)
    }

    /**
     * The selected issue is stored as the TextView text and also as its tag; save and confirm read
     * the tag back, so the issues_1 default set below lets their IssuesEnum cast work before the
     * user picks anything.
     */
    private fun initIssuesPicker() {
        (findCachedView(R.id.issuesPopLayout) as IssuesPopLayout).setListener(object : IssuesPopLayout.IssuesPopListener {
            override fun onItemSelected(issue: IssuesEnum) {
                (findCachedView(R.id.issues) as TextView).text = issue.key
                (findCachedView(R.id.issues) as TextView).tag = issue
                (findCachedView(R.id.issuesPopLayout) as IssuesPopLayout).visibility = GONE
            }

            override fun onClose() {
                (findCachedView(R.id.issuesPopLayout) as IssuesPopLayout).visibility = GONE
            }
        })
        (findCachedView(R.id.issues) as TextView).text = IssuesEnum.issues_1.key
        (findCachedView(R.id.issues) as TextView).tag = IssuesEnum.issues_1
        (findCachedView(R.id.issues) as TextView).setOnClickListener { view -> onIssuesClicked(view) }

        if (this.verifyMode == true) {
            bindVerifyListeners()
        } else {
            bindAnswerListeners()
        }

        if (visibility == View.VISIBLE) {
            showHint("", StringDecoder.decodeString(""))
        }
    }

    fun clearCache() {
        this.cachedViews.clear()
    }

    // Looks up a child view by id and caches it for later calls
    fun findCachedView(id: Int): View? {
        val map = cachedViews
        var view = map[id]
        if (view == null) {
            view = findViewById(id)
            if (view == null) {
                return null
            }
            map[id] = view
        }
        return view
    }

    /**
     * Reached only from the hint dialog callback, so in answer mode onClose fires only after the
     * user acts in that dialog.
     */
    private fun closeView() {
        showHint(StringDecoder.decodeString(""))
        if (listener !=null) {
            listener!!.onClose()
        }
    }

    private fun onCloseClicked() {
        if (listener !=null) {
            listener!!.onClose()
        }
    }

    private fun onIssuesClicked(view: View) {
        (findCachedView(R.id.issuesPopLayout) as IssuesPopLayout).visibility = VISIBLE
    }

    private fun onSaveClicked(view: View) {
        // Only space characters are removed, so " a b " becomes "ab" while tabs or newlines stay;
        // an answer made of spaces counts as empty.
        var keyIssue: String = (findCachedView(R.id.answer) as EditText).text.toString().replace(" ", "")

        val issuesEnum = (findCachedView(R.id.issues) as TextView).tag as IssuesEnum
        if (TextUtils.isEmpty(keyIssue)) {
            showHint(StringDecoder.decodeString(""), ksPage = StringDecoder.decodeString(""))
            ToastUtils.showLong(StringDecoder.decodeString(""))
            return
        }
        // The issue key and answer are stored before onSuccess, so the listener sees them already
        // saved.
        TextLockManager.cacheLockContent(issuesEnum.key, keyIssue)

        showHint(StringDecoder.decodeString(""), ksPage = StringDecoder.decodeString(""))
        if (listener !=null) {
            listener!!.onSuccess()
        }
    }

    /**
     * In answer mode the close button does not close directly; it goes through
     * onSettingModeClicked to the confirmation dialog.
     */
    private fun bindAnswerListeners() {
        (findCachedView(R.id.confirm) as TextView).setOnClickListener { view -> onSaveClicked(view) }
        (findCachedView(R.id.close) as ImageView).setOnClickListener { view ->
            onSettingModeClicked(
                view
            )
        }
    }

    /**
     * Hides the keyboard first, then shows a dialog on the top activity that back press and
     * outside touches cannot dismiss; its callback runs closeView.
     */
    private fun closeSettingModeView() {
        KeyboardUtils.hideSoftInput(findCachedView(R.id.answer) as EditText)
        XPopup.Builder(getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).dismissOnTouchOutside(false)
            .asCustom(
                TextLockSecretProtectionHintDialog(
                    ActivityUtils.getTopActivity(),
                    { closeView() }
                )
            ).show()
    }

    private fun onSettingModeClicked(view: View) {
        closeSettingModeView()
    }

    /**
     * Sends one event through EventTracker; the three arguments follow two fixed decoded strings
     * in buildEventJson, and ksId and ksPage fall back to defaults when omitted.
     */
    private fun showHint(ksName: String, ksId: String = StringDecoder.decodeString("") ,ksPage: String = ""){
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), ksName,
                ksId, ksPage))
    }

    private fun onConfirmClicked(view: View) {
        val issuesEnum = (findCachedView(R.id.issues) as TextView).tag as IssuesEnum
        // Same space stripping and empty check as onSaveClicked; an empty answer gives a toast and
        // returns without a callback.
        var keyText = (findCachedView(R.id.answer) as EditText).text.toString().replace(" ", "")
        if ((TextUtils.isEmpty(keyText) )) {
            showHint(StringDecoder.decodeString(""), ksPage = StringDecoder.decodeString(""))
            ToastUtils.showLong(StringDecoder.decodeString(""))
            return
        }
        showHint(StringDecoder.decodeString(""), ksPage = StringDecoder.decodeString(""))

        val containsIssues = issuesEnum.key

        // Success needs both checks to pass: the issue key equal to getCachedLockImagePath() and
        // the answer equal to getCachedLockText(); otherwise only a toast is shown.
        if (containsIssues == TextLockManager.getCachedLockImagePath() && keyText == TextLockManager.getCachedLockText()){
            if (listener!=null){
                listener!!.onSuccess()
            }
            return
        }
        ToastUtils.showLong(StringDecoder.decodeString(""))
    }

    /**
     * In verify mode close calls onClose directly, with no dialog and no tracking event.
     */
    private fun bindVerifyListeners() {
        (findCachedView(R.id.confirm) as TextView).setOnClickListener { view -> onConfirmClicked(view) }
        (findCachedView(R.id.close) as ImageView).setOnClickListener { view -> onCloseClicked() }
    }

    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        this.listener = listener
    }

    /**
     * Sends the event on every call with VISIBLE, even when the view was already visible.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            showHint("", StringDecoder.decodeString(""))
        }
    }
}
