/*
 * Holds one app's whitelist entry (package, label, camera and mic flags), and treats two entries
 * as equal when their package names match.
 */
package app.indicator.model

class WhitelistModel {
    @JvmField var appPkgName: String = ""
    @JvmField var appName: String = ""
    @JvmField var forCamera = false
    @JvmField var forMic = false

    /**
     * Label and flags are ignored here, so entries differing only in those collapse in sets and
     * maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WhitelistModel

        if (appPkgName != other.appPkgName) return false

        return true
    }

    override fun hashCode(): Int {
        return appPkgName.hashCode()
    }

    override fun toString(): String {
        return "WhitelistModel(appPkgName='$appPkgName', appName='$appName', forCamera=$forCamera, forMic=$forMic)"
    }
}
