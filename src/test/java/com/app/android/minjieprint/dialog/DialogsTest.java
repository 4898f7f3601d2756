/*
 * Robolectric tests of the app's dialogs against a running MainActivity. Each dialog hands its
 * result to the shared results list. Each test drives the views the dialog exposes, then checks
 * the list, the toasts and whether the dialog is still showing. The helpers show a dialog and idle
 * the main looper for 400 ms, past the 300 ms AnimUtil transitions, so dialogs that close after an
 * exit animation are already dismissed when asserted. The voice tests call the recognizer's
 * listener directly, with no audio.
 */
package com.app.android.minjieprint.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.android.minjieprint.MainActivity;
import com.app.android.minjieprint.MyApplication;
import com.app.android.minjieprint.R;
import com.app.android.minjieprint.bean.CommObjectInfo;
import com.app.android.minjieprint.util.Util;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    Activity activity;
    /**
     * Shared by every result and cancel callback in a test; JUnit makes a new instance per test,
     * so the list starts empty each time.
     */
    final List<Object> results = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // 400 ms covers the 300 ms enter or exit animation and the callback it ends with.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static <D extends Dialog> D show(D dialog) {
        dialog.show();
        idle();
        return dialog;
    }

    static String str(int id) {
        return MyApplication.context.getString(id);
    }

    Voice_Dialog voice() {
        Voice_Dialog d = new Voice_Dialog(activity);
        d.setIntputCallBack(results::add);
        return show(d);
    }

    static RecognizerListener service() {
        // Reaches the listener of the recognizer the dialog started, so the test can call it as
        // the speech service would.
        return SpeechRecognizer.getRecognizer().getListener();
    }

    @Test
    public void voiceJoinsTheAnswer() {
        Voice_Dialog d = voice();
        service().onBeginOfSpeech();
        assertEquals(str(R.string.edit_voice_reading), d.tv_text.getText().toString());
        service().onEndOfSpeech();
        assertEquals(str(R.string.edit_voice_end), d.tv_text.getText().toString());
        service().onResult(new RecognizerResult(
                "{\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"你好\"}]},{\"cw\":[{\"w\":\"世界。\"}]}]}"), false);
        idle();
        assertEquals(Arrays.asList("你好世界"), results);
        assertFalse(d.isShowing());
    }

    @Test
    public void voiceEmptyErrorLastAndClose() {
        Voice_Dialog d = voice();
        // An empty, non-final result is expected to count as a failure: a toast is shown and the
        // dialog closes with nothing delivered.
        service().onResult(new RecognizerResult("{\"ls\":false,\"ws\":[]}"), false);
        idle();
        assertEquals(str(R.string.edit_voice_reading_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());

        d = voice();
        service().onError(new SpeechError("no speech"));
        idle();
        assertEquals(str(R.string.edit_voice_error), ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());

        d = voice();
        // A final result with no words is expected to close the dialog without delivering a
        // result.
        service().onResult(new RecognizerResult("{\"ls\":true,\"ws\":[]}"), true);
        idle();
        assertFalse(d.isShowing());
        assertTrue(results.isEmpty());

        d = voice();
        SpeechRecognizer running = SpeechRecognizer.getRecognizer();
        // A backdrop tap must also end recognition: the running recognizer loses its listener and
        // no recognizer is left.
        d.view_bg.performClick();
        idle();
        assertFalse(d.isShowing());
        assertNull(running.getListener());
        assertNull(SpeechRecognizer.getRecognizer());
    }

    CommInput_Dialog input(String def, int type) {
        CommInput_Dialog d = new CommInput_Dialog(activity);
        // The maximum length of 5 is expected to cut the default "abcdefgh" to "abcde" before
        // anything is typed.
        d.setData("Name", "Enter a name", 5, def);
        d.setInputType(type);
        d.setIntputCallBack(results::add);
        return show(d);
    }

    @Test
    public void inputHandsTheTextOn() {
        CommInput_Dialog d = input("abcdefgh", 0);
        assertEquals("Name", d.tv_title.getText().toString());
        assertEquals("Enter a name", d.et_input.getHint().toString());
        assertEquals("abcde", d.et_input.getText().toString());
        d.tv_submit.performClick();
        idle();
        assertEquals(Arrays.asList("abcde"), results);
        assertFalse(d.isShowing());
    }

    @Test
    public void inputDigitsEmptySubmitAndCancel() {
        // Input type 1 expects digits only. Submitting empty text shows the hint as a toast and
        // keeps the dialog open, and of the keys A and 7 only 7 is accepted.
        CommInput_Dialog d = input(null, 1);
        d.tv_submit.performClick();
        idle();
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        d.et_input.requestFocus();
        for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_7}) {
            d.et_input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            d.et_input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("7", d.et_input.getText().toString());
        d.tv_cancel.performClick();
        idle();
        assertFalse(d.isShowing());

        d = input("x", 0);
        d.view_bg.performClick();
        idle();
        assertFalse(d.isShowing());
        // Cancel and the backdrop close the dialog without delivering anything, so results is
        // still empty.
        assertTrue(results.isEmpty());
    }

    CommList_Dialog list(List<String> entries, boolean title, boolean cancel) {
        CommList_Dialog d = new CommList_Dialog(activity);
        d.setData(entries, "Pick", title, cancel);
        d.setCallBack(results::add);
        d.setCancelCallBack(o -> results.add("cancel " + o));
        return show(d);
    }

    @Test
    public void listHandsTheIndexOn() {
        // The empty entry is expected to get no row, so three entries make two rows. Clicking "B",
        // the second row, delivers 2, its index in the entry list and not in the rows.
        CommList_Dialog d = list(Arrays.asList("A", "", "B"), true, true);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < d.linearLayout.getChildCount(); i++) {
            if (d.linearLayout.getChildAt(i) instanceof TextView) {
                rows.add((TextView) d.linearLayout.getChildAt(i));
            }
        }
        assertEquals(2, rows.size());
        assertEquals("B", rows.get(1).getText().toString());
        assertEquals(View.VISIBLE, d.ll_title.getVisibility());
        assertEquals("Pick", d.tv_text.getText().toString());
        assertEquals(View.VISIBLE, d.tv_cancel.getVisibility());
        rows.get(1).performClick();
        idle();
        assertEquals(Arrays.asList(2), results);
        assertFalse(d.isShowing());
    }

    @Test
    public void listCancelBackdropAndLongList() {
        CommList_Dialog d = list(Arrays.asList("A", "B"), true, true);
        d.tv_cancel.performClick();
        idle();
        assertFalse(d.isShowing());

        // Nine entries are expected to cap the scroll view at 400 dp, and with no title and no
        // cancel those views are gone.
        d = list(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"), false, false);
        assertEquals(View.GONE, d.ll_title.getVisibility());
        assertEquals(View.GONE, d.tv_cancel.getVisibility());
        assertEquals(Util.dip2px(activity, 400), d.scrollview.getLayoutParams().height);
        d.view_bg.performClick();
        idle();
        assertFalse(d.isShowing());
        // Both the cancel button and the backdrop report cancel with null.
        assertEquals(Arrays.asList("cancel null", "cancel null"), results);
    }

    @Test
    public void selectHandsTheChosenItemOn() {
        List<CommObjectInfo> items = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            CommObjectInfo info = new CommObjectInfo();
            info.name = name;
            items.add(info);
        }
        CommSelectDialog d = new CommSelectDialog(activity);
        d.setData(items, 1, results::add);
        show(d);
        // The preselected index 1 is shown on the wheel, and OK hands over the CommObjectInfo
        // itself, not its index.
        assertEquals(1, d.wv_select.getCurrentItem());
        d.tv_ok.performClick();
        idle();
        assertEquals(Arrays.asList(items.get(1)), results);
        assertFalse(d.isShowing());
    }

    Home_TimeSelectDialog date(int y, int m, int day) {
        Home_TimeSelectDialog d = new Home_TimeSelectDialog(activity, R.style.myDialog, results::add);
        d.setCurrentTime(y, m, day);
        return show(d);
    }

    @Test
    public void dateHandsTheChosenDayOn() {
        Home_TimeSelectDialog d = date(2023, 5, 31);
        // The wheels are zero-based, so month 5 sits at index 4 and day 31 at 30. Year 2023 at 123
        // is its offset from the wheel's first year.
        assertEquals(123, d.wv_year.getCurrentItem());
        assertEquals(4, d.wv_month.getCurrentItem());
        assertEquals(30, d.wv_day.getCurrentItem());
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        d.wv_year.setCurrentItem(thisYear - Home_TimeSelectDialog.MIN_YEAR);
        d.tv_ok.performClick();
        idle();
        // The result is year, month and day joined by "|", with the month one-based again.
        assertEquals(Arrays.asList(thisYear + "|5|31"), results);
        assertFalse(d.isShowing());
    }

    @Test
    public void dateTodayAndDayClamp() {
        Calendar now = Calendar.getInstance();
        // Zeros are expected to select today, and the result is read without idling, so it must be
        // delivered before any exit animation runs.
        date(0, 0, 0).tv_ok.performClick();
        assertEquals(now.get(Calendar.YEAR) + "|" + (now.get(Calendar.MONTH) + 1) + "|"
                + now.get(Calendar.DAY_OF_MONTH), results.get(0));

        Home_TimeSelectDialog d = date(2023, 5, 31);
        // Moving to June, which has 30 days, is expected to pull day 31 back to index 29, giving
        // "2023|6|30".
        d.wv_month.setCurrentItem(5);
        assertEquals(29, d.wv_day.getCurrentItem());
        d.tv_ok.performClick();
        assertEquals("2023|6|30", results.get(1));
    }

    @Test
    public void overlaysCloseOnBackdropAndBack() {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.setData("Loading");
        show(loading);
        assertEquals(View.VISIBLE, loading.tv_text.getVisibility());
        assertEquals("Loading", loading.tv_text.getText().toString());
        // Loading and model dialogs close on a backdrop tap. A loading dialog also closes on back,
        // and without text its label is gone.
        loading.view_bg.performClick();
        idle();
        assertFalse(loading.isShowing());

        loading = show(new LoadingDialog(activity));
        assertEquals(View.GONE, loading.tv_text.getVisibility());
        loading.onBackPressed();
        idle();
        assertFalse(loading.isShowing());

        A_Model_Dialog model = show(new A_Model_Dialog(activity, R.style.myDialog));
        model.view_bg.performClick();
        idle();
        assertFalse(model.isShowing());
    }
}
