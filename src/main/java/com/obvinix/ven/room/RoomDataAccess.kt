/*
 * Each call writes the given tasks through the shared database's DAO, then reads every stored task
 * back, so callers get the whole table as it stands after their write.
 */
package com.obvinix.ven.room

import android.content.Context

object RoomDataAccess {
    suspend fun replaceAllAndFetch(ctx: Context, list: List<TaskEntity>): List<TaskEntity> {
        val dao = ObviNixDataBase.getInstance(ctx).taskDao()
        dao.insertAll(list)
        // The result holds every row in the table, not only those in list.
        return dao.getAll()
    }
    suspend fun insertAllAndFetch(ctx: Context, list: List<TaskEntity>): List<TaskEntity> {
        val dao = ObviNixDataBase.getInstance(ctx).taskDao()
        dao.insertAll(list)
        return dao.getAll()
    }
    suspend fun storeAndFetch(ctx: Context, list: List<TaskEntity>): List<TaskEntity> {
        val dao = ObviNixDataBase.getInstance(ctx).taskDao()
        dao.insertAll(list)
        return dao.getAll()
    }
    suspend fun deleteAndFetch(ctx: Context, jobIds: List<String>): List<TaskEntity> {
        val dao = ObviNixDataBase.getInstance(ctx).taskDao()
        dao.deleteByIds(jobIds)
        return dao.getAll()
    }
}
