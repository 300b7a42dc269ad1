/*
 * Appends lines to a per-writer log file on an IO background thread, finding the directory from
 * the application held by the AppConfig3 module; a file grown past 256 MB is deleted before the
 * next write so logging starts over.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;

public class LogWriter {
    private static final String dirName = StringDecoder.decodeString("");
    /**
     * 256 * 1024 * 1024 = 268,435,456 bytes, within int range.
     */
    private static final long maxFileSize = 256 * 1024 * 1024;
    private final String fileName;

    public LogWriter(@Nullable String name) {
        // Null or empty names fall back to the default file name.
        if (TextUtils.isEmpty(name)) {
            fileName = StringDecoder.decodeString("");
        } else {
            fileName = name;
        }
    }

    public static String getFileName(LogWriter logWriter) {
        return logWriter.fileName;
    }

    public void appendLine(String text) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {

            @Override
            public Object doInBackground() throws Throwable {
                Application application = ModuleRegistry.getModule(AppConfig3.class).getApplication();
                // With no application the line is dropped without any error.
                if (application == null) {
                    return null;
                }
                File logDir = ByteEncoder.getLogDir(application, StringDecoder.decodeString(""));
                File file = new File(logDir, getFileName(LogWriter.this));
                long length = FileUtils.getLength(file);
                // Checked before writing, so a file may pass the limit by one line until the next
                // append deletes it; the append-mode write then recreates it.
                if (file.exists() && length > maxFileSize) {
                    FileUtils.delete(file.getPath());
                }
                FileIOUtils.writeFileFromString(file, text + "\n", true);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }
}
