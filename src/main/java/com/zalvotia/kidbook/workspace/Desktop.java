package com.zalvotia.kidbook.workspace;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pages: layouts whose root view is a page class. Each layout is inflated once and the
 * page instance is kept, so a page finds its state again when it is shown anew. The pages shown
 * form a stack: show puts a page on top (a page already in the stack is returned to, and the pages
 * above it leave the stack), pre goes back one page, dismiss takes a page out, cleanSave forgets
 * the pages shown so far.
 * A page hears of itself through the Desktop.* interfaces it implements; clicks on its clickable
 * views reach its onClickHolded unless it set a listener of its own.
 */
public class Desktop {

    /** The page is shown (on top); parm is what the caller handed on, or null on going back. */
    public interface OnPageShownListener {
        void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs);
    }

    /** The page is no longer on top (covered, gone back from or dismissed). */
    public interface OnPageDismissListener {
        void onPageDismiss(Desktop desktop, int layoutId, View view);
    }

    /** An activity result that arrived while the page was on top. */
    public interface OnActivityResult {
        void onPageActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** The back key while the page is on top; false lets the Desktop go back. */
    public interface OnBackKeyPressed {
        boolean onPageBackKeyPressed();
    }

    /** Asked by cleanSave: true keeps the page instance for its next show. */
    public interface OnPageSavableResolve {
        boolean onResolvePageSave(int id, View view, Object data);
    }

    private final Activity activity;
    private final ViewGroup container;
    private final AppStatusBar statusBar;
    private final SparseArray<View> pages = new SparseArray<>();
    private final List<Integer> stack = new ArrayList<>();

    public Desktop(Activity activity, ViewGroup container, AppStatusBar statusBar) {
        this.activity = activity;
        this.container = container;
        this.statusBar = statusBar;
    }

    public AppStatusBar getAppStatusBar() {
        return statusBar;
    }

    /** The layout id of the page on top, or 0. */
    public int getShowingId() {
        return stack.isEmpty() ? 0 : stack.get(stack.size() - 1);
    }

    /** The page on top, or null. */
    public View getShowing() {
        return stack.isEmpty() ? null : pages.get(getShowingId());
    }

    /** The kept instance of a page, or null. */
    public View getPage(int layoutId) {
        return pages.get(layoutId);
    }

    /** Shows the page of layoutId on top, handing it parm. */
    public void show(int layoutId, Object parm) {
        View page = pages.get(layoutId);
        if (page == null) {
            page = LayoutInflater.from(activity).inflate(layoutId, container, false);
            pages.put(layoutId, page);
            if (page instanceof ClickHoldAttacher.OnClickHoldedListener) {
                new ClickHoldAttacher((ClickHoldAttacher.OnClickHoldedListener) page).attach(page);
            }
        }
        int top = getShowingId();
        if (top != layoutId) {
            hide(top);
            int at = stack.indexOf(layoutId);
            if (at < 0) {
                stack.add(layoutId);
            } else {
                stack.subList(at + 1, stack.size()).clear();
            }
        }
        if (page.getParent() == null) {
            container.addView(page);
        }
        page.setVisibility(View.VISIBLE);
        page.bringToFront();
        StatusbarAttrs attrs = StatusbarAttrs.of(activity, layoutId);
        if (statusBar != null) {
            statusBar.apply(attrs, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (page instanceof OnPageShownListener) {
            ((OnPageShownListener) page).onPageShown(this, layoutId, page, parm, attrs);
        }
    }

    /** Goes back one page, handing parm to the page below; with no page below, closes the host. */
    public void pre(Object parm) {
        if (stack.size() < 2) {
            activity.finish();
            return;
        }
        int top = stack.remove(stack.size() - 1);
        hide(top);
        int below = stack.remove(stack.size() - 1);
        show(below, parm);
    }

    /** Takes the page out of the stack (its instance is kept); the page below is not shown by this. */
    public void dismiss(int layoutId) {
        if (getShowingId() == layoutId) {
            hide(layoutId);
        }
        stack.remove((Integer) layoutId);
    }

    /**
     * Forgets the pages shown so far: the stack is emptied (the next page shown starts a new one),
     * and their instances are dropped unless they ask to be kept (OnPageSavableResolve).
     */
    public void cleanSave() {
        hide(getShowingId());
        for (int i = stack.size() - 1; i >= 0; i--) {
            int id = stack.remove(i);
            View page = pages.get(id);
            if (page instanceof OnPageSavableResolve
                    && ((OnPageSavableResolve) page).onResolvePageSave(id, page, null)) {
                continue;
            }
            pages.remove(id);
            container.removeView(page);
        }
    }

    /** The back key: the page shown may take it; otherwise back one page. False: nothing below. */
    public boolean onBackPressed() {
        View page = getShowing();
        if (page instanceof OnBackKeyPressed && ((OnBackKeyPressed) page).onPageBackKeyPressed()) {
            return true;
        }
        if (stack.size() < 2) {
            return false;
        }
        pre(null);
        return true;
    }

    /** Hands an activity result to the page shown. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        View page = getShowing();
        if (page instanceof OnActivityResult) {
            ((OnActivityResult) page).onPageActivityResult(requestCode, resultCode, data);
        }
    }

    private void hide(int layoutId) {
        View page = layoutId == 0 ? null : pages.get(layoutId);
        if (page == null) {
            return;
        }
        page.setVisibility(View.GONE);
        if (page instanceof OnPageDismissListener) {
            ((OnPageDismissListener) page).onPageDismiss(this, layoutId, page);
        }
    }
}
