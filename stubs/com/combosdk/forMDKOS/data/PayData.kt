// Stand-in for the combo framework's pay data: the values that a payment carries.
package com.combosdk.forMDKOS.data

data class PayData(
    val amount: Int,
    val gameProductId: String?,
    val productName: String?,
    val productDesc: String?,
    val expend: String?,
    val orderId: String?,
    val currency: String?,
    val foreignSerial: String?,
    val encodeOrder: String?
)
