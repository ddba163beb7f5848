/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.bean.BmobIMAudioMessage;
import cn.bmob.newim.bean.BmobIMMessage;
import cn.bmob.newim.listener.FileDownloadListener;
import cn.bmob.v3.exception.BmobException;

/** Fetches a voice message's file to its local path on this side. */
public class BmobDownloadManager {
    private final BmobIMAudioMessage msg;
    private final FileDownloadListener listener;

    public BmobDownloadManager(Context context, BmobIMMessage msg, FileDownloadListener listener) {
        this.msg = BmobIMAudioMessage.buildFromDB(false, msg);
        this.listener = listener;
    }

    /** Copies the file at url (file://...) to the message's local path: onStart, then done. */
    public void execute(final String url) {
        BmobIM.post(() -> {
            listener.onStart();
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            listener.done(copy(new File(path), new File(msg.getLocalPath())));
        });
    }

    /** Whether the message's audio is on this device already. */
    public static boolean isAudioExist(String uid, BmobIMAudioMessage msg) {
        return new File(msg.getLocalPath()).exists();
    }

    /** Copies a file, making the target's folder; null when it worked. */
    public static BmobException copy(File from, File to) {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return null;
        } catch (IOException e) {
            return new BmobException(9002, e.getMessage());
        }
    }
}
