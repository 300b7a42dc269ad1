/*
 * The contract of a user module that also exposes an app context through AppContextHolder. The
 * stored user and register time are read directly. The server calls go through Volley, so their
 * results arrive on the given listener or error listener rather than as return values.
 */
package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** The engine's user module (see {@link ModuleRegistry}): the user the server knows this device as. */
public interface UserService extends AppContextHolder {
    UserInfo getUserInfo();

    /** When the server registered the user, in milliseconds. */
    long getRegisterTime();

    /** Keeps the user id the server's config names. */
    void saveUserId(String uid);

    /** Asks the server for the user; the listener gets the {@link UserInfo}. */
    void requestUserInfo(com.android.volley.Response.Listener<UserInfo> listener, com.android.volley.Response.ErrorListener errorListener);

    /** Binds the user the server knows to the given device user id. */
    void bindUser(String userId, com.android.volley.Response.Listener<org.json.JSONObject> listener, com.android.volley.Response.ErrorListener errorListener);
}
