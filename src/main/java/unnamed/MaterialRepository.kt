/*
 * Holds the material data that the pages read: the category tree from the tree-list endpoint and,
 * per category id, the first page of its materials. Both are kept in memory and in the
 * "material_cache" preferences, so a later start finds them before the network answers. The tree
 * getters search the whole tree by node id; the category getters return the stored page of a
 * category; the id helpers list a node's children (or every category below the roots) with their
 * names, in the form that NewMaterialViewModel.loadCategoryGroups takes.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.NewMaterialTreeListBean
import com.obvinix.ven.model.newMaterial.Translation
import com.obvinix.ven.model.newMaterial.TreeListDetail
import java.util.concurrent.ConcurrentHashMap

object MaterialRepository {
    private const val PREFS = "material_cache"
    private const val KEY_TREE = "tree"
    private const val KEY_CATEGORY = "category_"
    private val gson = Gson()
    private val categories = ConcurrentHashMap<String, NewMaterialCategoryBean>()
    private var prefs: SharedPreferences? = null

    @Volatile
    var tree: NewMaterialTreeListBean? = null
        private set

    val instance: MaterialRepository get() = this

    /** Reads the stored tree and categories once; later calls only return. */
    @Synchronized
    fun restore(context: Context) {
        if (prefs != null) return
        val p = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs = p
        runCatching {
            p.getString(KEY_TREE, null)?.let { tree = gson.fromJson(it, NewMaterialTreeListBean::class.java) }
            for ((key, value) in p.all) {
                if (key.startsWith(KEY_CATEGORY) && value is String) {
                    categories[key.removePrefix(KEY_CATEGORY)] = gson.fromJson(value, NewMaterialCategoryBean::class.java)
                }
            }
        }
    }

    fun saveTree(bean: NewMaterialTreeListBean) {
        tree = bean
        prefs?.edit()?.putString(KEY_TREE, gson.toJson(bean))?.apply()
    }

    fun saveCategory(id: String, bean: NewMaterialCategoryBean) {
        categories[id] = bean
        prefs?.edit()?.putString(KEY_CATEGORY + id, gson.toJson(bean))?.apply()
    }

    // Tree getters: the node with this id anywhere in the tree, or null.
    fun getTreeDetail(id: String): TreeListDetail? = find(tree?.list, id)

    /** The node childId inside the subtree of parentId. */
    fun getTreeDetail(parentId: String, childId: String): TreeListDetail? =
        find(getTreeDetail(parentId)?.children, childId)

    fun findTreeDetail(id: String): TreeListDetail? = getTreeDetail(id)
    fun findTreeDetail(parentId: String, childId: String): TreeListDetail? = getTreeDetail(parentId, childId)
    fun getTreeListDetail(id: String): TreeListDetail? = getTreeDetail(id)
    fun findTreeListDetail(id: String): TreeListDetail? = getTreeDetail(id)
    fun findDetail(id: String): TreeListDetail? = getTreeDetail(id)

    /** The children of the node, empty when it is missing. */
    fun getTreeList(id: String): List<TreeListDetail?> = getTreeDetail(id)?.children.orEmpty()
    fun getTreeDetails(id: String): List<TreeListDetail?> = getTreeList(id)
    fun getTreeById(id: String): List<TreeListDetail?> = getTreeList(id)

    private fun find(nodes: List<TreeListDetail?>?, id: String): TreeListDetail? {
        for (node in nodes.orEmpty()) {
            if (node == null) continue
            if (node.id == id) return node
            find(node.children, id)?.let { return it }
        }
        return null
    }

    // Category getters: the stored page of the category, or null.
    fun getCategoryBean(id: String): NewMaterialCategoryBean? = categories[id]
    fun getCategory(id: String): NewMaterialCategoryBean? = categories[id]
    fun getCategoryById(id: String): NewMaterialCategoryBean? = categories[id]
    fun findCategory(id: String): NewMaterialCategoryBean? = categories[id]
    fun findCategoryById(id: String): NewMaterialCategoryBean? = categories[id]
    fun loadCategory(id: String): NewMaterialCategoryBean? = categories[id]
    fun fetchCategory(id: String): NewMaterialCategoryBean? = categories[id]
    fun createCategory(id: String): NewMaterialCategoryBean? = categories[id]
    fun loadTree(id: String): NewMaterialCategoryBean? = categories[id]
    fun loadMaterial(id: String): NewMaterialCategoryBean? = categories[id]
    fun getMaterialTree(id: String): NewMaterialCategoryBean? = categories[id]

    // Id helpers for one node: its children's ids and, in the same order, their names.
    fun getChildIds(node: TreeListDetail?): List<String> = node?.children.orEmpty().mapNotNull { it?.id }
    fun getCategoryIds(node: TreeListDetail?): List<String> = getChildIds(node)
    fun getCategoryList(node: TreeListDetail?): List<String> = getChildIds(node)
    fun getTabIds(node: TreeListDetail?): List<Translation?> =
        node?.children.orEmpty().filter { it?.id != null }.map { it?.translation }
    fun getGroupList(node: TreeListDetail?): List<Translation?> = getTabIds(node)

    // Id helpers for the whole tree: every node below the roots, with its name in the same order.
    private fun categoryNodes(bean: NewMaterialTreeListBean?): List<TreeListDetail> {
        val out = ArrayList<TreeListDetail>()
        fun walk(nodes: List<TreeListDetail?>?) {
            for (node in nodes.orEmpty()) {
                if (node?.id == null) continue
                out.add(node)
                walk(node.children)
            }
        }
        bean?.list.orEmpty().forEach { walk(it?.children) }
        return out
    }

    fun getCategoryIds(bean: NewMaterialTreeListBean?): List<String> = categoryNodes(bean).map { it.id!! }
    fun getGroupIds(bean: NewMaterialTreeListBean?): List<Translation?> = categoryNodes(bean).map { it.translation }
    fun extractTopIds(bean: NewMaterialTreeListBean?): List<String> = getCategoryIds(bean)
    fun extractSubIds(bean: NewMaterialTreeListBean?): List<Translation?> = getGroupIds(bean)
}
