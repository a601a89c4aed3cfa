/*
 * Channel-specific queries: how logout and exit are presented, extra order parameters, a masked
 * account name, and a way to drop the login state.
 */
package com.landaren.combo.interf

interface IChannelModule {

    fun logoutType(): LogoutType

    fun exitType(): ExitType

    fun extensionCreateOrderParams(): MutableMap<String, Any>?

    fun getAsteriskAccountName(): String

    fun invalidLoginState()

    enum class LogoutType {
        LOGOUT_NOT_LOGIN, LOGOUT_OPEN_LOGIN, LOGOUT_TYPE_NO_IMPLEMENT, LOGOUT_TYPE_NOT_DIALOG, LOGOUT_TYPE_OPEN_DIALOG
    }

    enum class ExitType {
        EXIT_TYPE_NO_IMPLEMENT, EXIT_TYPE_NOT_DIALOG, EXIT_TYPE_OPEN_DIALOG
    }
}
