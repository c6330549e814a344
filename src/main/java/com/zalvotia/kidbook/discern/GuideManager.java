/*
 * Manages the read tab's pop-ups: guide dialogs built as BaseGuide with text, buttons or item
 * lists, and a PopupWindow hint. Every guide goes through show, which first closes the current
 * guide and hint, so at most one guide is tracked at a time. Guides shown for an ImageAiView take
 * it as their dismiss listener. getGuide and getHint report only what is actually on screen.
 */
package com.zalvotia.kidbook.discern;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.UserBadge;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.Urls;
import com.zalvotia.kidbook.view.ITab;

import java.util.List;

/**
 * The read tab's guides: one guide dialog at a time, and a short hint beside the pet. Guides given
 * the read tab report their closing to it.
 */
public class GuideManager {
    /** The problems the read tab reports with its logs; the item's place is its id (from 1). */
    static final String[] DOUBTS = {"无法识别绘本", "识别后没有声音", "读错页", "加载太慢"};
    private final MainActivity activity;
    private BaseGuide guide;
    private PopupWindow hint;

    public GuideManager(MainActivity activity) {
        this.activity = activity;
    }

    private BaseGuide show(BaseGuide next, DialogInterface.OnDismissListener listener) {
        hideDisplayGuide();
        guide = next;
        // A null listener leaves the guide without a dismiss listener, as for the unlock and doubt
        // guides.
        if (listener != null) next.setOnDismissListener(listener);
        next.show();
        return next;
    }

    /** How the read tab is used; a non-member is offered membership instead. */
    public void showExplainGuide(ImageAiView view) {
        BaseGuide g;
        if (MainApp.isMember()) {
            g = new BaseGuide(activity, GuideType.EXPLAIN, activity.getString(R.string.discern_explain_use));
        } else {
            g = new BaseGuide(activity, GuideType.EXPLAIN, activity.getString(R.string.discern_explain_member));
            // Only non-members get a button, which opens the membership page titled with the
            // explain title.
            g.setButton(activity.getString(R.string.discern_open_member), () ->
                    MainApp.instances.toMemberEquities(activity, Urls.MEMBER, activity.getString(R.string.discern_explain_title)));
        }
        show(g, view);
    }

    public void showGameGuide(ImageAiView view, GuideType type) {
        showGameGuide(view, type, null);
    }

    public void showGameGuide(final ImageAiView view, GuideType type, String details) {
        BaseGuide g;
        switch (type) {
            case GAME_BUY:
                // Without details, the buy text is used with its 《@》 placeholder removed.
                if (details == null) details = activity.getString(R.string.game_120_read_pay_details).replace("《@》", "");
                g = new BaseGuide(activity, type, details);
                // With no view there is no button to open payment.
                if (view != null) g.setButton(activity.getString(R.string.discern_open_member), view::gotoPayGame);
                break;
            case BOOK_CUT:
                g = new BaseGuide(activity, type, activity.getString(R.string.discern_cut_book));
                // Both choices are set here; the yes button has no action of its own.
                g.setButton(activity.getString(R.string.discern_cut_yes), null).setCancel(activity.getString(R.string.discern_cut_no));
                break;
            case NOTICE:
                g = new BaseGuide(activity, type, activity.getString(R.string.discern_notice));
                break;
            default:
                // NORMAL, EXPLAIN, GAME_ON and JSCALL land here, showing details or the default
                // game text.
                g = new BaseGuide(activity, type, details != null ? details : activity.getString(R.string.discern_game_on));
                break;
        }
        show(g, view);
    }

    /** Asks whether to leave the book being read; leaving lets the tab change go on. */
    public void showUnlockView(final int tabId, final ITab.IIntercept intercept) {
        BaseGuide g = new BaseGuide(activity, GuideType.NORMAL, activity.getString(R.string.discern_unlock));
        g.setButton(activity.getString(R.string.discern_leave), () -> {
            // Leaving clears the reading flag before the intercepted tab change is allowed to go
            // on with tabId.
            Common.isReading = false;
            if (intercept != null) intercept.onBanIntercept(tabId);
        }).setCancel(activity.getString(R.string.discern_cut_no));
        show(g, null);
    }

    /** The problems to report, the directions and the feedback screen. */
    public void showDoubtGuide(final ImageAiView view) {
        BaseGuide g = new BaseGuide(activity, GuideType.NORMAL, activity.getString(R.string.discern_doubt_title));
        for (int i = 0; i < DOUBTS.length; i++) {
            // Ids start at 1: the second problem, for example, is reported with id 2 and its text.
            final int eId = i + 1;
            final String explain = DOUBTS[i];
            g.addItem(explain, () -> view.doHandleFeedBack(eId, explain));
        }
        g.addItem(activity.getString(R.string.discern_direction), view::jumpToDirection);
        g.addItem(activity.getString(R.string.discern_feedback), view::jumpToFreeback);
        show(g, null);
    }

    /** The user's badges; tapping one tries it on, closing puts the worn one back. */
    public void showFooterDrawer(final ImageAiView view, List<UserBadge> badges) {
        BaseGuide g = new BaseGuide(activity, GuideType.NORMAL, activity.getString(R.string.discern_badge_title));
        if (badges != null) {
            for (final UserBadge badge : badges) {
                TextView item = g.addItem(badge.getBadgeName(), () -> view.tryOnBadge(badge));
                item.setOnClickListener(v -> view.tryOnBadge(badge));
            }
        }
        // However the drawer closes, the view restores the worn badge.
        show(g, d -> view.resetBadge());
    }

    public void showPosterDrawer(ImageAiView view, GuideType type) {
        showGameGuide(view, type);
    }

    public void hideDisplayGuide() {
        if (guide != null && guide.isShowing()) guide.dismiss();
        guide = null;
        // Hiding guides also hides any hint, so showing a new guide clears both.
        hideSimpleHint();
    }

    /** A short text beside anchor, until hidden or replaced. */
    public void showSimpleHint(View anchor, String text) {
        hideSimpleHint();
        // An anchor that is not attached to a window has no token and the popup could not be
        // shown, so the hint is skipped.
        if (anchor == null || anchor.getWindowToken() == null) return;
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setBackgroundColor(0xCC303030);
        // Padding is 8 dp converted to pixels; at density 2.0 that is 16 px.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        hint = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The hint drops below the anchor, centred horizontally on it.
        hint.showAsDropDown(anchor, 0, 0, Gravity.CENTER_HORIZONTAL);
    }

    public void hideSimpleHint() {
        if (hint != null && hint.isShowing()) hint.dismiss();
        hint = null;
    }

    /** The guide shown now, or null. */
    BaseGuide getGuide() {
        return guide != null && guide.isShowing() ? guide : null;
    }

    /** The hint shown now, or null. */
    String getHint() {
        // Reads the text back from the popup's TextView, which is how the hint was built.
        return hint != null && hint.isShowing() ? ((TextView) hint.getContentView()).getText().toString() : null;
    }
}
