/*
 * Mutable input node for a workflow request, pairing a node id string and a URL with an integer
 * type; ConfyUiImageToVideoPram holds a list of these.
 */
package com.obvinix.ven.model.generate;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class NodeValue {
    public static final int $stable = 8;
    private String node;
    private int type;
    private String url;

    public NodeValue(String node, String url, int type) {
        this.node = node;
        this.url = url;
        this.type = type;
    }

    public NodeValue(String node, String url, int type, int defaults, DefaultConstructorMarker marker) {
        // The defaults are node "-1", an empty URL and type 1; defaults 7 applies all three.
        this((defaults & 1) != 0 ? "-1" : node, (defaults & 2) != 0 ? "" : url, (defaults & 4) != 0 ? 1 : type);
    }

    public NodeValue() {
        this(null, null, 0, 7, null);
    }

    public final int getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setNode(String node) {
        this.node = node;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getNode() {
        return this.node;
    }

    // The retry readers name a node's type its node id and its url its value.
    public final int getNodeId() {
        return this.type;
    }

    public final String getValue() {
        return this.url;
    }
}
