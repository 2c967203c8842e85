/*
 * Base activity of every screen: onCreate inflates the ViewBinding class that the subclass names as
 * its type argument (found by walking the class hierarchy) and makes its root the content view.
 * The binding is offered as binding (getBinding() from Java) and mBinding.
 */
package com.obvinix.base.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseActivityVB<T : ViewBinding> : AppCompatActivity() {

    lateinit var binding: T

    val mBinding: T
        get() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(javaClass, layoutInflater)
        setContentView(binding.root)
    }
}

/**
 * Finds the first ViewBinding class among the type arguments of owner's superclasses, nearest
 * first, and calls its static inflate. A fragment passes its container, and the three-argument
 * form is used without attaching the view.
 */
@Suppress("UNCHECKED_CAST")
fun <T : ViewBinding> inflateBinding(owner: Class<*>, inflater: LayoutInflater, container: ViewGroup? = null, inFragment: Boolean = false): T {
    var type: Class<*>? = owner
    while (type != null) {
        val superType = type.genericSuperclass
        if (superType is ParameterizedType) {
            val bindingClass = superType.actualTypeArguments
                .filterIsInstance<Class<*>>()
                .firstOrNull { ViewBinding::class.java.isAssignableFrom(it) }
            if (bindingClass != null) {
                return if (!inFragment) {
                    bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
                } else {
                    bindingClass.getMethod(
                        "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
                    ).invoke(null, inflater, container, false)
                } as T
            }
        }
        type = type.superclass
    }
    throw IllegalStateException("${owner.name} names no ViewBinding type argument")
}
