/*
 * A template item of the home image-to-video row with its index in the category list.
 */
package unnamed

import com.obvinix.ven.model.newMaterial.CategoryDetail

data class SmallItemWrapper(val item: CategoryDetail?, val index: Int)
