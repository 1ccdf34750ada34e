/*
 * Wires MainActivity's practice tab to its two subject fragments. attachFragments finds the
 * activity's practice fragment or creates one and queues it on a transaction. It then wraps each
 * subject fragment that exists in a data holder and asks that fragment to load VIP data with the
 * holder as callback. The holders are kept in fields and returned by the getters, which give null
 * until attachFragments has run and found the matching fragment.
 */
package app.practice;

import android.support.v4.app.FragmentTransaction;

import com.core.activity.BaseActivity;
import com.meldetec.app.R;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.practice.PracticeFragment;
import com.meldetec.app.ui.main.fragment.practice.subject.three.SubjectThreeFragment;
import com.meldetec.app.ui.main.fragment.practice.subject.two.SubjectTwoFragment;

import exam.presenter.three.SubjectThreeDataHolder;
import exam.presenter.two.SubjectTwoDataHolder;
import exam.view.three.SubjectThreeView;
import exam.view.two.SubjectTwoView;

public class PracticeHelper {
    PracticeFragment practiceFragment;
    FragmentTransaction transaction;
    private SubjectTwoView twoCallback;
    private SubjectThreeView threeCallback;

    public void attachFragments(BaseActivity baseActivity) {
        // The cast requires baseActivity to be a MainActivity; any other BaseActivity throws
        // ClassCastException.
        MainActivity activity = (MainActivity) baseActivity;
        practiceFragment = activity.getPracticeFragment();
        if (practiceFragment == null) {
            // The new fragment is added to R.id.content under activity.fragmentTags[1], on the
            // transaction kept in the transaction field.
            transaction = activity.fragmentManager.beginTransaction();
            practiceFragment = PracticeFragment.newInstance();
            transaction.add(R.id.content, practiceFragment, activity.fragmentTags[1]);
        }

        if (practiceFragment != null) {
            SubjectTwoFragment twoFragment = practiceFragment.getSubjectTwo();
            SubjectThreeFragment threeFragment = practiceFragment.getSubjectThree();

            // Each subject is handled on its own, so a missing sub-fragment leaves only its own
            // callback null.
            if (twoFragment != null) {
                twoCallback = new SubjectTwoDataHolder(twoFragment);
                twoFragment.loadVipData(activity, twoCallback);
            }

            if (threeFragment != null) {
                threeCallback = new SubjectThreeDataHolder(threeFragment);
                threeFragment.loadVipData(activity, threeCallback);
            }
        }
    }

    public SubjectTwoView getTwoCallback() {
        return twoCallback;
    }

    public SubjectThreeView getThreeCallback() {
        return threeCallback;
    }
}
