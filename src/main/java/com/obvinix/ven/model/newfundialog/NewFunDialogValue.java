/*
 * Groups four nullable fields, category, function, template and type, which stay null because
 * nothing here assigns them.
 */
package com.obvinix.ven.model.newfundialog;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class NewFunDialogValue {

    public static final int $stable = 8;

    private String category;
    private String function;
    private String template;
    private Integer type;
}
