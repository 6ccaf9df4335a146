// Stand-in for the ad SDK's download record: a plugin jar's source, progress and outcome.
package com.tencent.exmobwin.data;

public class DownloadInfo {
    private int type;
    private String url;
    private String md5;
    private int pluginVersion;
    private String name;
    private String filePath;
    private int size;
    private int offset;
    private int state;
    private int reportCode;
    private long startTime;
    private long endTime;

    public DownloadInfo(int type, String url, String md5, int pluginVersion) {
        this.type = type;
        this.url = url;
        this.md5 = md5;
        this.pluginVersion = pluginVersion;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public int getPluginVersion() {
        return pluginVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReportCode() {
        return reportCode;
    }

    public void setReportCode(int reportCode) {
        this.reportCode = reportCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
