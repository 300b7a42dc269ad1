/*
 * Looks up the privacy text whose category matches a given name in a JSON asset and stores it,
 * formatted, in an MMKV store. The asset is read and parsed on TaskExecutor, not on the calling
 * thread.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.talratra.guang.pack.bean.PrivacyConfigBean;

import java.util.List;

public class PrivacyConfigLoader {

    public static void cachePrivacyCategory(String cname) {

        // Nothing is cached when the restriction is enabled or the name is empty.
        if (PrivacyRestriction.getInstance().isEnabled() || TextUtils.isEmpty(cname)) {
            return;
        }

        TaskExecutor.execute(() -> {
            String jsonStr = ResourceUtils.readAssets2String(StringDecoder.decodeString(""));
            if (jsonStr == null) {
                return;
            }
            try {
                List<PrivacyConfigBean> privacyConfigBeans = JSON.parseArray(jsonStr, PrivacyConfigBean.class);
                // Only the first bean whose categoryIn equals cname exactly (case-sensitive) is
                // used; no match caches nothing.
                for (PrivacyConfigBean privacyConfigBean : privacyConfigBeans) {
                    if (privacyConfigBean != null && cname.equals(privacyConfigBean.categoryIn)) {
                        // The format string is filled with categoryOut and then content, in that
                        // order.
                        String privacyJson = String.format(StringDecoder.decodeString(""), privacyConfigBean.categoryOut, privacyConfigBean.content);
                        MmkvProvider.getMmkv(StringDecoder.decodeString(""))
                                .encode(StringDecoder.decodeString(""), privacyJson);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }
}
