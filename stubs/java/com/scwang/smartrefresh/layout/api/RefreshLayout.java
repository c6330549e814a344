// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): written from this
// app's callers; the 1.x name of the served 2.x kernel's RefreshLayout (finishRefresh etc.).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
