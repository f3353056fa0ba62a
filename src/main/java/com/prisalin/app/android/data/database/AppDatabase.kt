package com.prisalin.app.android.data.database

import androidx.room.RoomDatabase
import dao.TokenDao

/**
 * getDao is the only DAO accessor declared here, returning TokenDao.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getDao(): TokenDao
}
