/*
 * Exercises the app's custom views under Robolectric with native graphics. Each test gets a fresh
 * MainActivity, puts a view in as its content, and drains the main looper. It then checks
 * visibility, text colours, icon resources, positions after layout, or measured height. Delays are
 * checked with idleFor on the main looper, while the long-click test alternates real sleeps with
 * idling. The helpers all use the activity field, so they rely on start having run first.
 */
package com.app.android.minjieprint.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.android.minjieprint.MainActivity;
import com.app.android.minjieprint.R;
import com.app.android.minjieprint.ui.view.MultiStateView.ViewState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private Activity activity;

    @Before
    public void start() {
        // setup() takes the activity through to resumed and visible, and a new one is built per
        // test, so content set by one test never carries over.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Drains the main looper after replacing the content so posted layout and state changes have
     * run before the caller asserts; returning the same view lets construction and showing fit in
     * one expression.
     */
    private <V extends View> V show(V view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * The starting state is passed as the attribute's string value, so "error" must come out as
     * ViewState.ERROR, as the first test checks; the three layout attributes supply the loading,
     * empty and error views.
     */
    private MultiStateView stateView(String state) {
        MultiStateView v = new MultiStateView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.msv_loadingView, "@layout/dialog_commloading")
                .addAttribute(R.attr.msv_emptyView, "@layout/dialog_voice")
                .addAttribute(R.attr.msv_errorView, "@layout/view_ele_text")
                .addAttribute(R.attr.msv_viewState, state).build());
        v.addView(new TextView(activity));
        return show(v);
    }

    /**
     * Checks every state, not only the shown one: exactly that state is VISIBLE and all others
     * GONE, so an INVISIBLE leftover also fails; the state name is the failure message.
     */
    private static void assertShown(MultiStateView v, ViewState shown) {
        for (ViewState s : ViewState.values()) {
            assertEquals(s.name(), s == shown ? View.VISIBLE : View.GONE, v.getView(s).getVisibility());
        }
    }

    /** XML states, switching, a replaced state view, retry from error and empty. */
    @Test
    public void multiStateView() {
        MultiStateView v = stateView("error");
        assertEquals(ViewState.ERROR, v.getViewState());
        assertShown(v, ViewState.ERROR);
        v.setViewState(ViewState.CONTENT);
        assertShown(v, ViewState.CONTENT);

        // With switchToState true the replacement must detach the old error view and show the new
        // one at once.
        View oldError = v.getView(ViewState.ERROR);
        TextView error = new TextView(activity);
        v.setViewForState(error, ViewState.ERROR, true);
        assertNull(oldError.getParent());
        assertShown(v, ViewState.ERROR);

        // Retry is expected from both the error and the empty view, in click order, each time with
        // the clicked view itself.
        List<View> retried = new ArrayList<>();
        v.setOnRetryListener(retried::add);
        error.performClick();
        v.getView(ViewState.EMPTY).performClick();
        assertEquals(Arrays.asList(error, v.getView(ViewState.EMPTY)), retried);
    }

    /** EMPTY straight after LOADING waits until loading has shown 500 ms; without loading it shows at once. */
    @Test
    public void emptyWaitsForLoading() {
        MultiStateView v = stateView("content");
        v.setViewState(ViewState.EMPTY);
        assertShown(v, ViewState.EMPTY);

        v.setViewState(ViewState.LOADING);
        assertShown(v, ViewState.LOADING);
        // LOADING then EMPTY: loading still shows at 300 ms and empty shows at 550 ms, so the
        // switch must land between the two.
        v.setViewState(ViewState.EMPTY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertShown(v, ViewState.LOADING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertShown(v, ViewState.EMPTY);

        // A pending EMPTY overtaken by CONTENT must not land later: 600 ms is past the wait, yet
        // CONTENT stays.
        v.setViewState(ViewState.LOADING);
        v.setViewState(ViewState.EMPTY);
        v.setViewState(ViewState.CONTENT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertShown(v, ViewState.CONTENT);
    }

    /** Two tabs with icons; a tap selects it and hands the index on; the dot on the last tab. */
    @Test
    public void bottomTabView() {
        // Built in code with no attributes, the bar must create its two tabs itself with the first
        // selected.
        MyBottomTabView bar = show(new MyBottomTabView(activity));
        List<Object> picked = new ArrayList<>();
        bar.setOnTabSelectCallBack(picked::add);
        assertEquals(2, bar.getChildCount());
        assertTab(bar, 0, "首页", R.drawable.ico_home_main_select, "#fe2641");
        assertTab(bar, 1, "我的", R.drawable.ico_home_mine_normal, "#999999");

        // Tapping tab 1 reports the index as a boxed 1 and swaps text colour and icon on both
        // tabs.
        bar.getChildAt(1).performClick();
        assertEquals(Arrays.asList((Object) 1), picked);
        assertTab(bar, 0, "首页", R.drawable.ico_home_main_normal, "#999999");
        assertTab(bar, 1, "我的", R.drawable.ico_home_mine_select, "#fe2641");

        View dot = bar.getChildAt(1).findViewById(R.id.view_new);
        // A count of 3 shows the dot and 0 hides it with GONE, not INVISIBLE.
        bar.setImHasNew(3);
        assertEquals(View.VISIBLE, dot.getVisibility());
        bar.setImHasNew(0);
        assertEquals(View.GONE, dot.getVisibility());
    }

    /**
     * The icon is checked by the resource id the drawable was created from, which Robolectric's
     * shadow records.
     */
    private static void assertTab(MyBottomTabView bar, int i, String name, int icon, String colour) {
        View tab = bar.getChildAt(i);
        TextView tv = tab.findViewById(R.id.tv_name);
        ImageView iv = tab.findViewById(R.id.iv_img);
        assertEquals(name, tv.getText().toString());
        assertEquals(Color.parseColor(colour), tv.getCurrentTextColor());
        assertEquals(icon, shadowOf(iv.getDrawable()).getCreatedFromResId());
    }

    /** Tabs with counts, setNums, the selected title colour, the indicator under the title. */
    @Test
    public void tabIndicator() {
        MyTabIndicator ind = show(new MyTabIndicator(activity));
        // An empty count string must hide that tab's count rather than show blank text; the extra
        // idle runs work posted by setData.
        ind.setData(Arrays.asList("全部", "待付款"), true, Arrays.asList("3", ""));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = ind.findViewById(R.id.ll_container);
        assertEquals("3", this.<TextView>part(tabs, 0, R.id.count).getText().toString());
        assertEquals(View.GONE, part(tabs, 1, R.id.count).getVisibility());
        // setNums updates the existing tabs in place, flipping which count is hidden.
        ind.setNums(Arrays.asList("", "7"));
        assertEquals(View.GONE, part(tabs, 0, R.id.count).getVisibility());
        assertEquals("7", this.<TextView>part(tabs, 1, R.id.count).getText().toString());

        List<Integer> picked = new ArrayList<>();
        ind.setOnTabChangedListener(picked::add);
        // Clicks 1 then 0, so tab 0 ends selected: mainColor for its title, #484848 for the other.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        assertEquals(Arrays.asList(1, 0), picked);
        int main = activity.getResources().getColor(R.color.mainColor);
        assertEquals(main, this.<TextView>part(tabs, 0, R.id.title).getCurrentTextColor());
        assertEquals(Color.parseColor("#484848"), this.<TextView>part(tabs, 1, R.id.title).getCurrentTextColor());

        View bar = ind.findViewById(R.id.view_selected_new);
        // A gap of over 50 px keeps the interpolation checks below from passing when both centres
        // nearly coincide.
        float c0 = titleCentre(tabs, 0), c1 = titleCentre(tabs, 1);
        assertTrue(c1 > c0 + 50);
        // Each row is {position, offset, expected centre}; offset 0.5 from tab 0 must sit halfway,
        // e.g. centres 100 and 300 give 200, and (0, 1) must agree with (1, 0).
        float[][] cases = {{0, 0, c0}, {0, 0.5f, (c0 + c1) / 2}, {0, 1, c1}, {1, 0, c1}};
        for (float[] c : cases) {
            ind.setOnscroll((int) c[0], c[1]);
            assertIndicatorUnder(tabs, bar, c[2]);
        }

        // The overload without counts must centre each tab vertically: twice its top equals
        // container height minus tab height within 1 px, e.g. 60 − 40 = 2 × 10.
        ind.setData(Arrays.asList("全部", "待付款"), false);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = tabs.getChildAt(1);
        assertEquals(tabs.getHeight() - tab.getHeight(), 2 * tab.getTop(), 1);
        ind.setOnscroll(1, 0);
        assertIndicatorUnder(tabs, bar, titleCentre(tabs, 1));
    }

    /** The indicator lies below the titles, centred on the given x. */
    private void assertIndicatorUnder(ViewGroup tabs, View bar, float centre) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
        assertEquals(centre, lp.leftMargin + bar.getWidth() / 2f, 1.5f);
        assertEquals(lp.leftMargin, bar.getLeft());
        View title = part(tabs, 0, R.id.title);
        assertTrue(((View) bar.getParent()).getTop() + bar.getTop() >= tabs.getChildAt(0).getTop() + title.getBottom());
    }

    /**
     * Unchecked cast to whatever the caller asks for; callers needing TextView methods write
     * this.<TextView>part, otherwise inference gives View.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V part(ViewGroup tabs, int i, int id) {
        return (V) tabs.getChildAt(i).findViewById(id);
    }

    private float titleCentre(ViewGroup tabs, int i) {
        View title = part(tabs, i, R.id.title);
        // The tab's left in the container plus the title's left in the tab gives container
        // coordinates, the same frame assertIndicatorUnder expects.
        return tabs.getChildAt(i).getLeft() + title.getLeft() + title.getWidth() / 2f;
    }

    /** Held after a long press, the repeat action runs again and again, and stops on release. */
    @Test
    public void longClickRepeats() {
        // Pressed state is held by hand; setPressed(false) in finally stands for the release even
        // when an assertion fails.
        LongClickButton_Image button = show(new LongClickButton_Image(activity));
        AtomicInteger runs = new AtomicInteger();
        button.setLongClickRepeatListener(runs::incrementAndGet);
        button.setPressed(true);
        try {
            assertTrue(button.performLongClick());
            // Polls for up to 500 rounds of 10 ms until three repeats have run, idling after each
            // sleep so work that reached the main looper runs.
            for (int i = 0; i < 500 && runs.get() < 3; i++) {
                sleepAndIdle(10);
            }
            assertTrue(runs.get() >= 3);
        } finally {
            button.setPressed(false);
        }
        // After release, 200 ms lets a repeat already under way finish; the count must then stay
        // fixed for another 300 ms.
        sleepAndIdle(200);
        int stopped = runs.get();
        sleepAndIdle(300);
        assertEquals(stopped, runs.get());
    }

    private static void sleepAndIdle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt turns into a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measured as a ScrollView does, the grid is as tall as all its rows. */
    @Test
    public void gridShowsAllRows() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 20; i++) items.add("item " + i);
        // Measured directly and never attached, so the height comes only from onMeasure with the
        // given specs.
        MyGridView grid = new MyGridView(activity);
        grid.setNumColumns(4);
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(activity);
                tv.setText(getItem(position));
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return tv;
            }
        });
        // Exact 400 px width and UNSPECIFIED height, as a ScrollView measures its child: 20 items
        // in 4 columns make 5 rows of 40 px, 200 px, where a plain GridView measures about one
        // row.
        grid.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(5 * 40, grid.getMeasuredHeight());
    }
}
