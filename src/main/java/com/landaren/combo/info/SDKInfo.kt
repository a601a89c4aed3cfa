/*
 * Holds values for the whole process. The device id is a random UUID made once, so it stays the
 * same within a run and differs between runs.
 */
package com.landaren.combo.info

import java.util.UUID

/** What the game sets when it sets the SDK up, and the id made for this device. */
object SDKInfo {

    private val deviceId = UUID.randomUUID().toString()
    private val envInfo = EnvInfo()
    var channelId = 0

    fun deviceId(): String = deviceId

    fun getEnvInfo(): EnvInfo = envInfo

    class EnvInfo {
        var appId = 0
    }
}
