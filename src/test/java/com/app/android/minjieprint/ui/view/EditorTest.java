/*
 * Robolectric tests drive the label editor's element views on the DragViewContainer of a
 * MainActivity that is built fresh before each test. add() places an element, runs the pending
 * looper tasks and returns the canvas's current selection. Each element's data lives in an
 * ElementsInfo, which the tests change before calling refreshUI or a canvas action. They then read
 * the outcome back from the view, from a rendered bitmap, or from the info fields. await() polls
 * for work that finishes off the main thread, while idle() advances the paused main looper through
 * animations and timers.
 */
package com.app.android.minjieprint.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.app.android.minjieprint.MainActivity;
import com.app.android.minjieprint.R;
import com.app.android.minjieprint.bean.ElementsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.app.android.minjieprint.dialog.TextInput_Dialog;
import com.app.android.minjieprint.util.Util;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    MainActivity activity;
    DragViewContainer canvas;

    @Before
    public void start() {
        // The canvas is the view with id dragView in the freshly set-up activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        canvas = activity.findViewById(R.id.dragView);
    }

    BaseElementView add(ElementView_Base element) {
        // Adding selects the new element, so currentView is the element just added, as later
        // asserts rely on.
        canvas.addDragView(element);
        idle(0);
        return canvas.currentView;
    }

    static void idle(long millis) {
        // idleFor moves the looper clock forward, running every task due within that many
        // milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds: the sleep lets background work finish, and idle(0) runs the results
        // it posted. The final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    static ElementsInfo info(String type, String text) {
        // The type string picks the element kind; each test passes the string matching the element
        // class it builds.
        ElementsInfo info = new ElementsInfo(type);
        info.text = text;
        return info;
    }

    @Test
    public void textRendersItsStyle() throws Exception {
        ElementsInfo info = info("文本", "标签");
        info.color = "#FF0000";
        info.blod = true;
        info.italic = true;
        info.underscore = true;
        info.deleteline = true;
        // Alignment 1 gives CENTER_HORIZONTAL here, and later 2 gives RIGHT.
        info.alignment = 1;
        info.fontsize = 30;
        // Kerning is relative to the font size: 6 / 30 = 0.2 letter spacing, the value asserted
        // below.
        info.kerning = 6;
        ElementView_Text text = new ElementView_Text(activity, info);
        add(text);
        // The text is applied asynchronously, so the test waits for it before checking the style.
        await(() -> "标签".contentEquals(text.tv_text.getText()));
        assertEquals(Color.RED, text.tv_text.getCurrentTextColor());
        assertEquals(Typeface.BOLD_ITALIC, text.tv_text.getTypeface().getStyle());
        // Masking with these three flags compares only those bits, ignoring any other paint flags.
        int flags = Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
        assertEquals(flags, text.tv_text.getPaint().getFlags() & flags);
        assertEquals(Gravity.CENTER_HORIZONTAL, text.tv_text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(30f, text.tv_text.getTextSize(), 0f);
        assertEquals(0.2f, text.tv_text.getLetterSpacing(), 0.001f);

        // An unparsable color falls back to #333333.
        info.color = "red?";
        // With html set, the shown text is the html with its tags dropped.
        info.html = "<b>粗</b>体";
        info.alignment = 2;
        // Turning underscore off clears only the underline flag; the strike-through stays.
        info.underscore = false;
        text.refreshUI();
        assertEquals(Color.parseColor("#333333"), text.tv_text.getCurrentTextColor());
        assertEquals("粗体", text.tv_text.getText().toString());
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG, text.tv_text.getPaint().getFlags() & flags);
        assertEquals(Gravity.RIGHT, text.tv_text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void qrCodeDecodesBackToItsText() throws Exception {
        ElementsInfo info = info("二维码", "minjie 标签 42");
        info.width = 200;
        // For a 200x150 box the code bitmap is a 150x150 square, the size of the shorter side.
        info.height = 150;
        info.color = "#0000FF";
        ElementView_ErWeiMa qr = new ElementView_ErWeiMa(activity, info);
        add(qr);
        // Correction indexes 0 to 3 map to L, M, H, Q in that order, as decoded from the metadata.
        String[] levels = {"L", "M", "H", "Q"};
        for (int correction = 0; correction < 4; correction++) {
            info.correction = correction;
            qr.refreshUI();
            Bitmap bitmap = ((BitmapDrawable) qr.iv_img.getDrawable()).getBitmap();
            assertEquals(150, bitmap.getWidth());
            assertEquals(150, bitmap.getHeight());
            int[] pixels = new int[150 * 150];
            bitmap.getPixels(pixels, 0, 150, 0, 0, 150, 150);
            // PURE_BARCODE suits an image that holds only the code, with no surrounding scene.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(150, 150, pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true));
            assertEquals("minjie 标签 42", result.getText());
            assertEquals(levels[correction], result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
            // At least one pixel must be exactly the requested blue, so the modules are drawn in
            // info.color.
            assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p == Color.BLUE));
        }

        info.color = "blue?";
        // This view is never added or refreshed: its bitmap already exists right after
        // construction.
        ElementView_ErWeiMa grey = new ElementView_ErWeiMa(activity, info);
        int[] pixels = new int[150 * 150];
        ((BitmapDrawable) grey.iv_img.getDrawable()).getBitmap().getPixels(pixels, 0, 150, 0, 0, 150, 150);
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p == Color.parseColor("#333333")));
    }

    @Test
    public void imageIsDownscaledFromItsFile() throws Exception {
        File file = File.createTempFile("label", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 2000x1000 PNG on disk is the source the image element loads.
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ElementsInfo info = info("图片", "");
        info.imgLocalPath = file.getPath();
        ElementView_Img img = new ElementView_Img(activity, info);
        add(img);
        await(() -> img.iv_img.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) img.iv_img.getDrawable()).getBitmap();
        // The loaded bitmap is a quarter of the file's size on each side: 2000x1000 becomes
        // 500x250.
        assertEquals(500, bitmap.getWidth());
        assertEquals(250, bitmap.getHeight());
    }

    static Bitmap draw(View view) {
        // This needs the view already laid out, which add's idle provides; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void rectangleDrawsItsStyle() {
        ElementsInfo info = info("矩形", "");
        info.color = "#00FF00";
        ElementView_Rect rect = new ElementView_Rect(activity, info);
        add(rect);
        int w = rect.getWidth(), h = rect.getHeight();
        Bitmap outline = draw(rect);
        // Without fill, the rectangle is an outline: the pixel one row below the top edge is
        // green, and the centre stays transparent (0).
        assertEquals(Color.GREEN, outline.getPixel(w / 2, 1));
        assertEquals(0, outline.getPixel(w / 2, h / 2));

        info.fill = true;
        info.color = "nonsense";
        rect.refreshUI();
        // With fill on and an unparsable color, the centre is filled with the #333333 fallback.
        assertEquals(Color.parseColor("#333333"), draw(rect).getPixel(w / 2, h / 2));

        // With rectStyle 3 the corner pixel stays empty while the centre is filled, so the shape
        // no longer reaches the corners.
        info.rectStyle = 3;
        Bitmap circle = draw(rect);
        assertEquals(0, circle.getPixel(1, 1));
        assertEquals(Color.parseColor("#333333"), circle.getPixel(w / 2, h / 2));
    }

    @Test
    public void timeShowsShiftedDateAndTicks() throws Exception {
        ElementsInfo info = info("时间", "");
        // The shown text is the date shifted by date_migration days, then a space, then the time,
        // each in its own format.
        info.date_migration = 3;
        info.format_date = "yyyy年MM月dd日";
        info.format_time = "HH";
        ElementView_Time time = new ElementView_Time(activity, info);
        add(time);
        assertTrue(ticksTo(time, 3));
        assertTrue(time.tv_text.getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d"));

        info.date_migration = -1;
        // The info is changed without refreshUI, so the view must re-read it on its next tick.
        assertTrue(ticksTo(time, -1));

        canvas.deleteCurrentView();
        info.text = "removed";
        // Two seconds of ticks after deletion must leave info.text as set, so a removed time view
        // no longer writes to its info.
        idle(2000);
        assertEquals("removed", info.text);

        ElementView_XuLieHao serial = new ElementView_XuLieHao(activity, info("序列号", "NO.0001"));
        add(serial);
        // The serial-number element also shows its text asynchronously.
        await(() -> "NO.0001".contentEquals(serial.tv_text.getText()));
    }

    /**
     * Whether, within three ticks, the element shows now plus the given days; the expected text is
     * made afresh at each tick, so an hour or day turning during the run only costs a tick.
     */
    static boolean ticksTo(ElementView_Time time, int days) {
        for (int i = 0; i < 3; i++) {
            idle(1000);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, days);
            // The expected string uses the same two formats and shift that the test put into info.
            String expected = new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime()) + " "
                    + new SimpleDateFormat("HH").format(calendar.getTime());
            if (expected.contentEquals(time.tv_text.getText())) {
                return true;
            }
        }
        return false;
    }

    static void tap(View view, float x, float y) {
        // A down and an up at the same time and position make one tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void canvasSelectsDeletesRotatesScalesAndMoves() {
        ElementsInfo first = info("矩形", "");
        first.width = 200;
        first.height = 100;
        BaseElementView a = add(new ElementView_Rect(activity, first));
        BaseElementView b = add(new ElementView_Rect(activity, info("矩形", "")));
        assertSame(b, canvas.currentView);
        // Only the selected element has a background; the others have none.
        assertNotNull(b.getBackground());
        assertNull(a.getBackground());

        tap(a, 5, 5);
        assertSame(a, canvas.currentView);
        assertNull(b.getBackground());
        // A click on empty canvas clears the selection.
        canvas.performClick();
        assertNull(canvas.currentView);
        assertNull(a.getBackground());

        tap(a, 5, 5);
        // Rotating from 0 to 90 swaps width and height, so 200x100 becomes 100x200. The view is
        // the info width less dip2px(10).
        canvas.rotate();
        assertEquals(90, first.orientation);
        assertEquals(100, first.width);
        assertEquals(200, first.height);
        assertEquals(first.width - Util.dip2px(activity, 10), a.getWidth());
        first.orientation = 270;
        // Rotating from 270 wraps to 0 and swaps the size back to 200x100.
        canvas.rotate();
        assertEquals(0, first.orientation);
        idle(0);

        // One sacle_big step adds 10 to both sides: 200x100 becomes 210x110.
        canvas.sacle_big();
        assertEquals(210, first.width);
        assertEquals(110, first.height);
        // Codes 5 and 6 centre the selection horizontally and vertically. The expected values use
        // the view's 200x100, which is the info's 210x110 less dip2px(10), ten pixels at this
        // test's density.
        canvas.move(5, 0);
        canvas.move(6, 0);
        idle(0);
        assertEquals((activity.getResources().getDisplayMetrics().widthPixels - 16 - 200) / 2 + 15, first.xpos);
        assertEquals((canvas.getHeight() - 100) / 2 + 15, first.ypos);

        long now = SystemClock.uptimeMillis();
        // Dragging from (10, 10) to (40, 30) moves xpos by 30, from the centred value + 15 to +
        // 45.
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 30, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 30, 0));
        assertEquals((activity.getResources().getDisplayMetrics().widthPixels - 16 - 200) / 2 + 45, first.xpos);

        // The selected element a is dropped from both the list and its parent.
        canvas.deleteCurrentView();
        assertEquals(Collections.singletonList(b), canvas.mMoveLayoutList);
        assertNull(a.getParent());
        // This second call then removes b, so after a deletion the canvas has a current view
        // again.
        canvas.deleteCurrentView();
        assertTrue(canvas.mMoveLayoutList.isEmpty());
        assertEquals(0, canvas.getChildCount());
    }

    @Test
    public void scalingTextChangesItsFontSize() {
        ElementsInfo info = info("文本", "A");
        BaseElementView text = add(new ElementView_Text(activity, info));
        // Font size moves in steps of 10: 170 after one sacle_small, and 190 after two sacle_big,
        // so it started at 180.
        canvas.sacle_small();
        assertEquals(170, info.fontsize);
        assertEquals(290, info.width);
        assertEquals(290 - Util.dip2px(activity, 10), text.getWidth());
        canvas.sacle_big();
        canvas.sacle_big();
        assertEquals(190, info.fontsize);
    }

    @Test
    public void movePanelMovesTheSelectionAndSlidesOut() {
        ElementsInfo info = info("矩形", "");
        info.xpos = 50;
        info.ypos = 50;
        add(new ElementView_Rect(activity, info));
        View_MoveView panel = activity.findViewById(R.id.moveView);
        // Each arrow button moves the selection by 5: xpos and ypos go from 50 to 45. The size
        // stays at its default 300x300.
        panel.findViewById(R.id.iv_move_top).performClick();
        panel.findViewById(R.id.iv_move_left).performClick();
        assertEquals(45, info.xpos);
        assertEquals(45, info.ypos);
        assertEquals(300, info.width);
        assertEquals(300, info.height);
        BaseElementView wrapper = canvas.currentView;
        panel.findViewById(R.id.tv_horizontal).performClick();
        // Centring uses the wrapper view's own width, not the info width.
        assertEquals((activity.getResources().getDisplayMetrics().widthPixels - 16 - wrapper.getWidth()) / 2 + 15, info.xpos);
        panel.findViewById(R.id.tv_vertical).performClick();
        assertEquals((canvas.getHeight() - wrapper.getHeight()) / 2 + 15, info.ypos);

        // Closing slides the panel out; after 400 ms it is GONE, while show() makes it visible at
        // once.
        panel.findViewById(R.id.iv_close).performClick();
        idle(400);
        assertEquals(View.GONE, panel.getVisibility());
        panel.show();
        assertEquals(View.VISIBLE, panel.getVisibility());
        idle(400);

        // Tapping an element before the slide-out ends selects that element and keeps the panel
        // visible.
        canvas.performClick(); // the panel starts sliding out
        tap(wrapper, 5, 5);
        idle(400);
        assertSame(wrapper, canvas.currentView);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void doubleTapEditsTextAndQrButNotTime() throws Exception {
        ElementsInfo info = info("文本", "旧");
        ElementView_Text text = new ElementView_Text(activity, info);
        add(text);
        await(() -> "旧".contentEquals(text.tv_text.getText()));
        // Two quick taps on the text count as a double tap, which opens TextInput_Dialog prefilled
        // with the current text.
        tap(text.tv_text, 5, 5);
        tap(text.tv_text, 5, 5);
        TextInput_Dialog dialog = (TextInput_Dialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle(400);
        assertEquals("旧", ((EditText) dialog.findViewById(R.id.et_input)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_input)).setText("新");
        // Confirming writes the new text to both the info and the view, then dismisses the dialog.
        dialog.findViewById(R.id.iv_ok).performClick();
        idle(400);
        assertEquals("新", info.text);
        assertEquals("新", text.tv_text.getText().toString());
        assertTrue(!dialog.isShowing());

        ElementsInfo code = info("二维码", "a");
        ElementView_ErWeiMa qr = new ElementView_ErWeiMa(activity, code);
        add(qr);
        tap(qr.iv_img, 5, 5);
        tap(qr.iv_img, 5, 5);
        TextInput_Dialog qrDialog = (TextInput_Dialog) ShadowDialog.getLatestDialog();
        ((EditText) qrDialog.findViewById(R.id.et_input)).setText("b");
        qrDialog.findViewById(R.id.iv_ok).performClick();
        assertEquals("b", code.text);

        ElementView_Time time = new ElementView_Time(activity, info("时间", ""));
        add(time);
        idle(400);
        tap(time.tv_text, 5, 5);
        tap(time.tv_text, 5, 5);
        // A double tap on the time element opens no dialog: the latest dialog is still the QR one.
        assertSame(qrDialog, ShadowDialog.getLatestDialog());
    }
}
