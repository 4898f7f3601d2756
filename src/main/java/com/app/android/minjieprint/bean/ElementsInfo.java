package com.app.android.minjieprint.bean;

import com.google.zxing.BarcodeFormat;

import org.litepal.crud.DataSupport;

/**
 * Stored with LitePal: each public field is a column. Barcode format is kept as the enum name
 * string, CODE_39 by default. Size, position and font size start at fixed defaults (300x300, y 5,
 * font 180).
 */
public class ElementsInfo extends DataSupport {
    public String viewtype;//形状
    public String imgLocalPath;//拍照生成图片
    public boolean underscore;//是否添加下划线
    public boolean deleteline;//删除先
    public int orientation;//形状的方向
    public int date_migration;//日期偏移量
    public int lineWidth;//画线的时候需要
    public int lineStyle;//画线风格
    public int rectStyle;//矩形风格
    public boolean italic;//是否倾斜
    public boolean blod;//是否粗体
    public int correction;//纠错等级
    public boolean fill;//绘制先时是否填充
    public int padding;//填充的边框
    public String format_date = "yyyy-MM-dd";//日期格式化
    public String format_time = "HH:mm:ss";//时间格式化
    public String codetype = BarcodeFormat.CODE_39.name();//条码条码格式
    public boolean hastext = true;//是否显示条码文字
    public String base64;//图片的二进制
    public int name;//名字
    public int resouce;//图片的资源文件
    public int borderwidth = 6;//边框的宽度
    public int radius = 30;//外边框圆脚半径

    public int width=300;//外观宽度
    public int height=300;//外观高度

    public int xpos=0;//外观X轴坐标
    public int ypos=5;//外观Y轴坐标

    public float red=0;//RGB颜色
    public float green=0;//RGB颜色
    public float blue=0;//RGB颜色
    public String color="#333333";//字体颜色

    public int alignment=0;//文字对齐方式  0左对齐   1居中对齐   2右对齐

    public String fontname="黑体";//字体名称
    public int fontsize=180;//字体大小
    public int kerning=1;//字间距

    public String text="";//内容

    public String html=null;//富文本

    /**
     * Only name, viewtype and resouce are set here; every other field keeps its default.
     */
    public ElementsInfo(int name, String viewtype, int resouce) {
        this.name = name;
        this.resouce = resouce;
        this.viewtype = viewtype;
    }

    public ElementsInfo(String viewtype) {
        this.viewtype = viewtype;
    }

    public ElementsInfo() {
    }
}
