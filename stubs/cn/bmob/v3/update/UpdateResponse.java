// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3.update;

/**
 * The newer AppVersion row: version_i is compared with the app's versionCode.
 */
public class UpdateResponse {
    public Integer version_i;
    public String version;
    public String update_log;
    /** Where the new apk can be fetched. */
    public String path;
}
