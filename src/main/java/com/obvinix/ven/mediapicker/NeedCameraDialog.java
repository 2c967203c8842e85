/*
 * Shows a dialog telling the user that media access is missing, with a message built from a string
 * resource plus the app name and a single yes button. The host supplies the action through
 * setOnYesClick before showing the dialog, and the default action does nothing. onCreateView makes
 * the window background transparent and inflates the layout. onViewCreated fills in the message
 * and wires the button. onResume resizes the window each time the dialog resumes.
 */
package com.obvinix.ven.mediapicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvinix.ven.mediapicker.databinding.DialogNeedCameraBinding;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import unnamed.ScreenUtil;
import kotlin.jvm.internal.StringCompanionObject;
import unnamed.StringIds;
import kotlin.Unit;

public final class NeedCameraDialog extends DialogFragment {
  /**
   * Action run on a yes tap. It is replaced through setOnYesClick and defaults to a no-op that
   * returns Unit.
   */
  public Function0 onYesClick = NeedCameraDialog::onYesClick$lambda$0;

  public static final Unit onYesClick$lambda$0(){
        return Unit.INSTANCE;
    }

  /**
   * Runs the host action first and only then dismisses, so the dialog closes after every normal
   * tap.
   */
  public static final void onViewCreated$lambda$1(NeedCameraDialog dialog, View view){
        dialog.onYesClick.invoke();
        dialog.dismiss();
    }

  public final void setOnYesClick(Function0 composeNodeFactory){
        Intrinsics.checkNotNullParameter(composeNodeFactory, "<set-?>");
        onYesClick = composeNodeFactory;
    }

  @Override 
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = getDialog();
        if(dialog != null){
            Window window = dialog.getWindow();
            if(window != null){
                // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
                // background shows.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        FrameLayout root = DialogNeedCameraBinding.inflate(inflater).getRoot();
        Intrinsics.checkNotNullExpressionValue(root,"getRoot(...)");
        return root;
    }

  @Override 
  public void onResume(){
        super.onResume();
        Dialog dialog = getDialog();
        if(dialog != null){
            Window window = dialog.getWindow();
            // The height argument -2 equals WRAP_CONTENT. On a 1080-pixel-wide screen, for
            // example, the width becomes 864.
            if(window != null){
                // Dialog takes 80% of the screen width
                window.setLayout(MathKt.roundToInt(ScreenUtil.screenWidth() * .8),-2);
            }
        }
    }

  @Override 
  public void onViewCreated(View view, Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        DialogNeedCameraBinding binding = DialogNeedCameraBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding,"bind(...)");
        Context context = getContext();
        if(context != null){
            String string = context.getString(StringIds.no_photo_access);
            if(string != null){
                TextView tipsContentText = binding.tipsContentText;
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                Context context2 = getContext();
                String string2;
                // Falls back to an empty app name if the fragment has no context or the string is
                // null, so the format still receives its one argument.
                if(context2 == null || (string2 = context2.getString(StringIds.app_name)) == null){
                    string2 = "";
                }
                // Formats the no_photo_access string with the app name as its only argument.
                String format = String.format(string, Arrays.copyOf(new Object[] {string2}, 1));
                Intrinsics.checkNotNullExpressionValue(format,"format(...)");
                tipsContentText.setText(format);
            }
        }
        // The listener captures this fragment, so each tap calls onViewCreated$lambda$1 with it.
        binding.yes.setOnClickListener(v -> onViewCreated$lambda$1(this, v));
    }
}
