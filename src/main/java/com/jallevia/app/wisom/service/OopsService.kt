/*
 * Runs as a sticky foreground service that watches camera availability and audio recording through
 * system callbacks and keeps at most one open usage record per device in cameraUsage and micUsage.
 * It mirrors those records in its foreground notification and in overlay indicator views. Both
 * callbacks, the settings broadcast work and the microphone re-check timer are posted to
 * handlerThread, so state changes and every refreshNotification/updateIndicators call run on that
 * one thread. A closed record is stopped, turned into a stats model and inserted through
 * AppDbHolder's usage DAO, mostly in coroutines on Dispatchers.IO. onDestroy unregisters the
 * callbacks and then queues ServiceStopTask on the same thread to store records still open.
 */
package com.jallevia.app.wisom.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.audio.util.AudioUtils
import app.history.ui.IndicatorSettings
import app.indicator.model.UsageModel
import app.indicator.model.WhitelistModel
import app.indicator.view.CamIndicatorView
import app.usage.store.AppDbHolder
import app.util.AppUtils
import com.jallevia.app.wisom.R
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The service is its own CoroutineScope so callbacks can start database inserts with a plain
 * launch, and all of those coroutines belong to job.
 */
class OopsService : Service(), CoroutineScope {
    /**
     * Created in onCreate and kept in fields so onDestroy can unregister the same instances.
     */
    private var cameraCallback: CameraCallback? = null
    private var audioCallback: AudioRecordingCallback? = null
    /**
     * The open camera and microphone records; null means that device is idle, and
     * createNotification and updateIndicators pick their output from which of the two are
     * non-null.
     */
    private var cameraUsage: UsageModel? = null
    private var micUsage: UsageModel? = null

    /**
     * This is a getter, so reading job here works even though job is declared below. SupervisorJob
     * keeps one failing insert from cancelling the others.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    private val job = SupervisorJob()

    private var notificationManager: NotificationManager? = null

    private var audioManager: AudioManager? = null
    private var cameraManager: CameraManager? = null
    private var windowManager: WindowManager? = null

    /**
     * Set only after WindowManager.addView succeeds, so the remove helpers only try to remove
     * views that were attached.
     */
    private var cameraIndicator:CamIndicatorView? = null
    private var micIndicator:CamIndicatorView? = null

    private val json = AudioUtils.helper

    /**
     * A single worker thread; despite its name, mainHandler posts here too, not to the main
     * looper.
     */
    private val handlerThread = HandlerThread("OopsService_HandlerThread")

