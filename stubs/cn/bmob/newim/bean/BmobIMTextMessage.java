/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.bean;

/** A text message: set its text with setContent. */
public class BmobIMTextMessage extends BmobIMMessage {

    public BmobIMTextMessage() {
        super(BmobIMMessageType.TEXT.getType());
    }
}
