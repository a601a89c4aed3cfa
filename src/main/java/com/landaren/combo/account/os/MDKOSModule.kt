/*
 * Connects an external account and payment SDK, reached through the MDKModuleProvider modules, to
 * the combo framework's account and channel interfaces. The SDK login returns a uid and token.
 * These are packed into JSON and passed to startComboLogin, and the verify entity that comes back
 * becomes a ComboLoginResponseEntity for the caller. Pay, product, role, logout and guest-binding
 * calls wrap the framework callback in an adapter and then delegate to the SDK modules. realInit
 * registers a notify callback and initialises the config module, and on success it reports game
 * init to ComboLoginManager before it answers the caller.
 */
package com.landaren.combo.account.os

import android.text.TextUtils
import com.combosdk.forMDKOS.data.PayData
import com.combosdk.framework.base.SDKConfig
import com.combosdk.framework.drm.DrmManager
import com.combosdk.framework.trace.FrameworkTracker
import com.combosdk.framework.view.ProgressViewUtils
import com.combosdk.module.platform.PlatformApiServer
import com.combosdk.module.platform.data.SDKData
import com.miHoYo.support.utils.GsonUtils
import com.miHoYo.support.utils.LogUtils
import com.landaren.combo.account.ComboLoginManager
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.LifecycleManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.interf.IGameLifecycle
import com.landaren.combo.interf.IUAModule
import com.mihoyoos.sdk.platform.MiHoYoSDKProxy
import com.mihoyoos.sdk.platform.callback.IMiHoYoSDKNotifyCallback
import com.mihoyoos.sdk.platform.callback.InitCallback
import com.mihoyoos.sdk.platform.callback.LoginCallback
import com.mihoyoos.sdk.platform.config.SdkConfig
import com.mihoyoos.sdk.platform.entity.ProductPriceEntity
import com.mihoyoos.sdk.platform.module.login.LoginManager
import java.util.Observable
import java.util.Observer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * As a Kotlin object there is one instance per process, so the module fields and the observer
 * registered in init exist only once.
 */
object MDKOSModule : BaseOSAccountModule(), IGameLifecycle {

    /**
     * Each module reference is read from MDKModuleProvider once, when the object is first
     * accessed, and kept for its lifetime.
     */
    private val accountModule = MDKModuleProvider.accountModule
    private val payModule = MDKModuleProvider.payModule
    private val infoModule = MDKModuleProvider.infoModule
    private val configModule = MDKModuleProvider.configModule
    private val activityLifecycle = MDKModuleProvider.activityLifecycle
    private val appLifecycle = MDKModuleProvider.appLifecycle

    init {
        // This observer is registered once, when the object initialises. ON_START forwards to
        // appLifecycle.onAppForward and ON_DESTROY to activityLifecycle.onDestroy, while every
        // other status is ignored.
        LifecycleManager.registerActivityObserver(object :Observer{
            override fun update(o: Observable?, arg: Any?) {
                if (arg == ActivityStatus.ON_START) {
                    appLifecycle.onAppForward()
                } else if (arg == ActivityStatus.ON_DESTROY) {
                    activityLifecycle.onDestroy()
                }
            }

        })
    }

    /**
     * 云游戏登陆
     */
    override fun cloudGameLogin(callback: IAccountModule.ILoginCallback) {
        accountModule.login(object : LoginCallback {
            override fun onSuccess(uid: String, token: String?, isGuest: Boolean, country: String?) {
                // LoginManager.loginWithCloudGame runs before onLoginSuccess starts the combo
                // login, and login() later branches on LoginManager's isCloudGameLogin.
                LoginManager.getInstance().loginWithCloudGame()
                onLoginSuccess(uid, token, isGuest, country, callback)
            }

            override fun onCancel() {
                callback.onCancel()
            }

            override fun onFailed(msg: String?) {
                // The error code is always 0, and a null SDK message is replaced by a fixed text.
                callback.onFailed(0, RuntimeException(msg ?: "miHoYo sdk cloudGameLogin failed"))
            }
        })
    }

