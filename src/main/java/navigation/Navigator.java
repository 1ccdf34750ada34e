package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldetec.app.ui.activity.SubActivity;
import com.meldetec.app.ui.fragment.course.ChooseCoachFragment;
import com.meldetec.app.ui.fragment.course.EvaluateCoachFragment;
import com.meldetec.app.ui.fragment.exercise.ExamAnswerFragment;
import com.meldetec.app.ui.fragment.login.ForgetPwdFragment;
import com.meldetec.app.ui.fragment.mine.ChooseCityFragment;
import com.meldetec.app.ui.fragment.mine.ChoosePhotoFragment;
import com.meldetec.app.ui.fragment.mine.ConfirmApplyInfoFragment;
import com.meldetec.app.ui.fragment.mine.CouponFragment;
import com.meldetec.app.ui.fragment.mine.FreeStudyFragment;
import com.meldetec.app.ui.fragment.mine.InviteFragment;
import com.meldetec.app.ui.fragment.mine.JoinGroupBuyFragment;
import com.meldetec.app.ui.fragment.mine.PayOrderFragment;
import com.meldetec.app.ui.fragment.mine.PlaceDetailFragment;
import com.meldetec.app.ui.fragment.mine.PlaceMapFragment;
import com.meldetec.app.ui.fragment.mine.SeeBigImageFragment;
import com.meldetec.app.ui.fragment.mine.TrainCarPlaceFragment;
import com.meldetec.app.ui.fragment.mine.UploadCertificateFragment;
import com.meldetec.app.ui.fragment.personcenter.AccountDetailFragment;
import com.meldetec.app.ui.fragment.personcenter.ApplyMoneyFragment;
import com.meldetec.app.ui.fragment.personcenter.ApplyMoneyRuleFragment;
import com.meldetec.app.ui.fragment.personcenter.ApplyMoneySuccessFragment;
import com.meldetec.app.ui.fragment.personcenter.ChangeNickFragment;
import com.meldetec.app.ui.fragment.personcenter.ChangePassWordFragment;
import com.meldetec.app.ui.fragment.personcenter.SetPassWordFragment;

/**
 * Opens the older version's pages by number in SubActivity, with the bundle the page reads.
 * startForResult asks for the page's answer, which comes back with the page number as the request
 * code. A number not in createPage's table opens nothing (SubActivity closes at once).
 */
public class Navigator {

    public static final String EXTRA_PAGE = "page";
    public static final String EXTRA_BUNDLE = "bundle";

    public static void open(Context context, int page) {
        open(context, page, null);
    }

    public static void open(Context context, int page, Bundle bundle) {
        context.startActivity(intent(context, page, bundle));
    }

    public static void startForResult(Activity activity, int page, Bundle bundle) {
        activity.startActivityForResult(intent(activity, page, bundle), page);
    }

    /**
     * The page of each number, as the callers show it (the bundle they pass, the names and
     * comments around each call).
     */
    public static Fragment createPage(int page) {
        switch (page) {
            case 8: // a place's pictures: see_big_imags, see_big_position
                return new SeeBigImageFragment();
            case 16: // a combo's sign-up button: driving_id, combo_id, act_id; the order form
                return new ConfirmApplyInfoFragment();
            case 17: // the order form's submit: order_code, combo_name, driving_name, pre_price, act_id; paying it
                return new PayOrderFragment();
            case 19: // the order form's coupon row: city_code, use_price, choose_coupon; the coupon chooser
                return new CouponFragment();
            case 32: // the older sign-up pages' city row: the open cities; choosing one stores it (result 700)
                return new ChooseCityFragment();
            case 34: // a place of the sign-up pages: its coaches, combos and apply button
                return new PlaceDetailFragment();
            case 36: // the older sign-up pages' free-study entry: the free trial-lesson form
                return new FreeStudyFragment();
            case 20: // the order form's recommend-code row: city_code, use_price; the invite code check
                return new InviteFragment();
            case 38: // the wallet's withdraw link, with the balance as "price": "申请提现"
                return new ApplyMoneyFragment();
            case 39: // the wallet's account-detail link: the money movements
                return new AccountDetailFragment();
            case 40: // the wallet's withdrawal was accepted: "提现成功"
                return new ApplyMoneySuccessFragment();
            case 41: // the withdrawal page's rule link: "提现规则"
                return new ApplyMoneyRuleFragment();
            case 48: // the pay page's offline pay way (id 3): upload the payment proof
                return new UploadCertificateFragment();
            case 49: // the picked photos of an upload: upload_photo, click_position
                return new ChoosePhotoFragment();
            case 66: // a mock exam of subject one or four (type "exam", sub_type, exam_time), and its retake
                return new ExamAnswerFragment();
            case 72: // a group-buy event order: its group
                return new JoinGroupBuyFragment();
            case 98: // "load more" under the sign-up page's few places: the city's training places
                return new TrainCarPlaceFragment();
            case 99: // the profile's password entry once a password is set ("issetpass" 1, or set here before)
                return new ChangePassWordFragment();
            case 100: // the profile's nickname entry; its result 123 carries "usernick1"
                return new ChangeNickFragment();
            case 102: // the places list's location icon: the same places on a map
                return new PlaceMapFragment();
            case 105: // the password login's forgot-password link: "重置密码"
                return new ForgetPwdFragment();
            case 112: // the booking pages' choose-coach row: is_choosecoach, coach_id; result 121 carries the coach
                return new ChooseCoachFragment();
            case 117: // the profile's password entry while none is set: "设置密码"
                return new SetPassWordFragment();
            case 291: // a finished lesson's rating button: coach_id, id, course_time
                return new EvaluateCoachFragment();
            default:
                return null;
        }
    }

    private static Intent intent(Context context, int page, Bundle bundle) {
        Intent intent = new Intent(context, SubActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        if (bundle != null) {
            intent.putExtra(EXTRA_BUNDLE, bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
