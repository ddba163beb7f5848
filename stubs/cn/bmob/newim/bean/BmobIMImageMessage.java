/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.bean;

/** An image already online at remoteUrl (the app only receives these). */
public class BmobIMImageMessage extends BmobIMMessage {

    public BmobIMImageMessage(String remoteUrl) {
        super(BmobIMMessageType.IMAGE.getType());
        content = remoteUrl;
    }

    /** The same message seen as an image message (messages keep their kind). */
    public static BmobIMImageMessage buildFromDB(boolean isSend, BmobIMMessage msg) {
        return (BmobIMImageMessage) msg;
    }

    public String getRemoteUrl() {
        return content;
    }
}
