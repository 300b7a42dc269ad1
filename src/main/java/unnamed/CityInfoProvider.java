/*
 * Reads the current city from the UserService module's UserInfo and answers login and version
 * queries with fixed results; initialization is left to the base location service.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.talratra.guang.base.beans.UserInfo;

public class CityInfoProvider extends BaseLocationService implements AdSwitchService {

    @Override
    public String getCurrentCity() {
        // Read fresh on each call with no caching; a null UserInfo gives a null city.
        UserInfo userInfo = ModuleRegistry.getModule(UserService.class).getUserInfo();
        return userInfo != null ? userInfo.getCurrentCity() : null;
    }

    @Override
    public void requestLogin(Context context, DataCallback<Boolean> callback) {
        if (callback != null) {
            callback.onFail(StringDecoder.decodeString(""));
        }
    }

    @Override
    public int getMinVersion(Context context) {
        return -1;
    }

    @Override
    public int getMaxVersion(Context context) {
        return -1;
    }

    @Override
    public void init(Application context) {
        super.init(context);
    }
}
