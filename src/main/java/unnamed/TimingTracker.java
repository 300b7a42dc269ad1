/*
 * Records named moments as SystemClock.elapsedRealtime readings, in milliseconds since boot, and
 * reports the gaps between fixed pairs of them. Each mark method overwrites one field with the
 * current clock, and each delay getter subtracts one field from another and clamps the result at
 * zero, so a reversed order gives 0. Every mark starts at 0, so a getter whose earlier mark was
 * never set returns the full time since boot at the later mark. The pairs do not always follow the
 * method names, and baseTime alone is set from outside rather than from the clock.
 */
package unnamed;

import android.os.SystemClock;

/**
 * 时间跟踪类
 * 用于记录各个时间节点并计算它们之间的间隔
 */
public class TimingTracker {

    // 各种时间标记点
    private long setupMark;     // 初始化时间标记
    private long stopMark;      // 停止时间标记
    private long anchorMark;    // 锚点时间标记
    private long readyAtMark;   // 准备就绪时间标记
    /**
     * Written by markProbe. Zero means not yet set, which getLatestMark and getAdjustedElapsed
     * treat as a cue to fall back to readyAtMark.
     */
    private long lastMark;      // 最后标记点
    private long readyMark;     // 就绪时间标记
    /**
     * Written only by recordProbe, not markProbe, and read only by getReadyDelay.
     */
    private long probeMark;     // 探测时间标记
    private long lastSampleMark;// 最后采样时间标记
    private long checkpointMark;// 检查点标记
    /**
     * Holds whatever setBaseTime stores; no method here writes a clock reading into it.
     */
    private long baseTime;      // 基准时间
    private long reservedMark;  // 未被使用的标记
    /**
     * A clock reading from markOffset, subtracted from the latest mark in getAdjustedElapsed.
     */
    private long offset;        // 时间偏移量
    private long resumeMark;    // 恢复时间标记
    private long pauseMark;     // 暂停时间标记
    private long tailMark;      // 尾部时间标记
    private long endMark;       // 结束时间标记
    private long startMark;     // 开始时间标记
    /**
     * Written only by markPause, not markPaused, and read only by getPauseDelay.
     */
    private long resumeDelayMark;// 恢复延迟标记
    private long trailingMark;  // 尾随时间标记

