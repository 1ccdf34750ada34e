/*
 * Opens the coach screen for a fragment. A coachStatus of 1 leads to ActivityChooseCoach; any
 * other value, including text parsed to the default 0, leads to ActivityCoachCourseTable.
 */
package app.course;

import android.content.Intent;
import android.support.v4.app.Fragment;

import app.prefs.StudentPrefs;
import app.util.LogUtil;
import app.util.NumberParser;

import com.meldetec.app.ui.course.ActivityChooseCoach;
import com.meldetec.app.ui.course.ActivityCoachCourseTable;

public class CoachRouter {
    public static void startCoachPage(String coachStatus, Fragment fragment) {
        int status = NumberParser.parseIntOrDefault(coachStatus, 0);
        if (status == 1) {
            Intent intent = new Intent(fragment.getActivity(), ActivityChooseCoach.class);
            intent.putExtra("has_coach", status);
            // Both targets carry the parsed status as the int extra has_coach and use request code
            // 100, so the fragment's onActivityResult sees 100 either way.
            fragment.startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(fragment.getActivity(), ActivityCoachCourseTable.class);
            intent.putExtra("has_coach", status);
            fragment.startActivityForResult(intent, 100);
        }
        LogUtil.logInfo(StudentPrefs.getString("key_app_choose_city", ""));
    }
}
