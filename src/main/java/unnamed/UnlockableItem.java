/*
 * Lets one code path read the id, VIP flag and author from any item type that implements it.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

/** An item that can be unlocked, paid for or reported: its id, VIP flag and author. */
public interface UnlockableItem {
    String getExecId();

    /** 1 when the item is for VIP members. */
    int getExecVipFeatures();

    AuthorBean getExecAuthorPhoto();
}
