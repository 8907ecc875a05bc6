/*
 * Drives the fragment lifecycle through annotation-based injection. Saved fields come back in
 * onCreate, the layout is found and bound in onCreateView, subclasses fill views in onLoadData,
 * and fields are written back in onSaveInstanceState.
 */
package com.lanratix.android.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.lanratix.android.util.log.Logger;

/**
 * Fragment that shows the layout of its @ContentView, binds @ViewInject fields and @OnClick
 * methods, and keeps its @SaveInstance fields across re-creation.
 */
public class BaseFragment extends Fragment {

    /**
     * Built per instance from the runtime class, so each subclass logs under its own type.
     */
    protected Logger logger = new Logger(getClass());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before onCreateView and onLoadData run, so both see the saved field values.
        InjectUtils.restoreInstance(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Walks up the hierarchy, so a subclass without @ContentView uses the nearest ancestor's
        // layout.
        for (Class<?> cls = getClass(); cls != null; cls = cls.getSuperclass()) {
            ContentView contentView = cls.getAnnotation(ContentView.class);
            if (contentView != null) {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                View view = inflater.inflate(contentView.value(), container, false);
                InjectUtils.injectViews(view, this);
                return view;
            }
        }
        // With no annotation anywhere, the platform default applies, which gives no view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onLoadData();
    }

    /** Called once the views and the host activity exist: the place to fill the views. */
    protected void onLoadData() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InjectUtils.saveInstance(this, outState);
        onSaveState(outState);
    }

    /** Called when the state is saved, after the @SaveInstance fields went into the bundle. */
    protected void onSaveState(Bundle outState) {
    }
}
