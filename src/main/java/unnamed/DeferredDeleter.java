/*
 * Resolves per-key files inside one directory under the app's files dir and deletes unwanted files
 * later on BackgroundExecutor. getInstance builds the single instance lazily, with double-checked
 * locking on a volatile field.
 */
package unnamed;

import java.io.File;

/**
 * 策略文件的本地缓存目录：按 key 给出下载目标文件，已有文件可取回；
 * 不再需要的文件延后在后台删除，以免删除正在被读取的文件。
 */
public class DeferredDeleter {
    /** 删除前等待的时长。 */
    private static final long DELETE_DELAY_MS = 60 * 1000;
    private static volatile DeferredDeleter instance;
    private final File dir;

    private DeferredDeleter(File dir) {
        this.dir = dir;
    }

    public static DeferredDeleter getInstance() {
        if (instance == null) {
            synchronized (DeferredDeleter.class) {
                if (instance == null) {
                    instance = new DeferredDeleter(new File(AppCore.getAppContext().getFilesDir(), StringDecoder.decodeString("")));
                }
            }
        }
        return instance;
    }

    /** key 对应的缓存文件（不论是否存在）。 */
    public File keyFor(String key) {
        return new File(dir, key);
    }

    /** 已下载的文件，没有时为 null。 */
    public File getFile(String key) {
        File file = keyFor(key);
        // A directory with the key's name also gives null.
        return file.isFile() ? file : null;
    }

    /** 下载写入的目标文件，目录不存在时先建好。 */
    public File getDownloadFile(String key) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return keyFor(key);
    }

    public void scheduleDelete(File file) {
        enqueue(file);
    }

    public void enqueue(final File file) {
        if (file == null) {
            return;
        }
        // The file is checked only when the delay of 60,000 ms ends, so a file already gone is
        // skipped; a null file schedules nothing.
        BackgroundExecutor.schedule(() -> {
            if (file.exists()) {
                file.delete();
            }
        }, DELETE_DELAY_MS);
    }
}
