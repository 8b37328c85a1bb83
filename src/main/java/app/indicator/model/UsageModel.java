/*
 * Records one capture session by a client app. create builds it with sourceType 1 when given a
 * camera id or 2 without one; start and stop measure its length with the monotonic clock, and
 * toStatsModel copies the fields into a UsageEntity. startTime is wall-clock time taken at
 * construction, while durationMs comes from nanoTime, so stop must follow start on the same
 * object. Label, lens facing and extras fields are public and left to callers to fill.
 */
package app.indicator.model;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;

import com.jallevia.app.wisom.R;

import app.usage.store.UsageEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UsageModel {
    public static final Companion companion = new Companion(null);
    /**
     * -1 matches none of the front, back and external constants, so getFacingLabel returns an
     * empty string until a real facing is set.
     */
    public int lensFacing = -1;
    /**
     * Wall-clock milliseconds taken when the object is built, not when start runs.
     */
    public long startTime = System.currentTimeMillis();
    public long startNanos;
    public long durationMs;
    public int audioSessionId = -1;
    public String cameraId;
    public String clientPackage;
    public String clientLabel;
    /**
     * 1 from the camera-id constructor, 2 from the package-only one; passed unchanged to
     * UsageEntity.
     */
    public int sourceType;
    public String lensFacingExtras;
    public String cameraIdExtras;
    public EffectConfig config;

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }

        public final UsageModel create(String cameraId, String clientPackageName) {
            if (cameraId == null) {
                Intrinsics.checkNotNullParameter(null, "cameraId");
                throw null;
            }
            if (clientPackageName == null) {
                Intrinsics.checkNotNullParameter(null, "clientPackageName");
                throw null;
            }
            return new UsageModel(cameraId, clientPackageName, null);
        }

        public final UsageModel create(String clientPackageName) {
            if (clientPackageName == null) {
                Intrinsics.checkNotNullParameter(null, "clientPackageName");
                throw null;
            }
            return new UsageModel(clientPackageName, null);
        }

        /**
         * Maps the front, back and external lens facings to their labels; any other value gives an
         * empty string.
         */
        public final String getFacingLabel(Context ctx, int facing) {
            if (ctx == null) {
                Intrinsics.checkNotNullParameter(null, "ctx");
                throw null;
            }
            if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                String label = ctx.getString(R.string.front);
                Intrinsics.checkExpressionValueIsNotNull(label, "ctx.getString(R.string.front)");
                return label;
            } else if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                String label = ctx.getString(R.string.back);
                Intrinsics.checkExpressionValueIsNotNull(label, "ctx.getString(R.string.back)");
                return label;
            } else if (facing != CameraCharacteristics.LENS_FACING_EXTERNAL) {
                return "";
            } else {
                String label = ctx.getString(R.string.external);
                Intrinsics.checkExpressionValueIsNotNull(label, "ctx.getString(R.string.external)");
                return label;
            }
        }
    }

    public UsageModel(String cameraId, String clientPackage, DefaultConstructorMarker constructorMarker) {
        this.sourceType = 1;
        this.cameraId = cameraId;
        this.clientPackage = clientPackage;
    }

    public UsageModel(String clientPackage, DefaultConstructorMarker constructorMarker) {
        this.sourceType = 2;
        this.cameraId = null;
        this.clientPackage = clientPackage;
    }

    public final int getLensFacing() {
        return this.lensFacing;
    }

    public final String getClientLabel() {
        return this.clientLabel;
    }

    /**
     * Prefers a non-empty clientLabel and otherwise returns clientPackage, so an empty label
     * string shows the package name.
     */
    public final String getLabel() {
        CharSequence label = this.clientLabel;
        if (label == null || label.length() == 0) {
            return this.clientPackage;
        }
        String clientLabel = this.clientLabel;
        if (clientLabel != null) {
            return clientLabel;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public final long getDurationMs() {
        return this.durationMs;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void start() {
        this.startNanos = System.nanoTime();
        StringBuilder sb = new StringBuilder();
        sb.append("UsageModel start ");
        sb.append(this);
        String msg = sb.toString();
        if (msg == null) {
            Intrinsics.checkNotNullParameter(null, "msg");
            throw null;
        }
    }

    public final void stop() {
        // Elapsed nanoseconds are cut down to milliseconds by integer division: 2,500,999,999 ns
        // gives 2500 ms. Without an earlier start, startNanos is 0 and the result is the raw
        // nanoTime reading in milliseconds.
        this.durationMs = (System.nanoTime() - this.startNanos) / 1000000;
        StringBuilder sb = new StringBuilder();
        sb.append("UsageModel end ");
        sb.append(this);
        String msg = sb.toString();
        if (msg == null) {
            Intrinsics.checkNotNullParameter(null, "msg");
            throw null;
        }
    }

    public final UsageEntity toStatsModel() {
        // Passes null as the first argument, then the fields in the order the UsageEntity
        // constructor takes them.
        return new UsageEntity(null, this.clientPackage, this.sourceType, this.clientLabel, this.cameraId, this.cameraIdExtras, this.lensFacing, this.lensFacingExtras, this.startTime, this.durationMs);
    }

    @Override
    public String toString() {
        // Shows only camera id, client, start time and duration; this is the text appended in
        // start and stop.
        StringBuilder sb = new StringBuilder();
        sb.append("[UsageModel][Camera id: ");
        sb.append(this.cameraId);
        sb.append("][Client: ");
        sb.append(this.clientPackage);
        sb.append("][startTime: ");
        sb.append(this.startTime);
        sb.append("][duration: ");
        sb.append(this.durationMs);
        sb.append(']');
        return sb.toString();
    }
}
