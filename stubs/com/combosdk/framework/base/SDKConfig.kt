// Stand-in for the combo framework's config: holds the game's activity, which the game sets.
package com.combosdk.framework.base

import android.app.Activity

object SDKConfig {
    var activity: Activity? = null

    fun getInstance() = this
}
