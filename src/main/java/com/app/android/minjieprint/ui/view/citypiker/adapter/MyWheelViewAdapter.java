/*
 * Lists the names of a CommObjectInfo list, and a null list counts as empty. getItemText does not
 * check the index, so callers must stay below getItemsCount. setData does not redraw any wheel.
 */
package com.app.android.minjieprint.ui.view.citypiker.adapter;

import android.content.Context;

import com.app.android.minjieprint.bean.CommObjectInfo;

import java.util.List;

/**
 * Shows the name of each CommObjectInfo in the list.
 */
public class MyWheelViewAdapter extends AbstractWheelTextAdapter {
    private List<CommObjectInfo> list;

    public MyWheelViewAdapter(Context context) {
        super(context);
    }

    public void setData(List<CommObjectInfo> list) {
        this.list = list;
    }

    @Override
    public int getItemsCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return list.get(index).name;
    }
}
