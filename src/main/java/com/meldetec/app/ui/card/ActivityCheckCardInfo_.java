package com.meldetec.app.ui.card;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.BeanAddBandCard;
import util.BackPressCounter;
import builder.ActivityIntentBuilder;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 *添加银行卡  认证信息输入
 */
public final class ActivityCheckCardInfo_
    extends ActivityCheckCardInfo
    implements ViewFinder, ExtrasInjectable {


    /**
     * Each screen instance owns its injector. onCreate makes it current only while the base
     * onCreate runs, then restores the previous one.
     */
    private final Injector viewChangeHelper = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Injector previous = Injector.replaceCurrent(viewChangeHelper);
        registerViewHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceCurrent(previous);
        setContentView(R.layout.activity_add_check_card_info);
    }

    private void registerViewHelper(Bundle mHelperSavedInstance) {
        Injector.register((ExtrasInjectable) this);
        // Extras, including the card bean, are read before the base onCreate, so they are set when
        // it runs.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeHelper.inject((ViewFinder) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeHelper.inject((ViewFinder) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeHelper.inject((ViewFinder) this);
    }

    public static CheckCardInfoIntentBuilder createIntentBuilder(Context context) {
        return new CheckCardInfoIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press counts, not held-key repeats, and only while the counter is
        // below 5. The event still reaches the base handler either way.
        if ((BackPressCounter.getCount() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void findViews(ViewFinder finder) {
        phoneEdit = ((EditText) finder.findViewById(R.id.tv_phone));
        timeEdit = ((EditText) finder.findViewById(R.id.tv_time));
        bankName = ((TextView) finder.findViewById(R.id.tv_bank_name));
        bankNum = ((TextView) finder.findViewById(R.id.tv_bank_num));
        nextView = ((TextView) finder.findViewById(R.id.to_next));
        timeLayout = ((LinearLayout) finder.findViewById(R.id.ll_time));
        timeView = finder.findViewById(R.id.view_time);
        timeNoteImage = ((ImageView) finder.findViewById(R.id.tv_time_note));
        bankImage = ((ImageView) finder.findViewById(R.id.img_bank));
        idEdit = ((EditText) finder.findViewById(R.id.tv_id));
        noteImage = ((ImageView) finder.findViewById(R.id.tv_note));
        nameEdit = ((EditText) finder.findViewById(R.id.tv_name));
        // Listeners attach only to views the layout actually has. A missing id leaves that handler
        // unwired.
        if (timeNoteImage!= null) {
            timeNoteImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityCheckCardInfo_.this.onTimeNoteClick();
                }

            });
        }
        if (noteImage!= null) {
            noteImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityCheckCardInfo_.this.onNoteClick();
                }

            });
        }
        if (nameEdit!= null) {
            // The handler runs on both gaining and losing focus, and the focus flag is not passed
            // on.
            nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean focus) {
                    ActivityCheckCardInfo_.this.onNameFocus();
                }

            });
        }
        if (idEdit!= null) {
            idEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean focus) {
                    ActivityCheckCardInfo_.this.onIdFocus();
                }

            });
        }
        if (phoneEdit!= null) {
            phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean focus) {
                    ActivityCheckCardInfo_.this.onPhoneFocus();
                }

            });
        }
        if (timeEdit!= null) {
            timeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean focus) {
                    ActivityCheckCardInfo_.this.onTimeFocus();
                }

            });
        }
        // Called last, after all twelve view fields and their listeners are set.
        initViews();
    }

    private void readExtras() {
        Bundle mHelperExtras = getIntent().getExtras();
        if (mHelperExtras!= null) {
            // Each field changes only if its key is present. Absent keys or null extras keep the
            // current values.
            if (mHelperExtras.containsKey("order_code")) {
                orderCode  = mHelperExtras .getString("order_code");
            }
            if (mHelperExtras.containsKey("money")) {
                money  = mHelperExtras .getString("money");
            }
            if (mHelperExtras.containsKey("beanAddBandCard")) {
                // The stored value is cast to BeanAddBandCard, so another serializable type under
                // this key throws ClassCastException here.
                beanAddBandCard  = ((BeanAddBandCard) mHelperExtras .getSerializable("beanAddBandCard"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the replacing intent. Fields it does not carry stay as they were.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class CheckCardInfoIntentBuilder
        extends ActivityIntentBuilder<CheckCardInfoIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CheckCardInfoIntentBuilder(Context context) {
            super(context, ActivityCheckCardInfo_.class);
        }

        @Override
        public void start(int requestCode) {
            // A support fragment takes precedence over a platform fragment, so the result returns
            // to it. With neither set, the builder starts the screen itself.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.start(requestCode);
                }
            }
        }

        public CheckCardInfoIntentBuilder setOrderCode(String orderCode) {
            return super.put("order_code", orderCode);
        }

        public CheckCardInfoIntentBuilder setMoney(String money) {
            return super.put("money", money);
        }

        public CheckCardInfoIntentBuilder setBeanAddBandCard(BeanAddBandCard beanAddBandCard) {
            // The bean is stored as a Serializable, so BeanAddBandCard must stay serializable. The
            // key must match readExtras.
            return super.putSerializable("beanAddBandCard", beanAddBandCard);
        }

    }

}
