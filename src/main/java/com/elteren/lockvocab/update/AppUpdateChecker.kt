/*
 * Fetches a JSON version manifest, compares its versionCode with the installed build and posts a
 * notification that opens the download link. checkForUpdate returns a Result of AppUpdateInfo, and
 * a successful value can be passed to showUpdateNotification, which does nothing unless hasUpdate
 * is true. Both methods write to PrefsManager. Every outcome of a check writes
 * lastUpdateCheckStatus, and only a posted notification writes lastNotifiedUpdateVersion.
 */
package com.elteren.lockvocab.update

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.gson.JsonParser
import com.elteren.lockvocab.BuildConfig
import com.elteren.lockvocab.R
import com.elteren.lockvocab.data.prefs.PrefsManager
import com.elteren.lockvocab.data.remote.NetworkClient

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppUpdateChecker {
    
    private const val UPDATE_CHANNEL_ID = "lock_vocab_update_channel"
    /**
     * This value is both the notification id and the PendingIntent request code, so a new update
     * notification replaces the old one.
     */
    private const val UPDATE_NOTIFICATION_ID = 2001

    /**
     * Runs on the IO dispatcher; every exception but cancellation becomes a failed Result instead of
     * propagating.
     */
    suspend fun checkForUpdate(context: Context, updateUrl: String = "https://updates.example/version.json"): Result<AppUpdateInfo> {
        return withContext(Dispatchers.IO) {
            // Created outside the try so the catch can also record failures.
            val prefs = PrefsManager(context)
            // The t parameter joins with & when the URL already has a query and with ? otherwise,
            // so existing parameters are kept.
            try {
                // ใส่ timestamp เพื่อป้องกัน cache
                val urlWithTimestamp = if (updateUrl.contains("?")) {
                    "$updateUrl&t=${System.currentTimeMillis()}"
                } else {
                    "$updateUrl?t=${System.currentTimeMillis()}"
                }

                // The whole body is read as text, and any network or read error falls into the
                // generic catch.
                val response = NetworkClient.cloudApiService.fetchWordsRaw(urlWithTimestamp).string()
                
                // Malformed text or a top-level value that is not an object throws here and
                // becomes a failed Result.
                val json = JsonParser.parseString(response).asJsonObject
                // เวอร์ชันปัจจุบันของแอป: 1.3.1 (code 5)
                val latestVersionCode = json.get("versionCode")?.asInt ?: BuildConfig.VERSION_CODE
                // A missing or blank name falls back to the installed name.
                val latestVersionName = json.get("versionName")?.asString?.trim()?.ifEmpty { BuildConfig.VERSION_NAME } ?: BuildConfig.VERSION_NAME
                val downloadUrl = json.get("downloadUrl")?.asString?.trim()?.ifEmpty { "https://updates.example/" } ?: "https://updates.example/" // ใส่ fallback กันเหนียว
                // A missing value gives empty notes, and the notification then omits them.
                val releaseNotes = json.get("releaseNotes")?.asString?.trim() ?: ""

                // An update exists only when the server's code is above the installed build's.
                val hasUpdate = latestVersionCode > BuildConfig.VERSION_CODE

                // A new formatter on each call gives device-local 24-hour time.
                val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                val timeNow = sdf.format(Date())
                val checkStatus = if (hasUpdate) {
                    "พบเวอร์ชันใหม่ v$latestVersionName (ตรวจเมื่อ $timeNow)"
                } else {
                    "เป็นเวอร์ชันล่าสุดแล้ว v${BuildConfig.VERSION_NAME} (ตรวจเมื่อ $timeNow)"
                }
                // This is saved whether or not an update exists, and the catch overwrites it with
                // error text on failure.
                prefs.lastUpdateCheckStatus = checkStatus

                val updateInfo = AppUpdateInfo(
                    hasUpdate = hasUpdate,
                    currentVersionName = BuildConfig.VERSION_NAME,
                    currentVersionCode = BuildConfig.VERSION_CODE,
                    latestVersionName = latestVersionName,
                    latestVersionCode = latestVersionCode,
                    downloadUrl = downloadUrl,
                    releaseNotes = releaseNotes
                )
                Result.success(updateInfo)
            } catch (e: CancellationException) {
                // This catch must come before the Exception catch, because CancellationException
                // is itself an Exception and would otherwise be turned into a failure.
                throw e
            } catch (e: Exception) {
                // Falls back to the exception's class name when it has no message.
                val errMsg = "เช็กอัปเดตไม่สำเร็จ: ${e.localizedMessage ?: e.javaClass.simpleName}"
                prefs.lastUpdateCheckStatus = errMsg
                Result.failure(e)
            }
        }
    }

    fun showUpdateNotification(context: Context, info: AppUpdateInfo) {
        if (!info.hasUpdate) return

        // ตรวจสอบสิทธิ์แจ้งเตือน (Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later, a missing POST_NOTIFICATIONS grant returns early, so
            // lastNotifiedUpdateVersion stays unchanged.
            val hasNotifPermission = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasNotifPermission) return
        }

        val notificationManager = context.getSystemService(NotificationManager::class.java)
        // The channel is created again on every call. Android keeps the existing channel and only
        // refreshes its name and description.
        val channel = NotificationChannel(
            UPDATE_CHANNEL_ID,
            context.getString(R.string.update_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = context.getString(R.string.update_channel_desc)
        }
        notificationManager.createNotificationChannel(channel)

        // NEW_TASK is needed because the context may not be an Activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // FLAG_UPDATE_CURRENT swaps in the newest download URL for the same request code.
        val pendingIntent = PendingIntent.getActivity(
            context,
            UPDATE_NOTIFICATION_ID,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The notes are appended after a bullet separator only when they are not blank.
        val notificationText = buildString {
            append("พบ LockVocab v${info.latestVersionName}")
            if (info.releaseNotes.isNotBlank()) {
                append(" • ${info.releaseNotes}")
            }
        }

        // Tapping the notification and tapping its action button fire the same PendingIntent, and
        // auto-cancel dismisses it on tap.
        val notification = NotificationCompat.Builder(context, UPDATE_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_lock_vocab_notif)
            .setContentTitle(context.getString(R.string.update_notif_title, info.latestVersionName))
            .setContentText(notificationText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .addAction(0, context.getString(R.string.btn_download_update), pendingIntent)
            .build()

        NotificationManagerCompat.from(context).notify(UPDATE_NOTIFICATION_ID, notification)
        // This runs only after notify, so the earlier return paths leave the stored version
        // untouched.
        PrefsManager(context).lastNotifiedUpdateVersion = info.latestVersionCode
    }
}
