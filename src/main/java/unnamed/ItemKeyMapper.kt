/*
 * Maps a list index to a key by applying mapper to the item at that index.
 */
package unnamed

import com.obvinix.ven.model.TaskModel

class ItemKeyMapper(
    val mapper: Function1<TaskModel, Any>,
    val items: List<TaskModel>
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any {
        return mapper(items[p1])
    }
}
