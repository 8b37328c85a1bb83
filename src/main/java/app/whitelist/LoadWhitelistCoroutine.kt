/*
 * Reads the stored whitelist rows on IO and converts each one to a model. Back in the caller's
 * context, it shows either the empty state or the list, and does neither if the activity is
 * finishing or destroyed.
 */
package app.whitelist

import app.usage.store.AppDbHolder
import com.jallevia.app.wisom.whitelist.WhitelistActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * The launch block that WhitelistActivity.onCreate starts in the activity's scope; the second
 * argument is the unused completion slot.
 */
class LoadWhitelistCoroutine(private val activity: WhitelistActivity, completion: Any?) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, and loadData runs in the scope that invoked this block.
     */
    override suspend fun invoke(p1: CoroutineScope) = activity.loadData()
}

internal suspend fun WhitelistActivity.loadData() {
    coroutineScope {
        val deferredData = async(Dispatchers.IO) {
            AppDbHolder.db.whitelistDao.getAll().map {
                it.toModel()
            }
        }

        val data = deferredData.await()

        // This is checked after the await because the activity may close during the database read.
        if (isFinishing || isDestroyed) return@coroutineScope

        if (data.isEmpty()) {
            WhitelistActivity.updateEmptyState(this@loadData)
            return@coroutineScope
        }

        // A second await on a completed Deferred returns the same list without querying again.
        showWhitelist(deferredData.await())
    }
}
