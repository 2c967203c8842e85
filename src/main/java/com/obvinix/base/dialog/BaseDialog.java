/*
 * The app's plain centred dialog: an AppCompatDialog on a transparent window whose content view
 * and cancelable flag come from its Builder. showDialog shows it and returns the same instance, so
 * callers keep the shown dialog to dismiss it later.
 */
package com.obvinix.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

public class BaseDialog extends AppCompatDialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    /** Shows the dialog and returns it. */
    public BaseDialog showDialog() {
        show();
        return this;
    }

    public static final class Builder {
        private final Context context;
        private boolean cancelable = true;
        private View contentView;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentView(@NonNull View contentView) {
            this.contentView = contentView;
            return this;
        }

        public BaseDialog build() {
            BaseDialog dialog = new BaseDialog(context);
            dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            if (contentView != null) {
                dialog.setContentView(contentView);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
