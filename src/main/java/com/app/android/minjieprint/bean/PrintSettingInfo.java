package com.app.android.minjieprint.bean;

/**
 * Plain holder, not a DataSupport subclass, so LitePal does not store it.
 */
public class PrintSettingInfo {
    public int printing_precision;//打印精度
    public int trigger_mode;//触发模式
    public int message_delay;//延迟时间

    public int type;//传感器设置
}
