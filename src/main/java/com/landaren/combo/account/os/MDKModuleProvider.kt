/*
 * Holds one instance of each SDK module, created when the object is first used and shared by every
 * caller. State kept in them, such as the planted account, is seen by the example and the tests
 * alike.
 */
package com.landaren.combo.account.os

import com.mihoyoos.sdk.platform.AccountModule
import com.mihoyoos.sdk.platform.ActivityLifecycle
import com.mihoyoos.sdk.platform.AppLifecycle
import com.mihoyoos.sdk.platform.ConfigModule
import com.mihoyoos.sdk.platform.InfoModule
import com.mihoyoos.sdk.platform.PayModule

/** The SDK modules that MDKOSModule works through. */
object MDKModuleProvider {
    val accountModule = AccountModule()
    val payModule = PayModule()
    val infoModule = InfoModule()
    val configModule = ConfigModule()
    val activityLifecycle = ActivityLifecycle()
    val appLifecycle = AppLifecycle()
}
