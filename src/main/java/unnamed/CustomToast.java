/*
 * Shows a short toast near the top of the screen, built from an inflated custom layout that holds
 * an icon chosen by ToastType and the given text. Every call inflates a new view and creates a new
 * Toast; INSTANCE is the one shared object.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.obvinix.ven.databinding.CustomToastBinding;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * 自定义Toast
 */
public final class CustomToast {

    public static final CustomToast INSTANCE = new CustomToast();

    public final void show(Context context, ToastType type, String string) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(string, "string");
        CustomToastBinding binding = CustomToastBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        int iconRes;
        // Each of the four types maps to its own icon. The default branch throws
        // NoWhenBranchMatchedException, which any ToastType value without a case here would reach.
        switch (type) {
            case SUCCESS:
                iconRes = R.svg_icon_success;
                break;
            case ERROR:
                iconRes = R.svg_icon_error;
                break;
            case WARNING:
                iconRes = R.svg_icon_warning;
                break;
            case HINT:
                iconRes = R.svg_icon_hint;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        binding.toastIcon.setImageResource(iconRes);
        binding.toastText.setText(string);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Places the toast at the top edge, shifted 100 pixels down and not shifted horizontally.
        toast.setGravity(Gravity.TOP, 0, 100);
        // The inflated binding root replaces the standard toast layout.
        toast.setView(binding.getRoot());
        toast.show();
    }
}
