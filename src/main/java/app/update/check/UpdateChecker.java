/*
 * Base class for update checkers. Subclasses start fetching version data in prepare.
 * handleVersionInfo, reached through AppUpdateManager.applyVersionInfo, turns the fetched
 * VersionAndSetInfo into manager state and saved preferences, then starts the update check.
 */
package app.update.check;

import android.app.Activity;

import app.net.AppUpdateManager;
import app.prefs.StudentPrefs;

import com.meldetec.app.bean.VersionAndSetInfo;

/**
 * 升级检查器
 */
public abstract class UpdateChecker {
    public abstract void prepare(AppUpdateManager manager, Activity activity);

    public void handleVersionInfo(AppUpdateManager updater, VersionAndSetInfo versionAndSetInfo) {
        // Nothing is stored or checked unless all three sections are present, so a response
        // without patch info is ignored entirely, including its version info.
        if (versionAndSetInfo == null || versionAndSetInfo.getVersion_info() == null || versionAndSetInfo.getCommon_info() == null || versionAndSetInfo.getPatch_info() == null) {
            return;
        } else {
            String version = versionAndSetInfo.getVersion_info().getVersion();
            String versionCode = versionAndSetInfo.getVersion_info().getVersionCode();
            String isForce = versionAndSetInfo.getVersion_info().getIs_force();
            String content = versionAndSetInfo.getVersion_info().getContent();
            String apkUrl = versionAndSetInfo.getVersion_info().getApk_url();

            String is_patch = versionAndSetInfo.getPatch_info().getIs_patch();
            String patch_url = versionAndSetInfo.getPatch_info().getPatch_url();

            String contact_address = versionAndSetInfo.getCommon_info().getContact_address();
            String contact_phone = versionAndSetInfo.getCommon_info().getContact_phone();
            String open_learn_url = versionAndSetInfo.getCommon_info().getOpen_learn_url();
            String common_problem_url = versionAndSetInfo.getCommon_info().getCommon_problem_url();
            String user_accord_url = versionAndSetInfo.getCommon_info().getUser_accord_url();
            String active_title=versionAndSetInfo.getCommon_info().getActive_title();
            // The manager is updated first, so checkUpdate below reads the new versionCode and
            // force flag and the dialog shows the new content.
            updater.setVersion(version);
            updater.setVersionCode(versionCode);
            updater.setForce(isForce);
            updater.setContent(content);
            updater.setApkUrl(apkUrl);

            // The same values, plus the patch and common info, are saved under fixed keys in the
            // student preference file; the active title is saved under "activity_title".
            StudentPrefs.putString("version", version);//版本名称
            StudentPrefs.putString("versionCode", versionCode);//版本号
            StudentPrefs.putString("is_force", isForce);//是否强制更新apk
            StudentPrefs.putString("content", content);//更新内容描述
            StudentPrefs.putString("apk_url", apkUrl);//apk下载地址

            StudentPrefs.putString("is_patch", is_patch);//是否为补丁更新
            StudentPrefs.putString("patch_url", patch_url);//补丁地址

            StudentPrefs.putString("contact_phone", contact_phone);//客服电话
            StudentPrefs.putString("contact_address",contact_address);//公司地址
            StudentPrefs.putString("open_learn_url", open_learn_url);
            StudentPrefs.putString("common_problem_url", common_problem_url);//常见问题
            StudentPrefs.putString("user_accord_url", user_accord_url);//用户协议

            StudentPrefs.putString("activity_title",active_title);//活动标题

            // Compares the server's versionCode with the installed code, so a missing or
            // non-numeric code never shows the update dialog.
            updater.checkUpdate(updater.getVersionCode(), updater.getIsForce());
        }

    }

}
