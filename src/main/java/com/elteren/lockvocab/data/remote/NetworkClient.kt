/*
 * Chooses between two Retrofit VocabApiService instances by classifying a URL's host as
 * local-network or not. Local hosts get short timeouts (2 s connect, 5 s read and write), others
 * longer ones (8 s, 15 s). Both OkHttp clients share one BASIC logging interceptor and are built
 * lazily on first use. normalizeServerUrl and getApiServiceFor both rely on isLocalNetworkUrl, so
 * a scheme-less local address is given http and any other host https.
 */
package com.elteren.lockvocab.data.remote

import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkClient {

    /**
     * Retrofit.Builder requires a well-formed base URL ending in '/', so both services are built
     * on this fixed value.
     */
    private const val PLACEHOLDER_BASE_URL = "http://localhost/"

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // BASIC logs the request line and the response code and size, not headers or bodies.
        level = HttpLoggingInterceptor.Level.BASIC
    }

    private val localOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    private val cloudOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    val localApiService: VocabApiService by lazy {
        Retrofit.Builder()
            .baseUrl(PLACEHOLDER_BASE_URL)
            .client(localOkHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(VocabApiService::class.java)
    }

    val cloudApiService: VocabApiService by lazy {
        Retrofit.Builder()
            .baseUrl(PLACEHOLDER_BASE_URL)
            .client(cloudOkHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(VocabApiService::class.java)
    }

    fun isLocalNetworkUrl(url: String): Boolean {
        val fixed = url.trim()
        // The scheme is added only so OkHttp can parse the host; which scheme is used does not
        // change the result.
        val safe = if (fixed.startsWith("http://", true) || fixed.startsWith("https://", true)) {
            fixed
        } else {
            "http://$fixed"
        }

        // Input OkHttp cannot parse counts as not local, which routes it to the cloud client.
        val httpUrl = safe.toHttpUrlOrNull() ?: return false
        val host = httpUrl.host.lowercase()

        if (host == "localhost" || host == "127.0.0.1") return true
        if (host.endsWith(".local")) return true
        if (host.startsWith("192.168.")) return true
        if (host.startsWith("10.")) return true

        val parts = host.split(".")
        if (parts.size == 4 && parts[0] == "172") {
            val second = parts[1].toIntOrNull()
            if (second != null && second in 16..31) return true
        }
        return false
    }

    fun normalizeServerUrl(raw: String): String {
        val url = raw.trim()
        // Blank input yields "" rather than a bare scheme.
        if (url.isEmpty()) return ""

        return if (url.startsWith("http://", true) || url.startsWith("https://", true)) {
            url
        } else {
            if (isLocalNetworkUrl(url)) "http://$url" else "https://$url"
        }
    }

    fun getApiServiceFor(url: String): VocabApiService {
        // The same host test that picks the scheme also picks the timeouts, so a local server gets
        // the 2 s connect limit.
        return if (isLocalNetworkUrl(url)) localApiService else cloudApiService
    }
}
