/*
 * Covers AppContext start-up, binding a user id that arrives before the user, DeviceUtils'
 * fallback for the unique id, and EcpmAdLoader's conversion of a price to cents. ModuleRegistry's
 * static module map is emptied before each test, so a test starts with no modules unless it puts
 * one in, as the user-id test does with FakeUserService.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Response;
import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The engine's context, device and user ids, and the price a lost bid reports. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndAdSourceTest {

    /** A user module whose user is known only once it is given; records the ids it binds. */
    public static class FakeUserService implements UserService {
        /**
         * Null until the test sets it, so getUserInfo reports no user at first.
         */
        UserInfo userInfo;
        final List<String> bound = new ArrayList<>();

        @Override public void init(Application app) { }
        @Override public UserInfo getUserInfo() { return userInfo; }
        @Override public long getRegisterTime() { return 0; }
        @Override public void saveUserId(String uid) { }
        @Override public void requestUserInfo(Response.Listener<UserInfo> listener, Response.ErrorListener errorListener) { }
        /**
         * Only records the id; neither listener is ever called.
         */
        @Override public void bindUser(String userId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            bound.add(userId);
        }
    }

    @Before
    public void noModules() {
        // The map is static, so without clearing it a module put in by one test would still be
        // found in the next.
        ReflectionHelpers.<Map<?, ?>>getStaticField(ModuleRegistry.class, "moduleInstances").clear();
    }

    @Test
    public void contextIsInitializedWhateverTheLogSetting() {
        Application app = RuntimeEnvironment.getApplication();
        // the storage paths ask whether the app may manage the external storage, which needs one
        ShadowEnvironment.addExternalDir("sdcard");
        Logger2.setEnabled(false);
        AppContext.init(app, true);

        assertTrue(AppContext.isInitialized());
    }

    @Test
    public void userIdThatCameBeforeTheUserIsBoundOnceTheUserIsKnown() {
        FakeUserService user = new FakeUserService();
        ReflectionHelpers.<Map<String, AppContextHolder>>getStaticField(ModuleRegistry.class, "moduleInstances")
                .put(UserService.class.getCanonicalName(), user);
        AppCore.setStoreKey(null);
        DeviceIdManager ids = DeviceIdManager.getInstance();

        // Called by reflection while userInfo is still null, so the id cannot be bound yet and has
        // to wait.
        ReflectionHelpers.callInstanceMethod(ids, "onUserIdChanged",
                ReflectionHelpers.ClassParameter.from(String.class, "user-72"));
        user.userInfo = new UserInfo();
        ids.flushPendingUserId();

        // The list's text "[user-72]" means exactly one bind, made with the early id.
        assertEquals("[user-72]", user.bound.toString());
    }

    @Test
    public void uniqueIdFallsBackToTheAndroidIdWithoutAConfigModule() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the cached id so getUniqueId works it out again instead of returning a value left
        // by an earlier test.
        ReflectionHelpers.setStaticField(DeviceUtils.class, "cachedAndroidId", null);

        String id = DeviceUtils.getUniqueId(app);

        // With noModules having emptied the registry there is no config module, so the unique id
        // is the Android id.
        assertEquals(DeviceUtils.getAndroidId(app), id);
    }

    @Test
    public void lostBidReportsTheWinnersPriceToTheCent() {
        // The three bid callbacks are no-ops; only convertToCents is used.
        EcpmAdLoader loader = new EcpmAdLoader(null, null, null, null, null, "") {
            @Override public void onBidWon() { }
            @Override public void onChallengerChanged() { }
            @Override public void onBidLost() { }
        };

        // 12.34 has no exact double form, so this pins the conversion to 1234 and not one cent
        // less.
        assertEquals(1234, loader.convertToCents(12.34));
    }
}
