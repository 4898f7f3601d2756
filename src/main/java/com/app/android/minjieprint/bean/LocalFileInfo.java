package com.app.android.minjieprint.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LocalFileInfo extends DataSupport implements Serializable {

    //snapshot  缩略图路径
    // viewStr 整个模板的views集合json字符串
    // filename 文件名


    public String snapshot;//缩略图
    /**
     * Per the notes above, viewStr holds the template's views as JSON, while views holds them as
     * ElementsInfo objects.
     */
    public String viewStr;//json
    public String filename;//文件名
    public int serialNumber;//序列号
    public int sort = 0;
    public List<ElementsInfo> views;
    public String timestamp;
    public boolean isSelect;
}
