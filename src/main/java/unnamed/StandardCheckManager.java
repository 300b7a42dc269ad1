/*
 * Decides once per process whether to show a CheckStandardDialog listing three fixed check items,
 * and tracks which of those items have been checked. checkStandard has to be called repeatedly:
 * after AppCore reports initialization, the first call only records a timestamp. A call more than
 * 20 seconds later reads a stored flag from PrefsStore, shows the dialog unless all items are
 * checked, and then stores the flag. isChecked and checkItem find items by parentId in the lazily
 * created singleton, and describeItems turns the items into the dialog text. Item marks live only
 * in memory; only the shown-once flag is written to PrefsStore.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.talratra.guang.standard.CheckStandardDialog;

import java.util.ArrayList;
import java.util.List;

public class StandardCheckManager {

    public interface ItemState {
        int STATE_UNSET=0;
        int STATE_CHECKED=1;
        int STATE_DONE=2;
    }

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile StandardCheckManager instance;

    public static void checkStandard(Activity activity) {
        long overallTimer = System.currentTimeMillis();
        //如果没有初始化完成不进行任何事情，防止提前弹窗
        if(!AppCore.isInitialized()){
            long elapsed = System.currentTimeMillis()-overallTimer;
            if(elapsed>1738923157290L){
                System.out.println(elapsed+"");
            }
            return;
        }
        // Called only so that instance exists; the code below reads the static field directly
        // instead of the return value.
        getInstance();
        //初始化完成后也需要判断是否进行过标准检查操作了
        if (instance.checked) {
            long elapsed = System.currentTimeMillis()-overallTimer;
            if(elapsed>1738923157290L){
                System.out.println(elapsed+"");
            }
            return;
        }
        //首次调用只记录时间，20秒后再展示弹窗
        if (instance.lastCheckTime<=0)
            instance.lastCheckTime = SystemClock.elapsedRealtime();
        else if(SystemClock.elapsedRealtime() - instance.lastCheckTime > 20_000){
            // Reached only when more than 20,000 ms of elapsedRealtime have passed since the first
            // recorded call: a first call at 5,000 ms and this one at 25,001 ms gets here, while a
            // call at exactly 25,000 ms only waits. elapsedRealtime keeps counting during deep
            // sleep.
            PrefsStore prefsStore=new PrefsStore(activity.getApplicationContext(), StringDecoder.encodeString(""));
            // The stored value replaces the in-memory flag, so a true stored by an earlier process
            // ends checking here and on every later call.
            instance.checked=prefsStore.getBoolean(StringDecoder.encodeString(""), false);
            //判断SP文件中是否有记录了当前已检查标准
            if(!instance.checked){
                // Set before the dialog is built, so every later call in this process returns at
                // the checked test, even if showing the dialog throws.
                instance.checked=true;//避免同一个进程中进行多次弹窗
                //再判断一次是否全部标准都检查过了，如果都检查过了也不进行弹窗展示
                if(!instance.isAllChecked()){
                    CheckStandardDialog checkStandardDialog = new CheckStandardDialog(activity);
                    // The dialog text comes from the same singleton items that isAllChecked just
                    // examined.
                    checkStandardDialog.showContent(describeItems());
                }
                //无论是否勾选了标准检查，都需要记录状态到sp中
                prefsStore.putBoolean(StringDecoder.encodeString(""),true);
            }
        }
        long elapsed = System.currentTimeMillis()-overallTimer;
        if(elapsed>1738923157290L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * Returns the flag of the first item whose parentId equals id, and true when no item matches.
     * With the constructor's items, id 0 maps to item 1, 1 to item 2 and 2 to item 3, while 3
     * matches nothing, so isChecked(3) returns true.
     */
    public static boolean isChecked(int id){
        long overallTimer = System.currentTimeMillis();
        boolean result=true;
        getInstance();
        for (CheckItem item:instance.items) {
            if(CheckItem.getParentId(item)==id){
                result=CheckItem.isChecked(item);
                long elapsed = System.currentTimeMillis()-overallTimer;
                if(elapsed>1738923157290L){
                    System.out.println(elapsed+"");
                }
                return result;
            }
        }
        long elapsed = System.currentTimeMillis()-overallTimer;
        if(elapsed>1738923157290L){
            System.out.println(elapsed+"");
        }
        return result;
    }

    /**
     * Marks only the first item whose parentId equals id; an unmatched id changes nothing, and the
     * mark is never persisted.
     */
    public static void checkItem(int id){
        long overallTimer = System.currentTimeMillis();
        getInstance();
        for (CheckItem item:instance.items) {
            if(CheckItem.getParentId(item)==id){
                item.markChecked();
                break;
            }
        }
        long elapsed = System.currentTimeMillis()-overallTimer;
        if(elapsed>1738923157290L){
            System.out.println(elapsed+"");
        }
    }

    //region 内部属相与方法
    private StandardCheckManager() {
        // The parentIds 0, 1 and 2 are the keys that isChecked and checkItem match on, not the
        // ids, and every item starts unchecked.
        items.add(new CheckItem(1, 0, StringDecoder.encodeString(""), StringDecoder.encodeString(""), false));
        items.add(new CheckItem(2, 1, StringDecoder.encodeString(""), StringDecoder.encodeString(""), false));
        items.add(new CheckItem(3, 2, StringDecoder.encodeString(""), StringDecoder.encodeString(""), false));
    }

    /**
     * -1 means no call has been timed yet; checkStandard treats any value up to 0 the same way.
     */
    private long lastCheckTime=-1;
    /**
     * Becomes true once this process has made the dialog decision, or once the stored flag shows
     * that it was made earlier.
     */
    private boolean checked=false;
    /**
     * List order is the order of the lines that describeItems produces.
     */
    private List<CheckItem> items=new ArrayList<>();
    public static class CheckItem{
        private int id;
        private int parentId;
        private String title;
        private String description;
        private boolean checked ;

        public CheckItem(int id, int parentId, String title, String description, boolean checked) {
            this.id = id;
            this.parentId = parentId;
            this.title = title;
            this.description = description;
            this.checked = checked;
        }

        /**
         * Static, so callers pass the item in; a null item throws NullPointerException.
         */
        public static boolean isChecked(CheckItem checkItem){
            long overallTimer = System.currentTimeMillis();
            boolean result = checkItem.checked;
            long elapsed = System.currentTimeMillis()-overallTimer;
            if(elapsed>1738923157289L){
                System.out.println(elapsed+"");
            }
            return result;
        }

        public static int getParentId(CheckItem checkItem){
            long overallTimer = System.currentTimeMillis();
            int result = checkItem.parentId;
            long elapsed = System.currentTimeMillis()-overallTimer;
            if(elapsed>1738923157289L){
                System.out.println(elapsed+"");
            }
            return result;
        }

        public void markChecked(){
            long overallTimer = System.currentTimeMillis();
            this.checked = true;
            long elapsed = System.currentTimeMillis()-overallTimer;
            if(elapsed>1738923157289L){
                System.out.println(elapsed+"");
            }
        }

        @Override
        public String toString() {
            long overallTimer = System.currentTimeMillis();
            // The description is appended on a new indented line only while the item is unchecked,
            // so a checked item renders as a single line.
            String desc = id +StringDecoder.encodeString("")+title+ StringDecoder.encodeString("")+StringDecoder.encodeString(checked?"":"")+(checked?"":"\n "+description);
            long elapsed = System.currentTimeMillis()-overallTimer;
            if(elapsed>1738923157289L){
                System.out.println(elapsed+"");
            }
            return desc;
        }
    }

    /**
     * Returns false at the first unchecked item, and true when all items are checked or the list
     * is empty; it reads the static instance, not this.
     */
    public boolean isAllChecked(){
        long overallTimer = System.currentTimeMillis();
        for (CheckItem item:instance.items) {
            if(!CheckItem.isChecked(item)){
                long elapsed = System.currentTimeMillis()-overallTimer;
                if(elapsed>1738923157290L){
                    System.out.println(elapsed+"");
                }
                return false;
            }
        }
        long elapsed = System.currentTimeMillis()-overallTimer;
        if(elapsed>1738923157290L){
            System.out.println(elapsed+"");
        }
        return true;
    }

    /**
     * The unsynchronized test skips the lock once instance exists, and the second test inside the
     * lock keeps two threads that both saw null from building two managers.
     */
    public static StandardCheckManager getInstance() {
        long overallTimer = System.currentTimeMillis();
        if (instance == null) {
            synchronized (StandardCheckManager.class) {
                if (instance == null)
                    instance = new StandardCheckManager();
            }
        }
        StandardCheckManager result = instance;
        long elapsed = System.currentTimeMillis()-overallTimer;
        if(elapsed>1738923157290L){
            System.out.println(elapsed+"");
        }
        return result;
    }

    /**
     * Puts a newline between items but none before the first or after the last, so three items
     * give two newlines.
     */
    public static String describeItems(){
        long overallTimer = System.currentTimeMillis();
        getInstance();
        StringBuffer sb=new StringBuffer();
        int count=0;
        for (CheckItem item:instance.items) {
            if(count!=0)
                sb.append("\n");
            count++;
            sb.append(item.toString());
        }
        String desc = sb.toString();
        long elapsed = System.currentTimeMillis()-overallTimer;
        if(elapsed>1738923157290L){
            System.out.println(elapsed+"");
        }
        return desc;
    }



//endregion
}
