/*
 * Lookups by source, placement, request id or insert day return lists or int counts; inserts take
 * one record or a list, and purgeOutdated takes a day number and returns an int.
 */
package unnamed;

import androidx.room.Dao;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.List;

/** Room DAO of the ad material records (implemented by MaterialInfoDaoImpl). */
@Dao
public interface MaterialInfoDao {
    int countBySourceId(String sourceId);

    List<MaterialInfo> findByPlacementId(String placementId);

    int countByRequestId(String requestId);

    List<MaterialInfo> findByInsertDay(int day);

    void insert(MaterialInfo info);

    void insertAll(List<MaterialInfo> infoList);

    List<MaterialInfo> findAll();

    int purgeOutdated(int day);
}
