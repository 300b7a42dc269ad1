package unnamed

import com.chad.library.adapter.base.module.LoadMoreModule

/** BRVAH's marker that gives an adapter its load-more module. */
typealias LoadMoreProvider = LoadMoreModule
