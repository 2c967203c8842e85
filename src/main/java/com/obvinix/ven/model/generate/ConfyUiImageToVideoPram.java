/*
 * Request body for a workflow-based image-to-video job, carrying a workflow file, pid, business
 * type, config, template id, thumbnail, input nodes and output node names. The bitmask constructor
 * supplies a fixed workflow file and pid. Afterwards, setters change the biz type, config and
 * template id, and getters read back the config, template id and input nodes.
 */
package com.obvinix.ven.model.generate;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class ConfyUiImageToVideoPram {
    public static final int $stable = 8;
    private String biz_type;
    private String config;
    private List<NodeValue> input_node;
    private List<String> output_node_list;
    private int pid;
    private String template_id;
    private String thumbnail_url;
    private String work_flow;

    /**
     * Only biz_type is passed to li2.h; every other reference argument, including both lists, is
     * stored as given.
     */
    public ConfyUiImageToVideoPram(String work_flow, int pid, String biz_type, String config, String template_id, String thumbnail_url, List<NodeValue> input_node, List<String> output_node_list) {
        Intrinsics.checkNotNullParameter(biz_type, "biz_type");
        this.work_flow = work_flow;
        this.pid = pid;
        this.biz_type = biz_type;
        this.config = config;
        this.template_id = template_id;
        this.thumbnail_url = thumbnail_url;
        this.input_node = input_node;
        this.output_node_list = output_node_list;
    }

    public ConfyUiImageToVideoPram(String work_flow, int pid, String biz_type, String config, String template_id, String thumbnail_url, List input_node, List output_node_list, int defaults, DefaultConstructorMarker marker) {
        // Bit 1 selects the fixed workflow file name and bit 2 selects pid 8802. Bits 4 to 32 give
        // empty strings, and bits 64 and 128 give null lists. With defaults 3, work_flow and pid
        // are replaced and the rest are kept.
        this((defaults & 1) != 0 ? "251014_z_sora_i2v_api.json" : work_flow, (defaults & 2) != 0 ? 8802 : pid, (defaults & 4) != 0 ? "" : biz_type, (defaults & 8) != 0 ? "" : config, (defaults & 16) != 0 ? "" : template_id, (defaults & 32) != 0 ? "" : thumbnail_url, (defaults & 64) != 0 ? null : input_node, (defaults & 128) != 0 ? null : output_node_list);
    }

    public ConfyUiImageToVideoPram() {
        this(null, 0, null, null, null, null, null, null, 255, null);
    }

    public final String getConfig() {
        return this.config;
    }

    public final List<NodeValue> getInputNode() {
        return this.input_node;
    }

    public final String getTemplateId() {
        return this.template_id;
    }

    public final void setBizType(String biz_type) {
        Intrinsics.checkNotNullParameter(biz_type, "<set-?>");
        this.biz_type = biz_type;
    }

    public final void setConfig(String config) {
        this.config = config;
    }

    public final void setTemplateId(String template_id) {
        this.template_id = template_id;
    }

    public final String getBizType() {
        return this.biz_type;
    }

    // The retry readers name the input nodes nodes.
    public final List<NodeValue> getNodes() {
        return this.input_node;
    }
}
