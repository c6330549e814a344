/*
 * Second step of a baby-info flow: a year/month/day picker is embedded in the page, the user picks
 * a birth date, and that date is written into the bean received from the previous page. Each wheel
 * change enables the next button, stores the formatted date and the Date, and swaps the
 * illustration by gender and by the age that getAge derives. onPageShown must run before the next
 * button is pressed, because it supplies the Desktop and the bean that onClickHolded writes the
 * birthday into. The back and right-hand targets show the page_babyinfoadd1 and page_home layouts.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jaeger.library.StatusBarUtil;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.FetchBabyInfoBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BabyInfoAdd2 extends LinearLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener, Desktop.OnBackKeyPressed {
    private FrameLayout framelayout;
    private ImageView iv_babypaint;
    private Button btn_babyinfoadd2;
    private TextView tv_right;
    /**
     * The picker is built once in initTimePickView and shown inside framelayout; nothing in this
     * class dismisses it.
     */
    private TimePickerView pvCustomLunar;
    /**
     * Holds the initial picker date, and is also the fallback birthday when no wheel change was
     * reported.
     */
    private Calendar selectedDate;
    private Desktop mDesktop;
    /**
     * time holds the yyyy-MM-dd text and mDate the Date of the latest picker change; both stay
     * null until the wheels move.
     */
    private String time;
    /**
     * Holds the shared bean from the previous page; it stays null until onPageShown receives a
     * non-null parm.
     */
    private FetchBabyInfoBean fetchBabyInfoBean;
    private Date mDate;
    public BabyInfoAdd2(Context context) {
        this(context, null);
    }

    public BabyInfoAdd2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BabyInfoAdd2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        framelayout = findViewById(R.id.fl_timepickerview);
        iv_babypaint = findViewById(R.id.iv_baby_painting);
        btn_babyinfoadd2=findViewById(R.id.bt_babyinfoadd2);
        tv_right = findViewById(R.id.tv_right);
        // The right-hand text is hidden on this page, though onClickHolded still handles its id.
        tv_right.setVisibility(View.GONE);
        initTimePickView();
        pvCustomLunar.show();
        btn_babyinfoadd2.setBackground(getResources().getDrawable(R.drawable.shape_addinfo_button_gray));
        btn_babyinfoadd2.setEnabled(false);
    }

    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        StatusBarUtil.setLightMode((Activity) getContext());
        mDesktop = desktop;
        if (parm != null){
            fetchBabyInfoBean = (FetchBabyInfoBean) parm;
        }
        if (mDate != null){
            changeBabyPaint(getAge(mDate));
        }else {
            changeBabyPaint(7);
        }
    }

    @Override
    public boolean onClickHolded(View v, String funcationId) {
        switch (v.getId()) {
            case R.id.iv_back:
                mDesktop.show(R.layout.page_babyinfoadd1, null);
                break;
            case R.id.bt_babyinfoadd2:
                if(time!=null){
                    fetchBabyInfoBean.setBabyBirthday(time);
                }else {
                    fetchBabyInfoBean.setBabyBirthday(getTime(selectedDate.getTime()));
                }
                mDesktop.show(R.layout.page_babyinfoadd3,fetchBabyInfoBean);
                break;
            case R.id.tv_right:
                mDesktop.show(R.layout.page_home, null);
                break;
        }
        return false;
    }

    private void initTimePickView() {
        // 控制时间范围
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are 0-based, so month 7 is August and the wheels open on 15 August 2010;
        // the start date set below is 1 February 1990.
        selectedDate.set(2010, 7, 15);
        // 起始时间
        startDate.set(1990, 1, 1);
        // 终止时间
        Calendar endDate = Calendar.getInstance();
        // Setting today's own year, month and day keeps the current time of day, so the selectable
        // range ends today.
        int year = endDate.get(Calendar.YEAR), month = endDate.get(Calendar.MONTH), day = endDate.get(Calendar.DATE);
        endDate.set(year, month, day);
        // The select callback only toasts the formatted date; the page reads dates from the change
        // listener instead.
        pvCustomLunar = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Toast.makeText(getContext(), getTime(date), Toast.LENGTH_SHORT).show();
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final ImageView iv = v.findViewById(R.id.iv_cancel);
                        final TextView view = v.findViewById(R.id.tv_finish);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.color_888888))
                .setDecorView(framelayout)
                .setContentTextSize(23)
                .setBackgroundId(0)
                .setOutSideCancelable(false)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    // Each wheel change enables the next button, redraws the illustration for the
                    // new age, and records both the text and the Date, so a later onPageShown can
                    // redraw from mDate.
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        btn_babyinfoadd2.setEnabled(true);
                        btn_babyinfoadd2.setBackground(getResources().getDrawable(R.drawable.shape_addinfo_button));
                        changeBabyPaint(getAge(date));
                        time = getTime(date);
                        mDate = date;
                    }
                })
                .build();
        // Together with setOutSideCancelable(false), this keeps the embedded picker from being
        // closed by outside taps or the back key.
        pvCustomLunar.setKeyBackCancelable(false);
    }

    /**
     * Does nothing while the bean is null or the gender is neither 0 nor 1. Ages 1–2, 3–6 and
     * above 6 pick per-gender images; gender 0 sends 0 and below to the last image, while gender 1
     * puts 0 in the 0–2 band and sends only negatives there.
     */
    private void changeBabyPaint(int age) {
        if (fetchBabyInfoBean != null) {
            switch (fetchBabyInfoBean.getBabyGender()) {
                case 0:
                    if (age <= 2 && age > 0) {
                        GlideFactory.setImageView(MainApp.instances, R.drawable.age0_2_image2_chrld, iv_babypaint);

                    } else if (age > 2 && age <= 6) {
                        GlideFactory.setImageView(MainApp.instances, R.drawable.image3_boy, iv_babypaint);


                    } else if (age > 6) {
                        GlideFactory.setImageView(MainApp.instances, R.drawable.age6a_image5_boy_studern, iv_babypaint);

                    } else if (age <= 0) {
                        GlideFactory.setImageView(MainApp.instances, R.drawable.age_image_woman, iv_babypaint);
                    }
                    break;
                case 1:
                    if (age <= 2 && age >= 0) {
                        GlideFactory.setImageView(MainApp.instances, R.drawable.age0_2_image2_chrld, iv_babypaint);

                    } else if (age > 2 && age <= 6) {
                        GlideFactory.setImageView(MainApp.instances, R.drawable.age3_6_image4_girl, iv_babypaint);

                    } else if (age > 6) {
                        GlideFactory.setImageView(MainApp.instances, R.drawable.age6a_image6_girl_student, iv_babypaint);

                    } else if (age < 0) {
                        GlideFactory.setImageView(MainApp.instances, R.drawable.age_image_woman, iv_babypaint);
                    }
                    break;
            }
        }
    }
    /**
     * Logs the epoch millis, then formats as yyyy-MM-dd using the default locale and time zone.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Counts the current year of life rather than completed years: the year difference plus one
     * once today's day-of-year reaches the birth day-of-year. Example: born on day 50 of 2020 with
     * today being day 100 of 2024 gives 4 + 1 = 5, while born on day 150 gives 4. A null date
     * returns 0 and a birth today returns 1.
     */
    private int getAge(Date dateOfBirth) {
        int age = 0;
        Calendar born = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        if (dateOfBirth != null) {
            now.setTime(new Date());
            born.setTime(dateOfBirth);
            int day = now.get(Calendar.DAY_OF_YEAR) - born.get(Calendar.DAY_OF_YEAR);
            age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (day > -1 && age >= 0) {
                age += 1;
            }
        }
        return age;
    }

    @Override
    public boolean onPageBackKeyPressed() {
        LogManager.d(this.getClass().getSimpleName(),"返回键触发");
        return false;
    }

}
