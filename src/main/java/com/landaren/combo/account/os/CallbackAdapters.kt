/*
 * Each adapter wraps one game callback and implements the matching SDK callback. The SDK reports a
 * failure with only a message; the adapter turns it into code 0 plus a RuntimeException holding
 * that message, with null becoming an empty message. Product lists are not passed on directly.
 * They go back through MDKOSModule.onGetProductListSuccess together with the raw product data kept
 * from the request. Payment results are looked up in CallbackManager when they arrive rather than
 * held by an adapter.
 */
package com.landaren.combo.account.os

import com.landaren.combo.interf.IAccountModule
import com.mihoyoos.sdk.platform.callback.*
import com.mihoyoos.sdk.platform.entity.ProductPriceEntity

// The SDK's callbacks, each handing its results on to the game's callback.

class SwitchRoleCallbackAdapter(private val callback: IAccountModule.ISwitchRoleCallback) : ResultCallback {
    override fun onSuccess() = callback.onSuccess()

    override fun onFailed(msg: String?) = callback.onFailed(0, RuntimeException(msg ?: ""))
}

/**
 * The callback is nullable so that logout(null) still logs out; its result is then dropped.
 */
class LogoutCallbackAdapter(private val callback: IAccountModule.ILogoutCallback?) : ResultCallback {
    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onFailed(msg: String?) {
        callback?.onFailed(0, RuntimeException(msg ?: ""))
    }
}

class BindGuestCallbackAdapter(private val callback: IAccountModule.IGuestBindCallback) : ResultCallback {
    override fun onSuccess() = callback.onSuccess()

    override fun onFailed(msg: String?) = callback.onFailed(0, RuntimeException(msg ?: ""))
}

class PromotionListCallbackAdapter(private val callback: IOSChannelModule.IPromotionalMessageCallback) : PromotionListCallback {
    override fun onSuccess(productIds: List<String>) = callback.onSuccess(productIds)

    override fun onFailed(msg: String?) = callback.onFailed(0, RuntimeException(msg ?: ""))
}

class ProductListCallbackAdapter(private val data: String?, private val callback: IOSChannelModule.IProductListCallback) : ProductListCallback {
    override fun onSuccess(entities: MutableList<ProductPriceEntity>) = MDKOSModule.onGetProductListSuccess(data, entities, callback)

    override fun onFailed(msg: String?) = callback.onFailed(0, RuntimeException(msg ?: ""))
}

/** The SDK's pay callback: the game's callback is reached only through CallbackManager. */
class ProxyPayCallback : PayCallback {
    override fun onSuccess(msg: String?) {
        // When no pay callback has been set, the result is dropped without a trace.
        CallbackManager.getPayCallback()?.onSuccess(msg ?: "")
    }

    override fun onFailed(code: Int, msg: String?) {
        CallbackManager.getPayCallback()?.onFailed(code, RuntimeException(msg ?: ""))
    }
}
