/*
 * Lazily creates one shared repository that holds a ConfigRequester built from the application
 * context, and gives two ways to get a GlobalAdConfig through a DataCallback. fetchData parses the
 * requester's raw response with fastjson. refresh first raises the static pending flag, then
 * passes the requester's typed result straight through. On failure, both pass on only the error
 * message.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

/**
 * 数据仓库，单例模式，负责拉取 FloorConfig
 */
public class DataRepository {
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance.
     */
    private static volatile DataRepository instance;
    private final ConfigRequester requester;
    private static final String logTag = "qf1";

    /**
     * 初始化请求服务
     *
     * @param context 上下文
     */
    private DataRepository(Context context) {
        this.requester = new ConfigRequester(context.getApplicationContext());
    }

    private static boolean pending;

    // 是否已发起过刷新
    public static boolean isPending() {
        return pending;
    }

    // 单例获取实例
    public static DataRepository getInstance(Context context) {
        // Only the first caller's context is used; contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * 拉取数据
     *
     * @param callback 回调
     */
    public void fetchData(DataCallback<GlobalAdConfig> callback) {
        // 请求
        requester.uploadStats(response -> {
            // 成功回调
            callback.onSuccess(JSON.parseObject(response.toString(), GlobalAdConfig.class));
        }, error -> {
            // 失败回调
            callback.onFail(error.getMessage());
        });
    }

    /**
     * 刷新数据
     *
     * @param callback 回调
     */
    public void refresh(DataCallback<GlobalAdConfig> callback) {
        // Nothing in this class clears the flag, so isPending stays true after the first refresh.
        pending = true; // 标记已发起刷新

        requester.fetchAsync(jsonObject -> {
            // 成功回调
            callback.onSuccess(jsonObject);
        }, error -> {
            // 失败回调
            callback.onFail(error.getMessage());
        });
    }
}
