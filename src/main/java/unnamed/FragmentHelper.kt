/*
 * Adds and removes the overlay fragments (loading screens, pickers) that sit on top of an
 * activity's content in a container view. Committing allows state loss, as the overlays hold no
 * state of their own worth restoring.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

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
