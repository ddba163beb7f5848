/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.bean;

/** Send states; getStatus() is what BmobIMMessage.getSendStatus() returns. */
public enum BmobIMSendStatus {
    SENDING(1), SENDSUCCESS(2), SENDFAILED(3), UPLOADAILED(4);

    private final int status;

    BmobIMSendStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
