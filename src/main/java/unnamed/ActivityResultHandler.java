/*
 * Captures a view model, a selection state holder, a context, a category and its position, so that
 * a later activity result reaches AiHumanTemplateContentView.onActivityResult together with those
 * same values.
 */
package unnamed;

import android.content.Context;

import androidx.activity.result.ActivityResult;
import androidx.compose.runtime.MutableState;

import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean;

public final class ActivityResultHandler implements ss1 {
    public final dm0 viewModel;
    public final MutableState selectedState$delegate;
    public final Context context;
    public final NewMaterialCategoryBean category;
    public final int position;

    public ActivityResultHandler(dm0 viewModel, MutableState selectedState$delegate, Context context, NewMaterialCategoryBean category, int position) {
        this.viewModel = viewModel;
        this.selectedState$delegate = selectedState$delegate;
        this.context = context;
        this.category = category;
        this.position = position;
    }

    @Override
    public final Object invoke(Object obj) {
        Object onActivityResult = AiHumanTemplateContentView.onActivityResult(viewModel, selectedState$delegate, context, category, position, (ActivityResult) obj);
        return onActivityResult;
    }
}
