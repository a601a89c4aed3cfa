/*
 * One shared slot. Each setPayCallback replaces the previous callback, and ProxyPayCallback reads
 * the slot only when a result arrives, so only the latest callback hears it.
 */
package com.landaren.combo.account.os

import com.landaren.combo.interf.IAccountModule

/** Holds the game's pay callback while a payment runs. */
object CallbackManager {

    private var payCallback: IAccountModule.IPayCallback? = null

    fun setPayCallback(callback: IAccountModule.IPayCallback) {
        payCallback = callback
    }

    fun getPayCallback(): IAccountModule.IPayCallback? = payCallback
}
