// Stand-in for the sign-in and store SDK's callbacks.
package com.mihoyoos.sdk.platform.callback

import com.mihoyoos.sdk.platform.entity.ProductPriceEntity

interface IMiHoYoSDKNotifyCallback {
    fun onAccountSwitch()
    fun onLogout()
    fun onLoginSuccess()
    fun onPlatformConnectFail()
}

interface InitCallback {
    fun onSuccess()
    fun onFailed(desc: String?)
}

/** The result of a switch role, a logout or a guest binding. */
interface ResultCallback {
    fun onSuccess()
    fun onFailed(msg: String?)
}

interface PayCallback {
    fun onSuccess(msg: String?)
    fun onFailed(code: Int, msg: String?)
}

interface ProductListCallback {
    fun onSuccess(entities: MutableList<ProductPriceEntity>)
    fun onFailed(msg: String?)
}

interface PromotionListCallback {
    fun onSuccess(productIds: List<String>)
    fun onFailed(msg: String?)
}
