/*
 * Shows a bottom popup with one text field and hands its trimmed, non-empty text to the
 * constructor callback. onCreate wires both the confirm view and the keyboard Done action to
 * submitText. submitText either delivers the text and dismisses the popup, or shows a short toast
 * and leaves the popup open.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R
import kotlinx.android.synthetic.main.dialog_edittext_for_lock.view.*
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class EditText4LockDialog(
    context: Context,
    callback: (string: String) -> Unit
) :
    BottomPopupView(context) {
    var callBack = callback
    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_edittext_for_lock
    }

    public override fun onCreate() {
        super.onCreate()
        tvLockDialog.setOnClickListener { submitText() }
        edtLockDialog.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true consumes Done so the keyboard's default action does not also run;
                // other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitText()
                    return true
                }
                return false
            }

        })
    }

    private fun submitText() {
        // Trimming first means input made only of spaces counts as empty and is rejected.
        val str = edtLockDialog.text.toString().trim()
        if (!TextUtils.isEmpty(str)) {
            callBack.invoke(str)
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decodeString(""))
        }
    }
}
