/*
 * The Kotlin form of CommonConfigModelKt.parseCommonConfig: reads a material's config JSON into a
 * CommonConfigModel for the given sub-function, or gives null.
 */
package com.obvinix.ven.model.config

import unnamed.SubFunction

fun parseCommonConfig(subFunc: SubFunction, json: String): CommonConfigModel? =
    CommonConfigModelKt.parseCommonConfig(subFunc, json)
