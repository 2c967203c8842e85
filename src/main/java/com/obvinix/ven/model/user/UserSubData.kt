/*
 * The user's balance from /user-subscription: coins (also sent as points) and the free tries left
 * for each tool; digital human and voice clone only say whether a try is left.
 */
package com.obvinix.ven.model.user

data class UserSubData(
    val coins: Int? = null,
    val points: Int? = null,
    val freeTimes: Int? = null,
    val videoMattingRemainTimes: Int? = null,
    val photoEnhanceRemainTimes: Int? = null,
    val watermarkRemoveRemainTimes: Int? = null,
    val mediaAnalyzeRemainTimes: Int? = null,
    val remainDigitalHumanTimes: Boolean? = null,
    val remainVoiceCloneTimes: Boolean? = null,
)
