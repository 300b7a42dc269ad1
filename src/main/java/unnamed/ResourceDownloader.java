/*
 * Downloads files by key into a DeferredDeleter cache through the shared HTTP client, and uses
 * pendingKeys so the same key is never downloaded twice at the same time. loadFile returns a
 * cached path at once; otherwise it downloads the file and reports through the caller's callback.
 * prefetch refreshes a key in the background at most once per CACHE_TIMEOUT_MS, passing the old
 * cached file to scheduleDelete before fetching. Both wrap the callback so the key leaves
 * pendingKeys on success or failure. download streams the response body into
 * cache.getDownloadFile(key) and reports that path.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class ResourceDownloader {
    private final DeferredDeleter cache;
    private final Set<String> pendingKeys;
    private final Map<String, Long> lastRequestTimes;
    /**
     * 5 × 60 × 1000 = 300000 ms, which is five minutes between prefetches of one key.
     */
    public static final int CACHE_TIMEOUT_MS = 5 * 60 * 1000;

    public ResourceDownloader(DeferredDeleter cache) {
        this.cache = cache;
        // pendingKeys is synchronized because entries are removed on HTTP callback threads.
        // lastRequestTimes is a plain map and is read and written only in prefetch.
        pendingKeys = Collections.synchronizedSet(new HashSet<>());
        lastRequestTimes = new HashMap<>();
    }

    public void loadFile(final String key, final String url, final DataCallback<String> callback) {
        File file = cache.getFile(key);
        // A cache hit is reported synchronously, on the caller's thread.
        if (file != null) {
            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")+key+StringDecoder.decodeString(""));
            callback.onSuccess(file.getAbsolutePath());
            return;
        }

        // 防止并发重复请求
        if (pendingKeys.contains(key)) {
            // A second caller for a key already in flight returns here, and its callback is never
            // invoked; only the first caller receives the result.
            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")+key+StringDecoder.decodeString(""));
            return;
        }
        pendingKeys.add(key);

        download(key, url, new DataCallback<String>() {
            @Override
            public void onFail(String errorMsg) {
                pendingKeys.remove(key);
                if(callback != null) callback.onFail(errorMsg);
            }

            @Override
            public void onSuccess(String cachePath) {
                notifySuccess(cachePath);
            }

            public void notifySuccess(String cachePath) {
                pendingKeys.remove(key);
                if(callback != null) callback.onSuccess(cachePath);
            }
        });
    }

    public void prefetch(String key, String url) {
        if (pendingKeys.contains(key)) {
            return;
        }
        Long time = lastRequestTimes.get(key);
        long lastRequestTime = time == null ? 0L : time;
        // On the first call for a key the stored time is 0, so the check passes. A second call
        // four minutes later (240000 < 300000) returns.
        if (System.currentTimeMillis() - lastRequestTime < CACHE_TIMEOUT_MS) {
            return;
        }
        // The time is recorded before downloading, so a failed prefetch still blocks retries for
        // the full timeout.
        lastRequestTimes.put(key, System.currentTimeMillis());
        pendingKeys.add(key);
        File cachedFile = cache.getFile(key);
        if (cachedFile != null) {
            // The old file is handed to scheduleDelete while the new download proceeds under the
            // same key.
            cache.scheduleDelete(cachedFile);
        }
        download(key, url, new DataCallback<String>() {
            @Override
            public void onFail(String errorMsg) {
                pendingKeys.remove(key);
            }

            @Override
            public void onSuccess(String cachePath) {
                notifySuccess(cachePath);
            }

            public void notifySuccess(String cachePath) {
                pendingKeys.remove(key);
            }
        });
    }

    private void download(final String key, String url, final DataCallback<String> callback) {
        HttpClient.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                if(callback != null) callback.onFail(ex.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on the HTTP client's callback thread, and the whole body is streamed
                // into the file before the callback fires.
                File cacheFile = cache.getDownloadFile(key);
                Logger2.log(StringDecoder.decodeString(""), Thread.currentThread().getName() + StringDecoder.decodeString("") + cacheFile.getAbsolutePath());
                String errorMessage = null;
                boolean validResponse = true;
                BufferedSink sink = null;
                try {
                    sink = Okio.buffer(Okio.sink(cacheFile));
                    sink.writeAll(response.body().source());
                    sink.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = e.getMessage();
                    validResponse = false;
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }

                // On failure, the exception message is appended to a prefix before it is passed
                // on.
                if (callback != null) {
                    if (validResponse) {
                        callback.onSuccess(cacheFile.getAbsolutePath());
                    } else {
                        callback.onFail(StringDecoder.decodeString("") + errorMessage);
                    }
                }

            }
        });
    }


}
