package unnamed

import com.luck.picture.lib.interfaces.OnResultCallbackListener

/** The picture picker's result callback (onResult with the chosen media, or onCancel). */
typealias SelectCallback<T> = OnResultCallbackListener<T>
