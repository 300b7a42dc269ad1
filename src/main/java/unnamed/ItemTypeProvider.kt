package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/** BRVAH's multi-type list item. */
typealias ItemTypeProvider = MultiItemEntity
