/*
 * Plain mutable holder for one recorded error entry, which BugUtil turns into and reads back from
 * a JSON list; all five fields are Strings with a getter and setter each.
 */
package com.velnoza.mylibrary.model;

public class BugModel {

    private String appVersion;
    /**
     * BugUtil fills this with epoch milliseconds turned into a decimal string, so it is a number
     * in text form, not a formatted date.
     */
    private String bugTime;
    /**
     * BugUtil stores an IMSI line followed by the printed stack traces here.
     */
    private String bugMessage;
    private String bugApi;
    private String bugApiCode;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBugTime() {
        return bugTime;
    }

    public void setBugTime(String bugTime) {
        this.bugTime = bugTime;
    }

    public String getBugMessage() {
        return bugMessage;
    }

    public void setBugMessage(String bugMessage) {
        this.bugMessage = bugMessage;
    }

    public String getBugApi() {
        return bugApi;
    }

    public void setBugApi(String bugApi) {
        this.bugApi = bugApi;
    }

    public String getBugApiCode() {
        return bugApiCode;
    }

    public void setBugApiCode(String bugApiCode) {
        this.bugApiCode = bugApiCode;
    }
}
