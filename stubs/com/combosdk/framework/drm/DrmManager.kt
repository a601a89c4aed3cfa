// Stand-in for the combo framework's gray-release switch: no feature is in gray release.
package com.combosdk.framework.drm

object DrmManager {
    fun isGray(feature: String) = false
}
