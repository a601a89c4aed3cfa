// Stand-in for the sign-in SDK's login state: the cloud-game mark and the registered notify callbacks.
package com.mihoyoos.sdk.platform.module.login

import com.mihoyoos.sdk.platform.callback.IMiHoYoSDKNotifyCallback

/**
 * getInstance returns this single object, so all callers share its state.
 */
object LoginManager {
    var isCloudGameLogin = false
    val notifyCallbacks = mutableListOf<IMiHoYoSDKNotifyCallback>()

    fun getInstance() = this

    fun loginWithCloudGame() {
        isCloudGameLogin = true
    }
}
