/*
 * Shows an activity-push message as a 320 by 392 dp dialog and keeps a per-message counter in
 * greenDAO. showActionDialog is the entry point: while ISLOGIN is true it picks the full or the
 * half dialog from activityPushType and adds 1 to the count. Pressing a dialog's confirm button
 * closes it, opens the item's templateUrl through the web page route and adds 2 more. Both dialogs
 * close on the cancel icon, the back key or a touch outside.
 */
package com.zalvotia.kidbook.msgcenter;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.greendao.CustomContentDao;
import com.zalvotia.kidbook.greendao.DaoSession;
import com.zalvotia.kidbook.utils.UIUtils;

import org.greenrobot.greendao.query.Query;

public class ShowMsgDialogUtil {

    public static void showActionDialog(Activity activity, CustomContent item) {
        SH sh = new SH(activity);
        // ISLOGIN counts as true when nothing is stored, so dialogs are skipped only once it has
        // been set to false. The count still rises by 1 when activityPushType is neither 1 nor 2
        // and no dialog appears.
        if (sh.getBoolean("ISLOGIN", true)) {
            if (item.getActivityPushType() == 1) {
                showMsgAllDialog(activity, item);
            } else if (item.getActivityPushType() == 2) {
                showMsgHalfDialog(activity, item);
            }
            countAdd(activity, item, 1);
        }
    }


    public static void showMsgHalfDialog(Activity activity, CustomContent item) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dialog_msg_half_layout, null);
        final Dialog dialog = new Dialog(activity);

        activity.getWindowManager().getDefaultDisplay();
        // 320 by 392 dp are converted to pixels for this screen, the same size the full dialog
        // uses.
        ViewGroup.LayoutParams dialogParams = new ViewGroup.LayoutParams(UIUtils.dip2px(activity, 320), UIUtils.dip2px(activity, 392));
        dialog.setContentView(dialogView, dialogParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The transparent window background lets the layout's own shape show in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        //初始化视图
        ImageView iv_cancel = dialogView.findViewById(R.id.iv_cancel);
        ImageView iv_bg = dialogView.findViewById(R.id.iv_bg);
        TextView tv_content = dialogView.findViewById(R.id.tv_theme_content);
        TextView tv_confirm = dialogView.findViewById(R.id.tv_confirm);
        GlideFactory.setImageView(MainApp.instances, item.getMsgPic(), iv_bg);
        tv_confirm.setText(item.getTitle());
        SpannableString content = new SpannableString(item.getContent());
        // The first line starts at 0 and every following line is indented by 15 dp; the span
        // covers the whole text.
        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(0, UIUtils.dip2px(activity, 15));
        content.setSpan(span, 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_content.setText(content);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
                // The confirm click then adds 2 to the count, so a message shown once and
                // confirmed goes from 0 to 1 to 3.
                ARouter.getInstance().build("/ayyfxactivity/activity_web_action").withString("templateUrl", item.getTemplateUrl()).navigation();
                countAdd(activity, item, 2);
            }
        });
        dialog.show();
    }

    /**
     * Count 统计
     */
    public static void countAdd(Activity activity, CustomContent item, int amount) {
        String localUserId = MainApp.getInfo4Account(activity, "userID");
        // Changes the passed entity in memory, then update writes it by key, so item must be a
        // stored row; a negative amount would lower the count.
        item.setCount(item.getCount() + amount);
        DaoSession daoSession = MainApp.instances.getDaoSession();
        CustomContentDao customContentDao = daoSession.getCustomContentDao();
        customContentDao.update(item);
        Query<CustomContent> customContentQuery = customContentDao.queryBuilder().where(CustomContentDao.Properties.LocalUserId.eq(localUserId)).orderDesc(CustomContentDao.Properties.ReceiveTime).build();
        customContentQuery.list();
    }

    /**
     * Uses the same size, background and cancel rules as the half dialog, but shows only the
     * picture and the title on the confirm button, with no body text.
     */
    public static void showMsgAllDialog(Activity activity, CustomContent item) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dialog_msg_all_layout, null);
        final Dialog dialog = new Dialog(activity);

        activity.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams dialogParams = new ViewGroup.LayoutParams(UIUtils.dip2px(activity, 320), UIUtils.dip2px(activity, 392));
        dialog.setContentView(dialogView, dialogParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        //初始化视图
        ImageView iv_cancel = dialogView.findViewById(R.id.iv_cancel);
        ImageView iv_bg = dialogView.findViewById(R.id.iv_bg);
        TextView tv_confirm = dialogView.findViewById(R.id.tv_confirm);
        GlideFactory.setImageView(MainApp.instances, item.getMsgPic(), iv_bg);
        tv_confirm.setText(item.getTitle());
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
                ARouter.getInstance().build("/ayyfxactivity/activity_web_action").withString("templateUrl", item.getTemplateUrl()).navigation();
                countAdd(activity, item, 2);
            }
        });
        dialog.show();
    }
}
