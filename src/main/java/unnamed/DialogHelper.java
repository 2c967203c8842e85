/*
 * Builds and shows the app's dialogs. Four of them put a Compose content object into the
 * composeView of a DialogComposeContainerBinding created by DialogFactory; one inflates an XML
 * confirm layout and wires three click handlers. The feedback and grade dialogs show their
 * BaseDialog first and then set content, while the login and email bottom sheets set content first
 * and call show last. Each content object carries the dialog and callbacks through a theme wrapper
 * into a body view. The $default entry points fill omitted arguments from a bit mask and then
 * delegate.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvinix.base.dialog.BaseDialog;
import com.obvinix.ven.common.utils.DataHelper;
import com.obvinix.ven.databinding.DialogComposeContainerBinding;
import com.obvinix.ven.databinding.DialogOperatePromptBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 统一创建 [DialogComposeContainerBinding] 承载的各类 Compose 弹窗，以及 XML 布局的操作确认弹窗。
 */
public final class DialogHelper {
    /**
     * The class keeps no fields, so this one shared instance carries no state from one call to the
     * next.
     */
    public static final DialogHelper INSTANCE = new DialogHelper();

    /**
     * 带缺省参数的 {@link #loginBottomDialog} 入口：mask 第 2 位置位时使用空回调。
     */
    public static void loginBottomDialog$default(DialogHelper helper, FragmentActivity activity, Function0<Unit> successBack, int mask, Object marker) {
        // Bit value 2 marks successBack as omitted: with mask 2 or 3 the passed callback is
        // replaced by one that does nothing and returns Unit, while mask 0 keeps the caller's
        // callback.
        if ((mask & 2) != 0) {
            successBack = () -> Unit.INSTANCE;
        }
        helper.loginBottomDialog(activity, successBack);
    }

    /**
     * 带缺省参数的 {@link #showGradeStarDialog} 入口：mask 第 2 位置位时 source 取 "feature"。
     */
    public static void showGradeStarDialog$default(DialogHelper helper, FragmentActivity activity, String source, int mask, Object marker) {
        // Same rule for source: with mask 2 the value becomes feature, and showGradeStarDialog
        // passes it on to the grade content; no other bits are tested here.
        if ((mask & 2) != 0) {
            source = "feature";
        }
        helper.showGradeStarDialog(activity, source);
    }

    /**
     * 展示反馈弹窗。
     *
     * @param source 为 "feature" 时先保存评分弹窗相关偏好。
     */
    public static void showFeedbackViewDialog(@NonNull final FragmentActivity activity, @NonNull final String source) {
        Analytics.logEvent(Analytics.INSTANCE, "showFeedbackViewDialog", null, 2, null);
        kotlin.Pair dialog = DialogFactory.createBaseDialog(DialogFactory.INSTANCE, activity, null, 2, null);
        DialogComposeContainerBinding binding = (DialogComposeContainerBinding) dialog.getFirst();
        // The dialog is shown before any content is set, and the instance that showDialog returns
        // is the one handed to the content object, so the feedback view holds the shown dialog.
        BaseDialog baseDialog = ((BaseDialog) dialog.getSecond()).showDialog();
        // The literal is the receiver, so a null source skips the preference write instead of
        // throwing; the write happens once per call, before content is attached.
        if ("feature".equals(source)) {
            DataHelper.INSTANCE.saveGradeStarDialog(activity, true);
        }
        // Key -1350664646 is the same id FeedbackViewDialogContent uses for its trace event; the
        // content object carries the dialog and source down to the body view.
        binding.composeView.setContent(
                (Function2) ComposableLambdaKt.composableLambdaInstance(
                        -1350664646,
                        true,
                        new FeedbackViewDialogContent(baseDialog, source)
                )
        );
    }

    /**
     * 展示评分弹窗；不写入偏好。
     */
    public static void showGradeStarDialog(@NonNull final FragmentActivity activity, @NonNull final String source) {
        Analytics.logEvent(Analytics.INSTANCE, "showGradeStarDialog", null, 2, null);
        kotlin.Pair dialog = DialogFactory.createBaseDialog(DialogFactory.INSTANCE, activity, null, 2, null);
        DialogComposeContainerBinding binding = (DialogComposeContainerBinding) dialog.getFirst();
        // Unlike the feedback dialog, no preference is saved here, whatever the source is.
        BaseDialog baseDialog = ((BaseDialog) dialog.getSecond()).showDialog();
        binding.composeView.setContent(
                (Function2) ComposableLambdaKt.composableLambdaInstance(
                        -1905257435,
                        true,
                        new GradeStarDialogContent(baseDialog, source)
                )
        );
    }

