// Stand-in for the sign-in and store SDK: its modules, in this process, showing no screen. Billing
// is not rebuilt: every payment is answered unpaid.
package com.mihoyoos.sdk.platform

import com.combosdk.forMDKOS.data.PayData
import com.mihoyoos.sdk.platform.callback.*
import com.mihoyoos.sdk.platform.config.*
import com.mihoyoos.sdk.platform.entity.ProductPriceEntity
import com.mihoyoos.sdk.platform.module.login.LoginManager
import java.util.Currency
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MiHoYoSDKProxy {
    fun getInstance() = this

    fun showLoginSuccessTips() = println("Welcome, ${SdkConfig.currentAccountEntity?.name}")
}

class AccountModule {
    /** The account that the player entered into the login screen; null when none was. */
    var enteredAccount: AccountEntity? = null
    var logoutType = 100
    var exitType = 200

    val asteriskName: String?
        get() = SdkConfig.currentAccountEntity?.name?.let { it.replaceRange(1, maxOf(1, it.length - 1), "***") }

    fun login(callback: LoginCallback) {
        val account = enteredAccount ?: return callback.onCancel()
        SdkConfig.currentAccountEntity = account
        LoginManager.notifyCallbacks.forEach { it.onLoginSuccess() }
        callback.onSuccess(account.uid, account.token, account.isGuest, account.country)
    }

    fun switchRole(callback: ResultCallback) =
        if (SdkConfig.currentAccountEntity == null) callback.onFailed("nobody is signed in") else callback.onSuccess()

    fun logout(callback: ResultCallback) {
        SdkConfig.clearCurrentAccountEntity()
        LoginManager.notifyCallbacks.forEach { it.onLogout() }
        callback.onSuccess()
    }

    fun hasUserCenter() = true

    fun openUserCenter() = println("user center of ${SdkConfig.currentAccountEntity?.uid}")

    fun doGuardian() = println("guardian screen")

    fun doRealName() = println("real name screen")

    fun bindGuest(callback: ResultCallback) {
        val account = SdkConfig.currentAccountEntity
        if (account?.isGuest != true) return callback.onFailed("the account is not a guest")
        account.isGuest = false
        callback.onSuccess()
    }

    fun registerNotifyCallbacks(callback: IMiHoYoSDKNotifyCallback) {
        LoginManager.notifyCallbacks.add(callback)
    }
}

class PayModule {
    val promotedProductIds = mutableListOf<String>()

    fun pay(data: PayData, callback: PayCallback) = callback.onFailed(-1, "unpaid: ${data.gameProductId} was not bought")

    fun getProductList(currency: String?, data: String?, callback: ProductListCallback) {
        val products = try {
            JSONArray(data ?: "")
        } catch (e: JSONException) {
            return callback.onFailed("product data is not a JSON array")
        }
        val storeCurrency = Currency.getInstance(currency ?: "USD")
        callback.onSuccess((0 until products.length()).mapNotNull { products.optJSONObject(it) }.mapTo(mutableListOf()) {
            ProductPriceEntity(it.optString("product_id"), it.optString("price_tier"), storeCurrency.currencyCode, storeCurrency.symbol)
        })
    }

    fun setProducts(data: String?, callback: ProductListCallback) = getProductList(null, data, callback)

    fun showPromotionalMessage(callback: PromotionListCallback) = callback.onSuccess(promotedProductIds.toList())
}

class InfoModule {
    fun getBindState(): String = JSONObject().put("bound", SdkConfig.currentAccountEntity?.isGuest == false).toString()

    fun enterGame(gameData: Map<String, String>) = println("enter game: $gameData")
}

class ConfigModule {
    fun setEnv(env: String) {
        SdkConfig.env = env
    }

    fun setLanguage(language: String) {
        SdkConfig.language = language
    }

    fun init(callback: InitCallback) {
        println("SDK initialised, env ${SdkConfig.env}, language ${SdkConfig.language}")
        callback.onSuccess()
    }
}

class ActivityLifecycle {
    fun onDestroy() = println("activity destroyed")
}

class AppLifecycle {
    fun onAppForward() = println("app forward")
}
