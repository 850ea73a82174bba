/*
 * Holds one update entry: version name, description, download URL, update flag and current
 * version, all null or false until their setters run. Each setter returns the same object, so an
 * entry can be built in one chain such as new
 * BeanSettingUpdate().setVersionName("2.0").setDescription("fixes").
 */
package com.telmeno.obdmate.settings.update;

public class BeanSettingUpdate {
	
	
	private String versionName;
	
	private String description;

	private String dowmloadurl;

	private boolean isNeedUpdate;

	private String currentVersion;

	public String getVersionName() {
		return versionName;
	}

	public BeanSettingUpdate setVersionName(String versionName) {
		this.versionName = versionName;
		return this;
	}

	public String getDescription() {
		return description;
	}

	public BeanSettingUpdate setDescription(String description) {
		this.description = description;
		return this;
	}

	public String getDowmloadurl() {
		return dowmloadurl;
	}

	public BeanSettingUpdate setDowmloadurl(String dowmloadurl) {
		this.dowmloadurl = dowmloadurl;
		return this;
	}

	public boolean getIsNeedUpdate() {
		return isNeedUpdate;
	}

	public BeanSettingUpdate setIsNeedUpdate(boolean isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
		return this;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public BeanSettingUpdate setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
		return this;
	}
}
