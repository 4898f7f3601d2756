/*
 * Frame layout that holds one content child plus optional loading, empty and error children, and
 * shows only the child that matches the current ViewState. The loading, empty and error layouts
 * come from styled attributes at construction. Any other child added through the addView overrides
 * becomes the content view, and the first one wins. The state read from attributes is applied when
 * the view attaches; setViewState applies later changes. Loading starts a frame animation on a
 * configured image, and the empty view is held back until loading has been visible for 500 ms.
 */
package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.android.minjieprint.R;

import java.util.Objects;

public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT,
        LOADING,
        EMPTY,
        ERROR,
    }


    private LayoutInflater mInflater;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private View mContentView;
    /**
     * Current state. Defaults to CONTENT when the attribute is absent or not recognised.
     */
    private ViewState mViewState = ViewState.CONTENT;
    /**
     * Integer codes that the msv_viewState attribute value is matched against in init.
     */
    private static final int UNKNOWN_VIEW = -1;
    private static final int CONTENT_VIEW = 0;
    private static final int ERROR_VIEW = 1;
    private static final int EMPTY_VIEW = 2;
    private static final int LOADING_VIEW = 3;

    private int loading_img_id = -1;    //加载中图片id
    private AnimationDrawable animationDrawable;    //帧动画


    /**
     * Time at which LOADING was last shown. It stays 0 until then, so an early EMPTY shows at
     * once.
     */
    private long loadingMillis=0;
    private long otherMillis=0;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 初始化属性和布局
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        // Each state layout is inflated against this view to get matching layout params, then
        // added explicitly. The field is assigned before addView, so the addView overrides don't
        // treat it as content.
        mInflater = LayoutInflater.from(getContext());
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        int loadingViewResId = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, -1);
        // getResourceId returns the -1 default when the attribute is not set, and then no view is
        // created for that state.
        if (loadingViewResId > -1) {
            mLoadingView = mInflater.inflate(loadingViewResId, this, false);
            addView(mLoadingView, mLoadingView.getLayoutParams());
        }

        int emptyViewResId = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, -1);
        if (emptyViewResId > -1) {
            mEmptyView = mInflater.inflate(emptyViewResId, this, false);
            addView(mEmptyView, mEmptyView.getLayoutParams());
        }

        int errorViewResId = a.getResourceId(R.styleable.MultiStateView_msv_errorView, -1);
        if (errorViewResId > -1) {
            mErrorView = mInflater.inflate(errorViewResId, this, false);
            addView(mErrorView, mErrorView.getLayoutParams());
        }

        loading_img_id = a.getResourceId(R.styleable.MultiStateView_msv_loading_img, -1);

        int viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, -1);
        if (viewState != -1) {
            switch (viewState) {
                case CONTENT_VIEW:
                    mViewState = ViewState.CONTENT;
                    break;
                case LOADING_VIEW:
                    mViewState = ViewState.LOADING;
                    break;
                case EMPTY_VIEW:
                    mViewState = ViewState.EMPTY;
                    break;
                case ERROR_VIEW:
                    mViewState = ViewState.ERROR;
                    break;
            }
        }
        // A TypedArray must be recycled once its values are read.
        a.recycle();
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setOnRetryListener(OnClickListener listener) {
        // The same listener goes on the error and empty views, so tapping either one retries.
        if (mErrorView != null) {
            mErrorView.setOnClickListener(listener);
        }
        if (mEmptyView != null){
            mEmptyView.setOnClickListener(listener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // XML children are added before attachment, so a content child must exist by now. setView
        // then applies the initial state, which init only stored.
        if (mContentView == null) {
            throw new IllegalArgumentException("Content view is not defined");
        }
        setView();
    }

    /**
     * All addView and addViewInLayout overrides share one rule: a child becomes content if it
     * passes isValidContentView. It is added as a normal child either way.
     */
    @Override
    public void addView(View child) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        super.addView(child, width, height);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }


    /**
     * Returns null for a state whose view was never set.
     */
    public View getView(ViewState viewState) {
        switch (viewState) {
            case LOADING:
                return mLoadingView;
            case EMPTY:
                return mEmptyView;
            case ERROR:
                return mErrorView;
            case CONTENT:
                return mContentView;
        }

        return null;
    }


    public ViewState getViewState() {
        return mViewState;
    }

    public void setViewState(ViewState state) {
        // Setting the current state again does nothing, so LOADING is not restarted and
        // loadingMillis is not reset.
        if (state != mViewState) {
            mViewState = state;
            setView();
        }
    }

    /**
     * 按当前状态切换显示的view
     */
    private void setView() {
        //销毁之前的动画
        if (animationDrawable != null){
            // Any switch stops the running loading animation, and LOADING starts a new one.
            animationDrawable.stop();
            animationDrawable = null;
        }
        switch (mViewState) {
            case LOADING:
                // Throws NullPointerException with this message if no loading view was configured.
                Objects.requireNonNull(mLoadingView, "Loading View");
                mLoadingView.setVisibility(VISIBLE);
                // The image's background must be an AnimationDrawable for the cast to succeed. If
                // the id is not found, the animation is skipped.
                ImageView img = mLoadingView.findViewById(loading_img_id);
                if (animationDrawable==null && img != null){
                    animationDrawable = (AnimationDrawable)img.getBackground();
                }
                if (animationDrawable != null){
                    animationDrawable.start();
                }
                loadingMillis =System.currentTimeMillis();
                if (mContentView != null) {
                    mContentView.setVisibility(GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(GONE);
                }
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(GONE);
                }
                break;
            case EMPTY: {
                    Objects.requireNonNull(mEmptyView, "Empty View");
                    //其他消耗时间
                    otherMillis = System.currentTimeMillis();
                    //加载时间太短直接延时处理
                    long diffLoadinOther = otherMillis - loadingMillis;
                    // This enforces a minimum loading display of 500 ms. For example, loading at
                    // t=1000 and empty at t=1200 gives a diff of 200, so the empty view appears
                    // 300 ms later. With a diff of 500 or more it shows immediately.
                    if (diffLoadinOther<500){
                        // A no-argument Handler posts to the current thread's Looper, and the
                        // delayed runnable repeats the immediate branch below.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // another state may have been set while this waited
                                if (mViewState != ViewState.EMPTY) return;
                                mEmptyView.setVisibility(VISIBLE);
                                if (mLoadingView != null) {
                                    mLoadingView.setVisibility(GONE);
                                }
                                if (mErrorView != null) {
                                    mErrorView.setVisibility(GONE);
                                }
                                if (mContentView != null) {
                                    mContentView.setVisibility(GONE);
                                }
                            }
                        },500-diffLoadinOther);
                    }else {
                        mEmptyView.setVisibility(VISIBLE);
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(GONE);
                        }
                        if (mErrorView != null) {
                            mErrorView.setVisibility(GONE);
                        }
                        if (mContentView != null) {
                            mContentView.setVisibility(GONE);
                        }
                    }

                    break;
            }
            // Error and content are shown at once, with no minimum loading time.
            case ERROR:
                Objects.requireNonNull(mErrorView, "Error View");
                mErrorView.setVisibility(VISIBLE);
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }
                if (mContentView != null) {
                    mContentView.setVisibility(GONE);
                }
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(GONE);
                }
                break;
            case CONTENT:
            default:
                Objects.requireNonNull(mContentView, "Content View");
                otherMillis = System.currentTimeMillis();
                mContentView.setVisibility(VISIBLE);
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(GONE);
                }
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(GONE);
                }
        }
    }

    /**
     * 判断是否是一个合格的布局view
     * @param view
     * @return
     */
    private boolean isValidContentView(View view) {
        // Once content is set, only that same view counts, and any other extra child is added but
        // not tracked.
        if (mContentView != null && mContentView != view) {
            return false;
        }

        // Excludes the state views, which is why callers assign the state field before calling
        // addView.
        return view != mLoadingView && view != mErrorView && view != mEmptyView;
    }

    /**
     * Replaces the view for one state: the old child is removed, the field is set, and the new
     * view is added with its own layout params. For CONTENT, the field is set first, so
     * isValidContentView accepts the same view.
     */
    public void setViewForState(View view, ViewState viewState, boolean switchToState) {
        switch (viewState) {
            case LOADING:
                if (mLoadingView != null) {
                    removeView(mLoadingView);
                }
                mLoadingView = view;
                addView(view);
                break;
            case EMPTY:
                if (mEmptyView != null) {
                    removeView(mEmptyView);
                }
                mEmptyView = view;
                addView(view);
                break;
            case ERROR:
                if (mErrorView != null) {
                    removeView(mErrorView);
                }
                mErrorView = view;
                addView(view);
                break;
            case CONTENT:
                if (mContentView != null) {
                    removeView(mContentView);
                }
                mContentView = view;
                addView(view);
                break;
        }

        // setViewState does nothing if the view is already in that state.
        if (switchToState) {
            setViewState(viewState);
        }
    }

    public void setViewForState(View view, ViewState viewState) {
        setViewForState(view, viewState, false);
    }

    public void setViewForState(int layoutRes, ViewState viewState, boolean switchToState) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getContext());
        }
        // Inflated with this view as parent so it gets proper layout params, but not attached yet;
        // setViewForState adds it.
        View view = mInflater.inflate(layoutRes, this, false);
        setViewForState(view, viewState, switchToState);
    }

    public void setViewForState(int layoutRes, ViewState viewState) {
        setViewForState(layoutRes, viewState, false);
    }



    /**
     * Searches the whole hierarchy for a TextView with this id, and the id must exist.
     */
    public void setText(int id, String text) {
        TextView textView = findViewById(id);
        textView.setText(text);
    }

    /**
     * The first argument is the ImageView id and the second is the drawable resource to show.
     */
    public void setImg(int idImg, int id) {
        ImageView imageView = findViewById(idImg);
        imageView.setImageResource(id);
    }
}
