/*
 * Base FrameLayout that inflates its own layout and binds ButterKnife fields, either from code or
 * from XML. Every constructor runs init: it inflates a positive layout id into the view, binds it,
 * then calls onViewCreated. With a layout id of 0 the children come from the enclosing XML, and
 * binding waits for onFinishInflate. onAttach is called each time the view attaches to a window,
 * and the loading helpers drive the hosting BaseActivity's content overlay.
 */
package com.dorderix.app.views.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.managers.ui.ContentOverlay;

@Deprecated
public abstract class LegacyFrameView extends FrameLayout {

    public LegacyFrameView(Context context) {
        super(context);
        init(context);
    }

    public LegacyFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LegacyFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void onViewCreated();

    protected abstract void onAttach();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With a layout id of 0 the children exist only after inflation finishes, so they are
        // bound here; onViewCreated has already run by then, with its fields unbound.
        if (getLayoutId() == 0) ButterKnife.bind(this);
    }

    private void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            inflate(context, layoutId, this);
            ButterKnife.bind(this);
        }
        // Runs from the constructor whatever the layout id, before any subclass field
        // initializers.
        onViewCreated();
    }

    protected BaseActivity getActivity() {
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        return (BaseActivity) getContext();
    }

    protected void showToast(@StringRes int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    protected void showDialog() {
        getActivity().getLoadingView().showLoading(true);
    }

    protected void hideDialog() {
        getActivity().getLoadingView().hideLoading();
    }

    protected ContentOverlay getContentOverlay() {
        return getActivity().getLoadingView();
    }


}
