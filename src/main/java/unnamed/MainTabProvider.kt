/*
 * Builds the bottom-navigation tab list for the main screen and works out which tab to open first.
 * The tabs getter picks one of four layouts, tried in order: signed in with a matching flavor,
 * signed in with the theme flag on, any other signed-in user, and not signed in. Pages come from
 * ARouter lookups, plain constructors or an injected helper. A caller can store a fragment class
 * name with setTargetClass, then pass the built list to findSelectedTabIndex, which reads that
 * name once and clears it.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureTabHelper
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.nature.NatureThemeFragment
import com.dalritro.pipi.wallpaper.nature.NatureWallpaperFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget.WidgetFragment

internal object MainTabProvider {

    // Navigation state: class name of the fragment whose tab should be selected next
    private var targetClassName: String = ""

    // ── Fragment factories ────────────────────────────────────────────────────

    private fun getHomeFragment(): Fragment {
        // Only the matching flavor gets the local nature fragment. Any other flavor asks ARouter
        // for a page, and if the result is null or not a Fragment, an empty Fragment is used
        // instead, so this never returns null.
        return if (AppConfig.getFlavor() == StringDecoder.decode("")) {
            NatureHomeFragment().withInitialTab(0)
        } else {
            (ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation() as? Fragment) ?: Fragment()
        }
    }

    private fun getMineFragment(): Fragment {
        return if (AppConfig.getFlavor() == StringDecoder.decode("")) {
            NatureMineFragment()
        } else {
            (ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation() as? Fragment) ?: Fragment()
        }
    }

    private fun getAvatarFragment(): Fragment {
        return if (AppConfig.getFlavor() == StringDecoder.decode("")) {
            NatureAvatarFragment()
        } else {
            (ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation() as? Fragment) ?: Fragment()
        }
    }

    /**
     * Unlike the three factories above, this one has no flavor check and always goes through
     * ARouter, with the same empty-Fragment fallback.
     */
    private fun getRoutedFragment(): Fragment {
        return (ARouter.getInstance()
            .build(StringDecoder.decode(""))
            .navigation() as? Fragment) ?: Fragment()
    }

    private fun getNatureTabs(): ArrayList<FragmentHolder> {
        val tabs = arrayListOf<FragmentHolder>()
        tabs.add(FragmentHolder().apply {
            title = StringDecoder.decode("")
            // Here the cast is `as Fragment?` rather than `as?`. A null route result falls back to
            // the local fragment, but a non-null object that is not a Fragment throws
            // ClassCastException.
            fragment = ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation() as Fragment? ?: NatureWallpaperFragment()
            pageCount = R.mipmap.nature_icon_main_tab_0_1
            pageIndex = R.mipmap.nature_icon_main_tab_0_0
        })
        tabs.add(FragmentHolder().apply {
            title = StringDecoder.decode("")
            fragment = ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation() as Fragment? ?: NatureThemeFragment()
            pageCount = R.mipmap.nature_icon_main_tab_1_1
            pageIndex = R.mipmap.nature_icon_main_tab_1_0
        })
        tabs.add(FragmentHolder().apply {
            title = StringDecoder.decode("")
            fragment = ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation() as Fragment? ?: Fragment()
            pageCount = R.mipmap.nature_icon_main_tab_2_1
            pageIndex = R.mipmap.nature_icon_main_tab_2_0
        })
        return tabs
    }

    private fun getTabsFromHelper(): ArrayList<FragmentHolder> {
        // With no helper registered, this returns an empty list rather than null, so the caller
        // gets zero tabs. Otherwise the helper's list is returned as-is.
        val helper: INatureTabHelper = NatureServiceHolder.helper ?: return arrayListOf()
        return helper.getTabs()
    }

    // ── Tab list builder ──────────────────────────────────────────────────────

    val tabs: ArrayList<FragmentHolder>
        get() {
            // Each read of this property builds new holders and new fragment instances, so two
            // reads never share fragments. Callers should read it once and keep the result.
            val tabs = arrayListOf<FragmentHolder>()

            // The first branch that matches wins. A signed-in user with the matching flavor gets
            // the nature tabs even if ThemeFlags.isThemeEnabled is also true.
            when {
                AppStateManager.isUserLoggedIn()
                        && StringDecoder.decode("") == AppConfig.getFlavor() -> return getNatureTabs()

                AppStateManager.isUserLoggedIn()
                        && ThemeFlags.isThemeEnabled -> return getTabsFromHelper()

                AppStateManager.isUserLoggedIn() -> {
                    tabs.add(FragmentHolder().apply {
                        title = StringDecoder.decode("")
                        fragment = getHomeFragment()
                        pageCount = R.mipmap.nature_icon_main_tab_0_1
                        pageIndex = R.mipmap.nature_icon_main_tab_0_0
                    })

                    // The middle tab depends on the flavor. Two values give the avatar page and a
                    // third gives a routed page. For any other flavor no middle tab is added, so
                    // the list has two entries and Mine sits at index 1 instead of 2.
                    when (AppConfig.getFlavor()) {
                        StringDecoder.decode(""), StringDecoder.decode("") -> tabs.add(FragmentHolder().apply {
                            title = StringDecoder.decode("")
                            fragment = getAvatarFragment()
                            pageCount = R.mipmap.nature_icon_main_tab_1_1
                            pageIndex = R.mipmap.nature_icon_main_tab_1_0
                        })

                        StringDecoder.decode("") -> tabs.add(FragmentHolder().apply {
                            title = StringDecoder.decode("")
                            fragment = getRoutedFragment()
                            pageCount = R.mipmap.nature_icon_main_tab_1_1
                            pageIndex = R.mipmap.nature_icon_main_tab_1_0
                        })
                    }

                    // The Mine tab always goes last, after the optional middle tab, in this
                    // signed-in layout.
                    tabs.add(FragmentHolder().apply {
                        title = StringDecoder.decode("")
                        fragment = getMineFragment()
                        pageCount = R.mipmap.nature_icon_main_tab_2_1
                        pageIndex = R.mipmap.nature_icon_main_tab_2_0
                    })
                }

                else -> {
                    // Signed-out users get a fixed five-tab layout (main, interact, widget, theme,
                    // mine) built from direct constructors with no routing.
                    tabs.add(FragmentHolder().apply {
                        title = StringDecoder.decode("")
                        fragment = MainFragment()
                        pageCount = R.mipmap.ic_main_main_sel
                        pageIndex = R.mipmap.ic_main_main_normal
                    })
                    tabs.add(FragmentHolder().apply {
                        title = StringDecoder.decode("")
                        fragment = InteractFragment()
                        pageCount = R.mipmap.ic_main_interact_sel
                        pageIndex = R.mipmap.ic_main_interact_normal
                    })
                    tabs.add(FragmentHolder().apply {
                        title = StringDecoder.decode("")
                        fragment = WidgetFragment()
                        pageCount = R.mipmap.ic_main_widget_sel
                        pageIndex = R.mipmap.ic_main_widget_normal
                    })
                    tabs.add(FragmentHolder().apply {
                        title = StringDecoder.decode("")
                        fragment = ThemeFragment()
                        pageCount = R.mipmap.ic_main_theme_sel
                        pageIndex = R.mipmap.ic_main_theme_normal
                    })
                    tabs.add(FragmentHolder().apply {
                        title = StringDecoder.decode("")
                        fragment = MineFragment()
                        pageCount = R.mipmap.ic_main_me_sel
                        pageIndex = R.mipmap.ic_main_me_normal
                    })
                }
            }

            return tabs
        }

    // ── Navigation helpers ────────────────────────────────────────────────────

    fun setTargetClass(className: String) {
        // The name is later compared with `javaClass.name`, so it must be the fully qualified
        // class name, such as `Class.name`, not the simple name.
        targetClassName = className
    }

    // Consumes the pending target and returns the index of its tab, or 0 if none matches
    fun findSelectedTabIndex(tabs: List<FragmentHolder>): Int {
        var selectIndex = 0
        val targetClass = targetClassName
        // The target is cleared before the search, even when nothing matches. A second call
        // without a new setTargetClass therefore falls back to index 0.
        targetClassName = ""

        for (i in tabs.indices) {
            val fh = tabs[i]
            if (fh.fragment == null) continue
            // Matching is by class name, not by instance, because the tabs getter creates new
            // fragments each time. For example, in the signed-out layout a target of
            // WidgetFragment's class name returns 2. Holders with a null fragment are skipped, and
            // the first match wins.
            if (targetClass == fh.fragment!!.javaClass.name) {
                selectIndex = i
                break
            }
        }
        return selectIndex
    }
}
