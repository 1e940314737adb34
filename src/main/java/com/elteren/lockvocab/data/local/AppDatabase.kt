/*
 * Supplies one shared Room database for VocabEntity rows, with list columns stored through
 * StringListConverter. getInstance builds it on first call. A version-1 file is upgraded by adding
 * four columns. When the file is first created, a callback inserts the starter vocabulary in the
 * background.
 */
package com.elteren.lockvocab.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Database(
    entities = [VocabEntity::class],
    version = 2,
    exportSchema = false
)
@TypeConverters(StringListConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun vocabDao(): VocabDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        private const val DB_NAME = "lock_vocab.db"

        /** Keeps seed alive after [getInstance] returns (app scope, not caller lifecycle). */
        private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        fun getInstance(context: Context): AppDatabase {
            // The first unlocked check skips the lock once INSTANCE is set. The second check
            // inside the lock stops two threads that raced past the first check from both building
            // a database. The application context keeps the singleton from holding an Activity.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context.applicationContext).also { INSTANCE = it }
            }
        }

        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite needs a non-null default to add a NOT NULL column, so every existing row
                // gets difficulty B1, rank 3, category general and updatedAt 0.
                db.execSQL("ALTER TABLE vocab_items ADD COLUMN difficulty TEXT NOT NULL DEFAULT 'B1'")
                db.execSQL("ALTER TABLE vocab_items ADD COLUMN difficultyRank INTEGER NOT NULL DEFAULT 3")
                db.execSQL("ALTER TABLE vocab_items ADD COLUMN category TEXT NOT NULL DEFAULT 'general'")
                db.execSQL("ALTER TABLE vocab_items ADD COLUMN updatedAt INTEGER NOT NULL DEFAULT 0")
            }
        }

        private fun buildDatabase(appContext: Context): AppDatabase {
            return Room.databaseBuilder(
                appContext,
                AppDatabase::class.java,
                DB_NAME,
            )
                .addMigrations(MIGRATION_1_2)
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        // This fires only for a newly created file, not after migrating from
                        // version 1. The callback gets only the raw SupportSQLiteDatabase, so the
                        // DAO comes from getInstance inside the launched coroutine.
                        appScope.launch {
                            getInstance(appContext).vocabDao().insertAll(SeedData.getStarterVocab())
                        }
                    }
                })
                .build()
        }
    }
}
