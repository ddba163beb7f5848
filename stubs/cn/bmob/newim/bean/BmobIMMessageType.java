/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.bean;

/** The kinds of message; getType() is what BmobIMMessage.getMsgType() returns. */
public enum BmobIMMessageType {
    TEXT("text"), IMAGE("image"), VOICE("voice");

    private final String type;

    BmobIMMessageType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
