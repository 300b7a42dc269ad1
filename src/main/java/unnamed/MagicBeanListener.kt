package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** Told of the magic wallpaper HomePresenter loads for a user's own picture. */
interface MagicBeanListener {
    fun onMagicLoaded(bean: MagicBean?)
}
