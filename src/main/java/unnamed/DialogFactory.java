/*
 * Builds a modal loading dialog around a bare progress bar; the caller must show and dismiss it,
 * since neither back nor outside taps close it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

/** Builds the SDK's plain dialogs. */
public class DialogFactory {

    /** A loading dialog: a spinning progress bar the user cannot cancel. */
    public static AlertDialog createAlertDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
    }
}
