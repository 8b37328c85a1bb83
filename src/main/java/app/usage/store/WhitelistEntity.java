/*
 * Holds one whitelist row as a mutable record and converts it to and from WhitelistModel.
 * fromModel copies the model's four fields and stamps updatedDate with the current time; toModel
 * copies the same four fields back and drops updatedDate. equals and hashCode cover all five
 * fields, so two entities built from one model at different milliseconds are not equal.
 * WhitelistDao binds these fields to the wlst columns.
 */
package app.usage.store;

import app.indicator.model.WhitelistModel;

import java.util.Objects;

public final class WhitelistEntity {
    /**
     * A single shared Companion instance; the static fromModel forwards to it.
     */
    public static final Companion Companion = new Companion();
    public String appPkgName;
    public String appName;
    public boolean forCamera;
    public boolean forMic;
    public long updatedDate;

    public WhitelistEntity(String appPkgName, String appName, boolean forCamera, boolean forMic, long updatedDate) {
        this.appPkgName = appPkgName;
        this.appName = appName;
        this.forCamera = forCamera;
        this.forMic = forMic;
        this.updatedDate = updatedDate;
    }

    /**
     * updatedDate does not reach the model. A round trip through toModel and then fromModel keeps
     * the other four fields but replaces the date with the time of the second call.
     */
    public final WhitelistModel toModel() {
        WhitelistModel model = new WhitelistModel();
        model.appName = appName;
        model.appPkgName = appPkgName;
        model.forCamera = forCamera;
        model.forMic = forMic;
        return model;
    }

    // For Kotlin, which cannot reach the Companion field's methods through WhitelistEntity.Companion.
    public static WhitelistEntity fromModel(WhitelistModel whitelistModel) {
        return Companion.fromModel(whitelistModel);
    }

    public final boolean isForCamera() {
        return forCamera;
    }

    public final boolean isForMic() {
        return forMic;
    }

    public final long getUpdatedDate() {
        return updatedDate;
    }

    /**
     * Compares all five fields, updatedDate included; string fields use Objects.equals, so two
     * nulls match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WhitelistEntity)) {
            return false;
        }
        WhitelistEntity other = (WhitelistEntity) o;
        return Objects.equals(appPkgName, other.appPkgName) && Objects.equals(appName, other.appName)
                && forCamera == other.forCamera && forMic == other.forMic && updatedDate == other.updatedDate;
    }

    /**
     * Uses the same fields as equals; each flag adds 1 when true and 0 when false, and updatedDate
     * is folded by XORing its high and low 32 bits.
     */
    @Override
    public int hashCode() {
        int result = appPkgName != null ? appPkgName.hashCode() : 0;
        result = result * 31 + (appName != null ? appName.hashCode() : 0);
        result = result * 31 + (forCamera ? 1 : 0);
        result = result * 31 + (forMic ? 1 : 0);
        result = result * 31 + (int) (updatedDate ^ (updatedDate >>> 32));
        return result;
    }

    /**
     * Prints the label WhitelistModelEntity followed by all five fields.
     */
    @Override
    public String toString() {
        return new StringBuilder("WhitelistModelEntity(appPkgName=").append(appPkgName).append(", appName=")
                .append(appName).append(", forCamera=").append(forCamera).append(", forMic=").append(forMic)
                .append(", updatedDate=").append(updatedDate).append(")").toString();
    }

    /**
     * Holds the model-to-entity factory that the static WhitelistEntity.fromModel forwards to.
     */
    public static final class Companion {

        // Stamps the entity with the current time
        public final WhitelistEntity fromModel(WhitelistModel whitelistModel) {
            // System.currentTimeMillis is read at each call, so converting the same model twice
            // can give entities that differ in updatedDate and therefore are not equal. A null
            // model throws a NullPointerException on the first field read.
            return new WhitelistEntity(
                    whitelistModel.appPkgName,
                    whitelistModel.appName,
                    whitelistModel.forCamera,
                    whitelistModel.forMic,
                    System.currentTimeMillis()
            );
        }
    }
}
