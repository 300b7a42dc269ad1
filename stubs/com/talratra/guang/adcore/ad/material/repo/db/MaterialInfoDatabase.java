// Stand-in for the ad SDK's MaterialInfoDatabase (the SDK is not served): called members only.
// The Room database of the material records. getDao() is generic so that this file names no project type:
// the caller receives its own DAO interface; the Room implementation of this class is not part of the stand-in.
package com.talratra.guang.adcore.ad.material.repo.db;

import androidx.room.RoomDatabase;

public abstract class MaterialInfoDatabase extends RoomDatabase {

    public abstract <T> T getDao();
}
