/*
 * Lets a page split its setup into hooks that execute runs in a fixed order; the attach and
 * lifecycle hooks do nothing until overridden.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * 页面视图层：execute() 依次初始化视图、数据、事件并提交数据；
 * 挂到页面上的视图还接收页面、presenter 和生命周期
 */
abstract class BaseView {

    /**
     * Views come first so initData and initEvent can use them; postData runs last.
     */
    fun execute() {
        initView()
        initData()
        initEvent()
        postData()
    }

    open fun initView() {}

    open fun initData() {}

    open fun initEvent() {}

    open fun postData() {}

    open fun attachActivity(activity: AppCompatActivity) {}

    open fun attachPresenter(presenter: BasePresenter) {}

    open fun onStart() {}

    open fun onResume() {}

    open fun onStop() {}

    open fun onDestroy() {}
}
