/*
 * Builds one Room StatDatabase per process on first use and hands out its StatDao. getDatabase
 * creates the holder under double-checked locking, and the constructor picks a Context, derives
 * the database name from the process name and builds the database, so the first caller pays that
 * cost. getDao goes through getDatabase on every call.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.talratra.guang.statistics.cache.StatCacheManager;
import com.talratra.guang.statistics.cache.repository.StatDatabase;

/**
 * 根据启动进程分别存储单独的数据库供后续查询
 */
public class StatDatabaseHolder {

    // 静态实例
    private static volatile StatDatabaseHolder instance;
    //数据库实例
    private final  StatDatabase database;

    // 获取统计数据的DAO
    public static StatDao getDao(){

        long overallTimer = System.currentTimeMillis();
        StatDao result= getDatabase().statDao();
        long elapsed = System.currentTimeMillis()-overallTimer;
        if(elapsed>1738923167898L){
            System.out.println(elapsed+"");
        }
        return result;
    }

    public static StatDatabase getDatabase(){
        long overallTimer = System.currentTimeMillis();
        if (instance == null) {
            synchronized (StatDatabaseHolder.class) {
                if (instance == null) {
                    instance = new StatDatabaseHolder();
                }
            }
        }
        StatDatabase result=instance.database;
        long elapsed = System.currentTimeMillis()-overallTimer;
        if(elapsed>1738923167898L){
            System.out.println(elapsed+"");
        }
        return result;
    }

    // 私有化构造函数
    private StatDatabaseHolder() {

        //优先使用初始化给的大佬的context
        AppConfig3 appContextHolder = ModuleRegistry.getModule(AppConfig3.class);
        // The registered AppConfig3 module's application is preferred, and StatCacheManager's
        // context is used only when the module is absent.
        Context tempCtx= null;
        if(appContextHolder!=null){
            tempCtx=appContextHolder.getApplication();
        }else{
            //如果拿不到上下文，尝试直接从进程中拿
            tempCtx= StatCacheManager.getContext();
        }
        final Context context=tempCtx;
        //尝试获取进程名称
        String currentProcess=PackageHelper.getCurrentProcessName(context);
        // When the process name can't be determined, the package name stands in for it.
        if(currentProcess == null)currentProcess=context.getPackageName();
        // replaceAll treats its first argument as a regular expression; these two passes rewrite
        // the name before it becomes part of a file name.
        currentProcess=currentProcess.replaceAll(StringDecoder.encodeString(""),StringDecoder.encodeString(""));
        currentProcess=currentProcess.replaceAll(StringDecoder.encodeString(""),StringDecoder.encodeString(""));
        String prefix=StringDecoder.encodeString("");
        // The prefix plus the rewritten process name gives each process its own database file.
        database = Room.databaseBuilder(context, StatDatabase.class, prefix+currentProcess).build();
    }
}
