/*
 * Serializable version record: newest version, package size and URL, update notes, an integer
 * constraint flag and a long creation time.
 */
package com.app.android.minjieprint.bean;

import java.io.Serializable;

public class VersionInfo implements Serializable{

    public VersionInfo() {
    }

    public String newestVersion;
    public String packageSize;
    public int isConstraint;
    public String packageUrl;
    public String updateNotes;
    public long createTime;
}
