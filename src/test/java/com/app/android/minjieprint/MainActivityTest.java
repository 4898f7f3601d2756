/*
 * Robolectric check of the launcher screen. It starts whatever activity the manifest launches and
 * adds a rectangle element, then expects the element to be selected and the move panel shown. It
 * clicks the panel's right and bottom buttons and writes a screenshot. Native graphics mode makes
 * the drawing produce real pixels for that image.
 */
package com.app.android.minjieprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.app.android.minjieprint.bean.ElementsInfo;
import com.app.android.minjieprint.ui.view.DragViewContainer;
import com.app.android.minjieprint.ui.view.ElementView_Rect;
import com.app.android.minjieprint.ui.view.View_MoveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Starts the app as the launcher does, writes its screen to target/screen.png, and moves an
     * element with the move panel.
     */
    @Test
    public void start() throws Exception {
        Intent launch = MyApplication.context.getPackageManager()
                .getLaunchIntentForPackage(MyApplication.context.getPackageName());
        // The class is looked up from the launch intent, so the test follows the manifest instead
        // of naming MainActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        DragViewContainer canvas = activity.findViewById(R.id.dragView);
        View_MoveView panel = activity.findViewById(R.id.moveView);
        assertNotNull(canvas);
        assertEquals(View.GONE, panel.getVisibility());

        ElementsInfo info = new ElementsInfo("矩形");
        info.xpos = 40;
        info.ypos = 60;
        canvas.addDragView(new ElementView_Rect(activity, info));
        // Runs pending main-looper tasks, so work posted while the element was added finishes
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(canvas.mMoveLayoutList.get(0), canvas.currentView);
        assertEquals(View.VISIBLE, panel.getVisibility());

        panel.findViewById(R.id.iv_move_right).performClick();
        panel.findViewById(R.id.iv_move_bottom).performClick();
        // Each click moves the element by 5 in its direction: 40 becomes 45 and 60 becomes 65.
        assertEquals(45, info.xpos);
        assertEquals(65, info.ypos);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
