/*
 * Singleton that runs an in-app update. start stores the activity and an UpdateChecker and lets
 * the checker fetch version info. applyVersionInfo passes the result back; the checker fills in
 * the version, force flag, content and URL, then calls checkUpdate. If the server code is higher
 * than the installed code, an UpdateDialog shows the content, and its update button opens a
 * progress dialog that creates the notification listener, which in turn calls startDownload. When
 * the download completes, the listener calls installApk, which opens the system installer only for
 * an APK of this package whose signatures match the installed app.
 */
package app.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callback.DownloadCallback;
import app.download.notify.DownloadListener;
import app.download.notify.NotificationDownloadListener;
import app.dialog.UpdateDialog;
import app.update.check.UpdateChecker;

import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.VersionAndSetInfo;
import com.meldetec.app.core.AppConfig;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

/**
 * app升级管理类
 */
public class AppUpdateManager {
    private static volatile AppUpdateManager instance;
    private String version;//版本名称
    /**
     * Starts as "51" until handleVersionInfo overwrites it with the server's code, which may be
     * null.
     */
    private String versionCode="51";//版本号
    private String isForce;//是否强制更新
    private String content;//文案内容
    private String apkUrl;//apk下载地址
    private Activity activity;
    private UpdateChecker updateChecker;
    private DownloadListener downloadListener;
    /**
     * The dialog and its two views are created in showProgressDialog and written by the download
     * callbacks, so they stay null until the user taps update.
     */
    public AlertDialog dialog;
    public ProgressBar progressBar;
    public TextView progressText;

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            // The lock is the ApkDownloader class object. The second check inside it stops two
            // racing threads from building two instances of this volatile singleton.
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setForce(String isForce) {
        this.isForce = isForce;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getContent() {
        return content;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    /**
     * Must run before applyVersionInfo, which does nothing while updateChecker is null. The stored
     * activity is later used for the dialogs, the notification and the install.
     */
    public void start(Activity activity, UpdateChecker updateChecker) {
        this.activity = activity;
        this.updateChecker = updateChecker;
        this.updateChecker.prepare(this, activity);
    }

    public void applyVersionInfo(VersionAndSetInfo versionAndSetInfo) {
        if (updateChecker != null) {
            updateChecker.handleVersionInfo(this, versionAndSetInfo);
        }
    }

    /**
     * 强制更新的判断
     *
     * @param apkVersion 版本号
     */
    public void checkUpdate(String apkVersion, String isForce) {
        // An exception while building or showing the dialog is printed and swallowed, and no
        // dialog appears.
        try {
            String curVersion = AppConfig.versionName;
            // Only a strictly higher code shows the dialog: a server code of "52" against an
            // installed "51" shows it, and equal codes do not.
            if (isNewerVersion(apkVersion, AppConfig.versionCode)) {
                UpdateDialog builder = new UpdateDialog(activity).build();
                builder.setContent(content);
                // Only the exact string "true" makes the dialog forced; in both branches tapping
                // update opens the same progress dialog.
                if ("true".equals(isForce)) {
                    builder.forceUpdate();
                    builder.setUpdateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showProgressDialog();
                        }
                    });
                } else {
                    builder.setUpdateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showProgressDialog();
                        }
                    });

                }
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isNewerVersion(String apkVersion, String cur_version) {
        try {
            // A null or non-numeric code goes to the catch and counts as not newer.
            return Integer.parseInt(apkVersion) > Integer.parseInt(cur_version);
        } catch (Exception e) {
            return false;
        }
    }

    private void showDownloadNotification() {
        // The listener posts the notification and then calls startDownload, so this step is what
        // actually starts the download.
        downloadListener = new NotificationDownloadListener(activity);
        downloadListener.setUpdater(this);
        downloadListener.start();
    }

    public void startDownload() {
        // apkUrl must already be set by handleVersionInfo, because the listener calls this method
        // from its start.
        ApkDownloader.getInstance().downloadApk("tag", "post", apkUrl, null, null, new DownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                // The progress dialog closes first; the listener then cancels the notification and
                // installs from its fixed path.
                dialog.dismiss();
                downloadListener.onDownloaded(file);
            }

            @Override
            public void onProgress(final float progress, long total) {
                // The notification is updated on the callback's thread, while the dialog views
                // change only inside runOnUiThread.
                downloadListener.updateProgress(progress, total);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a progress of 0.5 sets the bar to 50 and the text to "50%".
                        int current = (int) (progress * 100);
                        progressBar.setProgress(current);
                        progressText.setText(current + "%");
                    }
                });
            }

            @Override
            public void onFailure(String tag, Call call, Exception e) {
                // The progress dialog and the notification close, and the user is told.
                dialog.dismiss();
                // Uses the manager the listener assigned in its start; id 0 matches the
                // notification it posted.
                downloadListener.notificationManager.cancel(0);
                Alert.toast("下载失败");
            }
        });
    }

    protected void showProgressDialog() {
        // Cannot be cancelled, so back presses do not hide it while the download runs.
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(false);
        dialog.show();
        // After show, the window is set to full width and centred, then its content is replaced
        // with the download layout.
        final WindowManager.LayoutParams params = dialog
                .getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_downloadapk);
        // These views must be found before showDownloadNotification starts the download, because
        // progress callbacks write to them.
        progressBar = (ProgressBar) window.findViewById(R.id.id_progress);
        progressText = (TextView) window.findViewById(R.id.tv_progress);
        showDownloadNotification();
    }
    public void installApk(String currentfile) {
        File file = new File(currentfile);
        // A missing file or a failed signature check returns silently, and no installer opens.
        if (!file.exists() || !isSignedAsInstalledApp(file)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);//在AndroidManifest中的android:authorities值
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = activity.getPackageManager()
                    .queryIntentActivities(intent,
                            PackageManager.GET_RESOLVED_FILTER);
            if (resInfoList != null) {
                for (int i = 0, size = resInfoList.size(); i < size; i++) {
                    ResolveInfo resolveInfo = resInfoList.get(i);
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        } else {
            // Below API 24 the plain file URI is passed to the installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, names this app's package, and has exactly the
     * same signature set as the installed app. Missing data or any exception gives false.
     */
    private boolean isSignedAsInstalledApp(File file) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Set equality ignores order and duplicates: one matching certificate on each side
            // counts as equal, while an extra certificate on either side does not.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

}
