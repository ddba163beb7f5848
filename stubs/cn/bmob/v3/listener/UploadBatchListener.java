// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.datatype.BmobFile;

public abstract class UploadBatchListener {
    public abstract void onSuccess(List<BmobFile> files, List<String> urls);

    public abstract void onProgress(int curIndex, int curPercent, int total, int totalPercent);

    public abstract void onError(int code, String msg);
}
