/*
 * A centered popup that offers to send the user to another screen for this app. The left button
 * reports onCancel through dialogCallBack and dismisses. The right button builds an Intent whose
 * action and target depend on the running SDK level, starts it from myContext, then reports
 * onConfirm and dismisses. dialogCallBack is optional and is set with withDialogCallBack before
 * the popup is shown.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringDecoder

class RequestPermissionDialog(var myContext: Context) : BaseCenterPopupView(myContext) {
    override fun getImplLayoutId(): Int = R.layout.layout_dialog_request_permission


    override fun onCreate() {
        super.onCreate()

        popupImplView.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dialogCallBack?.onCancel()
            dismiss()
        }
        popupImplView.findViewById<TextView>(R.id.tvRight).setOnClickListener {
            val intent = Intent()
            // The new-task flag lets startActivity succeed when myContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.action = StringDecoder.decodeString("")
                // Uri.fromParts puts the package name in the scheme-specific part, which tells the
                // started screen which app is meant.
                var uri = Uri.fromParts(StringDecoder.decodeString(""), myContext.packageName, null)
                intent.setData(uri)
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                // On older levels the target is named by an explicit class, and the package name
                // goes in an extra rather than in the data URI.
                intent.action = StringDecoder.decodeString("")
                intent.setClassName(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
                intent.putExtra(
                    StringDecoder.decodeString(""),
                    myContext.packageName
                )
            }
            myContext.startActivity(intent)
            // onConfirm fires right after the launch is requested, not when the user comes back.
            dialogCallBack?.onConfirm()
            // 关闭当前弹窗
            dismiss()

        }

    }

    var dialogCallBack: PermissionDialogCallback? = null

    /**
     * Returns this popup so that the setter can be chained; passing null clears any earlier
     * callback.
     */
    fun withDialogCallBack(callback: PermissionDialogCallback?) = apply { dialogCallBack = callback }


}
