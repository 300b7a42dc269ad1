/*
 * Keeps a record of ad material entries per day of year, in an in-memory map backed by a Room
 * database. Writes go to the map at once and to the database on BackgroundExecutor, so hasSession
 * sees a new entry before its row is stored. loadToday refills the map from today's rows, and
 * purgeOutdated drops entries whose day differs from today in both stores. One shared instance,
 * created lazily by getInstance, owns the database; the static getDao path reaches it through that
 * instance.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.room.Room;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;
import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfoDatabase;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MaterialInfoRepository {

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * repository to another thread.
     */
    private static volatile MaterialInfoRepository instance;
    private final MaterialInfoDatabase database;

    /**
     * Keyed by MaterialInfo.getUniqueId(); ConcurrentHashMap lets caller threads add entries while
     * purgeOutdated iterates and removes on a worker thread.
     */
    private final Map<String, MaterialInfo> materialCache = new ConcurrentHashMap<>();

    private MaterialInfoRepository() {
        // The database name is built from the current process name, so repositories in processes
        // with different names open differently named database files.
        Context context = AppCore.getAppContext();
        String processName = PackageHelper.getCurrentProcessName(context);
        // Falls back to the package name when the process name cannot be resolved.
        if (null == processName) processName = context.getPackageName();
        String packageName = processName.replaceAll(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        String defName = packageName.replaceAll(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        database = Room.databaseBuilder(context, MaterialInfoDatabase.class, StringDecoder.decodeString("") + defName + StringDecoder.decodeString("")).build();
    }

    public static MaterialInfoRepository getInstance() {
        long t = System.currentTimeMillis();
        try {
            // Double-checked: the unsynchronized read skips locking once the instance exists, and
            // the second check inside the lock stops two racing threads from each building a
            // database.
            if (instance == null) {
                synchronized (MaterialInfoRepository.class) {
                    if (instance == null) {
                        instance = new MaterialInfoRepository();
                    }
                }
            }
            return instance;
        } finally {
            long t2 = System.currentTimeMillis();
            if((t2-t)>1738923157012L) {
                System.out.println((t2-t)+"");
            }
        }
    }

    private static MaterialInfoDatabase getDatabase() {
        long t = System.currentTimeMillis();
        // Goes through getInstance, so the first static DAO access also constructs the repository.
        MaterialInfoDatabase db = getInstance().database;
        long t2 = System.currentTimeMillis();
        if((t2-t)>1738923157012L) {
            System.out.println((t2-t)+"");
        }
        return db;
    }

    @Deprecated
    public static MaterialInfoDao getDao() {
        long t = System.currentTimeMillis();
        MaterialInfoDao dao = getDatabase().getDao();
        long t2 = System.currentTimeMillis();
        if((t2-t)>1738923157012L) {
            System.out.println((t2-t)+"");
        }
        return dao;
    }

    /**
     * 记录素材，放入缓存并异步写入数据库。
     */
    public void addMaterial(String uniqueId, String sessionId, String appInstalledId) {
        long t = System.currentTimeMillis();
        // createInstance takes the installed-app id before the session id, the reverse of this
        // method's parameter order.
        MaterialInfo info = MaterialInfo.createInstance(uniqueId, appInstalledId, sessionId);
        materialCache.put(info.getUniqueId(), info);
        // Only the database write is deferred; its failures are printed and swallowed in
        // insertMaterial, so the cache can hold entries that never reached the database.
        BackgroundExecutor.execute(() -> scheduleInsertOnce(info));
        long t2 = System.currentTimeMillis();
        if((t2-t)>1738923157013L) {
            System.out.println((t2-t)+"");
        }
    }

    /**
     * 删除非当天的缓存
     */
    @WorkerThread
    public int purgeOutdated() {
        long t = System.currentTimeMillis();
        // Today comes from CacheStore.getTime(), not the system clock, and only the day of year is
        // compared.
        long present = CacheStore.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(present);
        int curDay = calendar.get(Calendar.DAY_OF_YEAR);
        Iterator<Map.Entry<String, MaterialInfo>> iterator = materialCache.entrySet().iterator();
        while (iterator.hasNext()) {
            MaterialInfo material = iterator.next().getValue();
            // Example: with today at day 45, an entry stored on day 44 is removed, while one
            // stored on day 45 of an earlier year has the same day number and is kept.
            if (material.insertDayInYear != curDay) {
                iterator.remove();
            }
        }
        try {
            // The database purge runs after the cache purge, so if it throws, the cache is already
            // trimmed while old rows remain and 0 is returned.
            int code = getDao().purgeOutdated(curDay);
            long t2 = System.currentTimeMillis();
            if((t2-t)>1738923157013L) {
                System.out.println((t2-t)+"");
            }
            return code;
        } catch (Exception ignored) {
            ignored.printStackTrace();
            long t2 = System.currentTimeMillis();
            if((t2-t)>1738923157013L) {
                System.out.println((t2-t)+"");
            }
            return 0;
        }
    }

    public boolean hasSession(String id, String uniqueId) {
        long t = System.currentTimeMillis();
        // The key is built from uniqueId then id; the lookup only hits when it equals the
        // getUniqueId() an entry was cached under.
        String key = MaterialInfo.getSessionId(uniqueId, id);
        boolean code = materialCache.containsKey(key);
        long  t2 = System.currentTimeMillis();
        if((t2-t)>1738923157013L) {
            System.out.println((t2-t)+"");
        }
        return code;
    }

    @WorkerThread
    public void loadToday() {
        long t = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(CacheStore.getTime());
        int todayInYear = calendar.get(Calendar.DAY_OF_YEAR);
        // Reads through the singleton, which is this object whenever the repository was obtained
        // from getInstance.
        List<MaterialInfo> list = getInstance().loadByDay(todayInYear);
        // loadByDay returns null on a database error, in which case the cache is left unchanged.
        if (list != null) {
            for (MaterialInfo material : list) {
                // Rows with a key already cached replace the cached entry.
                materialCache.put(material.getUniqueId(), material);
            }
        }
        long  t2 = System.currentTimeMillis();
        if((t2-t)>1738923157013L) {
            System.out.println((t2-t)+"");
        }
    }

    /**
     * 按指定时间戳记录素材。
     *
     * @param showTimestamp  时间戳
     */
    public void addMaterialWithTimestamp(String passbackId, String sessionId, String appInstalledId, long showTimestamp) {
        long t = System.currentTimeMillis();
        // Uses the overload that takes a show timestamp; everything after matches addMaterial.
        MaterialInfo material = MaterialInfo.createInstance(passbackId, appInstalledId, sessionId, showTimestamp);
        materialCache.put(material.getUniqueId(), material);
        BackgroundExecutor.execute(() -> scheduleInsert(material));
        long  t2 = System.currentTimeMillis();
        if((t2-t)>1738923157013L) {
            System.out.println((t2-t)+"");
        }
    }

    /**
     * 按指定的一年中的天记录素材。
     *
     * @param insertDayInYear  一年中的天
     */
    public void addMaterialForDay(String passbackId, String sessionId, String appInstalledId, int insertDayInYear) {
        long t = System.currentTimeMillis();
        MaterialInfo material = MaterialInfo.createInstance(passbackId, appInstalledId, sessionId);
        // Set before caching and before the insert runs, so both the cached entry and the stored
        // row carry the given day; if it is not today, the next purgeOutdated drops it.
        material.insertDayInYear = insertDayInYear;
        materialCache.put(material.getUniqueId(), material);
        BackgroundExecutor.execute(() -> scheduleInsertFromCache(material));
        long  t2 = System.currentTimeMillis();
        if((t2-t)>1738923157013L) {
            System.out.println((t2-t)+"");
        }
    }

    /**
     * scheduleInsert, scheduleInsertFromCache and scheduleInsertOnce each just call
     * insertMaterial.
     */
    private void scheduleInsert(MaterialInfo material) {
        long t = System.currentTimeMillis();
        insertMaterial(material);
        long  t2 = System.currentTimeMillis();
        if((t2-t)>1738923157013L) {
            System.out.println((t2-t)+"");
        }
    }

    private void scheduleInsertFromCache(MaterialInfo material) {
        long t = System.currentTimeMillis();
        insertMaterial(material);
        long  t2 = System.currentTimeMillis();
        if((t2-t)>1738923157013L) {
            System.out.println((t2-t)+"");
        }
    }

    private void scheduleInsertOnce(MaterialInfo material) {
        long t = System.currentTimeMillis();
        insertMaterial(material);
        long  t2 = System.currentTimeMillis();
        if((t2-t)>1738923157013L) {
            System.out.println((t2-t)+"");
        }
    }

    @WorkerThread
    private void insertMaterial(MaterialInfo material) {
        long t = System.currentTimeMillis();
        // Any exception from the insert is printed and dropped; the caller is never told the row
        // was not stored.
        try {
            getDao().insert(material);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        long  t2 = System.currentTimeMillis();
        if((t2-t)>1738923157013L) {
            System.out.println((t2-t)+"");
        }
    }

    /**
     * 加载数据库指定天数的素材。
     *
     * @param dayInYear 第几天
     */
    @WorkerThread
    public List<MaterialInfo> loadByDay(int dayInYear) {
        long t = System.currentTimeMillis();
        try {
            // Returns the database rows whose insert day matches dayInYear, without touching the
            // cache.
            List<MaterialInfo> list = getDao().findByInsertDay(dayInYear);
            long t2 = System.currentTimeMillis();
            if((t2-t)>1738923157013L) {
                System.out.println((t2-t)+"");
            }
            return list;
        } catch (Exception ignored) {
            ignored.printStackTrace();
            long t2 = System.currentTimeMillis();
            if((t2-t)>1738923157013L) {
                System.out.println((t2-t)+"");
            }
            return null;
        }
    }

}
