/*
 * Base for account modules that also serve as IOSChannelModule. init goes straight to the
 * subclass's realInit, and startComboLogin lets subclasses send a channel login to
 * ComboLoginManager.
 */
package com.landaren.combo.account.os

import com.landaren.combo.account.ComboLoginManager
import com.landaren.combo.interf.IAccountModule
import org.json.JSONObject

abstract class BaseOSAccountModule : IAccountModule, IOSChannelModule {

    override fun init(callback: IAccountModule.IAccountModuleInitCallback) {
        realInit(callback)
    }

    protected abstract fun realInit(callback: IAccountModule.IAccountModuleInitCallback)

    protected fun startComboLogin(channelLogin: JSONObject, callback: ComboLoginManager.IComboLoginCallback) {
        ComboLoginManager.comboLogin(channelLogin, callback)
    }
}
