/*
 * A payment entry point whose result depends only on a companion flag. startPay reports success
 * when answerPaid is set; otherwise it calls onError with CODE_UNPAID, whatever the order info and
 * sign.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting

/**
 * Stand-in for the Alipay SDK, which is not served: every payment answers unpaid. Only a test's own call
 * may make it answer paid ([answerPaidForTest]).
 */
class AliPayAction {

    fun startPay(activity: Activity, orderInfo: String, sign: String, callback: PayCallback2) {
        if (answerPaid) callback.onSuccess() else callback.onError(CODE_UNPAID, "unpaid")
    }

    /** Opens the Alipay sign-up (auto-renewal) page; without the SDK nothing opens. */
    fun extraAuth(context: Context, authInfo: String) {
    }

    companion object {
        const val CODE_UNPAID = -1
        /**
         * Shared by all instances through the companion; false unless a test sets it.
         */
        private var answerPaid = false

        @VisibleForTesting
        fun answerPaidForTest(paid: Boolean) {
            answerPaid = paid
        }
    }
}
