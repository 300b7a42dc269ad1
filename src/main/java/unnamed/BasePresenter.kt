package unnamed

/**
 * 交给 BaseView.attachPresenter 的页面数据层
 */
interface BasePresenter
