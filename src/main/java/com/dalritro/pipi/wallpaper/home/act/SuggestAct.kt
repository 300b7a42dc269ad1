/*
 * Lets the user type a suggestion of at most 50 characters and send it through HomePresenter. The
 * text watcher trims overlong input, updates the counter and recolors the submit button, while the
 * submit click rejects empty text. onSubmitSuccess shows a toast and closes the screen, while
 * onError leaves it open.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import unnamed.StringDecoder
import unnamed.SuggestionView

class SuggestAct: BaseActivity() , SuggestionView {

    /**
     * Assigned in initData; reading it before that assignment throws, because it is lateinit.
     */
    lateinit var presenter:HomePresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_suggest;
    }

    override fun initView() {
        super.initView();
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
    }

    override fun initData() {
        super.initData();
        presenter  = HomePresenter(this)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<EditText>(R.id.edtSuggestInput).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val etStr = s.toString()

                // setText with the truncated text fires this watcher again with 50 characters, and
                // that nested call updates the counter; pasting 60 characters leaves 50, and the
                // counter shows 50. The cursor is then moved to the end.
                if (etStr.length > 50) {
                    val newTxt = etStr.subSequence(0, 50)

                    findViewById<EditText>(R.id.edtSuggestInput).setText(newTxt.toString())

                    findViewById<EditText>(R.id.edtSuggestInput).setSelection(newTxt.toString().length)
                } else {
                    findViewById<TextView>(R.id.tvSuggestNum).text = "${etStr.length}${StringDecoder.decode("")}"
                }
                // Reads the field again rather than etStr, so the button state follows the
                // truncated text.
                updateSubmitButton(findViewById<EditText>(R.id.edtSuggestInput).text.toString())
            }

        })
        findViewById<TextView>(R.id.tvSuggestSubmit).setOnClickListener {
            val suggest = findViewById<EditText>(R.id.edtSuggestInput).text.toString()
            // Only empty text is rejected; whitespace-only text is still sent.
            if (TextUtils.isEmpty(suggest)){
                ToastUtils.showShort(StringDecoder.decode(""))
            }else{
                presenter.sendSuggestion(suggest)
            }
        }
    }

    /**
     * Any non-empty text gets the active background, and empty text gets the grey one.
     */
    private fun updateSubmitButton(suggest:String){
        if (suggest.isNotEmpty()){
            findViewById<TextView>(R.id.tvSuggestSubmit).setBackgroundResource(R.drawable.bg_common_button_c24)
        }else{
            findViewById<TextView>(R.id.tvSuggestSubmit).setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }

    override fun onError(code: Int) {

    }

    override fun onSubmitSuccess() {
        Toast.makeText(this,StringDecoder.decode(""),Toast.LENGTH_SHORT).show()
        finish()
    }
}
