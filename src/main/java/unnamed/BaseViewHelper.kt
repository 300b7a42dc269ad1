/*
 * The same fixed-order setup as BaseView for one part of a page, with onDetach for releasing it.
 */
package unnamed

/**
 * 页面中一块视图的助手：execute() 依次初始化视图、数据和监听，onDetach 时释放
 */
abstract class BaseViewHelper {

    fun execute() {
        initViews()
        initData()
        setupListeners()
    }

    open fun initViews() {}

    open fun initData() {}

    open fun setupListeners() {}

    open fun onDetach() {}
}
