/*
 * The round spinner of the loading dialog layout (dialog_loading.xml, DialogLoadingBinding): the
 * platform's indeterminate circular progress bar under the name the layout gives.
 */
package com.obvinix.base.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressBar extends ProgressBar {
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