    /**
     * 普通登录
     */
    override fun login(callback: IAccountModule.ILoginCallback) {
        DrmManager.isGray("initLogBeforeLogin")

        accountModule.login(object : LoginCallback {
            override fun onSuccess(uid: String?, token: String?, isGuest: Boolean, country: String?) {
                val loginManager = LoginManager.getInstance()
                // After a cloud-game login, a login reuses the verify entity that ComboLoginManager
                // holds, if any, instead of calling startComboLogin.
                if (loginManager.isCloudGameLogin) {
                    onCloudGameAlreadyLogin(uid, token, isGuest, country, callback)
                } else {
                    onLoginSuccess(uid, token, isGuest, country, callback)
                }
            }

            override fun onCancel() {
                callback.onCancel()
            }

            override fun onFailed(msg: String?) {
                // Unlike cloudGameLogin, a null message here becomes an empty string, and the code
                // is again 0.
                callback.onFailed(0, RuntimeException(msg?:""))
            }
        })
    }

    override fun switchRole(callback: IAccountModule.ISwitchRoleCallback) {
        // The framework callback is wrapped in an adapter, so the account module only ever sees
        // its own callback type.
        accountModule.switchRole(SwitchRoleCallbackAdapter(callback))
    }

    override fun logout(callback: IAccountModule.ILogoutCallback?) {
        // A null callback is still wrapped and passed on, and the adapter receives it as null.
        accountModule.logout(LogoutCallbackAdapter(callback))
    }

    override fun hasUserCenter(): Boolean {
        return accountModule.hasUserCenter()
    }

    override fun openUserCenter() {
        accountModule.openUserCenter()
    }

    override fun closeUserCenter() {
    }

    override fun isAccountBindMobile(): Boolean {
        return false
    }

    override fun isAccountRealName(): Boolean {
        return false
    }

    override fun getBindState(): String {
        return infoModule.getBindState()
    }

    override fun bindMobile(callback: IAccountModule.IResultCallback) {
    }

    override fun bindEmail(callback: IAccountModule.IResultCallback) {
    }

    override fun bindRealName(callback: IAccountModule.IResultCallback) {
    }

    override fun verifyEmail(callback: IAccountModule.IResultCallback) {
    }

    override fun guestBindPhone(callback: IAccountModule.IGuestBindCallback) {
        accountModule.bindGuest(BindGuestCallbackAdapter(callback))
    }

    override fun levelUp() {
    }

    override fun pay(amount: Int?, gameProductId: String?, productName: String?, productDesc: String?, expend: String?, orderId: String?, currency: String?, foreignSerial: String?, encodeOrder: String?, callback: IAccountModule.IPayCallback) {
        // A null amount is sent as 0, while every other field is passed through as given,
        // including nulls.
        val paymentData = PayData(
            amount ?: 0,
            gameProductId,
            productName,
            productDesc,
            expend,
            orderId,
            currency,
            foreignSerial,
            encodeOrder
        )

        // 这里设置回调
        CallbackManager.setPayCallback(callback)

        // payModule never receives the framework callback directly: it is stored in
        // CallbackManager just before, and the SDK gets a new ProxyPayCallback.
        payModule.pay(paymentData, ProxyPayCallback())
    }

    override fun getAccountId(): String {
        // Falls back in order from accountId to the current account entity's uid to "". For
        // example, a null accountId with entity uid "42" returns "42".
        return SdkConfig.getInstance().accountId ?: SdkConfig.getInstance().currentAccountEntity?.uid ?: ""
    }

    override fun getAccountType(): String {
        // Uses the same fallback chain as getAccountId, but the entity's type is turned into a
        // string with toString.
        return SdkConfig.getInstance().accountType ?: SdkConfig.getInstance().currentAccountEntity?.type?.toString() ?: ""
    }

    override fun needGuardian() {
        accountModule.doGuardian()
    }

    override fun needRealName() {
        accountModule.doRealName()
    }