    /**
     * 标记开始时间
     */
    public void markStart() {
        long startTime = System.currentTimeMillis();
        // Repeated calls overwrite the earlier reading, so only the latest start is kept.
        this.startMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 标记初始化时间
     */
    public void markSetup() {
        long startTime = System.currentTimeMillis();
        // End point for getStartDelay; calling it before markStart yields 0 there.
        this.setupMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 获取开始延迟时间
     * @return 开始延迟的毫秒数
     */
    public long getStartDelay() {
        long startTime = System.currentTimeMillis();
        // Pairs markSetup with markStart. With start at 1000 and setup at 1250 the result is 250;
        // if setup came first, the result is 0.
        long result = Math.max(0, this.setupMark - this.startMark);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    /**
     * 标记就绪时间
     */
    public void markReady() {
        long startTime = System.currentTimeMillis();
        this.readyMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 获取就绪延迟时间
     * @return 就绪延迟的毫秒数
     */
    public long getReadyDelay() {
        long startTime = System.currentTimeMillis();
        // Pairs markReady with recordProbe. markProbe writes a different field and does not affect
        // this value.
        long result = Math.max(0, this.readyMark - this.probeMark);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    /**
     * 标记恢复时间
     */
    public void markResume() {
        long startTime = System.currentTimeMillis();
        // Start point of getSpan only.
        this.resumeMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 标记暂停时间
     */
    public void markPaused() {
        long startTime = System.currentTimeMillis();
        this.pauseMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 获取最后采样到暂停的间隔
     * @return 间隔的毫秒数
     */
    public long getResumeDelay() {
        long startTime = System.currentTimeMillis();
        // Pairs markPaused with markLastSample: a sample at 4000 and a pause at 4600 give 600.
        long result = Math.max(0, this.pauseMark - this.lastSampleMark);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    /**
     * 标记恢复延迟时间
     */
    public void markPause() {
        long startTime = System.currentTimeMillis();
        this.resumeDelayMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 获取恢复延迟标记到停止的间隔
     * @return 间隔的毫秒数
     */
    public long getPauseDelay() {
        long startTime = System.currentTimeMillis();
        // Pairs markStopped with markPause. If markPause has run but markStopped has not, stopMark
        // is 0 and the result clamps to 0.
        long result = Math.max(0, this.stopMark - this.resumeDelayMark);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    /**
     * 标记停止时间
     */
    public void markStopped() {
        long startTime = System.currentTimeMillis();
        this.stopMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 获取检查点到尾随标记的间隔
     * @return 间隔的毫秒数
     */
    public long getStopDelay() {
        long startTime = System.currentTimeMillis();
        // Pairs markTrailing with markCheckpoint; stopMark is not read here.
        long result = Math.max(0, this.trailingMark - this.checkpointMark);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    /**
     * 标记最后标记点
     */
    public void markProbe() {
        long startTime = System.currentTimeMillis();
        // Despite the method name, this sets lastMark, the value getLatestMark returns.
        this.lastMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 标记最后采样时间
     */
    public void markLastSample() {
        long startTime = System.currentTimeMillis();
        this.lastSampleMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 标记检查点时间
     */
    public void markCheckpoint() {
        long startTime = System.currentTimeMillis();
        // Start point for getStopDelay; a later call moves it and shrinks the result.
        this.checkpointMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 标记尾随时间
     */
    public void markTrailing() {
        long startTime = System.currentTimeMillis();
        this.trailingMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 获取最后标记点，未设置时返回准备就绪时间标记
     * @return 时间标记值
     */
    public long getLatestMark() {
        long startTime = System.currentTimeMillis();
        long result;
        // Zero stands for an unset mark, so until markProbe runs the readyAtMark reading is
        // returned, which is itself 0 if markReadyAt never ran.
        if (this.lastMark != 0) {
            result = this.lastMark;
        } else {
            result = this.readyAtMark;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    /**
     * 获取相对偏移量的经过时间
     * @return 调整后的时间，单位为毫秒
     */
    public long getAdjustedElapsed() {
        long startTime = System.currentTimeMillis();
        long mark = this.lastMark;
        // Falls back to readyAtMark when lastMark is unset or not later than offset. For example,
        // offset 1000 and lastMark 0 give 0 - 1000 <= 0, so readyAtMark 1800 is used and the
        // result is 800. If readyAtMark is also at or before 1000, the clamp below returns 0.
        if (mark - this.offset <= 0) {
            mark = this.readyAtMark;
        }
        long result = Math.max(0, mark - this.offset);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    /**
     * 标记尾部时间
     */
    public void markTail() {
        long startTime = System.currentTimeMillis();
        this.tailMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 标记偏移量时间
     */
    public void markOffset() {
        long startTime = System.currentTimeMillis();
        // Calling this after markProbe makes lastMark - offset non-positive, so getAdjustedElapsed
        // switches to readyAtMark.
        this.offset = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 获取尾部延迟时间
     * @return 尾部延迟的毫秒数
     */
    public long getTailDelay() {
        long startTime = System.currentTimeMillis();
        // Pairs markTail with markAnchor: an anchor at 2000 and a tail at 2300 give 300.
        long result = Math.max(0, this.tailMark - this.anchorMark);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    /**
     * 标记锚点时间
     */
    public void markAnchor() {
        long startTime = System.currentTimeMillis();
        this.anchorMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 标记结束时间
     */
    public void markEnd() {
        long startTime = System.currentTimeMillis();
        this.endMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 标记准备就绪时间
     */
    public void markReadyAt() {
        long startTime = System.currentTimeMillis();
        // Fallback value for getLatestMark and getAdjustedElapsed when lastMark cannot be used.
        this.readyAtMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 获取基准时间
     * @return 基准时间值
     */
    public long getBaseTime() {
        long startTime = System.currentTimeMillis();
        // Returned as stored; 0 until setBaseTime is called.
        long result = this.baseTime;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    /**
     * 设置基准时间
     * @param baseTime 要设置的基准时间值
     */
    public void setBaseTime(long baseTime) {
        long startTime = System.currentTimeMillis();
        // Any value is accepted, including negatives; only getBaseTime reads it back.
        this.baseTime = baseTime;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 获取恢复到结束的持续时间
     * @return 持续时间的毫秒数
     */
    public long getSpan() {
        long startTime = System.currentTimeMillis();
        // Pairs markEnd with markResume, so it ignores any pause marks in between. Resume at 1000
        // and end at 5000 give 4000 even if markPaused ran at 3000.
        long result = Math.max(0, this.endMark - this.resumeMark);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    /**
     * 获取偏移量
     * @return 偏移量值
     */
    public long getOffset() {
        long startTime = System.currentTimeMillis();
        // The raw clock reading from markOffset, not a difference; 0 if never marked.
        long result = this.offset;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    /**
     * 记录探测时间
     */
    public void recordProbe() {
        long startTime = System.currentTimeMillis();
        this.probeMark = SystemClock.elapsedRealtime();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166029L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }
}
