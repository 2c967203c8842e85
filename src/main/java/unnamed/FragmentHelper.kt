/*
 * Adds and removes the overlay fragments (loading screens, pickers) that sit on top of an
 * activity's content in a container view. Committing allows state loss, as the overlays hold no
 * state of their own worth restoring. The picker's folder panel goes through utilcode's FragmentUtils:
 * added with its four transitions (on the back stack when asked), and popped again.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.FragmentUtils

object FragmentHelper {
    fun add(fragmentManager: FragmentManager, fragment: Fragment, containerId: Int) {
        fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
    }

    /** Removes the overlay that was added last. */
    fun dismissAll(fragmentManager: FragmentManager) {
        val top = fragmentManager.fragments.lastOrNull() ?: return
        fragmentManager.beginTransaction().remove(top).commitAllowingStateLoss()
    }
}

fun FragmentManager.addFragment(fragment: Fragment, containerId: Int) = FragmentHelper.add(this, fragment, containerId)

fun FragmentManager.removeTopFragment() = FragmentHelper.dismissAll(this)

fun FragmentManager.addFragment(
    fragment: Fragment, containerId: Int, addToStack: Boolean, enter: Int, exit: Int, popEnter: Int, popExit: Int
) = FragmentUtils.add(this, fragment, containerId, addToStack, enter, exit, popEnter, popExit)

fun FragmentManager.popFragment() = FragmentUtils.pop(this)
