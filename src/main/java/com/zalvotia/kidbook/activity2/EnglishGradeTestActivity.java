/*
 * Switches between two GradeTestFragment views, grade and study duration, inside fl_content. The
 * switch is made from a drop-down popup that opens when the title is tapped. The grade fragment is
 * added at start, and the duration fragment is created the first time it is chosen. After that the
 * two are only shown and hidden. The title's selected state marks the popup as open, and the
 * popup's dismiss listener clears it.
 */
package com.zalvotia.kidbook.activity2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;

@Route(path = "/activity2/english_grade_test_activity")
public class EnglishGradeTestActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    private ImageView iv_back;
    private TextView tv_title;
    private View v1;
    private RadioGroup gr_study;
    private RadioButton rb_grade;
    private RadioButton rb_duration;
    private PopupWindow window;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    /**
     * Stays null until the duration option is chosen for the first time.
     */
    private GradeTestFragment studyDurationFragment;
    private GradeTestFragment studyGradeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_grade_test);
        StatusBarUtil.setLightMode(this);
        initView();
        initPop();
        initFragment();

    }
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        iv_back.setOnClickListener(this);
        tv_title.setOnClickListener(this);
    }
    private void initPop() {
        View contentView = View.inflate(this, R.layout.pop_grade_test_layout, null);
        gr_study = contentView.findViewById(R.id.gr_study);
        rb_grade = contentView.findViewById(R.id.rb_grade);
        rb_duration = contentView.findViewById(R.id.rb_duration);
        v1 = contentView.findViewById(R.id.v1);


        gr_study.setOnCheckedChangeListener(this);
        // v1 is an area in the popup layout; tapping it closes the popup.
        v1.setOnClickListener(this);

        // The popup is focusable (the last argument is true), with a transparent background and
        // outside touches enabled, so a tap outside it dismisses it.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        //popupWindow消失的监听
        window.setOnDismissListener(new MyOnDismissListener());

    }
    private void initFragment() {

        manager = getSupportFragmentManager();
        // A committed transaction cannot be reused, so each switch below begins a new one and
        // stores it in this field.
        transaction = manager.beginTransaction();

        studyGradeFragment = GradeTestFragment.newInstance(GradeTestFragment.StudySwitch.STUDY_GRADE);
        transaction.add(R.id.fl_content, studyGradeFragment);

        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_title:
                titleClick();
                break;
            case R.id.v1:
                window.dismiss();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
    private void titleClick() {
        // The title stays selected while the popup is open; MyOnDismissListener clears it.
        tv_title.setSelected(true);
        window.showAsDropDown(tv_title, 0, 0);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Fires only when the checked button changes. Picking the option that is already checked
        // leaves the popup open until v1 or an outside tap dismisses it.
        switch (checkedId){
            case R.id.rb_grade:
                gradeClick();
                break;
            case R.id.rb_duration:
                durationClick();
                break;
        }
    }
    //学习成绩
    private void gradeClick() {
        tv_title.setText("学习成绩");
        rb_grade.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        rb_duration.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        transaction = manager.beginTransaction();
        transaction.hide(studyDurationFragment);
        transaction.show(studyGradeFragment);
        transaction.commit();
        window.dismiss();
    }
    //学习时长
    private void durationClick() {



        tv_title.setText("学习时长");
        rb_grade.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        rb_duration.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        transaction = manager.beginTransaction();
        transaction.hide(studyGradeFragment);
        // The first time duration is chosen, the fragment is created and added; later choices show
        // the existing instance.
        if (studyDurationFragment == null) {
            studyDurationFragment = GradeTestFragment.newInstance(GradeTestFragment.StudySwitch.STUDY_DURATION);
            transaction.add(R.id.fl_content, studyDurationFragment);
        } else {
            transaction.show(studyDurationFragment);

        }
        transaction.commit();
        // Dismissing the popup triggers MyOnDismissListener, which unselects the title.
        window.dismiss();
    }
    class MyOnDismissListener implements  PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            //改变标题颜色---恢复
            tv_title.setSelected(false);

        }
    }

}
