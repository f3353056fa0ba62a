/*
 * Declares the Room database, which exposes the item, badge and setting DAOs. Its companion
 * factory opens the database from a fixed file name. Callers reach the DAOs through the instance
 * that build returns.
 */
package com.prisalin.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.prisalin.local.dao.SettingDao
import dao.BadgeDao
import dao.ItemDao
import migration.MiniAppMigrations

abstract class MiniAppDatabase : RoomDatabase() {

    abstract val itemDao: ItemDao

    abstract val badgeDao: BadgeDao

    abstract val settingDao: SettingDao

    companion object DatabaseFactory {

        /**
         * The application context keeps the database from holding an Activity. The five migrations
         * let Room upgrade an older on-disk schema step by step.
         */
        fun build(context: Context): MiniAppDatabase =
            Room.databaseBuilder(
                context.applicationContext,
                MiniAppDatabase::class.java,
                "MiniApp.db"
            ).addMigrations(
                MiniAppMigrations.migration1(),
                MiniAppMigrations.migration2(),
                MiniAppMigrations.migration3(),
                MiniAppMigrations.migration4(),
                MiniAppMigrations.migration5()
            ).build()
    }
}
