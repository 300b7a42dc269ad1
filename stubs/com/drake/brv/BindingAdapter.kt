// Stand-in for BRV's BindingAdapter (drake BRV is not served): called members only.
package com.drake.brv

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * RecyclerView adapter over a list of models: each model class is mapped to an item layout with
 * [addType]; [onBind] fills an item, [onClick] handles clicks on views of an item.
 */
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    private val typePool = LinkedHashMap<Class<*>, Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(viewId: Int) -> Unit>()
    private val items = ArrayList<Any?>()

    /** The models shown; setting replaces them all. */
    @set:SuppressLint("NotifyDataSetChanged")
    var models: List<Any?>?
        get() = items
        set(value) {
            items.clear()
            if (value != null) items.addAll(value)
            notifyDataSetChanged()
        }

    /** Appends models. */
    fun addModels(models: List<Any?>?) {
        if (models.isNullOrEmpty()) return
        val start = items.size
        items.addAll(models)
        notifyItemRangeInserted(start, models.size)
    }

    /** Models of class [M] (or a subclass / implementation) are shown with [layout]. */
    inline fun <reified M> addType(@LayoutRes layout: Int) {
        addTypeOf(M::class.java, layout)
    }

    @PublishedApi
    internal fun addTypeOf(clazz: Class<*>, @LayoutRes layout: Int) {
        typePool[clazz] = layout
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (viewId in id) clickListeners[viewId] = block
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val model = items[position]
        val clazz: Class<*>? = model?.javaClass
        if (clazz != null) typePool[clazz]?.let { return it }
        for ((type, layout) in typePool) {
            if (type.isInstance(model)) return layout
        }
        throw IllegalStateException("BindingAdapter: no addType() for model ${clazz?.name} at $position")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(itemView)
        for ((viewId, block) in clickListeners) {
            itemView.findViewById<View>(viewId)?.setOnClickListener {
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) block(holder, viewId)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(items[position])
        onBind?.invoke(holder)
    }

    /** Item holder: gives the bound model and a view binding of the item view. */
    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context

        @PublishedApi
        internal var boundModel: Any? = null
            private set

        @PublishedApi
        internal var viewBinding: ViewBinding? = null

        internal fun bind(model: Any?) {
            boundModel = model
        }

        @Suppress("UNCHECKED_CAST")
        inline fun <reified M> getModel(): M = boundModel as M

        /** Binding of the item view, made once with the binding class's static `bind(View)`. */
        inline fun <reified B : ViewBinding> getBinding(): B {
            val cached = viewBinding
            if (cached is B) return cached
            val made = B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
            viewBinding = made
            return made
        }
    }
}
