/*
 * Builds one JSON body per ad event from position, event type, manufacturer, platforms and error
 * text. It wraps the body in a ResponseCallbacks.EventRequest whose path comes from wrapPath, and
 * hands it to BaseApiClient.dispatch. The caller's Volley listeners are adapted by
 * EventSender.callbackOf, so replies go to them and not to this class.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** 广告事件请求的发送方：每条事件作为一个请求发往服务端，应答交给调用方的监听。 */
public class EventQueue extends BaseApiClient {

    public EventQueue(Context context) {
    }

    @Override
    public String getTag() {
        return StringDecoder.decodeString("");
    }

    public void enqueue(int pos, String eventType, String adManu, String platforms, String err,
                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        // A failed put is printed and the event is still dispatched with the fields put so far.
        // pos is stored as a number, the rest as strings.
        try {
            body.put(StringDecoder.decodeString(""), pos);
            body.put(StringDecoder.decodeString(""), eventType);
            body.put(StringDecoder.decodeString(""), adManu);
            body.put(StringDecoder.decodeString(""), platforms);
            body.put(StringDecoder.decodeString(""), err);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseCallbacks.EventRequest request = new ResponseCallbacks.EventRequest();
        request.setPath(wrapPath(StringDecoder.decodeString(""))).setPayload(body);
        // The listeners are set on the request itself, so each enqueue call carries its own pair
        // and later calls do not replace them.
        request.setCallback(EventSender.callbackOf(listener, errorListener));
        dispatch(request, false);
    }
}
