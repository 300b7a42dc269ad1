package unnamed

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog
import org.json.JSONObject

object IntegralDialogHelper {

    fun isEnabled(): Boolean {
        return false
    }

    fun showMoveIntegralDialog(context: Activity) {
        XPopup.Builder(context.applicationContext)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                MoveIntegralDialog(context)
            )
            .show()
    }

    fun setupIntegralEntry(mineRvOpenIntegral: View) {
        if (!isEnabled()) return
        DataReporter.reportClick(
            StringDecoder.decodeString(""),
            DataReporter.commonBuild(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                actionType = StringDecoder.decodeString(""),
            )
        )
        mineRvOpenIntegral.visibility = View.VISIBLE
        mineRvOpenIntegral.setOnClickListener {
            DataReporter.reportClick(
                StringDecoder.decodeString(""),
                DataReporter.commonBuild(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
            showMoveIntegralDialog(ActivityUtils.getTopActivity())
        }
    }

    fun openWebPage(context: Context) {
        val obj = JSONObject()
        val param = JSONObject()
        obj.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        obj.put(StringDecoder.decodeString(""), param)
        if (AppConfig.getUserType() == 0) {
            param.put(StringDecoder.decodeString(""),StringDecoder.decodeString(""))
        } else {
            param.put(StringDecoder.decodeString(""),StringDecoder.decodeString(""))
        }
        param.put(StringDecoder.decodeString(""),true)
        param.put(StringDecoder.decodeString(""),false)
        param.put(StringDecoder.decodeString(""),true)
        param.put(StringDecoder.decodeString(""),false)
        param.put(StringDecoder.decodeString(""), WebJsBridge::class.java.name)
        AppCore.openWebPage(context, obj.toString())
    }

}
