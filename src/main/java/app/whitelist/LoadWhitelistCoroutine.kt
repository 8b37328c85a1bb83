package app.whitelist

import app.usage.store.AppDbHolder
import com.jallevia.app.wisom.whitelist.WhitelistActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun WhitelistActivity.loadData() {
    coroutineScope {
        val deferredData = async(Dispatchers.IO) {
            AppDbHolder.db.whitelistDao.getAll().map {
                it.toModel()
            }
        }

        val data = deferredData.await()

        // The IO query may outlast the activity, so UI work is skipped once it is finishing or
        // destroyed.
        if (isFinishing || isDestroyed) return@coroutineScope

        if (data.isEmpty()) {
            updateEmptyState()
            return@coroutineScope
        }

        // Awaiting the completed deferred again returns the same list without querying again.
        onWhitelistLoaded(deferredData.await())
    }
}