    /**
     * 登录底部弹窗。
     *
     * @param successBack 登录成功回调
     */
    public final void loginBottomDialog(@NonNull final FragmentActivity activity, @NonNull final Function0<Unit> successBack) {
        kotlin.Pair dialog = DialogFactory.createBottomSheetDialog(DialogFactory.INSTANCE, activity, null, 2, null);
        DialogComposeContainerBinding binding = (DialogComposeContainerBinding) dialog.getFirst();
        // The bottom sheet is not shown yet; it stays hidden until its content is set below.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog.getSecond();
        binding.composeView.setContent(
                (Function2) ComposableLambdaKt.composableLambdaInstance(
                        -785425144,
                        true,
                        new LoginBottomDialogContent(activity, bottomSheetDialog, successBack)
                )
        );
        // show is called last, so the sheet opens with its Compose content already attached.
        bottomSheetDialog.show();
    }

    /**
     * 邮箱绑定底部弹窗。
     *
     * @param inspectBack 交给邮箱绑定界面的校验回调
     * @param successBack 绑定成功回调
     */
    public final void linkEmailBottomDialog(
            @NonNull final FragmentActivity activity,
            @NonNull final Function1 inspectBack,
            @NonNull final Function0<Unit> successBack
    ) {
        kotlin.Pair dialog = DialogFactory.createBottomSheetDialog(DialogFactory.INSTANCE, activity, null, 2, null);
        DialogComposeContainerBinding binding = (DialogComposeContainerBinding) dialog.getFirst();
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog.getSecond();
        binding.composeView.setContent(
                (Function2) ComposableLambdaKt.composableLambdaInstance(
                        -1608463308,
                        true,
                        new LinkEmailBottomDialogContent(activity, bottomSheetDialog, inspectBack, successBack)
                )
        );
        // Same order as the login sheet: content first, then show; inspectBack is only passed on
        // and is not called in this method.
        bottomSheetDialog.show();
    }

    /**
     * 通用「操作确认」弹窗，使用 XML 布局 [DialogOperatePromptBinding]。
     *
     * @param mainTv 主按钮（右侧）文案
     * @param secondaryTv 副按钮（左侧）文案
     * @param mainBtn 点击主按钮时执行，随后关闭弹窗
     * @param secondaryBtn 点击副按钮时执行，随后关闭弹窗
     */
    public static void showOperatePrompt(
            @NonNull final FragmentActivity activity,
            @NonNull final String tip,
            @NonNull final String content,
            @NonNull final String mainTv,
            final String secondaryTv,
            @NonNull final Function0<Unit> mainBtn,
            @NonNull final Function0<Unit> secondaryBtn
    ) {
        // Inflated with no parent view; its root becomes the dialog's content view below.
        DialogOperatePromptBinding binding = DialogOperatePromptBinding.inflate(LayoutInflater.from(activity));
        binding.title.setText(tip);
        binding.promptDescribe.setText(content);
        // secondaryTv is the one text not marked NonNull and goes to setText as given; btnOne
        // carries the secondary text and btnTwo the main text, matching the click handlers below.
        binding.btnOneTv.setText(secondaryTv);
        binding.btnTwoTv.setText(mainTv);
        // Built non-cancelable, which leaves the close view and the two buttons as the dismiss
        // paths set up here; showDialog returns the instance those handlers dismiss.
        final BaseDialog dialog = new BaseDialog.Builder(activity)
                .setCancelable(false)
                .setContentView(binding.getRoot())
                .build()
                .showDialog();
        // Close dismisses without running either callback.
        ViewClicks.setOnClick(binding.close, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                return Unit.INSTANCE;
            }
        });
        ViewClicks.setOnClick(binding.btnOne, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // The callback runs before dismiss, so if it throws, the dialog stays open.
                secondaryBtn.invoke();
                if (dialog != null) {
                    dialog.dismiss();
                }
                return Unit.INSTANCE;
            }
        });
        ViewClicks.setOnClick(binding.btnTwo, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // Same order for the main button: mainBtn first, then dismiss.
                mainBtn.invoke();
                if (dialog != null) {
                    dialog.dismiss();
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The forms the screens call from Kotlin: the rating dialog from a feature, and the login and
     * email-link bottom sheets under their other names.
     */
    public static void showGradeStarDialog(@NonNull final FragmentActivity activity) {
        showGradeStarDialog(activity, "feature");
    }

    public static void showLoginBottomDialog(@NonNull final FragmentActivity activity, @NonNull final Function0<Unit> successBack) {
        INSTANCE.loginBottomDialog(activity, successBack);
    }

    public static void showLoginBottomDialog(@NonNull final FragmentActivity activity) {
        showLoginBottomDialog(activity, () -> Unit.INSTANCE);
    }

    public static void showLogin(@NonNull final FragmentActivity activity) {
        showLoginBottomDialog(activity);
    }

    public static void showLoginDialog(@NonNull final FragmentActivity activity) {
        showLoginBottomDialog(activity);
    }

    public static void showLinkEmailBottomDialog(
            @NonNull final FragmentActivity activity,
            @NonNull final Function1<? super Boolean, Unit> inspectBack,
            @NonNull final Function0<Unit> successBack
    ) {
        INSTANCE.linkEmailBottomDialog(activity, inspectBack, successBack);
    }
}