    /**
     * 获取商品列表
     */
    override fun getProductList(currency: String?, data: String?, callback: IOSChannelModule.IProductListCallback) {
        // The original data string goes to the pay module and is also kept in the adapter
        // alongside the callback.
        payModule.getProductList(currency, data, ProductListCallbackAdapter(data, callback))
    }

    fun onGetProductListSuccess(data: String?, entities: MutableList<ProductPriceEntity>, callback: IOSChannelModule.IProductListCallback) {
        // data must be JSON array text. Otherwise this constructor throws, and callback is never
        // called.
        val jsonArray = JSONArray(data)
        val infoList = mutableListOf<Map<String, Any>>()
        for (i in 0 until jsonArray.length()) {
            // Elements that are not JSON objects are skipped, and so are entries whose product_id
            // is missing or empty.
            val productObj = jsonArray.optJSONObject(i) ?: continue
            val id = productObj.optString("product_id")
            val priceTier = productObj.optString("price_tier")
            if (TextUtils.isEmpty(id)) {
                continue
            }
            // 在 entities 搜索在 data 中的id，然后组装数据
            val entity = if (entities.isNotEmpty()) {
                entities.find { element -> TextUtils.equals(element.productId, id) }
            } else {
                null
            } ?: continue

            // Map plus map lets keys on the right replace those on the left, so priceTier and
            // currencySymbol override any same-named keys from toMap. A missing price_tier arrives
            // as "" through optString.
            var map = entity.toMap() + mapOf("priceTier" to priceTier)
            // For example, with data [{"product_id":"a","price_tier":"t1"},{"product_id":"b"}] and
            // only entity "a", the result holds one map with priceTier t1, plus currencySymbol
            // only if a's symbol is non-empty.
            if (!TextUtils.isEmpty(entity.currencySymbol)) {
                map = map + mapOf("currencySymbol" to entity.currencySymbol)
            }
            infoList.add(map)
        }
        // The callback is called even when nothing matched, and then gets an empty list.
        callback.onSuccess(infoList)
    }

    override fun setProducts(data: String?, callback: IOSChannelModule.IProductListCallback) {
        // setProducts reports through the same adapter type as getProductList, with the original
        // data kept.
        payModule.setProducts(data, ProductListCallbackAdapter(data, callback))
    }

    /**
     * 显示促销信息
     */
    override fun showPromotionalMessage(callback: IOSChannelModule.IPromotionalMessageCallback) {
        payModule.showPromotionalMessage(PromotionListCallbackAdapter(callback))
    }

    /**
     * 获取登出弹窗逻辑
     */
    override fun logoutType(): IChannelModule.LogoutType {
        // Codes 100 to 104 map one to one. Any other code gives LOGOUT_NOT_LOGIN, the same result
        // as 100.
        return when (accountModule.logoutType) {
            100 -> IChannelModule.LogoutType.LOGOUT_NOT_LOGIN
            101 -> IChannelModule.LogoutType.LOGOUT_OPEN_LOGIN
            102 -> IChannelModule.LogoutType.LOGOUT_TYPE_NO_IMPLEMENT
            103 -> IChannelModule.LogoutType.LOGOUT_TYPE_NOT_DIALOG
            104 -> IChannelModule.LogoutType.LOGOUT_TYPE_OPEN_DIALOG
            else -> IChannelModule.LogoutType.LOGOUT_NOT_LOGIN
        }
    }

    /**
     * 获取退出弹窗逻辑
     */
    override fun exitType(): IChannelModule.ExitType {
        // Codes 200 to 202 map one to one. Any other code falls back to EXIT_TYPE_NO_IMPLEMENT,
        // the same result as 200.
        return when (accountModule.exitType) {
            200 -> IChannelModule.ExitType.EXIT_TYPE_NO_IMPLEMENT
            201 -> IChannelModule.ExitType.EXIT_TYPE_NOT_DIALOG
            202 -> IChannelModule.ExitType.EXIT_TYPE_OPEN_DIALOG
            else -> IChannelModule.ExitType.EXIT_TYPE_NO_IMPLEMENT
        }
    }

