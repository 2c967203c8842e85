/*
 * Creates the two dialog shells that DialogHelper fills with Compose content: a BaseDialog or a
 * Material BottomSheetDialog, each holding a fresh DialogComposeContainerBinding. Both return the
 * binding and the dialog as a pair and leave showing to the caller. The static forms with a mask
 * take the cancelable flag as given, or true when bit 2 marks it omitted.
 */
package unnamed;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvinix.base.dialog.BaseDialog;
import com.obvinix.ven.databinding.DialogComposeContainerBinding;

import kotlin.Pair;

public final class DialogFactory {
    public static final DialogFactory INSTANCE = new DialogFactory();

    private DialogFactory() {
    }

    public static Pair<DialogComposeContainerBinding, BaseDialog> createBaseDialog(DialogFactory factory, FragmentActivity activity, Boolean cancelable, int mask, Object marker) {
        return factory.createBaseDialog(activity, (mask & 2) != 0 || cancelable == null || cancelable);
    }

    public static Pair<DialogComposeContainerBinding, BottomSheetDialog> createBottomSheetDialog(DialogFactory factory, FragmentActivity activity, Boolean cancelable, int mask, Object marker) {
        return factory.createBottomSheetDialog(activity, (mask & 2) != 0 || cancelable == null || cancelable);
    }

    public Pair<DialogComposeContainerBinding, BaseDialog> createBaseDialog(@NonNull FragmentActivity activity, boolean cancelable) {
        DialogComposeContainerBinding binding = DialogComposeContainerBinding.inflate(LayoutInflater.from(activity));
        BaseDialog dialog = new BaseDialog.Builder(activity)
                .setCancelable(cancelable)
                .setContentView(binding.getRoot())
                .build();
        return new Pair<>(binding, dialog);
    }

    public Pair<DialogComposeContainerBinding, BottomSheetDialog> createBottomSheetDialog(@NonNull FragmentActivity activity, boolean cancelable) {
        DialogComposeContainerBinding binding = DialogComposeContainerBinding.inflate(LayoutInflater.from(activity));
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setCancelable(cancelable);
        dialog.setContentView(binding.getRoot());
        return new Pair<>(binding, dialog);
    }
}
