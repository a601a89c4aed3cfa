/*
 * Lets the game report entering the game with a user id and a region.
 */
package com.landaren.combo.interf

interface IGameLifecycle {
    fun onGameEnter(userId: String, region: String)
}
