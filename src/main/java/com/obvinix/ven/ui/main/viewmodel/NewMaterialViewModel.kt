/*
 * Loads the material data from the three material endpoints and keeps what it gets in
 * MaterialRepository for the pages that read it. loadTreeList answers from the stored tree and
 * fetches it only when none is stored; fetchTreeFromNetwork always fetches. loadCategoryGroups
 * fetches the first page of several categories at once, and loadCategoryDetail one page of one
 * category. Each material item is labelled with the id and name of its category. A failed call or
 * an answer whose code is not 1 gives null and leaves the stored data as it was.
 */
package com.obvinix.ven.ui.main.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryListBean
import com.obvinix.ven.model.newMaterial.NewMaterialTreeListBean
import com.obvinix.ven.model.newMaterial.Translation
import com.obvinix.ven.network.MaterialResponse
import com.obvinix.ven.network.getMaterialService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MaterialRepository

class NewMaterialViewModel : ViewModel() {

    suspend fun loadTreeList(context: Context): NewMaterialTreeListBean? {
        MaterialRepository.restore(context)
        return MaterialRepository.tree ?: fetchTreeFromNetwork(context)
    }

    suspend fun fetchTreeFromNetwork(context: Context): NewMaterialTreeListBean? {
        MaterialRepository.restore(context)
        val tree = call { getMaterialService().getProductMaterialTree(token(), 1, TREE_PAGE_SIZE, PID, CHANNEL, SOURCE) }
        tree?.let { MaterialRepository.saveTree(it) }
        return tree
    }

    /**
     * ids and names go in the same order, as MaterialRepository's id helpers give them. Each
     * returned group is stored under its category id.
     */
    suspend fun loadCategoryGroups(ids: List<String>, names: List<Translation?>): NewMaterialCategoryListBean? {
        if (ids.isEmpty()) return null
        val groups = call {
            getMaterialService().listMaterialCategoryGroups(token(), 1, PAGE_SIZE, PID, CHANNEL, SOURCE, ids.joinToString(","))
        } ?: return null
        groups.group?.forEach { bean ->
            val id = bean?.productMaterialCategoryId ?: return@forEach
            label(bean, id, names.getOrNull(ids.indexOf(id)))
            MaterialRepository.saveCategory(id, bean)
        }
        return groups
    }

    /** One page of the category; the first page also replaces the stored one. */
    suspend fun loadCategoryDetail(
        id: String,
        translation: Translation?,
        page: Int = 1,
        pageSize: Int = PAGE_SIZE
    ): NewMaterialCategoryBean? {
        val bean = call {
            getMaterialService().listProductMaterials(token(), page, pageSize, PID, CHANNEL, SOURCE, id)
        } ?: return null
        bean.productMaterialCategoryId = id
        label(bean, id, translation)
        if (page <= 1) MaterialRepository.saveCategory(id, bean)
        return bean
    }

    /** The category's first page again, stored in place of the old one (pull-to-refresh). */
    suspend fun refreshCategoryDetail(id: String, translation: Translation?, pageSize: Int = PAGE_SIZE) =
        loadCategoryDetail(id, translation, 1, pageSize)

    private fun label(bean: NewMaterialCategoryBean, id: String, name: Translation?) {
        bean.list?.forEach { item ->
            item?.productMaterialCategoryId = id
            item?.productMaterialCategoryName = name
        }
    }

    private fun token(): String = DataHelper.getUser()?.authorizationToken ?: ""

    private suspend fun <T> call(block: suspend () -> MaterialResponse<T>): T? = withContext(Dispatchers.IO) {
        try {
            block().takeIf { it.isSuccess() }?.data
        } catch (e: Exception) {
            Log.w("NewMaterialViewModel", "material request failed", e)
            null
        }
    }

    companion object {
        const val PID = 8802
        const val CHANNEL = "google_play"
        const val SOURCE = "android"
        const val PAGE_SIZE = 20
        const val TREE_PAGE_SIZE = 100
    }
}
