/*
 * Hands a JSON params string to the UA flow, which answers once through IUACallback.
 */
package com.landaren.combo.interf

interface IUAModule {

    fun showWithToken(params: String, callback: IUACallback)

    interface IUACallback {
        fun onSuccess(response: String)
        fun onFailed(code: Int, e: Throwable)
    }
}
