/*
 * Captures the arguments for one category-click callback. When invoked, it forwards all five to
 * AiHumanTempleListDialogKt.categoryClickAdapter$lambda$14$lambda$13$lambda$12 and returns that
 * result unchanged.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean;

import java.util.List;
import kotlin.jvm.functions.Function0;

public final class MaterialCategoryInvoker implements Function0 {
    public final NewMaterialCategoryBean $category;
    public final int $index;
    public final List $items;
    public final MutableState<NewMaterialCategoryBean> $selected;
    public final ComposableFunction3 $this_categoryClickAdapter;

    /**
     * The list and the MutableState are held by reference, so the callback sees their contents at
     * invoke time, not at construction.
     */
    public MaterialCategoryInvoker(ComposableFunction3 composableFunction3, NewMaterialCategoryBean newMaterialCategoryBean, int i, List list, MutableState<NewMaterialCategoryBean> mutableState) {
        this.$this_categoryClickAdapter = composableFunction3;
        this.$category = newMaterialCategoryBean;
        this.$index = i;
        this.$items = list;
        this.$selected = mutableState;
    }

    @Override
    public final Object invoke() {
        return AiHumanTempleListDialogKt.categoryClickAdapter$lambda$14$lambda$13$lambda$12(this.$this_categoryClickAdapter, this.$category, this.$index, this.$items, this.$selected);
    }
}
