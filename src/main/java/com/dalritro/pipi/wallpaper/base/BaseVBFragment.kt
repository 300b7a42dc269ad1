/*
 * Base fragment whose concrete subclass supplies the view binding and whose view model type is
 * read by reflection. onCreateView inflates the binding through the subclass's inflateBinding,
 * then onViewCreated calls initView followed by initListeners. Activity-scoped and fragment-scoped
 * view model providers are created on first request and reused. Views looked up by id are cached
 * in viewCache until the view is destroyed.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseVBFragment<VB: ViewBinding, VM: ViewModel> : Fragment(), View.OnClickListener {

    lateinit var binding: VB

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initView()

    // Creates the view model from the second type argument of the concrete subclass
    val viewModel: VM by lazy {
        // Works only when the runtime class directly extends this class with concrete type
        // arguments; for example, class A : BaseVBFragment<ABinding, AModel>() yields AModel at
        // index 1. An intermediate generic class makes the cast fail.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        // NewInstanceFactory builds the model reflectively, so VM needs a no-argument constructor.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(type as Class<VM>)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reading binding before this assignment throws UninitializedPropertyAccessException.
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListeners()
    }

    open fun initListeners() {}

    private var activityProvider: ViewModelProvider? = null
    private var fragmentProvider: ViewModelProvider? = null

    /**
     * The provider is scoped to the host activity, so fragments of that activity get the same
     * model instance; requireActivity throws if the fragment is not attached.
     */
    open fun <T : ViewModel> getActivityViewModel(c: Class<T>): T {
        if (activityProvider == null) {
            activityProvider = ViewModelProvider(requireActivity())
        }
        return activityProvider!!.get(c)
    }

    open fun <T : ViewModel> getFragmentViewModel(c: Class<T>): T {
        if (fragmentProvider == null) {
            fragmentProvider = ViewModelProvider(this)
        }
        return fragmentProvider!!.get(c)
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache keeps views from the destroyed hierarchy from being returned after
        // the view is recreated.
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun shouldLoadOnCreate(): Boolean {
        return true
    }

    open fun findViewCached(id: Int): View? {
        // A null lookup result is not cached, so a missing id calls findViewById again next time;
        // before onCreateView, view is null and this returns null.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
}
