/*
 * Screen that lists claim types loaded through RequestCallback, one ViewInsurance row per type,
 * each row with its own click action. init() sets the title and sends the request, and on success
 * each returned item becomes a row in claimContainer. Rows of type "1" or "2" open a follow-up
 * screen when can_claim is "1" and otherwise show not_claim_reason; any other type shows that
 * reason with a button that calls the item's phone number. A RESULT_OK from a follow-up screen
 * closes this one with RESULT_OK.
 */
package com.meldetec.app.ui.insurance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import app.common.Logger;
import app.util.TextUtil;
import app.dialog.AlertDialog2;

import com.core.bean.BaseBean;
import com.meldetec.app.bean.BeanChooseClaim;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.widget.ViewInsurance;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ActivityChooseClaim extends AbstractActivity {

    /**
     * Rows built in showClaimTypes are appended to this container.
     */
    @ViewById
    LinearLayout claimContainer;

    /**
     * Runs each time the views are bound, and each run sends the claim-type request again.
     */
    @AfterViews
    public void init() {
        setupTitle();
        loadClaimTypes();
    }

    private void setupTitle() {
        setTitleText("申请理赔");
    }

    /**
     * 加载理赔类型
     */
    private void loadClaimTypes() {
        // The map is logged, then sent; the response is parsed as BeanChooseClaim and passed to
        // showClaimTypes. On failure no row is added, so the container stays empty.
        Map map = buildRequestParams();
        Logger.logDebug(map);

        new RequestCallback() {
            @Override
            public void onSuccess(BaseBean result) {
                showClaimTypes(result);
            }

            @Override
            public void onFailure() {

            }
        }.request(map, BeanChooseClaim.class);
    }

    private Map buildRequestParams() {
        Map map = new HashMap();
        map.put("method", "getClaimTpye");
        map.put("action", "insurance");
        return map;
    }

    /**
     * A null data list adds no rows; otherwise rows follow the list order, so three items give
     * three rows.
     */
    private void showClaimTypes(BaseBean result) {
        BeanChooseClaim bean = (BeanChooseClaim) result;
        if (bean.getData() != null) {
            for (final BeanChooseClaim.DataBean data :
                    bean.getData()) {
                ViewInsurance insurance = new ViewInsurance(this);
                insurance.setContent(data.getName(), null, null, null, createClickListener(data));
                claimContainer.addView(insurance);
            }
        }
    }

    /**
     * data.getType() must not be null, since a switch on a null String throws
     * NullPointerException; types are matched as exact strings, so "01" takes the default branch.
     */
    private View.OnClickListener createClickListener(final BeanChooseClaim.DataBean data) {
        switch (data.getType()) {
            case "1":
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // can_claim is tested with "1".equals, so null or any other value takes
                        // the dialog branch.
                        if ("1".equals(data.getCan_claim())) {//可以申请

                            // Request code 100 is the code onActivityResult checks.
                            ActivityRequestClaim_.builder(ActivityChooseClaim.this).setType(data.getType()).startForResult(100);
                        } else {//提示用户不能申请理赔

                            new AlertDialog2(ActivityChooseClaim.this)
                                    .create()
                                    .setMessage(data.getNot_claim_reason())
                                    .setCancelable(true).setTitle("友情提示").setSingleButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                                    .show();
                        }
                    }
                };
            case "2":
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(data.getCan_claim())) {//可以申请

                            ActivityClaimAgain_.builder(ActivityChooseClaim.this).setType(data.getType()).startForResult(100);
                        } else {//提示用户不能申请理赔

                            new AlertDialog2(ActivityChooseClaim.this)
                                    .create()
                                    .setMessage(data.getNot_claim_reason())
                                    .setCancelable(true).setTitle("友情提示").setSingleButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                                    .show();
                        }
                    }
                };
            // Any type other than "1" or "2" ends here, and can_claim is not checked.
            default:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog2(ActivityChooseClaim.this)
                                .create()
                                .setMessage(data.getNot_claim_reason())
                                .setCancelable(true).setTitle("友情提示").setPositiveButton("拨打电话", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent it = new Intent();
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer.
                                it.setAction(Intent.ACTION_CALL);
                                it.setData(Uri.parse("tel:" + TextUtil.nullToEmpty(data.getPhone())));
                                startActivity(it);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                                .show();
                    }
                };
        }
    }

    /**
     * Passes success back up: when a screen started with code 100 ends with RESULT_OK, this screen
     * also ends with RESULT_OK; any other result keeps it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {

            setResult(RESULT_OK);
            finish();
        }
    }
}
