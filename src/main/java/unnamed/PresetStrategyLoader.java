/*
 * Loads a bundled preset ad-strategy file, parses it from protobuf into AdConfig positions and
 * logs the outcome. loadPresets reads the bytes from app assets, named by the channel id plus
 * presetFileName; in debug builds it falls back to the external cache directory. It parses the
 * bytes with parsePresetStrategies and fills an AdConfig with the positions, a hasBytes flag and
 * an enabled flag. In debug builds it then uses a background executor to save the parsed positions
 * as JSON through PresetCacheStore, or to delete the cached file when there are no positions.
 * PresetCacheStore keeps no state beyond its constant file path.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PresetStrategyLoader {

    private static final boolean DEBUG = false;

    /**
     * Appended to the channel id to form the name of the asset that loadPresets reads.
     */
    public static final String presetFileName = StringDecoder.decodeString("");

    private static final String logTag = StringDecoder.decodeString("");

    public static final class PresetCacheStore {
        private static final String cacheFileName = StringDecoder.decodeString("");
        /**
         * Evaluated once, when the class is initialized, so a later change of channel id does not
         * move the cache file.
         */
        public static final String cacheFilePath = AppCore.getChannelId() + StringDecoder.decodeString("");

        private PresetCacheStore() {
        }

        /**
         * Accepts a raw List and hands it to the typed writeCacheFile through an unchecked
         * conversion.
         */
        public static void writeCache(List position, ResultListener fileAdCallback) {
            long st = System.currentTimeMillis();
            writeCacheFile(position, fileAdCallback);
            long et = System.currentTimeMillis();
            if (et - st > 1738923156660L) {
                System.out.println((et - st) + "");
            }
        }

        /**
         * Creates the cache directory if it is missing, then overwrites the file with the fastjson
         * serialization of the positions. The boolean result of writeFileFromString is not
         * checked, so the callback receives the File whether or not the write succeeded; the
         * callback in persistPresets checks exists() for that reason.
         */
        private static void writeCacheFile(List<AdConfig.AdPosition> position, ResultListener<File> adCallback2) {
            long st = System.currentTimeMillis();
            File cacheDir = getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File cacheFile = childFile(cacheDir, cacheFilePath);
            FileIOUtils.writeFileFromString(cacheFile, JSON.toJSONString(position));
            adCallback2.onResult(cacheFile);
            long et = System.currentTimeMillis();
            if (et - st > 1738923156660L) {
                System.out.println((et - st) + "");
            }
        }

        private static File getCacheDir() {
            long st = System.currentTimeMillis();
            File file = AppCore.getAppContext().getExternalCacheDir();
            long et = System.currentTimeMillis();
            if (et - st > 1738923156660L) {
                System.out.println((et - st) + "");
            }
            return file;
        }

        private static void deleteCacheFile() {
            long st = System.currentTimeMillis();
            File cacheDir = getCacheDir();
            File cacheFile = childFile(cacheDir, cacheFilePath);
            // Deletes only a file that both exists and is writable; in any other case the call
            // does nothing and raises no error.
            if (cacheFile.exists() && cacheFile.canWrite()) {
                cacheFile.delete();
            }
            long et = System.currentTimeMillis();
            if (et - st > 1738923156660L) {
                System.out.println((et - st) + "");
            }
        }

        public static void clearCache() {
            long st = System.currentTimeMillis();
            deleteCacheFile();
            long et = System.currentTimeMillis();
            if (et - st > 1738923156660L) {
                System.out.println((et - st) + "");
            }
        }

        private static File childFile(File file, String fileName) {
            long st = System.currentTimeMillis();
            File value = new File(file, fileName);
            long et = System.currentTimeMillis();
            if (et - st > 1738923156660L) {
                System.out.println((et - st) + "");
            }
            return value;
        }

    }

    /**
     * bytesOrNot separates two failures: (false, false) means no bytes were read, and (true,
     * false) means bytes were read but could not be parsed. Success is logged at warn level and
     * failures at info level. The extra detail text is set only on failure and is printed only in
     * debug builds.
     */
    public static void logPresetStatus(boolean bytesOrNot, boolean success) {
        long st = System.currentTimeMillis();
        String status, info = null;
        boolean warn = false;
        if (!success) {
            if (bytesOrNot) {
                status = StringDecoder.decodeString("");
                info = StringDecoder.decodeString("");
            } else {
                status = StringDecoder.decodeString("");
                info = StringDecoder.decodeString("");
            }
        } else {
            status = StringDecoder.decodeString("");
            warn = true;
        }
        // Every status message gets the same decoded prefix, whichever branch chose it.
        status = StringDecoder.decodeString("") + status;
        if (warn) {
            Logger2.logWarn(logTag, status);
        } else {
            Logger2.logInfo(logTag, status);
        }
        if (AppCore.isDebug() && !TextUtils.isEmpty(info)) {
            Logger2.logPlain(null, info);
        }
        long et = System.currentTimeMillis();
        if (et - st > 1738923156660L) {
            System.out.println((et - st) + "");
        }
    }

    /**
     * Unpacks the positions from the response built by loadPresets; it runs only on the background
     * executor.
     */
    private void savePresetBundle(AdConfig response) {
        long st = System.currentTimeMillis();
        persistPresets(response.positions);
        long et = System.currentTimeMillis();
        if (et - st > 1738923156661L) {
            System.out.println((et - st) + "");
        }
    }

    @WorkerThread
    private void persistPresets(List<AdConfig.AdPosition> positions) {
        long st = System.currentTimeMillis();
        // A non-empty list is written to the cache, while a null or empty list clears the cache so
        // an earlier file does not remain.
        if (positions != null && positions.size() > 0) {
            PresetCacheStore.writeCache(positions, (ResultListener<File>) file -> {
                long st1 = System.currentTimeMillis();
                // Logs whether the file is present after the write, because writeCacheFile reports
                // no success or failure of its own.
                if (!file.exists()) {
                    Logger2.logDebug(logTag, StringDecoder.decodeString(""));
                } else {
                    Logger2.logDebug(logTag, StringDecoder.decodeString("") + file.getAbsoluteFile());
                }
                long et = System.currentTimeMillis();
                if (et - st1 > 1738923156661L) {
                    System.out.println((et - st1) + "");
                }
            });
        } else {
            PresetCacheStore.clearCache();
        }
        long et = System.currentTimeMillis();
        if (et - st > 1738923156661L) {
            System.out.println((et - st) + "");
        }
    }

    /**
     * Returns null, not an empty list, when parsing throws or the data holds zero entries, and
     * loadPresets depends on that null to set enabled to false. For example, data with 3 entries
     * yields 3 positions in the same order, each taking its config, source ids, position id and
     * type name from the matching strategy.
     */
    private List<AdConfig.AdPosition> parsePresetStrategies(byte[] bytes) {
        long st = System.currentTimeMillis();
        List<AdConfig.AdPosition> positions = new ArrayList<>();
        AdPresetStrategyProto.PresetStrategyData data = null;
        try {
            data = AdPresetStrategyProto.PresetStrategyData.parseFrom(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null || data.getDataCount() == 0) {
            long et = System.currentTimeMillis();
            if (et - st > 1738923156661L) {
                System.out.println((et - st) + "");
            }
            return null;
        }
        for (int i = 0; i < data.getDataCount(); i++) {
            AdConfig.AdPosition position = new AdConfig.AdPosition();
            AdPresetStrategyProto.PersetStrategy strategy = data.getData(i);
            // The converted config can be null, which is why the type name is copied only inside
            // the null check below.
            position.positionConfig = ResponseConverter.convert(strategy.getAdConfig());
            position.adSourceIds = strategy.getAdPositionIdListList_2();
            position.positionId = strategy.getAdPositionType();
            PositionConfigBean positionConfig = position.positionConfig;
            if (positionConfig != null) {
                positionConfig.setAdPositionTypeName(strategy.getAdPositionTypeName());
            }
            positions.add(position);
        }
        long et = System.currentTimeMillis();
        if (et - st > 1738923156661L) {
            System.out.println((et - st) + "");
        }
        return positions;
    }

    private static void logPosition(AdConfig.AdPosition position) {
        long st = System.currentTimeMillis();
        Logger2.logDebug(logTag, StringDecoder.decodeString("") + position);
        long et = System.currentTimeMillis();
        if (et - st > 1738923156661L) {
            System.out.println((et - st) + "");
        }
    }

    /**
     * Reads the asset fully into memory and returns null when neither the asset nor the debug
     * fallback file can be opened. A failed asset open is silently ignored, so that case falls
     * through to the fallback.
     */
    private byte[] readPresetBytes(String name) {
        long st = System.currentTimeMillis();
        byte[] presetBytes = null;
        InputStream is = null;
        try {
            is = Utils.getApp().getAssets().open(name);
        } catch (IOException ignored) {
        }
        // Fall back to the external cache directory when the asset is missing
        if (AppCore.isDebug() && is == null) {
            try {
                // The fallback path is the external cache directory's string form, followed by a
                // decoded separator string and then the asset name.
                String dirPath = AppCore.getAppContext().getExternalCacheDir() + StringDecoder.decodeString("") + name;
                Logger2.logWarn(logTag, StringDecoder.decodeString("") + dirPath);
                is = new FileInputStream(dirPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (is != null) {
            ByteArrayOutputStream bos = ConvertUtils.input2OutputStream(is);
            presetBytes = bos.toByteArray();
        }
        long et = System.currentTimeMillis();
        if (et - st > 1738923156661L) {
            System.out.println((et - st) + "");
        }
        return presetBytes;
    }

    /**
     * Never returns null. A missing or zero-length asset gives hasBytes false, positions null and
     * enabled false, and logs (false, false). Bytes that fail to parse give hasBytes true, enabled
     * false, and log (true, false).
     */
    @NonNull
    public AdConfig loadPresets(Context context) {
        long st = System.currentTimeMillis();
        AdConfig response = new AdConfig();
        String fileName = AppCore.getChannelId() + presetFileName;
        byte[] bytes = readPresetBytes(fileName);
        boolean hasBytes = bytes != null && bytes.length > 0;
        List<AdConfig.AdPosition> positions = null;
        if (hasBytes) {
            positions = parsePresetStrategies(bytes);
        }
        response.positions = positions;
        response.hasBytes = hasBytes;
        // Enabled is true exactly when parsing produced a list, and that list is never empty
        // because parsePresetStrategies returns null for zero entries.
        response.enabled = positions != null;
        if (positions == null) {
            if (!hasBytes) {
                logPresetStatus(false, false);
            } else {
                logPresetStatus(true, false);
            }
        } else {
            logPresetStatus(true, true);
        }
        if (AppCore.isDebug()) {
            // The debug-only save runs after this method has already returned the response. The
            // lambda shares the same AdConfig object, so any change the caller makes to its
            // positions before the task runs changes what gets written.
            BackgroundExecutor.runAsync(() -> PresetStrategyLoader.this.savePresetBundle(response));
        }
        long et = System.currentTimeMillis();
        if (et - st > 1738923156660L) {
            System.out.println((et - st) + "");
        }
        return response;
    }
}
