/*
 * Stand-in for the Bmob backend SDK (not served by any registry): a small working replacement,
 * with only the members this app calls.
 */
package cn.bmob.v3.exception;

/**
 * A failed backend call: an error code and its message.
 */
public class BmobException extends Exception {
    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
