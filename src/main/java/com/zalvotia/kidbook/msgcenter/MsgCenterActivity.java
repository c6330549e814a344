package com.zalvotia.kidbook.msgcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.greendao.CustomContentDao;

/**
 * The message centre: this account's stored messages (MsgFragment) under a title that tells how
 * many are unread.
 */
public class MsgCenterActivity extends BaseActivity {
    private TextView tvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        tvHint = findViewById(R.id.msg_center_tv_hint);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.msg_center_content, new MsgFragment()).commit();
        }
        refreshInfoHint();
    }

    /** Shows the number of this account's unread messages, or nothing when all are read. */
    public void refreshInfoHint() {
        long unread = MainApp.instances.getDaoSession().getCustomContentDao().queryBuilder()
                .where(CustomContentDao.Properties.LocalUserId.eq(MainApp.getInfo4Account(this, "userID")),
                        CustomContentDao.Properties.MsgType.eq(1), CustomContentDao.Properties.Read.eq(false))
                .count();
        tvHint.setText(getString(R.string.fragments_unread, unread));
        tvHint.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }
}
