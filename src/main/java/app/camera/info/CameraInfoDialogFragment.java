package app.camera.info;

import app.list.BaseAdFragment;
import app.list.ViewIds;
import app.indicator.model.EffectConfig;
import app.indicator.model.UsageModel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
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

import com.jallevia.app.wisom.R;

import f.b.k.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Full-screen dialog for one usage record. It shows either audio-capture details (sourceType 2
 * with a config) or characteristics of the cameras involved, which are read in the background.
 */
public final class CameraInfoDialogFragment extends BaseAdFragment {

    /**
     * One camera's block: its id, the number passed to getFacingLabel, and preformatted feature
     * lines in display order.
     */
    public static final class CameraInfo {

        public final String cameraId;
        public final int cameraNumber;
        public List<String> features;

        public CameraInfo(String cameraId, int cameraNumber) {
            if (cameraId == null) {
                Intrinsics.checkNotNullParameter(null, "cameraId");
                throw null;
            }
            this.cameraId = cameraId;
            this.cameraNumber = cameraNumber;
            features = new ArrayList<>();
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Keeps at most one instance under the tag "DetailUsageFragment". An instance already
         * found under that tag gets N() before the new one is added under the same tag.
         */
        public final CameraInfoDialogFragment show(f.k.a.j fragmentManager, UsageModel usageModel) {
            if (fragmentManager == null) {
                Intrinsics.checkNotNullParameter(null, "fm");
                throw null;
            }
            if (usageModel == null) {
                Intrinsics.checkNotNullParameter(null, "usageModel");
                throw null;
            }
            String tag = "DetailUsageFragment";
            Fragment existing = fragmentManager.a(tag);
            if (!(existing instanceof CameraInfoDialogFragment)) {
                existing = null;
            }
            CameraInfoDialogFragment oldDialog = (CameraInfoDialogFragment) existing;
            if (oldDialog != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("DetailUsageFragment#show. Dismissing old dialog ");
                sb.append(oldDialog);
                if (sb.toString() != null) {
                    oldDialog.N();
                } else {
                    Intrinsics.checkNotNullParameter(null, "msg");
                    throw null;
                }
            }
            CameraInfoDialogFragment newDialog = new CameraInfoDialogFragment();
            // The model is handed over only through this field, not through arguments. An instance
            // created any other way has usageModel null, so its view setup calls N() and returns.
            newDialog.usageModel = usageModel;
            newDialog.a(fragmentManager, tag);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("DetailUsageFragment#show. Showing dialog ");
            sb2.append(newDialog);
            if (sb2.toString() != null) {
                return newDialog;
            }
            Intrinsics.checkNotNullParameter(null, "msg");
            throw null;
        }
    }

    public static final Companion companion = new Companion(null);

    public HashMap viewCache;
    public UsageModel usageModel;

