// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3.listener;

public abstract class GetListener<T> {
    public abstract void onSuccess(T object);

    public abstract void onFailure(int code, String msg);
}
