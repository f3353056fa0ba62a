/*
 * Room DAO that inserts badges and items together and reads both tables back as one SettingData
 * stream. That stream emits once each table query has emitted, then again whenever either table
 * changes.
 */
package com.prisalin.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import entity.BadgeEntity
import entity.ItemEntity
import entity.SettingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

@Dao
abstract class SettingDao {

    val setting: Flow<SettingData>
        get() = combine(badges, items) { badges, items ->
            SettingData(badges, items)
        }

    /**
     * Both inserts commit or roll back together, so readers never see new badges without their
     * items.
     */
    @Transaction
    open suspend fun insertAll(badges: List<BadgeEntity>, items: List<ItemEntity>) {
        insertBadges(badges)
        insertItems(items)
    }

    @Insert
    protected abstract suspend fun insertBadges(badges: List<BadgeEntity>)

    @Insert
    protected abstract suspend fun insertItems(items: List<ItemEntity>)

    @Query("Select * from ${BadgeEntity.TABLE_NAME}")
    protected abstract val badges: Flow<List<BadgeEntity>>

    @Query("Select * from ${ItemEntity.TABLE_NAME}")
    protected abstract val items: Flow<List<ItemEntity>>

    @Query("Select count(*) from ${ItemEntity.TABLE_NAME}")
    abstract suspend fun countItems(): Int

    @Query("Select count(*) from ${BadgeEntity.TABLE_NAME}")
    abstract suspend fun countBadges(): Int

    /**
     * The default null badgeId clears the item's badge. An unknown itemId matches no rows and
     * changes nothing.
     */
    @Query("update ${ItemEntity.TABLE_NAME} set ${ItemEntity.BADGE}=:badgeId where ${ItemEntity.ID}=:itemId")
    abstract suspend fun updateItemsBadge(itemId: String, badgeId: String? = null)

}