    override fun extensionCreateOrderParams(): MutableMap<String, Any>? {
        return null
    }

    /**
     * 获取用户名称， asteriskName 是带星号的
     */
    override fun getAsteriskAccountName(): String {
        // A null name from the account module is returned as "".
        return accountModule.asteriskName ?: ""
    }

    /**
     * 渠道层内部登录态失效使用
     */
    override fun invalidLoginState() {
        // 清理本地当前账号数据
        SdkConfig.getInstance().clearCurrentAccountEntity()
        // 通知账号切换
        for (callback in LoginManager.getInstance().notifyCallbacks) {
            // The account entity is cleared before this loop, so each callback runs after the
            // current entity is already gone from SdkConfig.
            callback.onAccountSwitch()
        }
    }

    override fun realInit(callback: IAccountModule.IAccountModuleInitCallback) {
        // The callback registered here has four empty methods, so the SDK notifications it
        // receives do nothing.
        registerNotifyCallback(object : IAccountModule.IMiHoYoSDKNotifyCallback {
            override fun onSwitchAccount() {
            }

            override fun onLogoutSuccess() {
            }

            override fun onLoginSuccess() {
            }

            override fun onPlatformConnectFail() {
            }
        })
        configModule.init(object : InitCallback {
            override fun onSuccess() {
                // gameInitSuccess is called before the caller's onSuccess, so ComboLoginManager
                // has seen init before the caller goes on.
                ComboLoginManager.gameInitSuccess()
                callback.onSuccess("init success")
            }

            override fun onFailed(desc: String?) {
                // Init failures always use code 0, and a null description becomes "".
                callback.onFailed(0, RuntimeException(desc ?: ""))
            }
        })
    }

    override fun onGameEnter(userId: String, region: String) {
        // userId and region are not used. The SDK gets whatever game data SDKData holds at the
        // moment of the call.
        infoModule.enterGame(SDKData.getInstance().gameData)
    }

    override fun setEnvironment(env: Int) {
        // The integer is passed as its decimal string, so 2 becomes "2".
        configModule.setEnv(env.toString())
    }

    override fun setLanguage(lang: String) {
        configModule.setLanguage(lang)
    }

    override fun registerNotifyCallback(callback: IAccountModule.IMiHoYoSDKNotifyCallback) {
        // Each call builds a new wrapper, so the account module gets a distinct object even for a
        // callback it has seen before.
        accountModule.registerNotifyCallbacks(miHoYoSDKNotifyCallback(callback))
    }

    private fun miHoYoSDKNotifyCallback(callback: IAccountModule.IMiHoYoSDKNotifyCallback): IMiHoYoSDKNotifyCallback {
        // This translates event names: onAccountSwitch goes to onSwitchAccount and onLogout goes
        // to onLogoutSuccess, while the other two pass through.
        return object : IMiHoYoSDKNotifyCallback {
            override fun onAccountSwitch() {
                callback.onSwitchAccount()
            }

            override fun onLogout() {
                callback.onLogoutSuccess()
            }

            override fun onLoginSuccess() {
                callback.onLoginSuccess()
            }

            override fun onPlatformConnectFail() {
                callback.onPlatformConnectFail()
            }
        }
    }

