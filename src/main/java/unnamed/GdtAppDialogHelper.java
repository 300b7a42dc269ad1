/*
 * Shows the open-or-install app dialog through the GDTAdSdk manager, keeps its return value in
 * shared static state, and turns the user's button click into types set on a GdtApkCallback. Each
 * outcome is reported as a stat event carrying the dialog value and a click value: -100 when the
 * dialog is shown, 0 for the install-button path and 1 for the other path. showOpenOrInstallDialog
 * must run before a click, since both click paths read dialogResult to choose between INSTALL and
 * OPEN.
 */
package unnamed;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.apk.GdtApkType;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtAppDialogHelper {

    /**
     * Last return value of showOpenOrInstallAppDialog, shared by all callers; it stays -100 until
     * the first dialog and is overwritten by each later one.
     */
    private static int dialogResult = -100;

    public static void onInstallSelected(GdtApkCallback callback) {
        long start = System.currentTimeMillis();
        dispatchInstallOrOpen(callback);
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923161682L){
            System.out.println(elapsed +"");
        }
    }

    public static void showOpenOrInstallDialog(GdtApkCallback callback) {
        long start = System.currentTimeMillis();
        dialogResult = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
            @Override
            public void onButtonClick(int result) {
                long clickStart = System.currentTimeMillis();
                // A click of 1 sets the primary type and any other click sets the secondary type;
                // the stored dialog value, not the click, decides INSTALL versus OPEN.
                if (result == 1) {
                    onInstallSelected(callback);
                } else {
                    onOpenSelected(callback);
                }
                long clickElapsed = System.currentTimeMillis()-clickStart;
                if (clickElapsed>1738923161682L){
                    System.out.println(clickElapsed +"");
                }
            }
        });
        // 0: no dialog shown, 1: install dialog, 2: open dialog
        switch (dialogResult) {
            // With no dialog the callback is marked NO_APP at once; values other than 0, 1 and 2
            // send no event.
            case 0:
                callback.setSecondaryType(GdtApkType.Type.NO_APP);
                reportResult(0, -100);
                break;
            case 1:
                reportResult(1, -100);
                break;
            case 2:
                reportResult(2, -100);
                break;
        }
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923161682L){
            System.out.println(elapsed +"");
        }
    }

    /**
     * Sends one stat event with the two values as JSON fields; a JSONException is printed and the
     * event is dropped.
     */
    private static void reportResult(int type, int clkTypeExt) {
        long start = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decodeString(""), type);
            data.put(StringDecoder.decodeString(""), clkTypeExt);
            StatEventTracker.getInstance(AppCore.getAppContext()).sendEvent(StringDecoder.decodeString(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923161682L){
            System.out.println(elapsed +"");
        }
    }

    /**
     * Example: a dialog value of 1 sets primary INSTALL and reports (1, 0); a value of 2, or a
     * value still at -100, sets OPEN and reports (2, 0).
     */
    private static void dispatchInstallOrOpen(GdtApkCallback callback) {
        long start = System.currentTimeMillis();
        if (dialogResult == 1) {
            callback.setPrimaryType(GdtApkType.Type.INSTALL);
            reportResult(1, 0);
        } else {
            callback.setPrimaryType(GdtApkType.Type.OPEN);
            reportResult(2, 0);
        }
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923161682L){
            System.out.println(elapsed +"");
        }
    }

    public static void onOpenSelected(GdtApkCallback callback) {
        long start = System.currentTimeMillis();
        dispatchOpenOrInstall(callback);
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923161682L){
            System.out.println(elapsed +"");
        }
    }

    /**
     * Mirrors dispatchInstallOrOpen but sets the secondary type and reports a click value of 1.
     */
    private static void dispatchOpenOrInstall(GdtApkCallback callback) {
        long start = System.currentTimeMillis();
        if (dialogResult == 1) {
            callback.setSecondaryType(GdtApkType.Type.INSTALL);
            reportResult(1, 1);
        } else {
            callback.setSecondaryType(GdtApkType.Type.OPEN);
            reportResult(2, 1);
        }
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923161682L){
            System.out.println(elapsed +"");
        }
    }

}
