// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3.datatype;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.bmob.v3.listener.UploadBatchListener;
import cn.bmob.v3.listener.UploadFileListener;

/**
 * A stored file. Uploading copies the local file into the app's files dir; its url is then
 * "file://" + the copy's absolute path, which Universal Image Loader can show.
 */
public class BmobFile implements Serializable {
    /** Upload failures (tools.BmobCode explains it). */
    private static final int FILE_ERROR = 9015;
    private String filename;
    private String url;
    private String localPath;

    public BmobFile(File file) {
        filename = file.getName();
        localPath = file.getAbsolutePath();
    }

    public BmobFile(String filename, String group, String url) {
        this.filename = filename;
        this.url = url;
    }

    public String getFileUrl(Context context) {
        return url;
    }

    public void uploadblock(Context context, final UploadFileListener listener) {
        try {
            upload(context);
            post(() -> {
                listener.onProgress(100);
                listener.onSuccess();
            });
        } catch (IOException e) {
            post(() -> listener.onFailure(FILE_ERROR, e.toString()));
        }
    }

    /** Uploads every path; onSuccess comes once, when all are done. */
    public static void uploadBatch(Context context, String[] paths, final UploadBatchListener listener) {
        final List<BmobFile> files = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        try {
            for (String path : paths) {
                BmobFile f = new BmobFile(new File(path));
                f.upload(context);
                files.add(f);
                urls.add(f.url);
            }
        } catch (IOException e) {
            post(() -> listener.onError(FILE_ERROR, e.toString()));
            return;
        }
        final int n = paths.length;
        post(() -> {
            for (int i = 1; i <= n; i++) listener.onProgress(i, 100, n, i * 100 / n);
            listener.onSuccess(files, urls);
        });
    }

    private void upload(Context context) throws IOException {
        File dir = new File(context.getFilesDir(), "bmobfile");
        dir.mkdirs();
        File copy = new File(dir, UUID.randomUUID() + "_" + filename);
        try (InputStream in = new FileInputStream(localPath); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        }
        url = "file://" + copy.getAbsolutePath();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
