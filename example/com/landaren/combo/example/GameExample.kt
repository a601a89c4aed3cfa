/*
 * Runs the whole account flow once from a plain main, the way a game would. It first fills in the
 * shared setup values and plants an account for the sign-in step to pick up. It then calls
 * MDKOSModule for init, login, the product list, pay, game entry, a lifecycle status and logout,
 * in that order. Every result lands in PrintingCallback, so the printed output traces the run. The
 * setup has to come first, because the login result carries the channel id, the app id and the
 * device id that are read from SDKInfo.
 */
package com.landaren.combo.example

import com.combosdk.module.platform.data.SDKData
import com.landaren.combo.account.os.IOSChannelModule
import com.landaren.combo.account.os.MDKModuleProvider
import com.landaren.combo.account.os.MDKOSModule
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.LifecycleManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.mihoyoos.sdk.platform.config.AccountEntity

/** The game's callbacks: each prints what it gets. */
object PrintingCallback : IAccountModule.IAccountModuleInitCallback, IAccountModule.ILoginCallback, IAccountModule.IPayCallback,
    IAccountModule.ILogoutCallback, IOSChannelModule.IProductListCallback {
    override fun onSuccess(msg: String) = println("success: $msg")
    override fun onSuccess(msg: String, entity: IAccountModule.ComboLoginResponseEntity) = println("login: $entity")
    override fun onSuccess(products: List<Map<String, Any>>) = println("products: $products")
    /**
     * Logout lands here. Reading the account id again shows what getAccountId gives once the
     * account is signed out.
     */
    override fun onSuccess() = println("logged out, account id '${MDKOSModule.getAccountId()}'")
    override fun onFailed(code: Int, e: Throwable) = println("failed: $code ${e.message}")
    override fun onCancel() = println("cancelled")
}

/** Plays the game's part: sets the SDK up, then calls MDKOSModule as a game does. */
fun main(args: Array<String>) {
    // An empty first argument gives an empty uid, and the combo check rejects an empty uid with
    // -101, so that login fails.
    val uid = args.firstOrNull() ?: "10001"
    SDKInfo.channelId = 1
    SDKInfo.getEnvInfo().appId = 4
    SDKData.getInstance().gameData = mutableMapOf("roleId" to "r1", "level" to "12")
    // The account must be planted before login: with none, login answers onCancel, as the test
    // shows.
    MDKModuleProvider.accountModule.enteredAccount = AccountEntity(uid, "token-$uid", "player$uid@mail.com", true, "US")

    MDKOSModule.init(PrintingCallback)
    MDKOSModule.login(PrintingCallback)
    println("account id: ${MDKOSModule.getAccountId()}, name: ${MDKOSModule.getAsteriskAccountName()}")
    val products = """[{"product_id":"gems_60","price_tier":"Tier1"},{"product_id":"gems_300","price_tier":"Tier5"}]"""
    MDKOSModule.getProductList("EUR", products, PrintingCallback)
    MDKOSModule.pay(60, "gems_60", "60 gems", "a pile of gems", null, "order-1", "EUR", null, null, PrintingCallback)
    // The role data set in SDKData above is what game entry hands on.
    MDKOSModule.onGameEnter(uid, "eu")
    LifecycleManager.onActivityStatusChanged(ActivityStatus.ON_START)
    MDKOSModule.logout(PrintingCallback)
}
