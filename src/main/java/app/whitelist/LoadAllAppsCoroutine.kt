/*
 * Builds the list of installed apps that are not yet whitelisted, for the add-whitelist dialog.
 * The progress bar is shown first. The package query, the database read and the label lookups then
 * run on the IO dispatcher. Each remaining app becomes a model sorted by label, and showApps
 * receives the list back in the caller's context.
 */
package app.whitelist

import android.content.pm.PackageManager
import android.widget.ProgressBar
import app.indicator.model.WhitelistModel
import app.usage.store.AppDbHolder
import app.util.AppUtils
import com.jallevia.app.wisom.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun AddWhitelistDialogFragment.loadAllApps() {
    coroutineScope {
        val pbLoading = requireView().findViewById<ProgressBar>(R.id.pbLoading)
        AppUtils.show(pbLoading)

        val deferredApps = async(Dispatchers.IO) {
            // A detached fragment has no context, so the dialog then receives an empty list
            // instead of failing.
            val pm = context?.packageManager ?: return@async emptyList<WhitelistModel>()
            val apps = pm.getInstalledApplications(PackageManager.GET_META_DATA) ?: emptyList()

            val whitelistApps = AppDbHolder.db.whitelistDao.getAll()

            // Leave out the apps that are already whitelisted
            val filteredApps = if (whitelistApps.isNotEmpty()) {
                apps.filter {
                    it.packageName.containsPackage(whitelistApps).not()
                }
            } else {
                apps
            }

            return@async filteredApps.map {
                // Every new entry starts with both camera and mic set to true.
                WhitelistModel().apply {
                    appName = pm.getApplicationLabel(it).toString()
                    appPkgName = it.packageName
                    forCamera = true
                    forMic = true
                }
            }
                .sortedWith(AppLabelComparator)
        }

        // Awaiting inside coroutineScope resumes on the caller's dispatcher, so showApps does not
        // run on IO.
        val apps = deferredApps.await()
        showApps(apps)
    }
}

/**
 * String.compareTo is case-sensitive, so a label such as "Zebra" sorts before "apple".
 */
private object AppLabelComparator : Comparator<WhitelistModel> {
    override fun compare(
        lhs: WhitelistModel,
        rhs: WhitelistModel
    ) = lhs.appName.compareTo(rhs.appName)
}
