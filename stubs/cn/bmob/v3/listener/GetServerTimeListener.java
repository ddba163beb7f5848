// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3.listener;

public abstract class GetServerTimeListener {
    /** Seconds since 1970. */
    public abstract void onSuccess(long time);

    public abstract void onFailure(int code, String msg);
}
