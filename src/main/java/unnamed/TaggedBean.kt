package unnamed

import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean

/**
 *    desc   : 用来标记作品的tag
 */
data class TaggedBean(var bean: NewPeopleVipBean, var tag: String = "")
