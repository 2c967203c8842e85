/*
 * The Kotlin constructor forms, with named arguments, that the view models and upload chains use
 * for the generation request models: each builds the Java model with the named values and leaves
 * the rest null, as the models' own defaults do.
 */
package com.obvinix.ven.model.generate

/** A node workflow request: workflow file, pid, input nodes and output nodes. */
fun ConfyUiImageToVideoPram(
    workFlow: String,
    pid: Int,
    nodeInput: List<NodeValue>,
    outputNodes: List<String>,
) = ConfyUiImageToVideoPram(workFlow, pid, "", "", "", "", ArrayList(nodeInput), outputNodes)

/** The upload chain's form: file_list holds the upload node, whose url is file_path. */
@Suppress("UNUSED_PARAMETER")
fun ConfyUiImageToVideoPram(
    workFlow: String,
    taskID: Int,
    file_path: String,
    file_list: List<NodeValue>,
    output_nodes: List<String>,
) = ConfyUiImageToVideoPram(workFlow, taskID, "", "", "", "", ArrayList(file_list), output_nodes)

/** Uploaded images; the first upload (origin) is also the task's thumbnail. */
fun ImageToVideoParm(images: Array<String>, taskID: Int, origin: String? = null) =
    ImageToVideoParm(images, null, null, null, null, null, null, null, taskID, origin, null, null)

fun TextBetterParm(pid: Int) = TextBetterParm(null, null, null, pid)

/** A prompt optimisation request for an uploaded frame. */
fun TextBetterParm(frame: String?, taskID: Int) = TextBetterParm(null, frame, null, taskID)
