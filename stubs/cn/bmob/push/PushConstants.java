// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.push;

public class PushConstants {
    /** The action of a pushed message; the JSON text is in the extra "msg". */
    public static final String ACTION_MESSAGE = "cn.bmob.push.action.MESSAGE";
}
