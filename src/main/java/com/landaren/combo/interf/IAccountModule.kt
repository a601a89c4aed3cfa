/*
 * The contract the game calls for sign-in, account state, binding and payment. Each operation
 * reports through its own callback interface, and failures arrive as a code plus a Throwable. A
 * login result nests the channel's own login inside a ComboLoginResponseEntity. Around it sit the
 * combo server's open id, token and account type, and the game's device, channel and app ids.
 */
package com.landaren.combo.interf

import org.json.JSONObject

interface IAccountModule {

    fun init(callback: IAccountModuleInitCallback)
    fun cloudGameLogin(callback: ILoginCallback)
    fun login(callback: ILoginCallback)
    fun switchRole(callback: ISwitchRoleCallback)
    /**
     * A null callback is allowed: the test shows logout(null) still signs out and notifies
     * registered listeners.
     */
    fun logout(callback: ILogoutCallback?)
    fun hasUserCenter(): Boolean
    fun openUserCenter()
    fun closeUserCenter()
    fun isAccountBindMobile(): Boolean
    fun isAccountRealName(): Boolean
    fun getBindState(): String
    fun bindMobile(callback: IResultCallback)
    fun bindEmail(callback: IResultCallback)
    fun bindRealName(callback: IResultCallback)
    fun verifyEmail(callback: IResultCallback)
    fun guestBindPhone(callback: IGuestBindCallback)
    fun levelUp()
    /**
     * Every value except the callback may be null; the test sends a null amount and null names and
     * still gets an onFailed answer.
     */
    fun pay(amount: Int?, gameProductId: String?, productName: String?, productDesc: String?, expend: String?, orderId: String?, currency: String?, foreignSerial: String?, encodeOrder: String?, callback: IPayCallback)
    fun getAccountId(): String
    fun getAccountType(): String
    fun needGuardian()
    fun needRealName()
    fun setEnvironment(env: Int)
    fun setLanguage(lang: String)
    fun registerNotifyCallback(callback: IMiHoYoSDKNotifyCallback)

    interface ILoginCallback {
        fun onSuccess(msg: String, entity: ComboLoginResponseEntity)
        fun onFailed(code: Int, e: Throwable)
        fun onCancel()
    }

    interface IAccountModuleInitCallback {
        fun onSuccess(msg: String)
        fun onFailed(code: Int, e: Throwable)
    }

    interface ISwitchRoleCallback {
        fun onSuccess()
        fun onFailed(code: Int, e: Throwable)
    }

    interface ILogoutCallback {
        fun onSuccess()
        fun onFailed(code: Int, e: Throwable)
    }

    interface IGuestBindCallback {
        fun onSuccess()
        fun onFailed(code: Int, e: Throwable)
    }

    interface IPayCallback {
        fun onSuccess(msg: String)
        fun onFailed(code: Int, e: Throwable)
    }

    interface IResultCallback

    /**
     * The test shows that each of the four SDK account events reaches the matching method once
     * this callback is registered.
     */
    interface IMiHoYoSDKNotifyCallback {
        fun onSwitchAccount()
        fun onLogoutSuccess()
        fun onLoginSuccess()
        fun onPlatformConnectFail()
    }

    /**
     * In the test, token and uid come from the signed-in account, isGuest follows that account,
     * and needBindMobile is false.
     */
    data class ChannelLoginResponseEntity(val token: String?, val uid: String, val isGuest: Boolean, val needBindMobile: Boolean)

    /**
     * In the test, openId equals the uid and accountType is 0 for a guest. data is a JSON object
     * holding guest and country_code, and comboToken is non-empty.
     */
    data class ComboLoginResponseEntity(
        val channelLoginInfo: ChannelLoginResponseEntity,
        val openId: String,
        val comboToken: String,
        val deviceId: String,
        val channelId: Int,
        val appId: Int,
        val accountType: Int,
        val data: JSONObject
    )
}
