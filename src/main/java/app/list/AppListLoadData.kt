package app.list

import app.audio.util.AudioUtils
import app.indicator.model.EffectConfig
import app.indicator.model.UsageModel
import app.usage.store.AppDbHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * The launch block that AppListFragment.loadItems starts in the fragment's scope; the second
 * argument is the unused completion slot.
 */
class AppListLoadData(private val fragment: AppListFragment, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = fragment.loadAppListData()
}

internal suspend fun AppListFragment.loadAppListData() {
    // The query and the mapping run on the IO dispatcher; showItems then runs back in the caller's
    // context once the result is ready.
    val items = coroutineScope {
        async(Dispatchers.IO) {
            (if (!keyword.isNullOrEmpty()) {
                AppDbHolder.db.usageDao.search(keyword!!)
            } else {
                AppDbHolder.db.usageDao.all
            }).map { entity ->
                if (!entity.camId.isNullOrEmpty()) {
                    // Entries with a camId become camera usages; all others are built from the
                    // package name, and only they read ext as EffectConfig JSON.
                    UsageModel.companion.create(entity.camId!!, entity.clientPkgName).apply {
                        clientLabel = entity.clientName
                        durationMs = entity.duration
                        startTime = entity.startTime
                        lensFacing = entity.camLensFacing
                        cameraIdExtras = entity.camIdExtras
                        lensFacingExtras = entity.camLensFacingExtras
                    }
                } else {
                    UsageModel.companion.create(entity.clientPkgName).apply {
                        clientLabel = entity.clientName
                        durationMs = entity.duration
                        startTime = entity.startTime
                        entity.ext?.let {
                            config = AudioUtils.helper.fromJson(it, EffectConfig::class.java)
                        }
                    }
                }
            }
        }.await()
    }
    AppListFragment.showItems(this, items)
}
