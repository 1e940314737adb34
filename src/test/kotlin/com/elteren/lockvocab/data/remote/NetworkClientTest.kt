package com.elteren.lockvocab.data.remote

import org.junit.Assert.assertEquals
import org.junit.Test

class NetworkClientTest {
    @Test
    fun `bare addresses get http on a local network and https elsewhere`() {
        assertEquals("http://192.168.1.5:8080/v1/words", NetworkClient.normalizeServerUrl(" 192.168.1.5:8080/v1/words "))
        assertEquals("http://printer.local/v1/words", NetworkClient.normalizeServerUrl("printer.local/v1/words"))
        assertEquals("https://vocab.example.org/v1/words", NetworkClient.normalizeServerUrl("vocab.example.org/v1/words"))
        assertEquals("HTTP://vocab.example.org", NetworkClient.normalizeServerUrl("HTTP://vocab.example.org"))
        assertEquals("", NetworkClient.normalizeServerUrl("   "))
    }

    @Test
    fun `local detection covers loopback, dot local and the private ranges only`() {
        val local = listOf("localhost", "127.0.0.1", "box.local", "10.1.2.3", "192.168.0.9", "172.16.0.1", "172.31.9.9")
        val remote = listOf("172.15.0.1", "172.32.0.1", "example.org", "https://11.0.0.1/v1/words", "http://")
        assertEquals(local.map { true }, local.map { NetworkClient.isLocalNetworkUrl(it) })
        assertEquals(remote.map { false }, remote.map { NetworkClient.isLocalNetworkUrl(it) })
    }
}
