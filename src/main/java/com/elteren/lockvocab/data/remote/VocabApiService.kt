/*
 * Retrofit fetches the raw body from any absolute URL; callers parse it.
 */
package com.elteren.lockvocab.data.remote

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface VocabApiService {
    @GET
    suspend fun fetchWordsRaw(@Url fullUrl: String): ResponseBody
}
