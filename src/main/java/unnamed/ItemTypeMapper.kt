/*
 * Maps a list index to a content type by applying mapper to that item; the type may be null.
 */
package unnamed

import com.obvinix.ven.model.TaskModel

class ItemTypeMapper(
    val mapper: Function1<TaskModel, Any?>,
    val items: List<TaskModel>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return mapper(items[p1])
    }
}
