// Stand-in for the combo framework's progress view: shows nothing, prints that it is hidden.
package com.combosdk.framework.view

import android.app.Activity

object ProgressViewUtils {
    fun hide(activity: Activity?) = println("progress view hidden")
}
