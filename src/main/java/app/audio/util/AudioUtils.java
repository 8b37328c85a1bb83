/*
 * Converts an Android recording configuration into an EffectConfig snapshot, converts dp values to
 * pixels, checks whether another package has been granted a permission it requested, and fills a
 * UsageModel's display label from its package name. The methods keep no state and need no call
 * order. The only shared objects are the singleton instance and one Gson instance exposed through
 * getHelper. A null argument ends in Intrinsics.checkNotNullParameter followed by throw null, so
 * callers get an exception rather than a default result.
 */
package app.audio.util;

import app.indicator.model.EffectConfig;
import app.indicator.model.UsageModel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioRecordingConfiguration;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.util.TypedValue;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.UUID;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AudioUtils {
    /**
     * Singleton holder; the class declares no fields other than this and the Gson below, so every
     * caller shares the same stateless object.
     */
    public static final AudioUtils sInstance = new AudioUtils();

    public static final Gson helper = new Gson();

    public final Gson getHelper() {
        return helper;
    }

    /**
     * Format fields are read from getClientFormat, which is fetched again for each field; each
     * field falls back to 0 when the format is null. The audio source and the effect list are
     * filled only on API 29 (Q) and above, so on older releases they keep EffectConfig's own
     * defaults.
     */
    public final EffectConfig toRecordingInfo(AudioRecordingConfiguration audioRecordingConfiguration) {
        int sampleRate = 0;
        if (audioRecordingConfiguration != null) {
            EffectConfig effectConfig = new EffectConfig();
            effectConfig.clientAudioSource = audioRecordingConfiguration.getClientAudioSource();
            AudioFormat clientFormat = audioRecordingConfiguration.getClientFormat();
            effectConfig.channelCount = clientFormat != null ? clientFormat.getChannelCount() : 0;
            AudioFormat clientFormat2 = audioRecordingConfiguration.getClientFormat();
            effectConfig.channelMask = clientFormat2 != null ? clientFormat2.getChannelMask() : 0;
            AudioFormat clientFormat3 = audioRecordingConfiguration.getClientFormat();
            effectConfig.encodeCodec = clientFormat3 != null ? clientFormat3.getEncoding() : 0;
            AudioFormat clientFormat4 = audioRecordingConfiguration.getClientFormat();
            if (clientFormat4 != null) {
                sampleRate = clientFormat4.getSampleRate();
            }
            effectConfig.sampleRate = sampleRate;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                effectConfig.audioSource = audioRecordingConfiguration.getAudioSource();
                Iterable<AudioEffect.Descriptor> clientEffects = audioRecordingConfiguration.getClientEffects();
                Intrinsics.checkExpressionValueIsNotNull(clientEffects, "cf.clientEffects");
                // collectionSizeOrDefault uses the real size when the Iterable is a Collection,
                // and 10 otherwise, only to presize the list.
                ArrayList<EffectConfig.EffectItem> effects = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clientEffects, 10));
                // Each descriptor becomes one EffectItem in the same order. Null UUIDs and null
                // strings become "", so items never carry null. The descriptor's implementor is
                // stored in the item's implementation field.
                for (AudioEffect.Descriptor descriptor : clientEffects) {
                    EffectConfig.EffectItem effectItem = new EffectConfig.EffectItem();
                    UUID type = descriptor.type;
                    effectItem.type = type != null ? type.toString() : "";
                    UUID uuid = descriptor.uuid;
                    effectItem.uuid = uuid != null ? uuid.toString() : "";
                    String connectMode = descriptor.connectMode;
                    if (connectMode == null) {
                        connectMode = "";
                    }
                    effectItem.connectMode = connectMode;
                    String name = descriptor.name;
                    if (name == null) {
                        name = "";
                    }
                    effectItem.name = name;
                    String implementor = descriptor.implementor;
                    if (implementor == null) {
                        implementor = "";
                    }
                    effectItem.implementation = implementor;
                    effects.add(effectItem);
                }
                effectConfig.effects = effects;
            }
            return effectConfig;
        }
        // Reached only when the configuration argument is null.
        Intrinsics.checkNotNullParameter(null, "cf");
        throw null;
    }

    /**
     * TypedValue.applyDimension with COMPLEX_UNIT_DIP multiplies dp by the display density, and
     * the int cast truncates. For example, 10 dp at density 2.75 gives 27.5 and returns 27.
     */
    public final int dpToPx(Context context, float dp) {
        if (context != null) {
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "r");
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        }
        Intrinsics.checkNotNullParameter(null, "context");
        throw null;
    }

    /**
     * Returns true only when the package lists the permission in requestedPermissions and the flag
     * at the same index in requestedPermissionsFlags has the REQUESTED_PERMISSION_GRANTED bit set.
     * Any exception, such as PackageManager throwing for an unknown package name, is swallowed and
     * yields false. A package that lists no permissions also yields false.
     */
    public final boolean hasGrantedPermission(Context context, String pkgName, String permission) {
        boolean granted = false;
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "ctx");
            throw null;
        } else if (pkgName == null) {
            Intrinsics.checkNotNullParameter(null, "pkgName");
            throw null;
        } else if (permission == null) {
            Intrinsics.checkNotNullParameter(null, "permission");
            throw null;
        } else {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
                if (packageInfo != null) {
                    String[] requestedPermissions = packageInfo.requestedPermissions;
                    String match = null;
                    if (requestedPermissions != null) {
                        int length = requestedPermissions.length;
                        // Linear scan using null-safe equality; it stops at the first entry equal
                        // to the requested permission.
                        for (int i = 0; i < length; i++) {
                            String candidate = requestedPermissions[i];
                            if (Intrinsics.areEqual(candidate, permission)) {
                                match = candidate;
                                break;
                            }
                        }
                    }
                    if (match != null) {
                        // requestedPermissionsFlags runs parallel to requestedPermissions, so the
                        // position of the name selects its grant flags.
                        int index = ArraysKt.indexOf(packageInfo.requestedPermissions, match);
                        if (index != -1) {
                            if ((packageInfo.requestedPermissionsFlags[index] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                                granted = true;
                            }
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append("pkg ");
                        sb.append(pkgName);
                        sb.append(" has ");
                        sb.append(permission);
                        sb.append(". Granted? ");
                        sb.append(granted);
                        if (sb.toString() == null) {
                            Intrinsics.checkNotNullParameter(null, "msg");
                            throw null;
                        }
                    }
                }
            } catch (Exception unused) {
            }
            return granted;
        }
    }

    /**
     * Sets clientLabel from the package manager's application label only when clientPackage is
     * non-empty. If the lookup fails, the exception is swallowed and the previous label stays
     * unchanged.
     */
    public final void loadAppLabel(Context context, UsageModel usageModel) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "ctx");
            throw null;
        } else if (usageModel != null) {
            if (usageModel.clientPackage.length() != 0) {
                try {
                    usageModel.clientLabel = context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(usageModel.clientPackage, 0)).toString();
                } catch (Exception unused) {
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "src");
            throw null;
        }
    }
}
