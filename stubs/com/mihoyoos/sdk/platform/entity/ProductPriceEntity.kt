// Stand-in for the store SDK's product price.
package com.mihoyoos.sdk.platform.entity

class ProductPriceEntity(val productId: String, val price: String, val currency: String, val currencySymbol: String) {
    fun toMap(): Map<String, Any> =
        mapOf("productId" to productId, "price" to price, "currency" to currency, "currencySymbol" to currencySymbol)
}
