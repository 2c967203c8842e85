/*
 * The video removal steps carry the marked regions as SuperResolutionSeg: each is a RemovePoint
 * (box in video pixels, start and length in milliseconds) as the removal request sends it.
 */
package com.obvinix.ven.ui.removewatermark.pages

import com.obvinix.ven.model.removewater.RemovePoint

typealias SuperResolutionSeg = RemovePoint
