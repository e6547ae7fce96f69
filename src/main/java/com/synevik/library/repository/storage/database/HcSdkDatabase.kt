/*
 * Declares the Room database exposing the chat and message DAOs, and a factory that builds it
 * either in memory or as a file named hc.sdk.database.
 */
package com.synevik.library.repository.storage.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.synevik.library.dao.ItemSource
import com.synevik.library.dao.PagedItemStore

abstract class HcSdkDatabase : RoomDatabase() {
    abstract fun getChatDao(): ItemSource
    abstract fun getMessageDao(): PagedItemStore
    companion object {
        fun create(context: Context, useInMemory: Boolean): HcSdkDatabase {
            val databaseBuilder = if (useInMemory) {
                Room.inMemoryDatabaseBuilder(context, HcSdkDatabase::class.java)
            } else {
                Room.databaseBuilder(context, HcSdkDatabase::class.java, "hc.sdk.database")
            }
            // On a schema version change with no migration, Room drops and recreates the tables,
            // so stored pages and drafts are lost.
            return databaseBuilder
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
