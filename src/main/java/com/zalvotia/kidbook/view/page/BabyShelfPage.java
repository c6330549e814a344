/*
 * Shows the user's baby bookshelf as a three-column grid filled page by page from the server, with
 * a status-bar text button that switches to a selection mode and then deletes the chosen books.
 * Inflation wires up the RecyclerView and adapter, and onPageShown, called by Desktop, takes the
 * status-bar button and requests the current page. Load-more callbacks request further pages
 * through mPage. mBabyBookList keeps the fetched beans and their selection flags, and mIsEdit is
 * shared by the button, the back key and item clicks. A delete is confirmed in a dialog, sends the
 * selected ids comma-joined, then clears the list and reloads from page 1.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.BabyShelfAdapter;
import com.zalvotia.kidbook.bean.BabyBookListBean;
import com.zalvotia.kidbook.bean.BabyBookListDataBean;
import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.KidBookDialog;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.view.widget.CustomLoadMoreView;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

public class BabyShelfPage extends FrameLayout implements Desktop.OnPageShownListener, Desktop.OnBackKeyPressed, BaseQuickAdapter.OnItemClickListener {
    private Desktop mDesktop;
    private BabyShelfAdapter mAdapter;
    private RecyclerView rv_baby_shelf;
    private String mUserToken;
    /**
     * Next page to request: set to 1 at inflation, replaced after each successful load by the
     * value loadMoreData returns, and reset to 1 after a delete.
     */
    private int mPage;
    private TextView mRightTV;
    /**
     * While true, item clicks toggle selection instead of opening details, and the back key leaves
     * selection mode.
     */
    private boolean mIsEdit;
    private View errorView;
    private View notDataView;
    /**
     * Gathers the beans of every fetched page; item clicks index into it by adapter position, and
     * it is set to null after a delete so the next response rebuilds it.
     */
    private List<BabyBookListBean> mBabyBookList = new ArrayList<>();

    public BabyShelfPage(Context context) {
        this(context, null);
    }

    public BabyShelfPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyShelfPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initAdapter() {
        mAdapter = new BabyShelfAdapter();
        mAdapter.setNewData(null);
        mAdapter.setPreLoadNumber(1);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests mPage, which holds the value loadMoreData returned after the last
                // successful load.
                getData(mPage);
            }
        });

        // The loading layout shows until the first response; getData swaps in notDataView when the
        // first page is empty.
        mAdapter.setEmptyView(View.inflate(getContext(), R.layout.list_loading_layout, null));
        mAdapter.setOnItemClickListener(this);
        rv_baby_shelf.setAdapter(mAdapter);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The token is read once here and reused for every list and delete request.
        mUserToken = MainApp.getInfo4Account(getContext(), "token");
        rv_baby_shelf = findViewById(R.id.rv_baby_shelf);
        // With a page size of 12, each page fills four rows of three.
        rv_baby_shelf.setLayoutManager(new GridLayoutManager(getContext(), 3));
        notDataView = View.inflate(getContext(), R.layout.list_empty_layout, null);
        notDataView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        errorView = View.inflate(getContext(), R.layout.list_empty_layout, null);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // An int field starts at 0, so the first request targets page 1.
        if (mPage == 0) {
            mPage = 1;
        }
        // initAdapter needs rv_baby_shelf, so it must run after the lookup above.
        initAdapter();
    }

    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        mDesktop = desktop;
        // The button stays hidden and disabled until getData receives a non-empty list.
        mRightTV = ((TextView) desktop.getAppStatusBar().findViewById(R.id.statusRight));
        mRightTV.setVisibility(View.INVISIBLE);
        mRightTV.setEnabled(false);
        mRightTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click enters selection mode; a later click only opens the dialog if
                // something is selected.
                if (!mIsEdit) {
                    mIsEdit = true;
                    refreshIsEdit();
                } else {
                    StringBuffer ids = new StringBuffer();
                    for (BabyBookListBean bean : mBabyBookList) {
                        if (bean.isSelected()) {
                            ids.append(bean.getId() + ",");
                        }
                    }
                    // Each selected id adds its digits plus a comma, so id 7 gives "7," with
                    // length 2; a length over 1 means at least one book is selected.
                    if (ids.length() > 1) {
                        showDeleteDialog();
                    } else {
                        PostToast.show("先选择要删除的绘本");
                    }
                }
            }
        });
        // Every time the page is shown, a request for mPage is sent.
        getData(mPage);
    }

    private void showDeleteDialog() {
        final KidBookDialog deleteDialog = new KidBookDialog(getContext());
        deleteDialog.setContentView(R.layout.dialog_delete_layout);
        // Only the cancel button or the back key can close the dialog.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setCancelable(true);
        Button btn_cancel = deleteDialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = deleteDialog.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEdit = false;
                deleteBabyShelfPage();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    private void deleteBabyShelfPage() {
        // The ids are gathered again from the current selection flags rather than taken from the
        // click handler.
        StringBuffer ids = new StringBuffer();
        for (BabyBookListBean bean : mBabyBookList) {
            if (bean.isSelected()) {
                ids.append(bean.getId() + ",");
            }
        }
        if (ids.length() > 1) {
            // Drops the trailing comma: ids 3 and 15 give "3,15," and then "3,15".
            ids.deleteCharAt(ids.length() - 1);
            new KidbookHttpRequestor().bookShelfRemove(mUserToken, ids.toString(), new BaseHttpRequestor.KidbookHttpTextResponse() {
                @Override
                public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                    if (response != null) {
                        if (response.isSuccess()) {
                            PostToast.show("删除成功");
                            // Clearing the adapter, the page and the list makes the next getData
                            // repopulate everything from page 1 with the server's state after the
                            // delete.
                            mAdapter.setNewData(null);
                            mPage = 1;
                            mBabyBookList = null;
                            getData(mPage);
                        } else {
                            String message = response.getMessage();
                            if (message == null) {
                                message = "";
                            }
                            PostToast.show(message);
                        }
                    }
                }
            });
        }
        // This runs as soon as the request is sent, without waiting for its response, so the
        // button reads "选择" again.
        mIsEdit = false;
        refreshIsEdit();
    }

    private void refreshIsEdit() {
        // Also makes the button visible, which is how it first appears after a non-empty load.
        mRightTV.setVisibility(View.VISIBLE);
        if (mIsEdit) {
            mRightTV.setText("删除");
        } else {
            mRightTV.setText("选择");
        }
        mAdapter.setIsEdit(mIsEdit);
    }

    private void getData(final int page) {
        // Page size 12 is fixed here and is passed again to loadMoreData below.
        new KidbookHttpRequestor().requestBabySelf(mUserToken, page, 12, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        BabyBookListDataBean data = JSON.parseObject(response.getData().toString(), BabyBookListDataBean.class);
                        // The list is only null after a delete, and then it is rebuilt from this
                        // page alone.
                        if (mBabyBookList == null) {
                            mBabyBookList = new ArrayList<>(data.getBabyBookList());
                        } else {
                            if (data != null && data.getBabyBookList().size() > 0) {
                                mBabyBookList.addAll(data.getBabyBookList());
                            }
                        }
                        // The empty placeholder is used only when page 1 yields nothing; later
                        // empty pages still go through loadMoreData.
                        if (mBabyBookList.size() == 0 && page == 1) {
                            mAdapter.setEmptyView(notDataView);
                            mRightTV.setEnabled(false);
                        } else {
                            mRightTV.setEnabled(true);
                            refreshIsEdit();
                            // loadMoreData receives only this page's items, and its return value
                            // becomes the next page to request.
                            mPage = mAdapter.loadMoreData(mPage, 12, false, data.getBabyBookList());
                        }
                    } else {
                        // mPage is left unchanged, so the next load-more asks for the same page
                        // again.
                        mAdapter.loadMoreFail();
                        PostToast.show(getResources().getString(R.string.network_error));
                    }
                }
            }
        });
    }


    @Override
    public boolean onPageBackKeyPressed() {
        // In selection mode, back only leaves that mode; returning true consumes the key in both
        // branches.
        if (mIsEdit) {
            mIsEdit = false;
            refreshIsEdit();
        } else {
            mDesktop.pre(null);
        }
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BabyBookListBean bean = mBabyBookList.get(position);
        if (mIsEdit) {
            // Flips the flag and redraws just that cell.
            bean.setSelected(!bean.isSelected());
            adapter.notifyItemChanged(position);
        } else {
            Kidbook kidbook = new Kidbook();
            kidbook.setId(bean.getId());
            // Outside selection mode, the click opens the detail route and passes the book id as
            // "bookId".
            ARouter.getInstance().build("/activity2/pbookdetails_activity").withInt("bookId", bean.getId()).navigation();
        }
    }
}
