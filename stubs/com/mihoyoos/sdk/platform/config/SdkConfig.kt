// Stand-in for the sign-in SDK's config: stored account values, the signed-in account, env and language.
package com.mihoyoos.sdk.platform.config

object SdkConfig {
    var accountId: String? = null
    var accountType: String? = null
    var currentAccountEntity: AccountEntity? = null
    var env: String? = null
    var language: String? = null

    fun getInstance() = this

    fun clearCurrentAccountEntity() {
        currentAccountEntity = null
    }
}

/** A sign-in account: a guest until it is bound, which its type tells (0 guest, 1 bound). */
class AccountEntity(val uid: String, val token: String?, val name: String, var isGuest: Boolean, val country: String? = null) {
    val type get() = if (isGuest) 0 else 1
}
