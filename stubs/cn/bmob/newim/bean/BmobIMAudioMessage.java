/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.bean;

import java.io.File;

import org.json.JSONObject;

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.core.BmobDownloadManager;
import cn.bmob.v3.exception.BmobException;

/**
 * A voice message from a recorded file. Sending "uploads" the file (a copy in the app's files
 * dir); the content is then that copy's file:// url, which the receiver downloads to its own
 * local path with BmobDownloadManager.
 */
public class BmobIMAudioMessage extends BmobIMMessage {
    private String localPath;

    public BmobIMAudioMessage(String localPath) {
        super(BmobIMMessageType.VOICE.getType());
        this.localPath = localPath;
        content = "file://" + localPath;
        setDuration(0);
    }

    /** The same message seen as an audio message (messages keep their kind). */
    public static BmobIMAudioMessage buildFromDB(boolean isSend, BmobIMMessage msg) {
        return (BmobIMAudioMessage) msg;
    }

    /** The length in seconds, kept in the extra as {"duration":N}. */
    public void setDuration(int seconds) {
        extra = "{\"duration\":" + seconds + "}";
    }

    public int getDuration() {
        try {
            return new JSONObject(extra).getInt("duration");
        } catch (Exception e) {
            return 0;
        }
    }

    /** The file on this side: the recording for the sender, the download target for the receiver. */
    public String getLocalPath() {
        return localPath;
    }

    /** The uploaded copy's file:// url (the same as getContent()). */
    public String getRemoteUrl() {
        return content;
    }

    @Override
    BmobException upload() {
        File from = new File(localPath);
        File to = new File(BmobIM.getInstance().getContext().getFilesDir(), "bmob_upload/" + createTime + "_" + from.getName());
        BmobException e = BmobDownloadManager.copy(from, to);
        if (e == null) {
            content = "file://" + to.getAbsolutePath();
        }
        return e;
    }

    @Override
    BmobIMMessage copyFor(BmobIMConversation c) {
        BmobIMAudioMessage m = (BmobIMAudioMessage) super.copyFor(c);
        m.localPath = new File(BmobIM.getInstance().getContext().getFilesDir(),
                "bmob_voice/" + toId + "/" + new File(content).getName()).getAbsolutePath();
        return m;
    }
}
