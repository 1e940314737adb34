/*
 * Room data access for the vocab table: lookups, bulk writes, counts and random picks for building
 * quiz questions. Review progress lives in boxLevel and nextReviewTime. upsertPreservingProgress
 * merges incoming rows while keeping that pair, updateReviewProgress changes it, and the
 * getNextDue queries return the longest-overdue row. Each ByLevels variant filters the difficulty
 * column with a caller-supplied IN list, and Flow queries emit again whenever Room sees the table
 * change.
 */
package com.elteren.lockvocab.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface VocabDao {
    @Query("SELECT * FROM vocab")
    fun observeAllVocab(): Flow<List<VocabEntity>>

    @Query("SELECT * FROM vocab WHERE id = :id LIMIT 1")
    suspend fun getById(id: Int): VocabEntity?

    @Query("SELECT * FROM vocab WHERE LOWER(word) = LOWER(:word) LIMIT 1")
    suspend fun getByWordIgnoreCase(word: String): VocabEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: VocabEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<VocabEntity>)

    @Query("DELETE FROM vocab WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Int>)

    /**
     * RANDOM() ordering shuffles every row on each call just to take one; an empty table yields
     * null.
     */
    @Query("SELECT * FROM vocab ORDER BY RANDOM() LIMIT 1")
    suspend fun getRandomVocab(): VocabEntity?

    @Query("SELECT * FROM vocab WHERE difficulty IN (:levels) ORDER BY RANDOM() LIMIT 1")
    suspend fun getRandomVocabByLevels(levels: List<String>): VocabEntity?

    @Transaction
    suspend fun upsertPreservingProgress(incomingItems: List<VocabEntity>): Int {
        var processed = 0
        incomingItems.forEach { incoming ->
            val existing = getById(incoming.id) ?: getByWordIgnoreCase(incoming.word)
            // On a match the stored id is kept, so REPLACE overwrites that row instead of adding a
            // second one. For example, incoming id 900 'Apple' matching stored id 12 'apple' is
            // saved as id 12 with row 12's boxLevel and nextReviewTime. Synonyms are capped at
            // eight either way.
            val entityToSave = if (existing != null) {
                // 关键：保留原有的 boxLevel 和 nextReviewTime，其余字段取传入的值。
                incoming.copy(
                    id = existing.id,
                    synonyms = incoming.synonyms.take(8),
                    boxLevel = existing.boxLevel,
                    nextReviewTime = existing.nextReviewTime,
                )
            } else {
                // 如果是新词汇，初始化盒子状态。
                incoming.copy(
                    synonyms = incoming.synonyms.take(8),
                    boxLevel = 1,
                    nextReviewTime = 0L,
                )
            }
            upsert(entityToSave)
            processed += 1
        }
        return processed
    }

    /**
     * 插入词库中不存在的种子词，但保留已有词条的艾宾浩斯进度。
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMissingSeeds(items: List<VocabEntity>)

    @Query("UPDATE vocab SET boxLevel = :boxLevel, nextReviewTime = :nextReviewTime WHERE id = :id")
    suspend fun updateReviewProgress(id: Int, boxLevel: Int, nextReviewTime: Long)

    /**
     * Oldest nextReviewTime comes first, so new words at 0 come before any scheduled overdue word;
     * rows timed after currentTime are skipped.
     */
    @Query("SELECT * FROM vocab WHERE nextReviewTime <= :currentTime ORDER BY nextReviewTime ASC LIMIT 1")
    suspend fun getNextDueVocab(currentTime: Long): VocabEntity?

    @Query("SELECT * FROM vocab WHERE difficulty IN (:levels) AND nextReviewTime <= :currentTime ORDER BY nextReviewTime ASC LIMIT 1")
    suspend fun getNextDueVocabByLevels(currentTime: Long, levels: List<String>): VocabEntity?

    @Query("SELECT COUNT(*) FROM vocab")
    suspend fun getTotalCount(): Int

    @Query("SELECT COUNT(*) FROM vocab")
    fun observeTotalCount(): Flow<Int>

    /**
     * currentTime is bound once when collection starts, so the count changes on table writes, not
     * as the clock passes due times.
     */
    @Query("SELECT COUNT(*) FROM vocab WHERE nextReviewTime <= :currentTime")
    fun observeDueCount(currentTime: Long): Flow<Int>

    @Query("SELECT COUNT(*) FROM vocab WHERE difficulty IN (:levels) AND nextReviewTime <= :currentTime")
    fun observeDueCountByLevels(currentTime: Long, levels: List<String>): Flow<Int>

    @Query("SELECT COUNT(*) FROM vocab WHERE difficulty IN (:levels)")
    suspend fun getCountByLevels(levels: List<String>): Int

    /**
     * The aliases level and count are the names Room maps onto LevelCountRow; levels absent from
     * the table get no row.
     */
    @Query("SELECT difficulty AS level, COUNT(*) AS count FROM vocab GROUP BY difficulty")
    fun observeCountsByLevel(): Flow<List<LevelCountRow>>

    @Query("SELECT COUNT(*) FROM vocab WHERE difficulty IN (:levels)")
    fun observeCountByLevels(levels: List<String>): Flow<Int>

    /**
     * 取若干随机释义作为干扰项（需排除正确答案自身的 id）。
     */
    @Query("SELECT DISTINCT meaning FROM vocab WHERE id != :excludeId AND TRIM(meaning) != '' ORDER BY RANDOM() LIMIT :limit")
    suspend fun getRandomDistractorMeanings(excludeId: Int, limit: Int = 3): List<String>

    /**
     * 仅在指定等级范围内取干扰项。
     */
    @Query("SELECT DISTINCT meaning FROM vocab WHERE difficulty IN (:levels) AND id != :excludeId AND TRIM(meaning) != '' ORDER BY RANDOM() LIMIT :limit")
    suspend fun getRandomDistractorMeaningsByLevels(excludeId: Int, levels: List<String>, limit: Int = 6): List<String>
}
