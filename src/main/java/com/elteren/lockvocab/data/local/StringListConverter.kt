/*
 * Converts string lists to and from JSON text for Room.
 */
package com.elteren.lockvocab.data.local

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Stored as JSON string, keeping at most 8 entries.
 */
class StringListConverter {
    private val gson = Gson()
    private val listType: Type = object : TypeToken<List<String>>() {}.type

    @TypeConverter
    fun fromStringList(list: List<String>?): String {
        // A null list is stored as an empty JSON array. A list of 10 entries keeps its first 8.
        val trimmed = (list ?: emptyList()).take(8)
        return gson.toJson(trimmed)
    }

    @TypeConverter
    fun toStringList(json: String?): List<String> {
        // Null, blank, malformed or JSON null input all give an empty list, never an exception.
        if (json.isNullOrBlank()) return emptyList()
        return try {
            val parsed: List<String>? = gson.fromJson(json, listType)
            parsed?.take(8) ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }
}
