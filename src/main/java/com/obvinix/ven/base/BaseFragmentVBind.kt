/*
 * Base fragment of the loading screens: onCreateView inflates the ViewBinding class that the
 * subclass names as its type argument and returns its root; the binding is offered as binding.
 */
package com.obvinix.ven.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.obvinix.base.component.inflateBinding

open class BaseFragmentVBind<T : ViewBinding> : Fragment() {

    lateinit var binding: T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(javaClass, inflater, container, inFragment = true)
        return binding.root
    }
}
