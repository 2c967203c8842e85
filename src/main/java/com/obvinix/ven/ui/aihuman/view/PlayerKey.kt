/*
 * The id under which ExoPlayUtils keeps the custom AI human page's preview player, read as a
 * property by the seek handler and as a call by the listener and the dispose effect.
 */
package com.obvinix.ven.ui.aihuman.view

private const val AI_HUMAN_PLAYER_KEY = "ai_human_new_play_layout"

val playerKey: String get() = AI_HUMAN_PLAYER_KEY

fun playerKey(): String = AI_HUMAN_PLAYER_KEY
