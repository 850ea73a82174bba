/*
 * Holds version texts, a description, a dowmloadurl string and a boolean flag, each set through a
 * setter that returns the instance so calls can be chained.
 */
package telmeno.dal;

public class BeanSettingUpdate {
    // 程序版本号
    private String currentVersion;
    private String description;
    /**
     * Stored exactly as given; nothing here checks that the text forms a valid address.
     */
    private String dowmloadurl;
    // 是否需要更新
    private boolean isNeedUpdate;
    private String versionName;

    public String getVersionName() {
        return this.versionName;
    }

    public BeanSettingUpdate setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getDescription() {
        return this.description;
    }

    public BeanSettingUpdate setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getDowmloadurl() {
        return this.dowmloadurl;
    }

    public BeanSettingUpdate setDowmloadurl(String dowmloadurl) {
        this.dowmloadurl = dowmloadurl;
        return this;
    }

    /**
     * Returns false until setIsNeedUpdate(true) is called, since the primitive field defaults to
     * false.
     */
    public boolean getIsNeedUpdate() {
        return this.isNeedUpdate;
    }

    public BeanSettingUpdate setIsNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
        return this;
    }

    public String getCurrentVersion() {
        return this.currentVersion;
    }

    public BeanSettingUpdate setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
        return this;
    }
}