    /**
     * Appends one layout_camera_info block per CameraInfo to loCameraInfo, in list order. It
     * touches views, so it runs on the UI thread via ShowCameraInfoTask. Nothing is added when
     * loCameraInfo is not found.
     */
    public static final void addCameraInfoViews(CameraInfoDialogFragment fragment, List list) {
        Intrinsics.checkExpressionValueIsNotNull(fragment.q(), "layoutInflater");
        for (CameraInfo cameraInfo : (List<CameraInfo>) list) {
            LinearLayout container = (LinearLayout) fragment.findCachedView(ViewIds.loCameraInfo);
            if (container != null) {
                // Inflated without attaching so the parent's layout params apply, then added
                // explicitly once filled.
                View rootView = fragment.q().inflate(R.layout.layout_camera_info, (LinearLayout) fragment.findCachedView(ViewIds.loCameraInfo), false);
                Intrinsics.checkExpressionValueIsNotNull(rootView, "rootView");
                TextView cameraIdView = (TextView) rootView.findViewById(ViewIds.tvCameraId);
                if (cameraIdView != null) {
                    Object[] args = new Object[2];
                    args[0] = cameraInfo.cameraId;
                    UsageModel.Companion modelCompanion = UsageModel.companion;
                    f.k.a.e_2 activity = fragment.i();
                    // Throws when i() returns null, since the facing label needs it.
                    if (activity != null) {
                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        args[1] = modelCompanion.getFacingLabel(activity, cameraInfo.cameraNumber);
                        cameraIdView.setText(fragment.a(R.string.camera__, args));
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                // Each feature string becomes its own item under loContent, in the order
                // loadCameraInfo added them.
                for (String feature : cameraInfo.features) {
                    LinearLayout content = (LinearLayout) rootView.findViewById(ViewIds.loContent);
                    LinearLayout contentParent = (LinearLayout) rootView.findViewById(ViewIds.loContent);
                    Intrinsics.checkExpressionValueIsNotNull(contentParent, "rootView.loContent");
                    View itemView = fragment.q().inflate(R.layout.layout_camera_info_item, contentParent, false);
                    if (!(itemView instanceof TextView)) {
                        itemView = null;
                    }
                    TextView itemText = (TextView) itemView;
                    if (itemText != null) {
                        itemText.setText(feature);
                    }
                    content.addView(itemText);
                }
                container.addView(rootView);
            }
        }
    }

    public static final CameraInfo loadCameraInfoFor(CameraInfoDialogFragment fragment, CameraManager cameraManager, String cameraId, int cameraNumber) {
        return fragment.loadCameraInfo(cameraManager, cameraId, cameraNumber);
    }

    @Override
    public void D() {
        super.D();
        // Dropping the cached views makes later lookups go to the current root instead of
        // returning views from an earlier one.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void G() {
        Window window;
        super.G();
        Dialog dialog = this.i0;
        if (dialog != null && (window = dialog.getWindow()) != null) {
            // -1 is MATCH_PARENT in both directions, so the dialog window fills the screen instead
            // of wrapping its content.
            window.setLayout(-1, -1);
        }
    }

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
        Dialog dialog = this.i0;
        if (dialog != null) {
            // 1 is Window.FEATURE_NO_TITLE. Window features only take effect when requested before
            // the content is set.
            dialog.requestWindowFeature(1);
        }
    }

    /**
     * Memoizes findViewById on root view K, keyed by id. With no root it returns null and caches
     * nothing. A failed lookup stores null, which reads as a miss, so it is retried on the next
     * call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.K;
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Returns null for cameraNumber -1 (the loader's value for an unparsable type) and for any
     * failure reading characteristics, such as an unknown id; callers skip nulls. Feature order
     * is: device version (API 28+ only, where INFO_VERSION exists), max face count, sensor
     * orientation, flash support.
     */
    public final CameraInfo loadCameraInfo(CameraManager cameraManager, String cameraId, int cameraNumber) {
        if (cameraNumber == -1) {
            return null;
        }
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            CameraInfo cameraInfo = new CameraInfo(cameraId, cameraNumber);
            if (Build.VERSION.SDK_INT >= 28) {
                cameraInfo.features.add(a(R.string.device_, getCharacteristicText(characteristics, CameraCharacteristics.INFO_VERSION)));
            }
            cameraInfo.features.add(a(R.string.max_face_count_, getCharacteristicText(characteristics, CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT)));
            cameraInfo.features.add(a(R.string.sensor_orientation_, getCharacteristicText(characteristics, CameraCharacteristics.SENSOR_ORIENTATION)));
            cameraInfo.features.add(a(R.string.flash_support_, getCharacteristicText(characteristics, CameraCharacteristics.FLASH_INFO_AVAILABLE)));
            return cameraInfo;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int O() {
        return R.style.BaseDialogTheme;
    }

    /**
     * Never throws. A missing value, or any exception while reading it, renders as "--".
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
            return "--";
        } catch (Exception e) {
            return "--";
        }
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.dialog_fragment_detail_usage, viewGroup, false);
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void a(View view, Bundle bundle) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        // Without a model there is nothing to show, so N() runs and setup stops before any view is
        // touched.
        if (this.usageModel == null) {
            N();
            return;
        }
        ImageButton backButton = (ImageButton) findCachedView(ViewIds.ibBack);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    CameraInfoDialogFragment.this.N();
                }
            });
        }
        UsageModel model = this.usageModel;
        if (model == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        TextView appNameView = (TextView) findCachedView(ViewIds.tvAppName);
        if (appNameView != null) {
            appNameView.setText(a(R.string.app_name_, model.getClientLabel()));
        }
        TextView packageView = (TextView) findCachedView(ViewIds.tvAppPkgName);
        if (packageView != null) {
            packageView.setText(a(R.string.pkg_name_, model.clientPackage));
        }
        TextView timeView = (TextView) findCachedView(ViewIds.tvTime);
        if (timeView != null) {
            timeView.setText(a(R.string.time_, l.i.a(model.getStartTime())));
        }
        TextView durationView = (TextView) findCachedView(ViewIds.tvDuration);
        if (durationView != null) {
            durationView.setText(a(R.string.duration_, l.i.b(model.getDurationMs())));
        }
        // Only sourceType 2 with a non-null config takes the audio branch, which returns early.
        // sourceType 2 with a null config falls through to the camera branch below.
        if (model.sourceType == 2) {
            EffectConfig config = model.config;
            if (config != null) {
                // A negative audioSource leaves tvAudioSource without text and gets l.i.c instead
                // of l.i.d.
                if (config.audioSource >= 0) {
                    TextView audioSourceView = (TextView) findCachedView(ViewIds.tvAudioSource);
                    if (audioSourceView != null) {
                        l.i.d(audioSourceView);
                    }
                    TextView audioSourceText = (TextView) findCachedView(ViewIds.tvAudioSource);
                    if (audioSourceText != null) {
                        Object[] args = new Object[1];
                        Context context = i();
                        if (context != null) {
                            Intrinsics.checkExpressionValueIsNotNull(context, "activity!!");
                            int source = config.audioSource;
                            // Codes 0 through 10 map to named source strings; any other value,
                            // including those above 10, shows R.string.unknown.
                            String string = context.getString(source != 0 ? source != 1 ? source != 2 ? source != 3 ? source != 4 ? source != 5 ? source != 6 ? source != 7 ? source != 8 ? source != 9 ? source != 10 ? R.string.unknown : R.string.audio_src_performance : R.string.audio_src_unprocessed : R.string.audio_src_remote_submix : R.string.audio_src_voice_communication : R.string.audio_src_voice_recognize : R.string.audio_src_camcorder : R.string.audio_src_voice_call : R.string.audio_src_voice_down_link : R.string.audio_src_voice_up_link : R.string.audio_src_mic : R.string.audio_src_default);
                            Intrinsics.checkExpressionValueIsNotNull(string, "ctx.getString(\n         …  }\n                    )");
                            args[0] = string;
                            audioSourceText.setText(a(R.string.audio_source_, args));
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                } else {
                    TextView audioSourceView = (TextView) findCachedView(ViewIds.tvAudioSource);
                    if (audioSourceView != null) {
                        l.i.c(audioSourceView);
                    }
                }
                TextView clientSourceView = (TextView) findCachedView(ViewIds.tvClientAudioSource);
                if (clientSourceView != null) {
                    Object[] args = new Object[1];
                    Context context = i();
                    if (context != null) {
                        Intrinsics.checkExpressionValueIsNotNull(context, "activity!!");
                        int source = config.cameraAudioSource;
                        // Same 0–10 mapping as audioSource above; a change to one list belongs in
                        // both.
                        String string = context.getString(source != 0 ? source != 1 ? source != 2 ? source != 3 ? source != 4 ? source != 5 ? source != 6 ? source != 7 ? source != 8 ? source != 9 ? source != 10 ? R.string.unknown : R.string.audio_src_performance : R.string.audio_src_unprocessed : R.string.audio_src_remote_submix : R.string.audio_src_voice_communication : R.string.audio_src_voice_recognize : R.string.audio_src_camcorder : R.string.audio_src_voice_call : R.string.audio_src_voice_down_link : R.string.audio_src_voice_up_link : R.string.audio_src_mic : R.string.audio_src_default);
                        Intrinsics.checkExpressionValueIsNotNull(string, "ctx.getString(\n         …  }\n                    )");
                        args[0] = string;
                        clientSourceView.setText(a(R.string.client_audio_source_, args));
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                TextView channelCountView = (TextView) findCachedView(ViewIds.tvChannelCount);
                if (channelCountView != null) {
                    channelCountView.setText(a(R.string.channel_count_, String.valueOf(config.cameraCount)));
                }
                TextView sampleRateView = (TextView) findCachedView(ViewIds.tvSampleRate);
                if (sampleRateView != null) {
                    // Integer division truncates: 44100 shows "44 kHz", 22050 shows "22 kHz", and
                    // anything under 1000 shows "0 kHz".
                    sampleRateView.setText(a(R.string.sample_rate_, new StringBuilder().append(config.sampleRate / 1000).append(" kHz").toString()));
                }
                TextView encodingView = (TextView) findCachedView(ViewIds.tvEncoding);
                if (encodingView != null) {
                    Object[] args = new Object[1];
                    int codec = config.encodeCodec;
                    // Only codes 2 through 19 have names; everything else, including 0 and 1,
                    // shows "--".
                    args[0] = codec != 2 ? codec != 3 ? codec != 4 ? codec != 5 ? codec != 6 ? codec != 7 ? codec != 8 ? codec != 9 ? codec != 10 ? codec != 11 ? codec != 12 ? codec != 13 ? codec != 14 ? codec != 15 ? codec != 16 ? codec != 17 ? codec != 18 ? codec != 19 ? "--" : "Dolby MAT" : "Dolby Atmos (Dolby Digital Plus)" : "Dolby AC-4" : "AAC xHE" : "AAC ELD" : "Dolby TrueHD" : "IEC61937" : "AAC HEv2" : "AAC HEv1" : "AAC" : "MP3" : "DTS HD" : "DTS" : "Dolby Digital Plus" : "Dolby Digital" : "PCM Float" : "PCM 8 bit" : "PCM 16 bit";
                    encodingView.setText(a(R.string.encoding_, args));
                }
                TextView channelMaskView = (TextView) findCachedView(ViewIds.tvChannelMask);
                if (channelMaskView != null) {
                    Object[] args = new Object[1];
                    int mask = config.cameraMask;
                    // 12 shows Stereo and 16 shows Mono; any other mask shows "--".
                    args[0] = mask != 12 ? mask != 16 ? "--" : "Mono" : "Stereo";
                    channelMaskView.setText(a(R.string.channel_mask_, args));
                }
                // A null list and an empty list are handled alike: both the title and the list
                // view get l.i.c and receive no text.
                if (config.effects == null || config.effects.isEmpty()) {
                    TextView effectsTitleView = (TextView) findCachedView(ViewIds.tvAudioEffectsTitle);
                    if (effectsTitleView != null) {
                        l.i.c(effectsTitleView);
                    }
                    TextView effectsView = (TextView) findCachedView(ViewIds.tvAudioEffects);
                    if (effectsView != null) {
                        l.i.c(effectsView);
                    }
                } else {
                    int size = config.effects.size();
                    TextView effectsTitleView = (TextView) findCachedView(ViewIds.tvAudioEffectsTitle);
                    if (effectsTitleView != null) {
                        l.i.d(effectsTitleView);
                    }
                    TextView effectsTitleText = (TextView) findCachedView(ViewIds.tvAudioEffectsTitle);
                    if (effectsTitleText != null) {
                        effectsTitleText.setText(a(R.string.audio_effects_, Integer.valueOf(size)));
                    }
                    TextView effectsView = (TextView) findCachedView(ViewIds.tvAudioEffects);
                    if (effectsView != null) {
                        l.i.d(effectsView);
                    }
                    StringBuilder sb = new StringBuilder();
                    Iterable effectItems = config.effects;
                    if (effectItems == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    int index = 0;
                    // Entries are joined by a "---------" line with no trailing newline. Two
                    // effects give five lines (name, implementor, connect mode, type, uuid), the
                    // separator, then the second effect's five lines.
                    for (Object next : effectItems) {
                        int nextIndex = index + 1;
                        // index only goes negative if the count overflows int, and then this
                        // throws.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        EffectConfig.EffectItem effectItem = (EffectConfig.EffectItem) next;
                        if (index > 0) {
                            sb.append("---------");
                            sb.append("\n");
                        }
                        sb.append(a(R.string.name_, effectItem.name));
                        sb.append("\n");
                        sb.append(a(R.string.implementor_, effectItem.implementation));
                        sb.append("\n");
                        sb.append(a(R.string.connect_mode_, effectItem.cameraMode));
                        sb.append("\n");
                        sb.append(a(R.string.type_, effectItem.type));
                        sb.append("\n");
                        sb.append(a(R.string.uuid_, effectItem.userId));
                        if (index < size - 1) {
                            sb.append("\n");
                        }
                        index = nextIndex;
                    }
                    if (sb.length() > 0) {
                        TextView effectsText = (TextView) findCachedView(ViewIds.tvAudioEffects);
                        if (effectsText != null) {
                            effectsText.setText(sb.toString());
                        }
                    }
                }
                CardView microphoneCard = (CardView) findCachedView(ViewIds.cardMicrophone);
                if (microphoneCard != null) {
                    l.i.d(microphoneCard);
                }
                return;
            }
        }
        CardView microphoneCard = (CardView) findCachedView(ViewIds.cardMicrophone);
        if (microphoneCard != null) {
            l.i.c(microphoneCard);
        }
        Activity activity = i();
        Object systemService;
        if (activity != null) {
            // "camera" is Context.CAMERA_SERVICE. With no activity or no CameraManager, no camera
            // blocks are loaded and loCameraInfo stays empty.
            systemService = activity.getSystemService("camera");
        } else {
            systemService = null;
        }
        CameraManager cameraManager = (CameraManager) (!(systemService instanceof CameraManager) ? null : systemService);
        if (cameraManager != null) {
            // Camera characteristics are read off the main thread
            ThreadsKt.thread(true, false, null, null, -1, new CameraInfoLoader(this, cameraManager, model));
        }
    }
}
