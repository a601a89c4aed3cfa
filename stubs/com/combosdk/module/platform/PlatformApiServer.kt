// Stand-in for the combo login server, a game's server: verifies a channel login in this process.
package com.combosdk.module.platform

import java.util.UUID
import org.json.JSONObject

object PlatformApiServer {

    fun getInstance() = this

    fun loginVerify(channelLogin: JSONObject, callback: LoginVerifyCallback) {
        val uid = channelLogin.optString("uid")
        if (uid.isEmpty() || channelLogin.optString("token").isEmpty()) {
            callback.onFailed(-101, "uid or token is empty")
            return
        }
        val guest = channelLogin.optBoolean("guest")
        val data = JSONObject().put("guest", guest).put("country_code", channelLogin.optString("country_code"))
        callback.onSuccess(LoginVerifyEntity(uid, UUID.randomUUID().toString(), if (guest) 0 else 1, data.toString()))
    }

    data class LoginVerifyEntity(val openId: String, val comboToken: String, val accountType: Int, val data: String)

    interface LoginVerifyCallback {
        fun onSuccess(entity: LoginVerifyEntity)
        fun onFailed(code: Int, msg: String)
    }
}
