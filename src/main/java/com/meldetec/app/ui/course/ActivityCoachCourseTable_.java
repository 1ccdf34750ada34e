/*
 * Adds view binding, intent extras and a launch builder on top of ActivityCoachCourseTable. Before
 * the parent's onCreate, it registers the activity on its own notifier and reads the "coachId" and
 * "has_coach" extras. Setting the layout then triggers onViewChanged, which wires change_coach to
 * openChooseCoach and both create_lesson and ok to submitSelectedCourses before calling initViews.
 * CoachCourseTableIntentBuilder writes the same keys readExtras reads. Note that the coach id key
 * here is "coachId", not the "coach_id" used by the coach pickers.
 */
package com.meldetec.app.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityCoachCourseTable_
        extends ActivityCoachCourseTable implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The register call in initInjection targets the current static notifier, so injector is
        // installed first. The prior notifier goes back once the parent's onCreate has returned.
        OnViewChangedNotifier previousStatelessInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousStatelessInjector);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before the parent's onCreate, so coachId and hasCoach already reflect the intent by
        // the time the parent uses them.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The layout must exist before notifying, otherwise every lookup in onViewChanged would
        // return null and no button would be wired.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static CoachCourseTableIntentBuilder intentBuilder(Context context) {
        return new CoachCourseTableIntentBuilder(context);
    }


    public static CoachCourseTableIntentBuilder intentBuilder(Fragment fragment) {
        return new CoachCourseTableIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only platforms below level 5 get the manual back handling, and only for a press with
        // repeat count 0. The parent still receives every key event.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View changeCoach = hasViews.findViewById(R.id.change_coach);
        // Each button is wired only if its id is in the layout. A layout lacking change_coach
        // simply has no way to reach openChooseCoach from here.
        if (changeCoach != null) {
            changeCoach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCoachCourseTable_.this.openChooseCoach();
                }
            });
        }
        View createLesson = hasViews.findViewById(R.id.create_lesson);
        if (createLesson != null) {
            createLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCoachCourseTable_.this.submitSelectedCourses();
                }
            });
        }
        // The ok button and create_lesson both lead to submitSelectedCourses.
        View ok = hasViews.findViewById(R.id.ok);
        if (ok != null) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCoachCourseTable_.this.submitSelectedCourses();
                }
            });
        }
        // Runs last so that initViews sees every listener already attached. It repeats on each
        // setContentView call.
        initViews();
    }

    public static class CoachCourseTableIntentBuilder
            extends   ActivityIntentBuilder<CoachCourseTableIntentBuilder> {


        private android.app.Fragment appFragment;
        private Fragment supportFragment;

        public CoachCourseTableIntentBuilder(Context context) {
            super(context, ActivityCoachCourseTable_.class);
        }

        public CoachCourseTableIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityCoachCourseTable_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment wins over a platform fragment, and either wins over the context,
            // so the result goes back to whichever started the request.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (appFragment != null) {
                appFragment.startActivityForResult(intent, requestCode);
            } else {
                // For a context that is not an Activity, the intent starts with no request code,
                // so onActivityResult is never called for it.
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        public CoachCourseTableIntentBuilder withCoachId(String coachId) {
            // Written as "coachId" to match readExtras in this class. An intent carrying
            // "coach_id" would leave coachId untouched here.
            return super.extra("coachId", coachId);
        }

        public CoachCourseTableIntentBuilder withHasCoach(int hasCoach) {
            return super.extra("has_coach", hasCoach);
        }

    }

    private void readExtras() {
        // getIntent reflects the latest setIntent, so this reads from whichever intent was set
        // most recently.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("coachId")) {
                coachId = extras.getString("coachId");
            }
            if (extras.containsKey("has_coach")) {
                hasCoach = extras.getInt("has_coach");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads both extras so the fields follow the replacement intent. No view is rebound.
        super.setIntent(newIntent);
        readExtras();
    }

}
