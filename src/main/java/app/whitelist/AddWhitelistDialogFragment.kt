/*
 * Shows a bottom-anchored dialog that lists apps and adds a tapped app to the whitelist table.
 * Opening goes through the companion's show, which hands over the change listener. onViewCreated
 * then starts loading the apps in the fragment's own scope, and showApps fills the list once items
 * arrive. A row tap goes through the click listener to addToWhitelist, which inserts on the IO
 * dispatcher, then toasts and reports back on the main thread. The saving flag blocks taps while
 * an insert is in flight.
 */
package app.whitelist

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.util.AudioUtils
import app.indicator.model.WhitelistModel
import app.list.util.image.ImageLoader
import app.usage.store.AppDbHolder
import app.usage.store.WhitelistEntity
import app.util.AppUtils
import com.jallevia.app.wisom.R
import kotlin.coroutines.CoroutineContext
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Acts as its own coroutine scope, so every launch here is tied to job and resumes on the main
 * thread.
 */
class AddWhitelistDialogFragment : DialogFragment(), CoroutineScope {
    interface OnWhitelistChangedListener {
        fun onWhitelistChanged(whitelistModel: WhitelistModel)
    }

    /**
     * Set only by show and not saved in any bundle, so an instance recreated by the system has
     * none and closes itself in onViewCreated.
     */
    private var listener: OnWhitelistChangedListener? = null
    /**
     * Written and read only on the main thread: by the launched coroutine in addToWhitelist and by
     * the row click listener.
     */
    private var saving = false
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending loads and inserts from resuming and touching views after the
        // fragment is destroyed.
        job.cancel()
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            // If heightPixels is 2000 and the helper returns 360, the dialog is 1640 px tall and
            // leaves a 360 px band above it.
            val height =
                it.resources.displayMetrics.heightPixels - AudioUtils.sInstance.dpToPx(it, 120f)
            dialog?.window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
                setDimAmount(0.2f)
                setGravity(Gravity.BOTTOM)
            }
        }
    }

    override fun getTheme() = R.style.BaseDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_fragment_add_to_whitelist, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Without a listener an added app could not be reported, so the dialog closes before
        // loading anything.
        if (listener == null) {
            dismiss()
            return
        }

        view.findViewById<ImageButton>(R.id.ibBack)?.setOnClickListener {
            dismiss()
        }
        launch {
            loadAllApps()
        }
    }

    internal fun showApps(items: List<WhitelistModel>) {
        // Items can arrive after the fragment is detached, and requireView would then throw.
        if (!isAdded) return

        AppUtils.hide(requireView().findViewById<ProgressBar>(R.id.pbLoading))
        requireView().findViewById<TextView>(R.id.tvAppList).text =
            getString(R.string.app_list_, items.size)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@AddWhitelistDialogFragment.context)
            adapter = WhitelistAdapter(items)
        }
    }

    /**
     * Matches on the exact package string, and an empty list always gives false.
     */
    internal fun String?.containsPackage(list: List<WhitelistEntity>) =
        list.any { it.appPkgName == this }

    private fun addToWhitelist(whitelistModel: WhitelistModel) {
        launch {
            saving = true

            // The UI coroutine suspends rather than blocks while the DAO runs on IO, and only a
            // positive returned value counts as success.
            val success = async(Dispatchers.IO) {
                AppDbHolder.db.whitelistDao.insert(
                    WhitelistEntity.fromModel(whitelistModel)
                ) > 0
            }.await()

            saving = false

            // After the await the fragment may be gone, and getString or context would then fail.
            if (!isAdded) return@launch

            if (success) {
                Toast.makeText(context, getString(R.string.added), Toast.LENGTH_SHORT)
                    .show()
                // The listener gets the same model that was tapped, only after a successful
                // insert.
                listener?.onWhitelistChanged(whitelistModel)
            } else {
                Toast.makeText(context, getString(R.string.added_failed), Toast.LENGTH_SHORT)
                    .show()
            }
        }

    }

    inner class WhitelistAdapter(private val items: List<WhitelistModel>) :
        RecyclerView.Adapter<AppViewHolder>() {
        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            val appInfo = items[position]
            holder.containerView.findViewById<TextView>(R.id.tvName).text = appInfo.appName
            holder.containerView.findViewById<TextView>(R.id.tvPkgName).text = appInfo.appPkgName
            holder.containerView.findViewById<ImageView>(R.id.ivThumb).let {
                ImageLoader.instance.load(it, appInfo.appPkgName, 0, 0)
            }
            // A new listener is set on every bind, so a recycled row always adds the item it now
            // shows.
            holder.containerView.setOnClickListener(
                WhitelistItemClickListener(holder, appInfo)
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AppViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.holder_installed_app, parent, false)
            )

        override fun getItemCount() = items.size
    }

    /** A tap on a row adds its app, unless an add is still being saved. */
    inner class WhitelistItemClickListener(holder: AppViewHolder, private val appInfo: WhitelistModel) :
        View.OnClickListener {
        override fun onClick(v: View) {
            if (!saving) addToWhitelist(appInfo)
        }
    }

    /**
     * LayoutContainer exposes the row view as containerView, which onBindViewHolder searches for
     * its child views.
     */
    inner class AppViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer

    companion object {
        fun show(
            fm: FragmentManager,
            onWhitelistChanged: OnWhitelistChangedListener
        ): AddWhitelistDialogFragment {
            // An earlier dialog found under the same tag is dismissed first, so repeated calls
            // replace the dialog instead of stacking copies.
            val dialog =
                fm.findFragmentByTag("AddWhitelistDialog") as? AddWhitelistDialogFragment
            dialog?.dismiss()

            return AddWhitelistDialogFragment().apply {
                // The listener is assigned before show, so it is already present when
                // onViewCreated checks it.
                this.listener = onWhitelistChanged
                show(fm, "AddWhitelistDialog")
            }
        }
    }
}
