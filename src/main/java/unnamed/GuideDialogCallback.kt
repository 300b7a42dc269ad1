package unnamed

import com.lxj.xpopup.interfaces.SimpleCallback

/** Popup callback of the main screen's guide dialog. */
class GuideDialogCallback : SimpleCallback()
