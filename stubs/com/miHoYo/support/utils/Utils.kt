// Stand-in for the support library's utilities: Gson serialises, the log prints.
package com.miHoYo.support.utils

import com.google.gson.Gson

object GsonUtils {
    fun toString(obj: Any?): String = Gson().toJson(obj)
}

object LogUtils {
    fun d(msg: String, e: Throwable? = null) = println("D: $msg ${e ?: ""}")
}
