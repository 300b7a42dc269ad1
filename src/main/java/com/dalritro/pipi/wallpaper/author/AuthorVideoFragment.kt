/*
 * Reuses the author picture page for the author's video list, changing only the list query and how
 * the detail screen is opened.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.WallPaperListPosition

class AuthorVideoFragment : AuthorPictureFragment {
    constructor(authorName: String) : super(authorName)
    constructor() : super()

    override fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        // Passes the clicked list and position on, with wallpaper type 0 and the AUTHOR_VIEW tag.
        DetailPresenter.startDetail(requireContext(), WallPaperListPosition(list, position), wallPaperType = 0, pageTag = PageTag.AUTHOR_VIEW)
    }

    override fun loadData() {
        // Queries the current page for authorName with type 0.
        homePresenter.loadSearchResults(page, authorName, 0)
    }
}
