/*
 * Builds the success callback for a subscription request: it logs the returned coins and remaining
 * trial counts, caches the data through DataHelper, then resumes the suspended caller with that
 * same object.
 */
package com.obvinix.ven.ui.login.viewmodel

import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.UserSubData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.Analytics

/**
 * Caching happens before resume, so code running after the suspended call already sees the new
 * data in DataHelper.
 */
internal fun SubDataSuccessHandler(continuation: Continuation<UserSubData?>): (UserSubData) -> Unit = { response ->
    "UserViewModel|  后台返回的订阅数据：$response"
    Analytics.d("用户积分信息-》 剩余积分 = ${response.coins}，抠图试用次数 = ${response.videoMattingRemainTimes}，图片增强试用次数 = ${response.photoEnhanceRemainTimes}，数字人试用次数 = ${response.remainDigitalHumanTimes}，声音克隆试用次数 = ${response.remainVoiceCloneTimes}，去水印使用次数 = ${response.watermarkRemoveRemainTimes}，去水印下载次数 = ${response.mediaAnalyzeRemainTimes}")
    DataHelper.setUserSubData(response)
    continuation.resume(response)
}
