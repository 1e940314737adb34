package com.elteren.lockvocab.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.elteren.lockvocab.BuildConfig
import com.elteren.lockvocab.R
import com.elteren.lockvocab.data.prefs.PrefsManager
import com.elteren.lockvocab.databinding.ActivityMainBinding
import com.elteren.lockvocab.domain.DifficultyLevel
import com.elteren.lockvocab.service.ScreenMonitorService
import com.elteren.lockvocab.ui.lock.LockScreenActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip

/** Main screen: counts, level choice, server sync, offline packs, updates, service and permissions. */
class MainActivity : AppCompatActivity() {

    val viewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class,
        ViewModelStoreProducer(this),
        ViewModelFactoryProducer(this),
        ViewModelExtrasProducer(null, this),
    )

    lateinit var binding: ActivityMainBinding
    lateinit var levelChips: Map<String, Chip>
    lateinit var levelCountViews: Map<String, TextView>
    lateinit var levelDownloadButtons: Map<String, MaterialButton>
    private lateinit var prefs: PrefsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefs = PrefsManager(this)
        with(binding) {
            levelChips = DifficultyLevel.ALL_CODES.zip(listOf(chipA1, chipA2, chipB1, chipB2, chipC1, chipC2)).toMap()
            levelCountViews = DifficultyLevel.ALL_CODES
                .zip(listOf(tvCountA1, tvCountA2, tvCountB1, tvCountB2, tvCountC1, tvCountC2)).toMap()
            levelDownloadButtons = DifficultyLevel.ALL_CODES.zip(
                listOf(btnDownloadA1, btnDownloadA2, btnDownloadB1, btnDownloadB2, btnDownloadC1, btnDownloadC2)
            ).toMap()

            levelChips.forEach { (code, chip) ->
                // A refused toggle (the last selected level) leaves the chip checked.
                chip.setOnClickListener { if (!viewModel.toggleLevel(code)) chip.isChecked = true }
            }
            btnPresetEasy.setOnClickListener { viewModel.applyPreset(listOf("A1", "A2")) }
            btnPresetMedium.setOnClickListener { viewModel.applyPreset(listOf("B1", "B2")) }
            btnPresetHard.setOnClickListener { viewModel.applyPreset(listOf("C1", "C2")) }
            btnPresetAll.setOnClickListener { viewModel.applyPreset(DifficultyLevel.ALL_CODES) }

            etServerUrl.setText(viewModel.getSavedServerUrl())
            btnSaveUrl.setOnClickListener { etServerUrl.setText(viewModel.saveServerUrl(etServerUrl.text.toString())) }
            btnSyncNow.setOnClickListener { viewModel.fetchBatch20Now(etServerUrl.text.toString()) }
            levelDownloadButtons.forEach { (code, button) ->
                button.setOnClickListener { viewModel.downloadLevelOffline(code, etServerUrl.text.toString()) }
            }

            btnCheckUpdate.setOnClickListener { viewModel.checkForAppUpdate() }
            btnDownloadUpdate.setOnClickListener {
                viewModel.updateState.value.updateInfo?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.downloadUrl)))
                }
            }
            btnToggleService.setOnClickListener { toggleService() }
            btnTestLockScreen.setOnClickListener {
                startActivity(Intent(this@MainActivity, LockScreenActivity::class.java))
            }
            btnGrantOverlay.setOnClickListener {
                startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            }
            btnGrantNotification.setOnClickListener {
                startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                )
            }
            btnGrantBattery.setOnClickListener {
                startActivity(
                    Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName"))
                )
            }

            tvAppVersionBadge.text = "v${BuildConfig.VERSION_NAME}"
            tvCurrentVersion.text =
                getString(R.string.current_version_format, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)
        }
        lifecycleScope.launchMainObservers(this)
    }

    override fun onResume() {
        super.onResume()
        updatePermissionUi()
    }

    suspend fun observeTotalCount() = ObserveTotalCountJob(this)()
    suspend fun observeDueCount() = ObserveDueCountJob(this)()
    suspend fun observeFilteredSummary() = ObserveFilteredSummaryJob(this)()
    suspend fun observeSelectedLevels() = ObserveSelectedLevelsJob(this)()

    /** Keeps each emission's four inputs beside the level rows' state that LevelStateCombiner makes. */
    internal data class CountsFrame(
        val localCounts: Map<String, Int>,
        val cloudCounts: Map<String, Int>,
        val downloadingLevel: String?,
        val syncUi: MainSyncUiState,
        val levels: Triple<Map<String, Int>, Map<String, Int>, Pair<String?, Boolean>>,
    )

    internal fun combineLevelCounts(): suspend (Map<String, Int>, Map<String, Int>, String?, MainSyncUiState) -> CountsFrame {
        val combiner = LevelStateCombiner()
        return { local, cloud, downloading, sync ->
            CountsFrame(local, cloud, downloading, sync, combiner(local, cloud, downloading, sync))
        }
    }

    /** The level rows are drawn from [levels]; the other counts arrive already packed in it. */
    @Suppress("UNUSED_PARAMETER")
    internal suspend fun updateCountUi(
        levels: Triple<Map<String, Int>, Map<String, Int>, Pair<String?, Boolean>>,
        localCountsByLevel: Map<String, Int>,
        cloudCountsByLevel: Map<String, Int>,
        downloadingLevel: String?,
    ) {
        LevelStateCollector(this).emit(levels)
    }

    fun updateServiceButtonUi(isRunning: Boolean) {
        binding.btnToggleService.setText(if (isRunning) R.string.btn_stop_service else R.string.btn_start_service)
        binding.tvServiceStatusBadge.setText(
            if (isRunning) R.string.status_service_running else R.string.status_service_stopped
        )
        binding.tvServiceStatusBadge.setBackgroundResource(
            if (isRunning) R.drawable.bg_badge_ok else R.drawable.bg_badge_warn
        )
        binding.tvServiceStatusBadge.setTextColor(
            getColor(if (isRunning) R.color.status_ok_text else R.color.status_warn_text)
        )
    }

    private fun toggleService() {
        val intent = Intent(this, ScreenMonitorService::class.java)
        if (ScreenMonitorService.isRunning().value) {
            stopService(intent)
            prefs.isServiceEnabled = false
        } else {
            ContextCompat.startForegroundService(this, intent)
            prefs.isServiceEnabled = true
        }
    }

    private fun updatePermissionUi() {
        val powerManager = getSystemService(PowerManager::class.java)
        showPermission(binding.tvOverlayStatus, binding.btnGrantOverlay, R.string.perm_overlay_title, Settings.canDrawOverlays(this))
        showPermission(
            binding.tvNotificationStatus,
            binding.btnGrantNotification,
            R.string.perm_notification_title,
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        )
        showPermission(
            binding.tvBatteryStatus,
            binding.btnGrantBattery,
            R.string.perm_battery_title,
            powerManager.isIgnoringBatteryOptimizations(packageName)
        )
    }

    private fun showPermission(status: TextView, button: MaterialButton, titleRes: Int, granted: Boolean) {
        status.text = "${getString(titleRes)}: ${getString(if (granted) R.string.permission_granted else R.string.permission_required)}"
        status.setTextColor(getColor(if (granted) R.color.status_ok_text else R.color.status_warn_text))
        button.isEnabled = !granted
        button.setText(if (granted) R.string.permission_done_btn else R.string.permission_open_btn)
    }
}
