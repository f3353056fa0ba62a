package com.prisalin.app.android.data.database

import androidx.room.RoomDatabase
import dao.TokenDao

/**
 * getDao is the only DAO accessor declared here, returning TokenDao.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getDao(): TokenDao

    /** Room's clearAllTables (Room generates it beside the tables; AppDatabase_Impl has none). */
    override fun clearAllTables() {
        listOf("userToken", "user", "pinRequest", "encryptedUserToken")
            .forEach { openHelper.writableDatabase.delete(it, null, null) }
    }
}
