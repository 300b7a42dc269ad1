/*
 * Lists Room operations on cached Stat rows: single and bulk insert, two deletes by id list, clear
 * and clearOld, a row count and a full read.
 */
package unnamed;

import androidx.room.Dao;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

/** Room DAO of the cached statistics events (implemented by StatDaoImpl). */
@Dao
public interface StatDao {
    void insert(Stat stat);

    void insertAll(List<Stat> stats);

    void clear();

    void deleteByIds(List<String> ids);

    void deleteByIdList(List<String> ids);

    void clearOld();

    int count();

    List<Stat> getAll();
}