    /**
     * LocalBroadcastManager delivers on the main thread, so the work is posted to mainHandler to
     * keep overlay changes on handlerThread with the callbacks.
     */
    private val settingReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == "com.jallevia.receiver.ACTION_SETTING_CHANGED") {
                mainHandler?.post { updateIndicators() }
            }
        }
    }

    private var mainHandler: Handler? = null
    /**
     * Same looper as mainHandler but a separate Handler, so cancelVerify's
     * removeCallbacksAndMessages(null) clears only messages posted here and never a
     * ServiceStopTask posted through mainHandler.
     */
    private var timerHandler: Handler? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onCreate and registers the callbacks again.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means clients cannot bind; the service reports only through
        // notifications, overlays and the database.
        return null
    }

    override fun onCreate() {
        super.onCreate()

        // The thread must be started before its looper is read for the handlers below.
        handlerThread.start()
        audioManager = getSystemService(AUDIO_SERVICE) as? AudioManager?
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager?
        windowManager = getSystemService(WINDOW_SERVICE) as? WindowManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Two silent channels: the default one for the idle notification and the active one
            // used whenever a record is open; refreshNotification tells them apart by channel id.
            val defaultChannel = NotificationChannel(
                "my_channel_id",
                getString(R.string.notification_channel_def_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )

            defaultChannel.setSound(null, null)
            defaultChannel.enableLights(false)
            defaultChannel.enableVibration(false)
            defaultChannel.setShowBadge(false)

            notificationManager?.createNotificationChannel(defaultChannel)

            val activeChannelName = getString(R.string.notification_channel_def_name_active)
            val activeChannel = NotificationChannel(
                "my_channel_id_active", activeChannelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            activeChannel.setSound(null, null)
            activeChannel.enableLights(false)
            activeChannel.enableVibration(false)
            activeChannel.setShowBadge(false)

            notificationManager?.createNotificationChannel(activeChannel)
        }

        // Created before callback registration, because both callbacks are registered with
        // mainHandler and deliver on handlerThread.
        mainHandler = Handler(handlerThread.looper)
        timerHandler = Handler(handlerThread.looper)

        cameraManager = applicationContext.getSystemService(Context.CAMERA_SERVICE) as? CameraManager?
        cameraManager?.let { manager ->
            val callback = cameraCallback
            // On a fresh instance the field is null and a new callback is made; otherwise the old
            // one is unregistered first so it is not registered twice.
            if (callback == null) {
                cameraCallback = CameraCallback(this)
            } else {
                manager.unregisterAvailabilityCallback(callback)
            }

            manager.registerAvailabilityCallback(cameraCallback!!, mainHandler)
        }

        // AudioRecordingCallback and activeRecordingConfigurations need API 24, so microphone
        // tracking is off below N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            audioManager?.let { manager ->
                val callback = audioCallback
                if (callback == null){
                    audioCallback = AudioRecordingCallback(this)
                } else {
                    manager.unregisterAudioRecordingCallback(callback)
                }

                manager.registerAudioRecordingCallback(audioCallback!!, mainHandler)
            }
        }

        // Both records are still null here, so the service starts with the idle notification under
        // id 111.
        startForeground(111, createNotification())

        // Registered last; updateIndicators first runs through refreshNotification or through this
        // receiver.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(settingReceiver, IntentFilter("com.jallevia.receiver.ACTION_SETTING_CHANGED"))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Callbacks are unregistered first so no new record opens after the stop task is queued.
        cameraCallback?.let { callback ->
            cameraManager?.unregisterAvailabilityCallback(callback)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            audioCallback?.let { callback ->
                audioManager?.unregisterAudioRecordingCallback(callback)
            }
        }

        // Queued before quitSafely, which still runs messages already due, so the task stores open
        // records and removes overlays before the thread ends.
        mainHandler?.post(ServiceStopTask(this))

        // Coroutines on this scope that have not started yet are cancelled with the job.
        job.cancel()

        // Any exception from unregistering is swallowed so the thread is still quit below.
        try {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(settingReceiver)
        } catch (e: Exception) {
        }

        handlerThread.quitSafely()
    }

    /**
     * Removes the camera overlay if one is attached; if removeView throws, the field keeps the
     * view and the error is only printed.
     */
    private fun removeCameraIndicator() {
        try {
            cameraIndicator?.let {
                windowManager?.removeView(it)
                cameraIndicator = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern as removeCameraIndicator, for the microphone overlay.
     */
    private fun removeMicIndicator() {
        try {
            micIndicator?.let {
                windowManager?.removeView(it)
                micIndicator = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the overlays from scratch: both are removed first, so a disabled setting or a
     * closed record leaves nothing on screen, and then at most one camera view and one mic view
     * are added to match the open records.
     */
    private fun updateIndicators(){
        removeCameraIndicator()
        removeMicIndicator()

        if (!IndicatorSettings.instance.isEnabled) return

        // With both records open, the camera view is passed as the last argument when building the
        // mic view's layout params, where the single-device branches pass null.
        if (cameraUsage!=null && micUsage!=null) {
            val camIndicator = CamIndicatorView(this, true)
            camIndicator.setImageResource(IndicatorSettings.instance.loadShapeModel(this).shapeRes)
            try {
                windowManager?.addView(camIndicator, CamIndicatorView.companion.buildLayoutParams(this, camIndicator, true, null))
                cameraIndicator = camIndicator
            } catch (e:Exception) {
                e.printStackTrace()
            }

            val micIndicator = CamIndicatorView(this, false)
            micIndicator.setImageResource(R.drawable.bg_mic_indicator)

            try {
                windowManager?.addView(micIndicator, CamIndicatorView.companion.buildLayoutParams(this, micIndicator, false, camIndicator))
                this.micIndicator = micIndicator
            } catch (e:Exception) {
                e.printStackTrace()
            }
        } else if (cameraUsage!=null) {
            val camIndicator = CamIndicatorView(this, true)
            camIndicator.setImageResource(IndicatorSettings.instance.loadShapeModel(this).shapeRes)
            try {
                windowManager?.addView(camIndicator, CamIndicatorView.companion.buildLayoutParams(this, camIndicator, true, null))
                cameraIndicator = camIndicator
            } catch (e:Exception) {
                e.printStackTrace()
            }
        } else if (micUsage!=null) {
            val micIndicator = CamIndicatorView(this, false)
            micIndicator.setImageResource(R.drawable.bg_mic_indicator)
            try {
                windowManager?.addView(micIndicator, CamIndicatorView.companion.buildLayoutParams(this, micIndicator, false, null))
                this.micIndicator = micIndicator
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces the foreground notification to match the records and then rebuilds the overlays, so
     * each state change needs only this one call.
     */
    private fun refreshNotification() {
        val notification = createNotification()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id shows which case createNotification chose: any open record uses id
            // 115 and the idle notification id 111. stopForeground(true) removes the old one
            // first, so both never show.
            val isStickyNotification = (
                    notification.channelId == "my_channel_id_active")
            stopForeground(true)
            if (isStickyNotification) {
                startForeground(115, notification)
            } else {
                startForeground(111, notification)
            }
        } else {
            // Below O the notification is posted again under the startForeground id 111, replacing
            // it in place.
            notificationManager?.notify(111, notification)
        }

        updateIndicators()
    }

    /**
     * Copies the fields to locals so Kotlin can smart-cast them to non-null; mutable properties
     * cannot be smart-cast.
     */
    private fun createNotification(): Notification {
        val cameraUsage = cameraUsage
        val micUsage = micUsage

        if (cameraUsage != null && micUsage != null) {
            return showIsUsingBothMicAndCameraNotification(cameraUsage.getLabel(), micUsage.getLabel())
        } else if (cameraUsage != null){
            return showCameraUsageNotification(cameraUsage)
        } else if (micUsage != null) {
            return showMicUsageNotification(micUsage)
        } else {
            return showAllIsGoodNotification()
        }
    }

     /**
      * Uses the default channel, which refreshNotification maps to id 111.
      */
     private fun showAllIsGoodNotification(): Notification {
        val builder = NotificationCompat.Builder(applicationContext, "my_channel_id")
        builder.setSmallIcon(getIconResourceForNormalNoti())
        builder.setColor(ContextCompat.getColor(applicationContext, R.color.colorNotificationNormal))
        builder.setContentTitle(getString(R.string.app_name))
        builder.setContentText(getString(R.string.no_app_is_using_camera_mic))
        // Priority only matters below O; from O on, the channel's IMPORTANCE_DEFAULT applies.
        builder.priority = NotificationCompat.PRIORITY_MAX

        return builder.build()
     }

     /**
      * Takes nullable labels and formats them as given into the title and text resources, camera
      * first.
      */
     private fun showIsUsingBothMicAndCameraNotification(cameraAppName: String?, micAppName: String?): Notification {
        // show notification: "APPNAME is using the camera/mic"
        val builder = NotificationCompat.Builder(applicationContext, "my_channel_id_active")
        builder.setSmallIcon(R.drawable.ic_noti_camera_mic_black_24dp)
        builder.setColor(ContextCompat.getColor(applicationContext, R.color.colorNotificationCameraMic))
        builder.setContentTitle(getString(R.string.app_is_using_camera_title, cameraAppName))
        builder.setContentText(getString(R.string.app_is_using_mic_title, micAppName))
        builder.priority = NotificationCompat.PRIORITY_MAX

        return builder.build()
     }

     /**
      * The app label is the title and a fixed mic message is the text, on the active channel.
      */
     private fun showMicUsageNotification(micUsage: UsageModel): Notification {
         val micAppName = micUsage.getLabel()

        // show notification: "APPNAME is using the camera/mic"
        val micMessage = getString(R.string.app_is_using_mic)

        val builder = NotificationCompat.Builder(applicationContext, "my_channel_id_active")
        builder.setSmallIcon(R.drawable.ic_noti_mic_black_24dp)
        builder.setColor(ContextCompat.getColor(applicationContext, R.color.colorNotificationMic))
        builder.setContentTitle(micAppName)
        builder.setContentText(micMessage)
        builder.priority = NotificationCompat.PRIORITY_MAX

        return builder.build()
     }

     private fun showCameraUsageNotification(cameraUsageModel: UsageModel): Notification {
        val cameraAppName = cameraUsageModel.getLabel()

        val cameraIsUsingMessage: String
        val lensFacings = cameraUsageModel.lensFacingExtras
        val lensFacing = cameraUsageModel.lensFacing
        // another lens facing in the list than the current one means several cameras are open
        val isUsingBothFrontAndBack = if (lensFacings.isNullOrEmpty() || lensFacing < 0) {
             false
          } else {
             lensFacings.split(",").any { it != lensFacing.toString() }
          }
        val cameraType: String = if (isUsingBothFrontAndBack) {
             getString(R.string.both_front_and_back).toString()
          } else {
             // FRONT, BACK and EXTERNAL are 0, 1 and 2; any other value, including -1, leaves
             // cameraType empty in the message.
             when (lensFacing) {
                 CameraCharacteristics.LENS_FACING_FRONT -> {
                     getString(R.string.the_front).toString()
                 }
                 CameraCharacteristics.LENS_FACING_BACK -> {
                     getString(R.string.the_back).toString()
                 }
                 CameraCharacteristics.LENS_FACING_EXTERNAL -> {
                     getString(R.string.the_external).toString()
                 }
                 else -> {
                     "".toString()
                 }
             }
          }
        cameraIsUsingMessage = getString(R.string.app_is_using_camera, cameraType)

        // show notification: "APPNAME is using the camera/mic"
        val builder = NotificationCompat.Builder(applicationContext, "my_channel_id_active")
        builder.setSmallIcon(R.drawable.ic_noti_camera_24dp)
        builder.setColor(ContextCompat.getColor(applicationContext, R.color.colorNotificationCamera))
        builder.setContentTitle(cameraAppName)
        builder.setContentText(cameraIsUsingMessage)
        builder.priority = NotificationCompat.PRIORITY_MAX


        return builder.build()
     }

    private fun getIconResourceForNormalNoti(): Int {
        return R.drawable.ic_noti_normal_24dp
   }

    /**
     * Re-checks the system's active recordings 2000 ms after each recording callback. It keeps
     * posting itself again while any recording is active; when the list is empty it ends an open
     * mic session and stops.
     */
    private val micUsageVerifyRunnable = object : Runnable { override fun run() {
        verifyCount++
          if (verifyCount >= Int.MAX_VALUE) {
              timerHandler?.removeCallbacksAndMessages(null)
              verifyCount = 0
              return
          }

        val configurations = audioManager?.activeRecordingConfigurations
        if (configurations.isNullOrEmpty()) {
            if (micUsage != null) {
                endAudioSession()
            }
            verifyCount = 0
              return
          }

          timerHandler?.postDelayed(this, 2000)
     } }

    /**
     * Counts runs of the re-check; reset to 0 by cancelVerify and whenever the re-check stops.
     */
    private var verifyCount = 0

    /**
     * Decides session limits from the first configuration only: an empty list ends the session, no
     * open session starts one, and a different clientAudioSessionId ends the old session and
     * starts a new one. The same session id leaves the open record untouched, so repeated
     * callbacks for one recording add nothing.
     */
    private fun onRecordingConfigs(
        packageName: String,
        configurations: List<AudioRecordingConfiguration>?
    ) {
        if (configurations.isNullOrEmpty()) {
            // Usage end
            endAudioSession()
              return
          }

         // we only take active data from the first configurations.
         val config = configurations[0]
         val micUsage = micUsage
         // process the normal case
         if (micUsage == null) {
            // active usage session begin
            startAudioSession(packageName, config)
              return
          }

         // consider the case: day1AppA stopping and day2AppB start at same time.
         if (config.clientAudioSessionId != micUsage.audioSessionId) {
            endAudioSession()
            startAudioSession(packageName, config)
          }
     }

    /**
     * Called from onCameraUnavailable. When the same package opens another camera while its record
     * is open, that camera is appended to the record. Any other case closes the current record and
     * starts a new one, including another package or the record's own primary camera id again.
     */
    private fun onCameraOpened(cameraId: String, cameraPackage: String?) {
        val characteristics = try {
            cameraManager?.getCameraCharacteristics(cameraId)
        } catch (e: Exception) {
            null
        }

        // -1 marks an unknown facing when the manager is null or the characteristics lookup fails.
        val lensFacing = characteristics?.get(CameraCharacteristics.LENS_FACING) ?: -1
        val usageModel = cameraUsage
        if (usageModel != null) {
            if (usageModel.clientPackage == cameraPackage) {
                if (usageModel.cameraId != cameraId) {
                    // we have an active camera Usage record at App-Level.
                    addCameraId(usageModel, cameraId, lensFacing)
                    refreshNotification()
                    return
                }
            }
        }

        // Any other case starts a fresh record that replaces cameraUsage; the one it replaces is
        // stored first, as a released camera's record is.
        usageModel?.let { previous ->
            previous.stop()
            // Unlike microphone records, a replaced camera record is stored whatever its duration.
            val statsModel = previous.toStatsModel()
            launch { AppDbHolder.db.getUsageDao().insert(statsModel) }
        }
        // The new record is assigned to cameraUsage before its label is loaded and it is started,
        // and refreshNotification then reads it.
        val newUsageModel = UsageModel.companion.create(cameraId, cameraPackage)
        newUsageModel.lensFacing = lensFacing
        cameraUsage = newUsageModel
        AudioUtils.sInstance.loadAppLabel(applicationContext, newUsageModel)
        newUsageModel.start()
        refreshNotification()
    }

    /**
     * Builds the mic record from one configuration; its clientAudioSessionId is what
     * onRecordingConfigs compares later to spot a new session.
     */
    private fun startAudioSession(packageName: String, config: AudioRecordingConfiguration) {
        val usage = UsageModel.companion.create(packageName)
        usage.config = AudioUtils.sInstance.toRecordingInfo(config)
        usage.audioSessionId = config.clientAudioSessionId
        micUsage = usage

        AudioUtils.sInstance.loadAppLabel(applicationContext, usage)
        usage.start()
        refreshNotification()
    }

    /**
     * Returns at once if no session is open. Records under 1000 ms are dropped: 800 ms is not
     * stored, 1500 ms is. Either way the session is cleared and the notification refreshed.
     */
    private fun endAudioSession() {
        val micUsage = micUsage?: return

        micUsage.stop()
        val dur = micUsage.durationMs
        if (dur >= 1000) {
            val statsModel = micUsage.toStatsModel()
            // Read on handlerThread before the launch, so the IO coroutine only touches the stats
            // model and this config.
            val config = micUsage.config
            launch {
                if (config != null) {
                    statsModel.ext = json.toJson(config)
                }

                AppDbHolder.db.getUsageDao().insert(statsModel)
            }
        }
        this.micUsage = null

        refreshNotification()
    }

    /**
     * Only cameras beyond the first go into the extras; the record's own cameraId and lensFacing
     * stay as they were.
     */
    private fun addCameraId(usageModel: UsageModel, cameraId: String, lensFacing: Int) {
        val lensFacingText = lensFacing.toString()
        // cameraIdExtras and lensFacingExtras are parallel comma lists, so entry i of each describes the
        // same camera. Adding camera "3" (front, 0) to "2"/"1" gives "2,3" and "1,0".
        if (usageModel.cameraIdExtras == null) {
            usageModel.cameraIdExtras = cameraId
            usageModel.lensFacingExtras = lensFacingText
        } else {
            usageModel.cameraIdExtras = "${usageModel.cameraIdExtras},$cameraId"
            usageModel.lensFacingExtras = "${usageModel.lensFacingExtras},$lensFacingText"
        }
    }

    /**
     * Holds the service weakly so the queued task does not keep a destroyed service reachable; if
     * it has been collected, nothing is stored.
     */
    private class ServiceStopTask internal constructor(service: OopsService) : Runnable {
        val service: WeakReference<OopsService> = WeakReference(service)

        override fun run() {
            val service = service.get()
            if (service != null) {
                // Clears pending mic re-checks so none runs after this task.
                service.cancelVerify()
                service.removeCameraIndicator()
                service.removeMicIndicator()

                // Saved right here on the handler thread: onDestroy has already cancelled the
                // service's job, so a launch on it would never run.
                run {
                    service.cameraUsage?.let { cameraUsage ->
                        cameraUsage.stop()
                        // Unlike onCameraAvailable and onCameraOpened, this path drops camera
                        // records shorter than 1000 ms.
                        val duration = cameraUsage.durationMs
                        if (duration >= 1000) {
                            AppDbHolder.db.getUsageDao().insert(cameraUsage.toStatsModel())
                        }
                    }

                    service.micUsage?.let { micUsage ->
                        micUsage.stop()
                        // Skip empty stat
                        val duration = micUsage.durationMs
                        if (duration >= 1000) {
                            val statsModel = micUsage.toStatsModel()
                            // Sessions still open when the service stops keep their configuration
                            // JSON in ext, as endAudioSession stores it, and "Cancelled" in ext2.
                            micUsage.config?.let { statsModel.ext = service.json.toJson(it) }
                            statsModel.ext2 = "Cancelled"
                            AppDbHolder.db.getUsageDao().insert(statsModel)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only timerHandler's messages are removed, and in this code that handler carries only
     * micUsageVerifyRunnable.
     */
    private fun cancelVerify() {
        // we should reset the verify count
        timerHandler?.removeCallbacksAndMessages(null)
        verifyCount = 0
    }

    /**
     * Both methods run on handlerThread, because the callback is registered with mainHandler.
     */
    private class CameraCallback(private val service: OopsService) : CameraManager.AvailabilityCallback() {

        override fun onCameraAvailable(cameraId: String
        ) {
            super.onCameraAvailable(cameraId)

            // Only the record's primary cameraId closes it; when a camera held only in
            // cameraIdExtras becomes available again, the record stays open.
            val usage = service.cameraUsage
            if (usage != null) {
                if (usage.cameraId == cameraId) {
                    usage.stop()
                    val statsModel = usage.toStatsModel()
                    service.launch {
                        AppDbHolder.db.getUsageDao().insert(statsModel)
                    }
                    service.cameraUsage = null
                    service.refreshNotification()
                }
            }
        }

        override fun onCameraUnavailable(cameraId: String
        ) {
            super.onCameraUnavailable(cameraId)

            // The package comes from AppUtils.findForegroundPackage for the current time; if that
            // is null or empty, the event is dropped and no record is made.
            val currentTime = System.currentTimeMillis()
            val packageName =
                AppUtils.findForegroundPackage(service, currentTime, true, false)

            if (!packageName.isNullOrEmpty()) {
                val dao = AppDbHolder.db.getWhitelistDao()
                // The whitelist query runs synchronously on handlerThread. A package with no
                // entry, or whose entry has forCamera false, is tracked.
                val entity = dao.getByPackageName(packageName)

                val model : WhitelistModel? = entity?.toModel()

                if (model == null || !model.forCamera) {
                    service.onCameraOpened(cameraId, packageName)
                }
            }
        }
    }

    /**
     * Registered only on API 24 and up, and delivered on handlerThread.
     */
    private class AudioRecordingCallback(private val service: OopsService) : AudioManager.AudioRecordingCallback() {
        override fun onRecordingConfigChanged(configurations: List<AudioRecordingConfiguration>) {
            super.onRecordingConfigChanged(configurations)

            var audioConfigurations: List<AudioRecordingConfiguration>? = null
            // The list passed to the callback is not used; the manager's current active list is
            // read and passed on instead.
            audioConfigurations = service.audioManager?.activeRecordingConfigurations

            val currentTime = System.currentTimeMillis()
            val packageName =
                AppUtils.findForegroundPackage(service, currentTime, false, true)

            if (!packageName.isNullOrEmpty()) {
                val dao = AppDbHolder.db.getWhitelistDao()
                val entity = dao.getByPackageName(packageName)

                val model : WhitelistModel? = entity?.toModel()

                // After the configurations are handled, any pending re-check is cleared and one
                // new one is scheduled 2000 ms out, so at most one re-check is pending at a time.
                if (model == null || !model.forMic) {
                    service.onRecordingConfigs(packageName, audioConfigurations?.toList())
                    service.cancelVerify()
                    service.timerHandler?.postDelayed(service.micUsageVerifyRunnable, 2000)
                }
            }
        }
    }

    companion object {
        /**
         * Sends the settings action through LocalBroadcastManager, so it reaches settingReceiver
         * only inside this process and only while the service is registered.
         */
        fun sendSettingChanged(context: Context) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("com.jallevia.receiver.ACTION_SETTING_CHANGED"))
        }
    }
}
