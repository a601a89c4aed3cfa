/*
 * A shared holder for an optional UA module; setting it to null turns that path off.
 */
package com.landaren.combo.framework

import com.landaren.combo.interf.IUAModule

object ComboInternal {

    /** The UA module that the game hands in, null when it has none. */
    var uaModule: IUAModule? = null

    fun uaInternal(): IUAModule? = uaModule
}
