// Stand-in for the combo framework's event tracker: prints each event.
package com.combosdk.framework.trace

object FrameworkTracker {
    const val COMBO_LOGIN_SUCCESS = "combo_login_success"
    const val USER_CHANNEL_LOGIN_SUCCESS = "user_channel_login_success"
    const val USER_CHANNEL_LOGIN_FAILED = "user_channel_login_failed"

    fun log(event: String) = println("track: $event")
}
