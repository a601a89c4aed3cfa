/*
 * Adds store calls to the channel module: product lists and promoted product ids. Each call
 * answers through its own callback, with a code and a Throwable on failure.
 */
package com.landaren.combo.account.os

import com.landaren.combo.interf.IChannelModule

interface IOSChannelModule : IChannelModule {

    /**
     * data is the game's JSON product list; the test expects each resulting map to carry
     * productId, price, currency, currencySymbol and priceTier.
     */
    fun getProductList(currency: String?, data: String?, callback: IProductListCallback)

    fun setProducts(data: String?, callback: IProductListCallback)

    fun showPromotionalMessage(callback: IPromotionalMessageCallback)

    interface IProductListCallback {
        fun onSuccess(products: List<Map<String, Any>>)
        fun onFailed(code: Int, e: Throwable)
    }

    interface IPromotionalMessageCallback {
        fun onSuccess(productIds: List<String>)
        fun onFailed(code: Int, e: Throwable)
    }
}
