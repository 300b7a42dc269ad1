package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** The engine's user module (see {@link ModuleRegistry}): the user the server knows this device as. */
public interface UserService extends AppContextHolder {
    UserInfo getUserInfo();
}
