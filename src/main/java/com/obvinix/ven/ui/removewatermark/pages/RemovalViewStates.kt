/*
 * Reads of the removal page's states that the removal steps make: the marking tab, the drawing
 * view and the box view. Each is a function with a receiver, so it is called as getDarwView(state)
 * or as state.getDarwView().
 */
package com.obvinix.ven.ui.removewatermark.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.removewatermark.views.DarwView
import com.obvinix.ven.ui.removewatermark.views.RemoveView

/** 0 is the drawing tab, 1 the box tab. */
internal val getTabIndex: MutableIntState.() -> Int = { intValue }

internal val getDarwView: MutableState<DarwView?>.() -> DarwView? = { value }

internal val getRemoveView: MutableState<RemoveView?>.() -> RemoveView? = { value }
