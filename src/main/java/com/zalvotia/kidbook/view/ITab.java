package com.zalvotia.kidbook.view;

/**
 * A tab page of the home page. The home page asks the selected tab whether it lets the user
 * leave, then deselects it and selects the new one; on logout every tab is told.
 */
public interface ITab {
    boolean isTabSelected();

    /**
     * @return true to keep the tab: the switch to {@code tabId} is dropped, and the tab may later
     * let it through with {@link IIntercept#onBanIntercept(int)}
     */
    boolean onIntercept(int tabId, IIntercept intercept);

    void setTabSelected(boolean selected, Object data);

    void onTabLogout();

    /**
     * The home page: carries out a tab switch that a tab held back.
     */
    interface IIntercept {
        void onBanIntercept(int layoutId);
    }
}
