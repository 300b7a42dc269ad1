package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** The engine's user module (see {@link ModuleRegistry}): the user the server knows this device as. */
public interface UserService extends AppContextHolder {
    UserInfo getUserInfo();

    /** Binds the user the server knows to the given device user id. */
    void bindUser(String userId, com.android.volley.Response.Listener<org.json.JSONObject> listener, com.android.volley.Response.ErrorListener errorListener);
}
