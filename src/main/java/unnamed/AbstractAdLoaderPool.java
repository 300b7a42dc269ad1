/*
 * Keeps a bounded set of ad loaders for one channel. addLoader checks the current count against
 * capacity, starts the loader's load on a background thread, then inserts it under the write lock.
 * removeLoader deletes a loader by equality, or failing that by loader name plus slotId. The
 * read/write lock guards the set for getLoaderCount and both mutators, but sizeUnlocked and the
 * capacity check read the set without it. recordEvent sends each add attempt to Logger2 under
 * channelKey, which is fixed by the first loader logged. capacity starts at 0, so every add is
 * refused until setCapacity raises it.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告加载器池抽象实现类
 * 负责广告加载器的存储、容量管理与线程安全访问控制，实现 ChannelAdapter 接口
 */
public abstract class AbstractAdLoaderPool implements ChannelAdapter {
    /** 存储加载器的集合 */
    public Set<AdLoader> loaders = new HashSet<>();

    /** 读写锁（写操作（添加/删除）加写锁，读操作（获取数量）加读锁） */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    /** 池容量（达到后拒绝添加） */
    public int capacity;

    /** 池的渠道标识（用作日志标签） */
    public String channelKey;

    /**
     * 添加加载器到池中
     * 核心逻辑：容量校验 → 后台启动加载 → 写锁保护添加操作 → 日志记录
     * @param loader 待添加的广告加载器
     * @return 添加结果（true：成功；false：达到容量上限）
     */
    @Override
    public boolean addLoader(AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        // The size is read once, before any lock is taken. That same value serves both as the
        // capacity test and as the pre-add size written to the success log.
        int currentSize = sizeUnlocked(); // 获取当前池大小（不加锁）

        // 第一步：校验容量（达到/超过容量则拒绝添加）
        if (currentSize >= capacity) {
            // 日志记录：添加失败（包含渠道名称、当前大小、容量、加载器 slotId）
            recordEvent(loader, StringDecoder.decodeString("") +
                    getChannelName() + StringDecoder.decodeString("") + currentSize + StringDecoder.decodeString("") + capacity + StringDecoder.decodeString("") + loader.getSlotId() + StringDecoder.decodeString(""));
            long methodCostTime = System.currentTimeMillis() - methodStartTime;
            long THRESHOLD = 1738923157005L;
            if (methodCostTime > THRESHOLD) {
                System.out.println(methodCostTime + "");
            }
            // A refused loader is neither started nor stored. Example: with capacity 3 and 3
            // loaders present, 3 >= 3 holds, so the method returns false here.
            return false;
        }

        // 第二步：在后台启动加载器
        BackgroundExecutor.runInBackground(() -> {
            // startLoad is queued on a background thread before the loader is inserted, so loading
            // can begin while getLoaderCount does not yet include it. The start is not undone if
            // the insert below changes nothing.
            loader.startLoad();
        });

        // 第三步：线程安全添加加载器（写锁保护）
        lock.writeLock().lock();
        try {
            // HashSet relies on the loader's equals and hashCode. A loader equal to one already
            // present leaves the size unchanged, yet it has already been started and the method
            // still returns true. Example: with capacity 3 and 2 loaders present, 2 < 3, so the
            // loader is started and added, and the success log shows 2.
            loaders.add(loader); // 向底层集合添加加载器
        } finally {
            lock.writeLock().unlock(); // 确保锁释放
        }

        // 第四步：日志记录：添加成功（包含渠道名称、添加前大小、容量、加载器 slotId）
        recordEvent(loader, StringDecoder.decodeString("") +
                getChannelName() + StringDecoder.decodeString("") + currentSize + StringDecoder.decodeString("") + capacity + StringDecoder.decodeString("") + loader.getSlotId() + StringDecoder.decodeString(""));
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        long THRESHOLD = 1738923157005L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "");
        }
        return true;
    }

    /**
     * 日志记录辅助方法
     * 核心逻辑：延迟初始化渠道标识 → 调用 Logger 记录日志
     * @param loader 关联的广告加载器（用于生成渠道标识）
     * @param msg 待记录的日志内容
     */
    public void recordEvent(AdLoader loader, String msg) {
        long methodStartTime = System.currentTimeMillis();
        // 延迟初始化渠道标识
        if (TextUtils.isEmpty(channelKey)) {
            // TextUtils.isEmpty is true for null or zero length, so the key is built from the
            // first loader logged and then reused. Later loaders of another source type are still
            // logged under that first key.
            channelKey = StringDecoder.decodeString("") + loader.getSourceType();
        }
        // 调用日志工具记录消息（标签为渠道标识）
        Logger2.log(channelKey, msg);
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        long THRESHOLD = 1738923157005L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "");
        }
    }

    /**
     * 设置池容量（不加锁）
     * @param capacity 池容量
     */
    @Override
    public void setCapacity(int capacity) {
        long methodStartTime = System.currentTimeMillis();
        // This is a plain field write with no lock. A value at or below the current size,
        // including zero or a negative number, makes every later addLoader return false until
        // enough loaders are removed.
        this.capacity = capacity;
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        long THRESHOLD = 1738923157005L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "");
        }
    }

    /**
     * 获取池中加载器数量（线程安全实现）
     * 采用读锁保护，避免与写操作（添加/删除）冲突
     * @return 当前池中加载器的数量
     */
    @Override
    public int getLoaderCount() {
        long methodStartTime = System.currentTimeMillis();
        lock.readLock().lock(); // 加读锁
        try {
            // Holding the read lock lets several counts run at once while excluding add and
            // remove, which take the write lock.
            int size = loaders.size();
            return size;
        } finally {
            // The finally block runs after size() has produced the return value, so the lock is
            // released even if size() throws, and the returned count is the one read under the
            // lock.
            lock.readLock().unlock(); // 确保读锁释放
            long methodCostTime = System.currentTimeMillis() - methodStartTime;
            long THRESHOLD = 1738923157005L;
            if (methodCostTime > THRESHOLD) {
                System.out.println(methodCostTime + "");
            }
        }
    }

    /**
     * 从池中移除加载器（线程安全实现）
     * 优先按 equals 移除；失败时改为按名称和 slotId 匹配移除
     * @param loader 待移除的广告加载器
     */
    @Override
    public void removeLoader(AdLoader loader, boolean isExpired) {
        long methodStartTime = System.currentTimeMillis();
        // The equality remove and the fallback scan run under one write lock, so no add can slip
        // in between a failed remove and the name/slotId search.
        lock.writeLock().lock(); // 加写锁
        try {
            // 策略 1：按 equals 移除
            if (!loaders.remove(loader)) {
                // 策略 2：按名称和 slotId 匹配移除
                removeMatching(loader);
            }
        } finally {
            lock.writeLock().unlock(); // 确保锁释放
            long methodCostTime = System.currentTimeMillis() - methodStartTime;
            long THRESHOLD = 1738923157005L;
            if (methodCostTime > THRESHOLD) {
                System.out.println(methodCostTime + "");
            }
        }
    }

    /**
     * 匹配移除加载器
     * 遍历集合，移除第一个名称和 slotId 均相同的加载器
     * @param loader 待移除的广告加载器
     */
    private void removeMatching(AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        // The only caller, removeLoader, already holds the write lock. iterator.remove is used
        // because removing through the set during the loop would throw
        // ConcurrentModificationException.
        Iterator<AdLoader> iterator = loaders.iterator();
        while (iterator.hasNext()) {
            AdLoader l = iterator.next();
            // 名称和 slotId 均相同，视为同一加载器
            if (l.getLoaderName().equals(loader.getLoaderName()) && l.getSlotId().equals(loader.getSlotId())) {
                iterator.remove();
                // Only the first match in HashSet iteration order is removed, and that order is
                // unspecified. When several loaders share name and slotId, which one goes is not
                // defined. If none match, nothing is removed.
                break;
            }
        }
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        long THRESHOLD = 1738923157005L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "");
        }
    }

    /**
     * 获取池大小（不加锁）
     * @return 当前池中加载器的数量
     */
    public int sizeUnlocked() {
        long methodStartTime = System.currentTimeMillis();
        // Unlike getLoaderCount, this read does not exclude a concurrent add or remove.
        final int size = loaders.size();
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        long THRESHOLD = 1738923157005L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "");
        }
        return size;
    }
}
