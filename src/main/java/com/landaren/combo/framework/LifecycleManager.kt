/*
 * Builds on java.util.Observable, which notifies observers only after setChanged, so every status
 * call sets the flag first. Observers receive the status as the argument.
 */
package com.landaren.combo.framework

import java.util.Observable
import java.util.Observer

/** The game's activity reports its statuses here; every registered observer hears each one. */
object LifecycleManager : Observable() {

    fun registerActivityObserver(observer: Observer) {
        addObserver(observer)
    }

    fun onActivityStatusChanged(status: ActivityStatus) {
        setChanged()
        notifyObservers(status)
    }
}
