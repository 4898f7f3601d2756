/*
 * Wires the label editor screen, where the canvas and the move panel reach each other only through
 * the two callbacks set in onCreate. A move panel result is passed to the canvas's move as its
 * first argument, with 0 as the second. The canvas's edit callback then shows or hides the panel,
 * depending on whether an element is selected.
 */
package com.app.android.minjieprint;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.ui.view.DragViewContainer;
import com.app.android.minjieprint.ui.view.View_MoveView;

/**
 * The label editor: the canvas and, while an element is selected, the move panel.
 */
public class MainActivity extends Activity {

    DragViewContainer dragView;
    View_MoveView moveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dragView = findViewById(R.id.dragView);
        moveView = findViewById(R.id.moveView);
        moveView.setCallBack(new CommCallBack() {
            @Override
            public void onResult(Object object) {
                dragView.move((Integer) object, 0);
            }
        });
        dragView.setCallBack_Edit(new CommCallBack() {
            @Override
            public void onResult(Object object) {
                // With no selection the panel is closed only when it is visible, so a hidden panel
                // is never animated out again.
                if (dragView.currentView != null) {
                    // also while the panel's exit animation is still attached
                    if (moveView.getVisibility() != View.VISIBLE || moveView.getAnimation() != null) {
                        moveView.show();
                    }
                } else if (moveView.getVisibility() == View.VISIBLE) {
                    moveView.close();
                }
            }
        });
    }
}
