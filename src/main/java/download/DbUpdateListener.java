/*
 * Declares callbacks that report a DbUpdateTask's start, download percentage, download,
 * verification, extraction, database update and error stages.
 */
package download;

public interface DbUpdateListener {

    public void onStart(DbUpdateTask task);

    public void onProgress(DbUpdateTask task, int percent);

    public void onDownloaded(DbUpdateTask task);

    public void onVerified(DbUpdateTask task);

    public void onExtracted(DbUpdateTask task);

    public void onDbUpdated(DbUpdateTask task);

    public void onError(DbUpdateTask task);

}
