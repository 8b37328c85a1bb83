/*
 * Stores one finished usage record through the shared database's usage DAO.
 */
package app.indicator.view

import app.usage.store.AppDbHolder
import app.usage.store.UsageEntity

fun endSession(usage: UsageEntity) {
    AppDbHolder.db.usageDao.insert(usage)
}
