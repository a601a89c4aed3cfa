// Stand-in for the combo framework's data: the role data that the game reports.
package com.combosdk.module.platform.data

object SDKData {
    var gameData = mutableMapOf<String, String>()

    fun getInstance() = this
}
