/*
 * Gates, shows and launches the points feature: setupIntegralEntry reveals a view and wires its
 * click to tracking plus the move dialog, showMoveIntegralDialog shows that dialog through XPopup,
 * and openWebPage serialises a JSON request for AppLaunchHelper. Because isEnabled returns false,
 * setupIntegralEntry leaves the view untouched and returns at once.
 */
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

    /**
     * The popup builder gets the application context while the dialog itself gets the Activity;
     * neither a back press nor a touch outside closes it.
     */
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
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString(""),
            )
        )
        mineRvOpenIntegral.visibility = View.VISIBLE
        // The top Activity is looked up when the click happens rather than captured here, so the
        // dialog attaches to whatever screen is in front at that moment.
        mineRvOpenIntegral.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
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
        // param is nested before it is filled; the JSONObject keeps the reference, so the puts
        // below still appear in obj.toString().
        obj.put(StringDecoder.decodeString(""), param)
        if (AppStateManager.getFirstDayFlag() == 0) {
            param.put(StringDecoder.decodeString(""),StringDecoder.decodeString(""))
        } else {
            param.put(StringDecoder.decodeString(""),StringDecoder.decodeString(""))
        }
        param.put(StringDecoder.decodeString(""),true)
        param.put(StringDecoder.decodeString(""),false)
        param.put(StringDecoder.decodeString(""),true)
        param.put(StringDecoder.decodeString(""),false)
        param.put(StringDecoder.decodeString(""), WebJsBridge::class.java.name)
        AppLaunchHelper.launch(context, obj.toString())
    }

}