    /**
     * 云游戏状态之下已有登录态
     */
    fun onCloudGameAlreadyLogin(
        uid: String?,
        token: String?,
        isGuest: Boolean,
        country: String?,
        callback: IAccountModule.ILoginCallback
    ) {
        // needBindMobile is always false here, and a null uid becomes "".
        val channelLoginInfo = IAccountModule.ChannelLoginResponseEntity(
            token = token,
            uid = uid ?: "",
            isGuest = isGuest,
            needBindMobile = false
        )
        // With no verify entity held, as after a failed combo login, a combo login is run.
        val comboLoginInfo = ComboLoginManager.getLoginVerifyEntity()?.run {
            // JSONObject(data) throws JSONException if the held entity's data is not JSON object
            // text.
            IAccountModule.ComboLoginResponseEntity(
                channelLoginInfo, openId,
                comboToken, SDKInfo.deviceId(), SDKInfo.channelId,
                SDKInfo.getEnvInfo().appId,
                accountType,
                JSONObject(data)
            )
        } ?: return onLoginSuccess(uid, token, isGuest, country, callback)

        // COMBO_LOGIN_SUCCESS is logged in both branches before the caller hears of the result.
        // Without a UA module, success is reported at once and the progress view is hidden, and
        // only this branch hides it.
        if (ComboInternal.uaInternal() == null) {
            FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_SUCCESS)
            callback.onSuccess("login success after cloud game login", comboLoginInfo)
            ProgressViewUtils.hide(SDKConfig.getInstance().activity)
        } else {
            FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_SUCCESS)
            val params = mutableMapOf("token" to token, "uid" to uid)
            // With a UA module, success is reported only after showWithToken succeeds, and it
            // receives the token and uid as a Gson string. A UA failure keeps its code and wraps
            // the throwable.
            ComboInternal.uaInternal()?.showWithToken(GsonUtils.toString(params), object : IUAModule.IUACallback {
                override fun onSuccess(response: String) {
                    callback.onSuccess("login success after cloud game login", comboLoginInfo)
                }

                override fun onFailed(code: Int, e: Throwable) {
                    callback.onFailed(code, RuntimeException(e))
                }
            })
        }
    }

    fun onLoginSuccess(uid: String?, token: String?, isGuest: Boolean, country: String?, callback: IAccountModule.ILoginCallback) {
        // 拼接最初的登录参数
        val result = JSONObject()
        // org.json's put removes the key when the value is null, so a null uid, token or country
        // leaves that key out. If a put throws, the partly filled object is still sent.
        try {
            result.put("uid", uid)
            result.put("token", token)
            result.put("guest", isGuest)
            result.put("country_code", country)
        } catch (e: JSONException) {
            LogUtils.d("login result is not type of json", e)
        }

        startComboLogin(result,
            object : ComboLoginManager.IComboLoginCallback {
                // Success shows the SDK's login tips and logs the channel success. It then builds
                // the response the same way onCloudGameAlreadyLogin does, but with an empty
                // message.
                override fun onSuccess(verifyEntity: PlatformApiServer.LoginVerifyEntity) {
                    // 显示登录成功Tips
                    MiHoYoSDKProxy.getInstance().showLoginSuccessTips()
                    FrameworkTracker.log(FrameworkTracker.USER_CHANNEL_LOGIN_SUCCESS)
                    val channelLoginInfo = IAccountModule.ChannelLoginResponseEntity(
                        token = token,
                        uid = uid ?: "",
                        isGuest = isGuest,
                        needBindMobile = false
                    )
                    // JSONObject(data) throws if the verify entity's data is not JSON object text,
                    // and then callback.onSuccess is not reached.
                    val comboLoginInfo = verifyEntity.run {
                        IAccountModule.ComboLoginResponseEntity(
                            channelLoginInfo, openId,
                            comboToken, SDKInfo.deviceId(), SDKInfo.channelId,
                            SDKInfo.getEnvInfo().appId,
                            accountType,
                            JSONObject(data)
                        )
                    }
                    callback.onSuccess("", comboLoginInfo)
                }

                override fun onFailed(errorCode: Int, errorMsg: String) {
                    FrameworkTracker.log(FrameworkTracker.USER_CHANNEL_LOGIN_FAILED)
                    // The combo error code is passed through as is, unlike the SDK login failures
                    // above, which always report 0.
                    callback.onFailed(errorCode, RuntimeException(errorMsg))
                }

                override fun onCanceled() {
                    // A combo-login cancel is forwarded as the caller's onCancel, as an SDK-login
                    // cancel is.
                    callback.onCancel()
                }
            }
        )
    }
}
