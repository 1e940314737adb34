/*
 * Builds the bundled starter vocabulary as VocabEntity rows, and carries SEED_VERSION as its
 * version number. AppDatabase inserts these rows when its file is first created. Each row keeps
 * the same pairing of difficulty label and rank, and every field is given explicitly.
 */
package com.elteren.lockvocab.data.local

object SeedData {
    /** Version of the bundled starter vocabulary. */
    const val SEED_VERSION = 5

    /**
     * A new list is built on every call. Each row has boxLevel 1 and nextReviewTime 0, so all rows
     * start in the same review state. Each row also has updatedAt 0, which is the same value the
     * version-2 migration gives to older rows.
     */
    fun getStarterVocab(): List<VocabEntity> {
        // Ids are fixed and not contiguous (1, 2, 3, 101, 14), so they must stay distinct. Labels
        // map to ranks as A1 to 1, B1 to 3, B2 to 4, C1 to 5 and C2 to 6; for example, Collaborate
        // is B1 with rank 3, which matches the migration default. Every row has exactly eight
        // synonyms, which is the most StringListConverter stores. The meanings are written in
        // Thai.
        return listOf(
            VocabEntity(
                id = 1,
                word = "Resilient",
                phonetic = "/rɪˈzɪliənt/",
                meaning = "ยืดหยุ่น ฟื้นตัวได้เร็วเมื่อเจออุปสรรค",
                exampleSentence = "She remained resilient despite facing several setbacks during the project.",
                synonyms = listOf("adaptable", "flexible", "tough", "hardy", "buoyant", "durable", "elastic", "strong"),
                difficulty = "B2",
                difficultyRank = 4,
                category = "general",
                updatedAt = 0L,
                boxLevel = 1,
                nextReviewTime = 0L,
            ),
            VocabEntity(
                id = 2,
                word = "Meticulous",
                phonetic = "/məˈtɪkjələs/",
                meaning = "พิถีพิถัน ละเอียดรอบคอบมาก",
                exampleSentence = "The engineer kept meticulous notes on every test run in the lab.",
                synonyms = listOf("careful", "thorough", "precise", "exact", "scrupulous", "fastidious", "diligent", "attentive"),
                difficulty = "C1",
                difficultyRank = 5,
                category = "academic",
                updatedAt = 0L,
                boxLevel = 1,
                nextReviewTime = 0L,
            ),
            VocabEntity(
                id = 3,
                word = "Ubiquitous",
                phonetic = "/juːˈbɪkwɪtəs/",
                meaning = "มีอยู่ทั่วไป พบเห็นได้ทุกหนทุกแห่ง",
                exampleSentence = "Smartphones have become ubiquitous in modern daily communication.",
                synonyms = listOf("omnipresent", "pervasive", "universal", "everywhere", "widespread", "prevalent", "commonplace", "global"),
                difficulty = "C2",
                difficultyRank = 6,
                category = "tech",
                updatedAt = 0L,
                boxLevel = 1,
                nextReviewTime = 0L,
            ),
            VocabEntity(
                id = 101,
                word = "Improve",
                phonetic = "/ɪmˈpruːv/",
                meaning = "ปรับปรุง พัฒนาให้ดีขึ้น",
                exampleSentence = "Studying a few words each morning will improve your English.",
                synonyms = listOf("enhance", "better", "upgrade", "boost", "refine", "develop", "advance", "polish"),
                difficulty = "A1",
                difficultyRank = 1,
                category = "daily",
                updatedAt = 0L,
                boxLevel = 1,
                nextReviewTime = 0L,
            ),
            VocabEntity(
                id = 14,
                word = "Collaborate",
                phonetic = "/kəˈlæbəreɪt/",
                meaning = "ร่วมมือกัน ทำงานประสานกัน",
                exampleSentence = "Designers and developers need to collaborate closely on this app.",
                synonyms = listOf("cooperate", "partner", "team up", "unite", "combine", "join", "work together", "ally"),
                difficulty = "B1",
                difficultyRank = 3,
                category = "business",
                updatedAt = 0L,
                boxLevel = 1,
                nextReviewTime = 0L,
            ),
        )
    }
}
