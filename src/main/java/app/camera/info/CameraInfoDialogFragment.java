/*
 * Shows the details of one recorded usage in a full-screen dialog. The header always shows the
 * client label, package, start time and duration. Below it comes either a microphone card built
 * from the audio EffectConfig, or blocks of camera characteristics. Companion.show creates the
 * instance, hands it the UsageModel through a field and shows it under a fixed tag. onViewCreated
 * then fills views looked up through findCachedView, whose id-to-view map lives until
 * onDestroyView clears it. On the camera path, a background thread runs CameraInfoLoader, which
 * calls loadCameraInfoFor for each camera. It then posts a ShowCameraInfoTask to the UI thread,
 * and that task calls addCameraInfoViews to inflate one block per CameraInfo.
 */
package app.camera.info;

import app.indicator.model.EffectConfig;
import app.indicator.model.UsageModel;
import app.list.BaseAdFragment;
import app.util.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jallevia.app.wisom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The view setup depends on usageModel being set before the view is created. The view cache is
 * tied to the current view hierarchy, so the two lifecycles must stay in step.
 */
public final class CameraInfoDialogFragment extends BaseAdFragment {

    /**
     * One camera's block: its id, its lens facing for getFacingLabel, and preformatted feature
     * lines in display order.
     */
    public static final class CameraInfo {

        /**
         * The raw id string passed to CameraManager, and shown unchanged as the first argument of
         * the block header.
         */
        public final String cameraId;
        /**
         * In this code a CameraInfo is only built after loadCameraInfo has rejected -1, so a
         * stored value never holds it.
         */
        public final int lensFacing;
        /**
         * Filled by loadCameraInfo after construction; each string becomes one item TextView in
         * the block, in list order.
         */
        public List<String> features;

        public CameraInfo(String cameraId, int lensFacing) {
            // A null id fails here with an exception before any field is set, so the throw after
            // it is never reached.
            if (cameraId == null) {
                Intrinsics.checkNotNullParameter(null, "cameraId");
                throw null;
            }
            this.cameraId = cameraId;
            this.lensFacing = lensFacing;
            features = new ArrayList<>();
        }
    }

