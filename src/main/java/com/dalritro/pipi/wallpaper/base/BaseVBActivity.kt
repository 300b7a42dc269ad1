/*
 * onCreate finds the binding class among the subclass's type arguments, calls its static
 * inflate(LayoutInflater) by reflection and shows the root, then calls initView with the saved
 * state and initData. viewModel reads the second type argument the same way and gets its instance
 * from a ViewModelProvider scoped to this screen.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Screen built on a ViewBinding: inflates the binding named by the first type argument, shows it,
 * then runs [initView] and [initData]. The view model (second type argument) is made on first use.
 */
abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    lateinit var binding: VB

    /**
     * Made on first read, not when the screen is constructed.
     */
    val viewModel: VM by lazy {
        ViewModelProvider(this).get(typeArgument(1) as Class<VM>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = typeArgument(0).getMethod("inflate", LayoutInflater::class.java)
        binding = inflate.invoke(null, layoutInflater) as VB
        setContentView(binding.root)
        initView(savedInstanceState)
        initData()
    }

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    /**
     * Climbs the superclass chain to the parameterised BaseVBActivity declaration, so a subclass
     * of a subclass still works. Example: with A : BaseVBActivity<XBinding, XModel> and B : A,
     * index 0 read from B gives XBinding.
     */
    private fun typeArgument(index: Int): Class<*> {
        var type = javaClass.genericSuperclass
        var cls: Class<*> = javaClass
        while (type !is ParameterizedType || type.rawType != BaseVBActivity::class.java) {
            cls = cls.superclass
            type = cls.genericSuperclass
        }
        return type.actualTypeArguments[index] as Class<*>
    }
}
