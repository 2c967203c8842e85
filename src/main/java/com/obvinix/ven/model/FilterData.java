/*
 * Holds one filter entry: paths to a cube file and a LUT file, plus nullable position, state and
 * value numbers. All fields stay null until their setters run.
 */
package com.obvinix.ven.model;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

@Keep
@StabilityInferred(parameters = 0)
public final class FilterData {
    public static final int $stable = 8;
    private String cubePath;
    private String lutPath;
    private Integer position;
    private Integer state;
    private Integer value;

    public final String getCubePath() {
        return this.cubePath;
    }

    public final String getLutPath() {
        return this.lutPath;
    }

    public final Integer getPosition() {
        return this.position;
    }

    public final Integer getState() {
        return this.state;
    }

    public final Integer getValue() {
        return this.value;
    }

    public final void setCubePath(String cubePath) {
        this.cubePath = cubePath;
    }

    public final void setLutPath(String lutPath) {
        this.lutPath = lutPath;
    }

    public final void setPosition(Integer position) {
        this.position = position;
    }

    public final void setState(Integer state) {
        this.state = state;
    }

    public final void setValue(Integer value) {
        this.value = value;
    }
}
