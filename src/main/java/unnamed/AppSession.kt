/*
 * The signed-in account of this run: the id of the user that DataHelper keeps, or null for none.
 */
package unnamed

import com.obvinix.ven.common.utils.DataHelper

object AppSession {
    fun currentUserId(): String? = DataHelper.getUser()?.userId?.toString()
}
