/*
 * The Kotlin call forms of the sub-function mappings in FunctionMappingKt (Java statics): the
 * extension and top-level forms that the Kotlin callers use, each handing on to the Java method.
 */
@file:JvmName("FunctionMappingForms")

package unnamed

import android.content.Context

fun SubFunction.toOperationType(): AiModelTypes = FunctionMappingKt.toOperationType(this)

@JvmName("operationTypeOf")
fun toOperationType(subFunction: SubFunction): AiModelTypes = FunctionMappingKt.toOperationType(subFunction)

fun AiModelTypes.toSubFunction(): SubFunction = FunctionMappingKt.toSubFunction(this)

@JvmName("subFunctionOf")
fun toSubFunction(modelType: AiModelTypes): SubFunction = FunctionMappingKt.toSubFunction(modelType)

/**
 * An operation id with its template id; the media type defaults to 1 as in subFunctionForOp. The
 * home rows tag their templates AI_Banana and AI_Human_Generate, the ids Discover opens the same
 * templates with are Nano_Banana and Digital_Human.
 */
fun String.toSubFunction(templateId: String = "", type: Int = 1): SubFunction =
    FunctionMappingKt.subFunctionForOp(homeRowOpIds[this] ?: this, templateId, type)

private val homeRowOpIds = mapOf("AI_Banana" to "Nano_Banana", "AI_Human_Generate" to "Digital_Human")

fun subFunctionForOp(opId: String?, templateId: String? = "", type: Int = 1): SubFunction =
    FunctionMappingKt.subFunctionForOp(opId, templateId, type)

fun subFunctionFromName(name: String?): SubFunction = FunctionMappingKt.subFunctionFromName(name)

/** A config's function name gives its SubFunction; a SubFunction gives its config key. */
fun toConfigKey(name: String?): SubFunction = FunctionMappingKt.subFunctionFromName(name)

fun SubFunction.toConfigKey(): String = FunctionMappingKt.toConfigKey(this)

fun launchSubFunction(subFunction: SubFunction, context: Context) = FunctionMappingKt.launchSubFunction(subFunction, context)

fun toCategory(subFunction: SubFunction): FunctionCategory = FunctionMappingKt.toCategory(subFunction)

@JvmName("categoryOfReceiver")
fun SubFunction.toCategory(): FunctionCategory = FunctionMappingKt.toCategory(this)

fun isVideoEnhance(subFunction: SubFunction): Boolean = FunctionMappingKt.isVideoEnhance(subFunction)

fun getGroupIndex(subFunction: SubFunction): Int = FunctionMappingKt.getGroupIndex(subFunction)

fun getPriority(subFunction: SubFunction): Int = FunctionMappingKt.getPriority(subFunction)

fun getTier(subFunction: SubFunction): Int = FunctionMappingKt.getTier(subFunction)

fun getTitleRes(subFunction: SubFunction): Int = FunctionMappingKt.getTitleRes(subFunction)

fun SubFunction.toIconInfo(): Triple<Int, Int, BadgeType> = FunctionMappingKt.getIconInfo(this)

/** The functions the home strip recommends, in their order. */
fun getRecommendFunctions(): List<SubFunction> = FunctionMappingKt.getDefaultFunctions()

/** The model names that the pay entries report for a model type (the enhancer's display names). */
object FunctionMapping {
    fun getModelName(type: AiModelTypes): String = VideoModelCatalog.getModelDisplayName(type)
}
