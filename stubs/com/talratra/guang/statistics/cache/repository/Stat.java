// Stand-in for the ad SDK's Stat (the SDK is not served): called members only.
// One cached statistics event (one row of the stat table): a plain data holder.
package com.talratra.guang.statistics.cache.repository;

public class Stat {

    public int id;
    public String sessionId;
    public String eventName;
    public String content;
    public long statCacheTime;
    public boolean uploadEnable;
    public boolean uploadSuccess;

    public Stat() {
    }
}
