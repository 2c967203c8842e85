/*
 * The label an AI model gives in the pay events, read as modelName.value by the pay pages.
 */
package com.obvinix.ven.ui.pay.model

import unnamed.EventEnums
import unnamed.EventTracker

val EventEnums.VideoModel.value: String get() = EventTracker.getModelName(this)
