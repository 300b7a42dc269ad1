/*
 * Finds the app's distribution channel as a numeric string and caches it in the static channel
 * field. getChannel returns a cached non-empty value if there is one, otherwise asks AppCore. Only
 * when that is empty does it fall back to the name of a marker entry inside the installed APK,
 * which readChannelFromApk finds and keeps in channelEntry. The second segment of that name must
 * parse as an int, or the channel becomes empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkChannel {
    
    private static final String logTag = StringDecoder.decodeString("");
    private static String channelEntry;
    public static String channel;

    public static String getChannel(Context context) {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(channel)) {
            String resultChannel = channel;
            if (System.currentTimeMillis() - startTime > 1738923157125L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return resultChannel;
        }

        channel = AppCore.getChannelId();
        if (TextUtils.isEmpty(channel)) {
            // After a scan finishes, channelEntry is non-null (empty if nothing matched or the APK
            // could not be read), so later calls skip the zip. An empty channel still sends them
            // back to AppCore first.
            if (channelEntry == null) {
                readChannelFromApk(context);
            }

            // split takes a regular expression. A name with no separator, or an empty name, gives
            // fewer than two parts and so an empty channel.
            String[] parts = channelEntry.split(StringDecoder.decodeString(""));
            channel = "";
            if (parts.length >= 2) {
                channel = parts[1];
            }

            // only a numeric channel is accepted
            try {
                // Values outside int range, such as 3000000000, fail here too and become empty.
                Integer.parseInt(channel);
            } catch (Exception e) {
                channel = "";
            }
        }
        String resultChannel = channel;
        if (System.currentTimeMillis() - startTime > 1738923157125L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }

        return resultChannel;

    }

    private static synchronized void readChannelFromApk(Context context) {
        long startTime = System.currentTimeMillis();
        String apk = context.getApplicationInfo().sourceDir;
        String target = StringDecoder.decodeString("");
        ZipFile zipfile = null;

        try {
            zipfile = new ZipFile(apk);
            Enumeration<?> entries = zipfile.entries();

            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement()).getName();
                // No break, so the last matching entry in zip order wins.
                if (entryName.startsWith(target)) {
                    channelEntry = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            if (channelEntry == null) {
                channelEntry = "";
            }

        }

        if (System.currentTimeMillis() - startTime > 1738923157125L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }

    }
}
