/*
 * Checks the exact sequence of callbacks a game sees from MDKOSModule, running on Robolectric.
 * Most state lives in shared singletons: SdkConfig, LoginManager, ComboInternal and the module
 * provider. So setUp resets that state before every test, plants a guest account "42" and runs
 * init. Each test records calls into one Recorder in arrival order and compares the whole list at
 * once, so an extra or reordered callback fails the test. printed captures System.out for paths
 * whose only effect is printing.
 */
package com.landaren.combo.account.os

import com.combosdk.module.platform.data.SDKData
import com.landaren.combo.framework.*
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.*
import com.mihoyoos.sdk.platform.config.*
import com.mihoyoos.sdk.platform.entity.ProductPriceEntity
import com.mihoyoos.sdk.platform.module.login.LoginManager
import java.io.*
import org.json.JSONException
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MDKOSModuleTest {

    /**
     * This is the same instance the provider hands to MDKOSModule, so planting an account here
     * changes what login sees.
     */
    private val accounts = MDKModuleProvider.accountModule
    private val rec = Recorder()

    @Before
    fun setUp() {
        // These objects outlive a single test. A notify callback or account left behind would add
        // calls to the next test's list.
        LoginManager.isCloudGameLogin = false
        LoginManager.notifyCallbacks.clear()
        ComboInternal.uaModule = null
        SdkConfig.accountId = null
        SdkConfig.clearCurrentAccountEntity()
        accounts.enteredAccount = AccountEntity("42", "tok", "player@mail", true, "DE")
        // init gets its own Recorder, so its success never shows in rec and each test's list
        // starts empty.
        MDKOSModule.init(Recorder())
    }

    @Test
    fun init() {
        MDKOSModule.setEnvironment(2)
        MDKOSModule.setLanguage("ja")
        MDKOSModule.init(rec)
        // Env and language set before init are kept as strings in SdkConfig: the int 2 is stored
        // as "2".
        assertEquals(listOf("success init success", "2", "ja"), rec.calls + SdkConfig.env + SdkConfig.language)
    }

    @Test
    fun login() {
        SDKInfo.channelId = 7
        SDKInfo.getEnvInfo().appId = 9
        MDKOSModule.login(rec)
        val e = rec.login!!
        assertEquals(IAccountModule.ChannelLoginResponseEntity("tok", "42", true, false), e.channelLoginInfo)
        // The ids come from SDKInfo, and accountType is 0 because the planted account is a guest.
        assertEquals(listOf("42", SDKInfo.deviceId(), 7, 9, 0), listOf(e.openId, e.deviceId, e.channelId, e.appId, e.accountType))
        assertEquals("""{"guest":true,"country_code":"DE"}""", e.data.toString())
        assertTrue(e.comboToken.isNotEmpty())
        // With no planted account, login reports cancel. An empty token reaches the combo check
        // and fails with -101. A successful login's message is empty, which is why its entry reads
        // "success ".
        accounts.enteredAccount = null
        MDKOSModule.login(rec)
        accounts.enteredAccount = AccountEntity("43", "", "x", false)
        MDKOSModule.login(rec)
        assertEquals(listOf("success ", "cancel", "failed -101 uid or token is empty"), rec.calls)
    }

    @Test
    fun loginAfterCloudGameLogin() {
        // A cloud login with an empty token fails -101 first. The next two logins are expected to
        // give the same comboToken, and only the second uses the cloud game success message.
        accounts.enteredAccount = AccountEntity("42", "", "x", true)
        MDKOSModule.cloudGameLogin(rec)
        accounts.enteredAccount = AccountEntity("42", "tok", "x", true)
        MDKOSModule.login(rec)
        val token = rec.login!!.comboToken
        MDKOSModule.login(rec)
        assertEquals(token, rec.login!!.comboToken)
        var ua: Pair<String, IUAModule.IUACallback>? = null
        // With a UA module present, login hands it the token and uid as JSON. It then reports
        // nothing until the UA callback answers, so the call count stays at 3.
        ComboInternal.uaModule = object : IUAModule {
            override fun showWithToken(params: String, callback: IUAModule.IUACallback) { ua = params to callback }
        }
        MDKOSModule.login(rec)
        assertEquals("""{"token":"tok","uid":"42"}""", ua!!.first)
        assertEquals(3, rec.calls.size)
        // A UA failure keeps its code, but the message the game gets is the exception's toString,
        // not just "ua". A UA success gives the cloud game message again.
        ua!!.second.onFailed(7, Exception("ua"))
        ua!!.second.onSuccess("ok")
        val cloud = "success login success after cloud game login"
        assertEquals(listOf("failed -101 uid or token is empty", "success ", cloud, "failed 7 java.lang.Exception: ua", cloud), rec.calls)
    }

    @Test
    fun switchRole() {
        // Before any login, switchRole fails with code 0 and the SDK's text; after login it
        // succeeds.
        MDKOSModule.switchRole(rec)
        MDKOSModule.login(rec)
        MDKOSModule.switchRole(rec)
        assertEquals(listOf("failed 0 nobody is signed in", "success ", "success"), rec.calls)
    }

    @Test
    fun logout() {
        // The notify callback hears login before the login callback does, and logout before the
        // logout callback. logout(null) still notifies, and the current account ends up null.
        MDKOSModule.registerNotifyCallback(rec)
        MDKOSModule.login(rec)
        MDKOSModule.logout(rec)
        MDKOSModule.logout(null)
        assertEquals(listOf("login", "success ", "logout", "success", "logout"), rec.calls)
        assertNull(SdkConfig.currentAccountEntity)
    }

    @Test
    fun userCenter() {
        MDKOSModule.login(rec)
        assertTrue(MDKOSModule.hasUserCenter())
        // openUserCenter only prints, so the test reads stdout; the printed uid is the signed-in
        // account's.
        assertEquals("user center of 42", printed { MDKOSModule.openUserCenter() })
    }

    @Test
    fun guestBindPhone() {
        MDKOSModule.login(rec)
        val before = MDKOSModule.getBindState()
        // The first bind turns the guest into a bound account, and the bind state flips from bound
        // false to true. The second bind is refused because the account is no longer a guest.
        MDKOSModule.guestBindPhone(rec)
        MDKOSModule.guestBindPhone(rec)
        assertEquals(listOf("success ", "success", "failed 0 the account is not a guest"), rec.calls)
        assertEquals(listOf("""{"bound":false}""", """{"bound":true}"""), listOf(before, MDKOSModule.getBindState()))
    }

    @Test
    fun pay() {
        // The payment's failure reaches rec with code -1 and its message unchanged.
        MDKOSModule.pay(null, "gems", null, null, null, "o1", "EUR", null, null, rec)
        assertEquals(listOf("failed -1 unpaid: gems was not bought"), rec.calls)
    }

    @Test
    fun accountInfo() {
        val info = { listOf(MDKOSModule.getAccountId(), MDKOSModule.getAccountType(), MDKOSModule.getAsteriskAccountName()) }
        // Before login all three values are empty strings, not null. After login the type is the
        // account type as text, 0 for a guest. The masked name keeps the first and last characters
        // of "player@mail" around "***", giving "p***l".
        assertEquals(listOf("", "", ""), info())
        MDKOSModule.login(rec)
        assertEquals(listOf("42", "0", "p***l"), info())
        // A stored SdkConfig.accountId takes precedence over the signed-in uid.
        SdkConfig.accountId = "stored"
        assertEquals("stored", MDKOSModule.getAccountId())
    }

    @Test
    fun guardianAndRealName() {
        assertEquals("guardian screen\nreal name screen", printed { MDKOSModule.needGuardian(); MDKOSModule.needRealName() })
    }

    @Test
    fun productListAndSetProducts() {
        // With EUR, product a's tier T1 fills both price and priceTier, and the symbol is €.
        // setProducts passes no currency, so b falls back to USD and $. b has no price_tier, so
        // price and priceTier are both empty.
        MDKOSModule.getProductList("EUR", """[{"product_id":"a","price_tier":"T1"}]""", rec)
        MDKOSModule.setProducts("""[{"product_id":"b"}]""", rec)
        val a = ProductPriceEntity("a", "2", "USD", "$")
        val b = ProductPriceEntity("b", "1", "USD", "")
        val entities = mutableListOf(b, a, ProductPriceEntity("a", "3", "JPY", "¥"))
        // data holds one case of each kind: a non-object, an empty id, an id that no entity has,
        // and two ids that match.
        val data = """[1, {"product_id":""}, {"product_id":"c"}, {"product_id":"a","price_tier":"T2"}, {"product_id":"b","price_tier":"T1"}]"""
        // Only a and b come out, in data's order even though entities list b first. a matches the
        // first entity with that id (USD 2, not the JPY one) and takes priceTier T2 from data.
        MDKOSModule.onGetProductListSuccess(data, entities, rec)
        // An empty entity list gives an empty result, not a failure.
        MDKOSModule.onGetProductListSuccess(data, mutableListOf(), rec)
        val eur = mapOf("productId" to "a", "price" to "T1", "currency" to "EUR", "currencySymbol" to "€", "priceTier" to "T1")
        val usd = mapOf("productId" to "b", "price" to "", "currency" to "USD", "currencySymbol" to "$", "priceTier" to "")
        val matched = listOf(a.toMap() + ("priceTier" to "T2"), b.toMap() + ("priceTier" to "T1"))
        assertEquals(listOf(listOf(eur), listOf(usd), matched, listOf<Any>()), rec.calls)
        // Text that is not JSON throws JSONException out of the call instead of reaching onFailed.
        assertThrows(JSONException::class.java) { MDKOSModule.onGetProductListSuccess("not json", entities, rec) }
    }

    @Test
    fun promotionalMessage() {
        // The promoted id list lives on the shared pay module, so it is cleared before use.
        MDKModuleProvider.payModule.promotedProductIds.apply { clear(); add("gems") }
        MDKOSModule.showPromotionalMessage(object : IOSChannelModule.IPromotionalMessageCallback {
            override fun onSuccess(productIds: List<String>) { rec.calls.add(productIds) }
            override fun onFailed(code: Int, e: Throwable) = rec.onFailed(code, e)
        })
        assertEquals(listOf(listOf("gems")), rec.calls)
    }

    @Test
    fun dialogTypes() {
        // Logout codes 100 to 104 map onto LogoutType in declaration order, and 105 falls back to
        // LOGOUT_NOT_LOGIN. Exit codes 200 to 202 map the same way, and 203 falls back to
        // EXIT_TYPE_NO_IMPLEMENT.
        val logout = (100..105).map { accounts.logoutType = it; MDKOSModule.logoutType() }
        val exit = (200..203).map { accounts.exitType = it; MDKOSModule.exitType() }
        assertEquals(IChannelModule.LogoutType.values().toList() + IChannelModule.LogoutType.LOGOUT_NOT_LOGIN, logout)
        assertEquals(IChannelModule.ExitType.values().toList() + IChannelModule.ExitType.EXIT_TYPE_NO_IMPLEMENT, exit)
    }

    @Test
    fun invalidLoginStateClearsAccountBeforeSwitch() {
        MDKOSModule.login(rec)
        // Registered after login, so only the switch is recorded. Recorder reads the current
        // account at that moment and finds null, which shows the account is cleared before the
        // switch is announced.
        MDKOSModule.registerNotifyCallback(rec)
        MDKOSModule.invalidLoginState()
        assertEquals(listOf("success ", "switch null"), rec.calls)
    }

    @Test
    fun gameEnter() {
        SDKData.gameData = mutableMapOf("roleId" to "r1")
        // The printed text holds only SDKData.gameData; the uid and region do not appear.
        assertEquals("enter game: {roleId=r1}", printed { MDKOSModule.onGameEnter("42", "eu") })
    }

    @Test
    fun notifyCallbackHearsEachSdkEvent() {
        MDKOSModule.registerNotifyCallback(rec)
        // Fires each registered SDK listener once per event to check that every event maps onto
        // the matching Recorder method. With nobody signed in, the switch records null.
        LoginManager.notifyCallbacks.forEach { it.onAccountSwitch(); it.onLogout(); it.onLoginSuccess(); it.onPlatformConnectFail() }
        assertEquals(listOf("switch null", "logout", "login", "connect fail"), rec.calls)
    }

    @Test
    fun activityLifecycle() {
        // All six statuses are sent, but only two produce output, so the other four must print
        // nothing.
        assertEquals("app forward\nactivity destroyed", printed { ActivityStatus.values().forEach(LifecycleManager::onActivityStatusChanged) })
    }

    /**
     * Swaps System.out for a buffer while block runs, and restores it in finally even if block
     * throws. trim drops the trailing newline that println adds.
     */
    private fun printed(block: () -> Unit): String {
        val out = System.out
        val buffer = ByteArrayOutputStream().also { System.setOut(PrintStream(it)) }
        try { block() } finally { System.setOut(out) }
        return buffer.toString().trim()
    }

    /** The game's callbacks, writing down each call in order. */
    class Recorder : IAccountModule.ILoginCallback, IAccountModule.IAccountModuleInitCallback, IAccountModule.ISwitchRoleCallback,
        IAccountModule.ILogoutCallback, IAccountModule.IGuestBindCallback, IAccountModule.IPayCallback,
        IAccountModule.IMiHoYoSDKNotifyCallback, IOSChannelModule.IProductListCallback {
        val calls = mutableListOf<Any>()
        var login: IAccountModule.ComboLoginResponseEntity? = null

        /**
         * Keeps the entity and then records the message like any other success, so login entries
         * read "success " followed by the message.
         */
        override fun onSuccess(msg: String, entity: IAccountModule.ComboLoginResponseEntity) { login = entity; onSuccess(msg) }
        override fun onSuccess(msg: String) { calls += "success $msg" }
        override fun onSuccess() { calls += "success" }
        override fun onSuccess(products: List<Map<String, Any>>) { calls.add(products) }
        override fun onFailed(code: Int, e: Throwable) { calls += "failed $code ${e.message}" }
        override fun onCancel() { calls += "cancel" }
        /**
         * Records the uid at the moment of the switch, which lets a test see whether the account
         * was cleared first.
         */
        override fun onSwitchAccount() { calls += "switch ${SdkConfig.currentAccountEntity?.uid}" }
        override fun onLogoutSuccess() { calls += "logout" }
        override fun onLoginSuccess() { calls += "login" }
        override fun onPlatformConnectFail() { calls += "connect fail" }
    }
}
