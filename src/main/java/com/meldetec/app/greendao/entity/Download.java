package com.meldetec.app.greendao.entity;

/**
 * Entity mapped to table "DOWNLOAD": the stored state of one file download, keyed by the task id,
 * so a download can be picked up again after the app was closed.
 */
public class Download {

    /**
     * The task id; maps to the text primary key "ID".
     */
    private String id;
    private Long totalSize;
    private Long completedSize;
    private String url;
    private String saveDirPath;
    private String fileName;
    /**
     * Status of the task, as set by the download task (0 when it is queued).
     */
    private Integer downloadStatus;

    public Download() {
    }

    public Download(String id) {
        this.id = id;
    }

    public Download(String id, Long totalSize, Long completedSize, String url, String saveDirPath, String fileName, Integer downloadStatus) {
        this.id = id;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.url = url;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        this.downloadStatus = downloadStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public Long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(Long completedSize) {
        this.completedSize = completedSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

}
