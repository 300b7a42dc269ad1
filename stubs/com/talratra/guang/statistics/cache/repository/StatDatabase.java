// Stand-in for the ad SDK's StatDatabase (the SDK is not served): called members only.
// The Room database of cached statistics events. statDao() is generic so that this file names no project type:
// the caller receives its own DAO interface; the Room implementation of this class is not part of the stand-in.
package com.talratra.guang.statistics.cache.repository;

import androidx.room.RoomDatabase;

public abstract class StatDatabase extends RoomDatabase {

    public abstract <T> T statDao();
}
