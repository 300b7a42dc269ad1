/*
 * Shows a bottom popup listing age options in a two-column grid and keeps track of the tapped
 * option. On confirm it posts the choice through RequestApi, with the dialog itself as the
 * response callback. A successful response sends the age to the listener, while a failure or the
 * close button sends null. The hasSubmitted flag decides whether onDismiss shows its toast.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.AgeSelectListener
import unnamed.RequestApi
import unnamed.ResponseCallbacks
import unnamed.StringDecoder

class AgeDialog (
    var mContext: Context,
    var data: ArrayList<String>,
    var listener: AgeSelectListener?
) : BaseBottomPopupView(mContext), ResponseCallbacks.JsonCallback {

    /**
     * Index into data of the current choice; it starts at 0, so the first entry is chosen without
     * any tap.
     */
    private var selectedIndex = 0
    private var selectedAge: String? = null
    private val adapter = AgeAdapter()
    /**
     * Set as soon as a submit starts, before any response arrives, so every later dismiss skips
     * the toast in onDismiss.
     */
    private var hasSubmitted = false

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.ageRecyclerView).layoutManager = GridLayoutManager(context, 2)
        adapter.setNewData(data)
        findViewById<RecyclerView>(R.id.ageRecyclerView).adapter = adapter
        findViewById<ImageView>(R.id.close).setOnClickListener {
            listener?.onAgeSelected(null)
            dismiss()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // The dialog is dismissed right after the request is sent, without waiting for the
            // response; onSuccess or onFailure then calls the listener and dismiss again.
            submitAge()
            dismiss()
        }

        // The lambda's adapter parameter hides the field, hence this.adapter for the selection
        // call; the entry is read back and cast to String.
        adapter.setOnItemClickListener { adapter, _, position ->
            selectedIndex = position
            this.adapter.setSelectedPosition(position)
            selectedAge = adapter.data[position] as String
        }

        // Confirming without a tap submits the first entry; data must not be empty, because index
        // 0 is read directly.
        selectedAge = adapter.data[selectedIndex]
    }

    private fun submitAge() {
        hasSubmitted = true
        val body = JSONObject()
        body.put(StringDecoder.decodeString(""), selectedAge)
        RequestApi().submitAge(body, this)
    }

    override fun onFailure(json: JSONObject?) {
        listener?.onAgeSelected(null)
        Toast.makeText(context, StringDecoder.decodeString(""), Toast.LENGTH_SHORT,).show()
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!hasSubmitted) {
            Toast.makeText(context, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess(json: JSONObject?) {
        listener?.onAgeSelected(selectedAge)
        Toast.makeText(context, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return  R.layout.dialog_age
    }

}