    /**
     * A stateless holder; its only instance is the static companion field, and the marker argument
     * is ignored.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Keeps at most one instance under the tag "DetailUsageFragment". An instance already
         * found under that tag gets dismiss() before the new one is added under the same tag.
         */
        public final CameraInfoDialogFragment show(FragmentManager fragmentManager, UsageModel usageModel) {
            // Both arguments are required; a null one throws before the fragment manager is
            // queried.
            if (fragmentManager == null) {
                Intrinsics.checkNotNullParameter(null, "fm");
                throw null;
            }
            if (usageModel == null) {
                Intrinsics.checkNotNullParameter(null, "usageModel");
                throw null;
            }
            // The same tag is used for the lookup and for showing, which is what lets the next
            // call find this instance.
            String tag = "DetailUsageFragment";
            Fragment existing = fragmentManager.findFragmentByTag(tag);
            // A fragment of another type under this tag is treated as absent and left untouched.
            if (!(existing instanceof CameraInfoDialogFragment)) {
                existing = null;
            }
            CameraInfoDialogFragment oldDialog = (CameraInfoDialogFragment) existing;
            if (oldDialog != null) {
                StringBuilder dismissMessage = new StringBuilder();
                dismissMessage.append("DetailUsageFragment#show. Dismissing old dialog ");
                dismissMessage.append(oldDialog);
                if (dismissMessage.toString() != null) {
                    oldDialog.dismiss();
                } else {
                    Intrinsics.checkNotNullParameter(null, "msg");
                    throw null;
                }
            }
            CameraInfoDialogFragment newDialog = new CameraInfoDialogFragment();
            // The model is handed over only through this field, not through arguments. An instance
            // created any other way has usageModel null, so its view setup calls dismiss() and
            // returns.
            newDialog.usageModel = usageModel;
            // Showing goes through the fragment manager, so onCreate, onViewCreated and onStart
            // run later, not inside this call.
            newDialog.show(fragmentManager, tag);
            StringBuilder showMessage = new StringBuilder();
            showMessage.append("DetailUsageFragment#show. Showing dialog ");
            showMessage.append(newDialog);
            // The returned dialog is the one just shown; the message is built but only tested for
            // null.
            if (showMessage.toString() != null) {
                return newDialog;
            }
            Intrinsics.checkNotNullParameter(null, "msg");
            throw null;
        }
    }

    /**
     * Callers reach show through this single static instance.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Maps a boxed view id to its View; it is created lazily in findCachedView and emptied in
     * onDestroyView, so views from a destroyed hierarchy are not returned.
     */
    public HashMap viewCache;
    /**
     * Set in this code only by Companion.show; onViewCreated dismisses the dialog when it is null.
     */
    public UsageModel usageModel;

    /**
     * Runs on the UI thread through ShowCameraInfoTask and appends one block per CameraInfo to
     * loCameraInfo, in list order. Two cameras with four features each produce two blocks of four
     * item lines. If the container is not found, every entry is skipped.
     */
    public static final void addCameraInfoViews(CameraInfoDialogFragment fragment, List list) {
        // Throws if the fragment has no layout inflater, before any block is built.
        Intrinsics.checkExpressionValueIsNotNull(fragment.getLayoutInflater(), "layoutInflater");
        for (CameraInfo cameraInfo : (List<CameraInfo>) list) {
            // Looked up on each pass, but after the first hit the lookup is a cache read.
            LinearLayout container = (LinearLayout) fragment.findCachedView(R.id.loCameraInfo);
            if (container != null) {
                // The container is passed as parent only for layout parameters; attachToRoot is
                // false because the block is added explicitly once it is filled.
                View rootView = fragment.getLayoutInflater().inflate(R.layout.layout_camera_info, (LinearLayout) fragment.findCachedView(R.id.loCameraInfo), false);
                Intrinsics.checkExpressionValueIsNotNull(rootView, "rootView");
                TextView cameraIdView = (TextView) rootView.findViewById(R.id.tvCameraId);
                if (cameraIdView != null) {
                    Object[] args = new Object[2];
                    args[0] = cameraInfo.cameraId;
                    UsageModel.Companion modelCompanion = UsageModel.companion;
                    Activity activity = fragment.getActivity();
                    // Throws when getActivity() returns null, since the facing label needs it.
                    if (activity != null) {
                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        args[1] = modelCompanion.getFacingLabel(activity, cameraInfo.lensFacing);
                        cameraIdView.setText(fragment.getString(R.string.camera__, args));
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                // Features keep the order loadCameraInfo added them: device version when present,
                // max face count, sensor orientation, flash support.
                for (String feature : cameraInfo.features) {
                    LinearLayout content = (LinearLayout) rootView.findViewById(R.id.loContent);
                    LinearLayout contentParent = (LinearLayout) rootView.findViewById(R.id.loContent);
                    Intrinsics.checkExpressionValueIsNotNull(contentParent, "rootView.loContent");
                    View itemView = fragment.getLayoutInflater().inflate(R.layout.layout_camera_info_item, contentParent, false);
                    if (!(itemView instanceof TextView)) {
                        itemView = null;
                    }
                    TextView itemText = (TextView) itemView;
                    if (itemText != null) {
                        itemText.setText(feature);
                    }
                    content.addView(itemText);
                }
                // The block is attached only after all its items are in, so the main camera, added
                // first by the loader, appears on top.
                container.addView(rootView);
            }
        }
    }

    /**
     * A static bridge that lets CameraInfoLoader reach loadCameraInfo from its background thread.
     */
    public static final CameraInfo loadCameraInfoFor(CameraInfoDialogFragment fragment, CameraManager cameraManager, String cameraId, int lensFacing) {
        return fragment.loadCameraInfo(cameraManager, cameraId, lensFacing);
    }

    /**
     * Clearing the cache here keeps the next findCachedView call from returning views of the
     * destroyed hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache may never have been created if no lookup ran.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onStart() {
        Window window;
        super.onStart();
        Dialog dialog = this.mDialog;
        if (dialog != null && (window = dialog.getWindow()) != null) {
            // MATCH_PARENT in both directions, so the dialog window fills the screen instead of
            // wrapping its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Dialog dialog = this.mDialog;
        if (dialog != null) {
            // Window features only take effect when requested before the content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * Memoizes findViewById on the root view from getView(), keyed by id. With no root it returns
     * null and caches nothing. A failed lookup stores null, which reads as a miss, so it is retried
     * on the next call.
     */
    public View findCachedView(int id) {
        // Lazy creation means a fragment whose view was never queried allocates no map.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Ids are boxed as Integer keys; a stored null and an absent key both lead to a fresh
        // lookup.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            // findViewById searches the whole root tree, and its result, found or null, is stored.
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Returns null for lensFacing -1 (the loader's value for an unparsable lens facing) and for any
     * failure reading characteristics, such as an unknown id; callers skip nulls. Feature order
     * is: device version (API 28+ only, where INFO_VERSION exists), max face count, sensor
     * orientation, flash support.
     */
    public final CameraInfo loadCameraInfo(CameraManager cameraManager, String cameraId, int lensFacing) {
        if (lensFacing == -1) {
            return null;
        }
        try {
            // An unknown or inaccessible id throws here; the catch below turns it into a null
            // result.
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            CameraInfo cameraInfo = new CameraInfo(cameraId, lensFacing);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getString runs on the loader thread and needs the fragment to be attached; if it
                // throws, the whole camera becomes null rather than partly filled.
                cameraInfo.features.add(getString(R.string.device_, getCharacteristicText(characteristics, CameraCharacteristics.INFO_VERSION)));
            }
            // Features are appended in a fixed order that addCameraInfoViews keeps on screen.
            cameraInfo.features.add(getString(R.string.max_face_count_, getCharacteristicText(characteristics, CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT)));
            cameraInfo.features.add(getString(R.string.sensor_orientation_, getCharacteristicText(characteristics, CameraCharacteristics.SENSOR_ORIENTATION)));
            cameraInfo.features.add(getString(R.string.flash_support_, getCharacteristicText(characteristics, CameraCharacteristics.FLASH_INFO_AVAILABLE)));
            return cameraInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Supplies the style used for the dialog this fragment shows.
     */
    @Override
    public int getTheme() {
        return R.style.BaseDialogTheme;
    }

    /**
     * Reads one characteristic and renders it with toString; for example, SENSOR_ORIENTATION 90
     * gives "90" and FLASH_INFO_AVAILABLE true gives "true".
     */
    public final String getCharacteristicText(CameraCharacteristics characteristics, CameraCharacteristics.Key<?> key) {
        try {
            Object value = characteristics.get(key);
            if (value != null) {
                String text = value.toString();
                if (text != null) {
                    return text;
                }
            }
            // A key the device does not report yields null and is shown as "--", the same text as
            // a read that throws.
            return "--";
        } catch (Exception e) {
            return "--";
        }
    }

    /**
     * The layout is inflated detached, and the framework places the returned view in the dialog.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.dialog_fragment_detail_usage, viewGroup, false);
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // A null view throws at once; none of the setup below runs.
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        // Without a model there is nothing to show, so dismiss() runs and setup stops before any
        // view is touched.
        if (this.usageModel == null) {
            dismiss();
            return;
        }
        // The back button only closes the dialog; nothing is saved.
        ImageButton backButton = (ImageButton) findCachedView(R.id.ibBack);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    CameraInfoDialogFragment.this.dismiss();
                }
            });
        }
        UsageModel model = this.usageModel;
        if (model == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The four header lines below are filled for every usage before the microphone and camera
        // paths split.
        TextView appNameView = (TextView) findCachedView(R.id.tvAppName);
        if (appNameView != null) {
            appNameView.setText(getString(R.string.app_name_, model.getClientLabel()));
        }
        TextView packageView = (TextView) findCachedView(R.id.tvAppPkgName);
        if (packageView != null) {
            packageView.setText(getString(R.string.pkg_name_, model.clientPackage));
        }
        TextView timeView = (TextView) findCachedView(R.id.tvTime);
        if (timeView != null) {
            timeView.setText(getString(R.string.time_, AppUtils.formatDateTime(model.getStartTime())));
        }
        TextView durationView = (TextView) findCachedView(R.id.tvDuration);
        if (durationView != null) {
            durationView.setText(getString(R.string.duration_, AppUtils.formatDuration(model.getDurationMs())));
        }
        // The microphone path is taken only when sourceType is 2 and a config exists. Any other
        // type, or type 2 with a null config, falls through to the camera path below.
        if (model.sourceType == 2) {
            EffectConfig config = model.config;
            if (config != null) {
                // A negative audioSource leaves tvAudioSource without text and is hidden instead of
                // shown.
                if (config.audioSource >= 0) {
                    TextView audioSourceView = (TextView) findCachedView(R.id.tvAudioSource);
                    if (audioSourceView != null) {
                        AppUtils.show(audioSourceView);
                    }
                    // The second lookup hits the cache filled by the first, so it costs one map
                    // read.
                    TextView audioSourceText = (TextView) findCachedView(R.id.tvAudioSource);
                    if (audioSourceText != null) {
                        Object[] args = new Object[1];
                        Context context = getActivity();
                        if (context != null) {
                            Intrinsics.checkExpressionValueIsNotNull(context, "activity!!");
                            int source = config.audioSource;
                            // Maps the source constant to a string resource through a chain of
                            // comparisons. For example, MediaRecorder.AudioSource.MIC selects
                            // audio_src_mic, and a value matching no constant selects unknown. A
                            // null activity throws instead.
                            String sourceName = context.getString(source != MediaRecorder.AudioSource.DEFAULT ? source != MediaRecorder.AudioSource.MIC ? source != MediaRecorder.AudioSource.VOICE_UPLINK ? source != MediaRecorder.AudioSource.VOICE_DOWNLINK ? source != MediaRecorder.AudioSource.VOICE_CALL ? source != MediaRecorder.AudioSource.CAMCORDER ? source != MediaRecorder.AudioSource.VOICE_RECOGNITION ? source != MediaRecorder.AudioSource.VOICE_COMMUNICATION ? source != MediaRecorder.AudioSource.REMOTE_SUBMIX ? source != MediaRecorder.AudioSource.UNPROCESSED ? source != MediaRecorder.AudioSource.VOICE_PERFORMANCE ? R.string.unknown : R.string.audio_src_performance : R.string.audio_src_unprocessed : R.string.audio_src_remote_submix : R.string.audio_src_voice_communication : R.string.audio_src_voice_recognize : R.string.audio_src_camcorder : R.string.audio_src_voice_call : R.string.audio_src_voice_down_link : R.string.audio_src_voice_up_link : R.string.audio_src_mic : R.string.audio_src_default);
                            Intrinsics.checkExpressionValueIsNotNull(sourceName, "ctx.getString(\n         …  }\n                    )");
                            args[0] = sourceName;
                            audioSourceText.setText(getString(R.string.audio_source_, args));
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                } else {
                    TextView audioSourceView = (TextView) findCachedView(R.id.tvAudioSource);
                    if (audioSourceView != null) {
                        AppUtils.hide(audioSourceView);
                    }
                }
                // Unlike tvAudioSource, this line is always shown once the config exists.
                TextView clientSourceView = (TextView) findCachedView(R.id.tvClientAudioSource);
                if (clientSourceView != null) {
                    Object[] args = new Object[1];
                    Context context = getActivity();
                    if (context != null) {
                        Intrinsics.checkExpressionValueIsNotNull(context, "activity!!");
                        int source = config.clientAudioSource;
                        // Uses the same mapping for clientAudioSource. A negative value matches no
                        // constant and reads as unknown.
                        String sourceName = context.getString(source != MediaRecorder.AudioSource.DEFAULT ? source != MediaRecorder.AudioSource.MIC ? source != MediaRecorder.AudioSource.VOICE_UPLINK ? source != MediaRecorder.AudioSource.VOICE_DOWNLINK ? source != MediaRecorder.AudioSource.VOICE_CALL ? source != MediaRecorder.AudioSource.CAMCORDER ? source != MediaRecorder.AudioSource.VOICE_RECOGNITION ? source != MediaRecorder.AudioSource.VOICE_COMMUNICATION ? source != MediaRecorder.AudioSource.REMOTE_SUBMIX ? source != MediaRecorder.AudioSource.UNPROCESSED ? source != MediaRecorder.AudioSource.VOICE_PERFORMANCE ? R.string.unknown : R.string.audio_src_performance : R.string.audio_src_unprocessed : R.string.audio_src_remote_submix : R.string.audio_src_voice_communication : R.string.audio_src_voice_recognize : R.string.audio_src_camcorder : R.string.audio_src_voice_call : R.string.audio_src_voice_down_link : R.string.audio_src_voice_up_link : R.string.audio_src_mic : R.string.audio_src_default);
                        Intrinsics.checkExpressionValueIsNotNull(sourceName, "ctx.getString(\n         …  }\n                    )");
                        args[0] = sourceName;
                        clientSourceView.setText(getString(R.string.client_audio_source_, args));
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                TextView channelCountView = (TextView) findCachedView(R.id.tvChannelCount);
                if (channelCountView != null) {
                    // The channel count is shown as the raw integer.
                    channelCountView.setText(getString(R.string.channel_count_, String.valueOf(config.channelCount)));
                }
                TextView sampleRateView = (TextView) findCachedView(R.id.tvSampleRate);
                if (sampleRateView != null) {
                    // Integer division truncates the rate: 44100 is shown as "44 kHz", and 48000
                    // as "48 kHz".
                    sampleRateView.setText(getString(R.string.sample_rate_, new StringBuilder().append(config.sampleRate / 1000).append(" kHz").toString()));
                }
                TextView encodingView = (TextView) findCachedView(R.id.tvEncoding);
                if (encodingView != null) {
                    Object[] args = new Object[1];
                    int codec = config.encodeCodec;
                    // Maps the AudioFormat encoding constant to a fixed label. For example,
                    // ENCODING_PCM_16BIT gives "PCM 16 bit", and any value not listed gives "--".
                    args[0] = codec != AudioFormat.ENCODING_PCM_16BIT ? codec != AudioFormat.ENCODING_PCM_8BIT ? codec != AudioFormat.ENCODING_PCM_FLOAT ? codec != AudioFormat.ENCODING_AC3 ? codec != AudioFormat.ENCODING_E_AC3 ? codec != AudioFormat.ENCODING_DTS ? codec != AudioFormat.ENCODING_DTS_HD ? codec != AudioFormat.ENCODING_MP3 ? codec != AudioFormat.ENCODING_AAC_LC ? codec != AudioFormat.ENCODING_AAC_HE_V1 ? codec != AudioFormat.ENCODING_AAC_HE_V2 ? codec != AudioFormat.ENCODING_IEC61937 ? codec != AudioFormat.ENCODING_DOLBY_TRUEHD ? codec != AudioFormat.ENCODING_AAC_ELD ? codec != AudioFormat.ENCODING_AAC_XHE ? codec != AudioFormat.ENCODING_AC4 ? codec != AudioFormat.ENCODING_E_AC3_JOC ? codec != AudioFormat.ENCODING_DOLBY_MAT ? "--" : "Dolby MAT" : "Dolby Atmos (Dolby Digital Plus)" : "Dolby AC-4" : "AAC xHE" : "AAC ELD" : "Dolby TrueHD" : "IEC61937" : "AAC HEv2" : "AAC HEv1" : "AAC" : "MP3" : "DTS HD" : "DTS" : "Dolby Digital Plus" : "Dolby Digital" : "PCM Float" : "PCM 8 bit" : "PCM 16 bit";
                    encodingView.setText(getString(R.string.encoding_, args));
                }
                TextView channelMaskView = (TextView) findCachedView(R.id.tvChannelMask);
                if (channelMaskView != null) {
                    Object[] args = new Object[1];
                    int mask = config.channelMask;
                    // Any mask other than stereo or mono input shows "--".
                    args[0] = mask != AudioFormat.CHANNEL_IN_STEREO ? mask != AudioFormat.CHANNEL_IN_MONO ? "--" : "Mono" : "Stereo";
                    channelMaskView.setText(getString(R.string.channel_mask_, args));
                }
                // A null list and an empty list are handled alike: both the title and the list
                // view are hidden and receive no text.
                if (config.effects == null || config.effects.isEmpty()) {
                    TextView effectsTitleView = (TextView) findCachedView(R.id.tvAudioEffectsTitle);
                    if (effectsTitleView != null) {
                        AppUtils.hide(effectsTitleView);
                    }
                    TextView effectsView = (TextView) findCachedView(R.id.tvAudioEffects);
                    if (effectsView != null) {
                        AppUtils.hide(effectsView);
                    }
                } else {
                    // The size feeds both the title count and the check that leaves out the
                    // newline after the last item.
                    int size = config.effects.size();
                    TextView effectsTitleView = (TextView) findCachedView(R.id.tvAudioEffectsTitle);
                    if (effectsTitleView != null) {
                        AppUtils.show(effectsTitleView);
                    }
                    TextView effectsTitleText = (TextView) findCachedView(R.id.tvAudioEffectsTitle);
                    if (effectsTitleText != null) {
                        effectsTitleText.setText(getString(R.string.audio_effects_, Integer.valueOf(size)));
                    }
                    TextView effectsView = (TextView) findCachedView(R.id.tvAudioEffects);
                    if (effectsView != null) {
                        AppUtils.show(effectsView);
                    }
                    StringBuilder sb = new StringBuilder();
                    Iterable effectItems = config.effects;
                    if (effectItems == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Counts items so that the separator goes only between effects, never before
                    // the first.
                    int index = 0;
                    for (Object next : effectItems) {
                        int nextIndex = index + 1;
                        // Guards against the counter wrapping past Integer.MAX_VALUE.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        EffectConfig.EffectItem effectItem = (EffectConfig.EffectItem) next;
                        // Each effect after the first is preceded by a line of dashes. Two effects
                        // give name, implementor, connect mode, type and uuid lines, then the
                        // dashes, then the second effect's five lines.
                        if (index > 0) {
                            sb.append("---------");
                            sb.append("\n");
                        }
                        sb.append(getString(R.string.name_, effectItem.name));
                        sb.append("\n");
                        sb.append(getString(R.string.implementor_, effectItem.implementation));
                        sb.append("\n");
                        sb.append(getString(R.string.connect_mode_, effectItem.connectMode));
                        sb.append("\n");
                        sb.append(getString(R.string.type_, effectItem.type));
                        sb.append("\n");
                        sb.append(getString(R.string.uuid_, effectItem.uuid));
                        // Only the last effect's uuid line gets no trailing newline, so the text
                        // does not end with a blank line.
                        if (index < size - 1) {
                            sb.append("\n");
                        }
                        index = nextIndex;
                    }
                    if (sb.length() > 0) {
                        TextView effectsText = (TextView) findCachedView(R.id.tvAudioEffects);
                        if (effectsText != null) {
                            effectsText.setText(sb.toString());
                        }
                    }
                }
                // Returning here keeps the microphone path from also starting the camera loader.
                CardView microphoneCard = (CardView) findCachedView(R.id.cardMicrophone);
                if (microphoneCard != null) {
                    AppUtils.show(microphoneCard);
                }
                return;
            }
        }
        // On the camera path the microphone card stays hidden, and the camera blocks are added
        // later by the loader.
        CardView microphoneCard = (CardView) findCachedView(R.id.cardMicrophone);
        if (microphoneCard != null) {
            AppUtils.hide(microphoneCard);
        }
        Activity activity = getActivity();
        Object systemService;
        if (activity != null) {
            // "camera" is the system service name for CameraManager; without an activity there is
            // no service to query.
            systemService = activity.getSystemService("camera");
        } else {
            systemService = null;
        }
        // A missing or mistyped service leaves the camera area empty, since no loader is started.
        CameraManager cameraManager = (CameraManager) (!(systemService instanceof CameraManager) ? null : systemService);
        // The loader thread starts immediately as a non-daemon thread with the default name, and
        // the -1 priority keeps the default priority. Its results reach the screen only through
        // runOnUiThread and the isAdded check in ShowCameraInfoTask.
        if (cameraManager != null) {
            // Camera characteristics are read off the main thread
            ThreadsKt.thread(true, false, null, null, -1, new CameraInfoLoader(this, cameraManager, model));
        }
    }
}
