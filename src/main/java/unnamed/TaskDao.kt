/*
 * Access to the task table; TaskDaoImpl carries out each statement. update writes a row back by
 * its job id, insertAll inserts or replaces, getAll reads the newest first.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvinix.ven.model.TaskModel

@Dao
interface TaskDao {
    @Update
    fun update(task: TaskModel)

    @Delete
    fun deleteMultiple(task: List<TaskModel>)

    @Query("DELETE FROM TaskModel WHERE job_id IN (:ids)")
    suspend fun deleteByIds(ids: List<String>): Int

    @Query("DELETE FROM TaskModel")
    suspend fun deleteAll(): Int

    @Query("SELECT * FROM TaskModel ORDER BY create_time DESC")
    suspend fun getAll(): List<TaskModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(users: List<TaskModel>)
}
