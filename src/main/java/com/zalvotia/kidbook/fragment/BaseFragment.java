/*
 * Gives each tab fragment a fixed lifecycle. The layout from setContentView() is inflated and its
 * views bound. EventBus registration follows, only for classes that declare a @Subscribe method,
 * and then init() runs with the views ready. Tearing down the view undoes the binding and the
 * registration. lazyLoad() runs only when the visible hint turns on while the fragment is resumed.
 * Callers must call onPageStart and onPageEnd themselves, in pairs.
 */
package com.zalvotia.kidbook.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's tab fragments: inflates setContentView(), binds the views (ButterKnife) and
 * then runs init(); registers with EventBus the fragments that subscribe to events; tracks the
 * page under setPageName().
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context mContext;
    private Unbinder unbinder;

    protected abstract int setContentView();

    protected abstract void init();

    protected abstract void lazyLoad();

    protected abstract String setPageName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setContentView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before init(), so subclasses can use their bound fields there.
        unbinder = ButterKnife.bind(this, view);
        // The isRegistered check keeps a second onViewCreated on the same instance from
        // registering twice, which EventBus rejects.
        if (subscribes() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before the fragment is resumed loads nothing. Loading waits for a later
        // visible hint while resumed.
        if (isVisibleToUser && isResumed()) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the unbinder after use means a later onDestroyView without a new bind does not
        // unbind again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onPageStart() {
        MobclickAgent.onPageStart(setPageName());
    }

    public void onPageEnd() {
        MobclickAgent.onPageEnd(setPageName());
    }

    /** Whether this fragment has an EventBus subscriber method (EventBus refuses one without). */
    private boolean subscribes() {
        // getDeclaredMethods sees only the concrete class, so a @Subscribe method inherited from a
        // parent class does not count.
        for (Method m : getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
