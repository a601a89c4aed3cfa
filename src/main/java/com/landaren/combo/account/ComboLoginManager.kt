/*
 * Guards the step from a channel login to a combo login with a one-way ready flag. comboLogin
 * answers -1 until gameInitSuccess has run. After that it hands the channel login JSON to
 * PlatformApiServer.loginVerify, and on success it keeps the returned entity before passing it on.
 */
package com.landaren.combo.account

import com.combosdk.module.platform.PlatformApiServer
import org.json.JSONObject

/** Turns a channel login into a combo login at the combo login server. */
object ComboLoginManager {

    private var initialised = false
    private var loginVerifyEntity: PlatformApiServer.LoginVerifyEntity? = null

    fun gameInitSuccess() {
        initialised = true
    }

    fun getLoginVerifyEntity(): PlatformApiServer.LoginVerifyEntity? = loginVerifyEntity

    fun comboLogin(channelLogin: JSONObject, callback: IComboLoginCallback) {
        if (!initialised) {
            callback.onFailed(-1, "combo login is not initialised")
            return
        }
        PlatformApiServer.getInstance().loginVerify(channelLogin, object : PlatformApiServer.LoginVerifyCallback {
            override fun onSuccess(entity: PlatformApiServer.LoginVerifyEntity) {
                // The entity is stored before the callback runs, so getLoginVerifyEntity already
                // returns it inside onSuccess. A failed verify leaves the previous entity in
                // place.
                loginVerifyEntity = entity
                callback.onSuccess(entity)
            }

            override fun onFailed(code: Int, msg: String) = callback.onFailed(code, msg)
        })
    }

    interface IComboLoginCallback {
        fun onSuccess(verifyEntity: PlatformApiServer.LoginVerifyEntity)
        fun onFailed(errorCode: Int, errorMsg: String)
        fun onCanceled()
    }
}
