/*
 * The feedback ticket the settings feedback form posts as JSON to the feedback service.
 */
package com.obvinix.ven.ui.setting.model

data class FeedbackPram(
    val productId: String,
    val feedbackType: String,
    val userEmail: String,
    val description: String,
    val version: String,
    val device: String,
)
