/*
 * Text element. init inflates the layout and turns a double tap on tv_text into a TextInput_Dialog
 * edit. The edit clears any stored html, saves the new text and re-renders. refreshUI applies
 * colour, typeface, pixel size, letter spacing, alignment and underline/strikethrough from
 * elementsInfo, delegating typeface and text to bindFont. settextSize and refitTextSize fit the
 * size to a width by stepping it 1 at a time.
 */
package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.bean.ElementsInfo;
import com.app.android.minjieprint.bean.TypeFaceInfo;
import com.app.android.minjieprint.dialog.TextInput_Dialog;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.manager.TypeFaceManager;
import com.app.android.minjieprint.tool.Log;
import com.lzy.okgo.utils.HttpUtils;

public class ElementView_Text extends ElementView_Base {

    public ElementView_Text(Context context, ElementsInfo data) {
        super(context, data);
        init();
    }

    private void init() {
        View.inflate(mContext, R.layout.view_ele_text, this);
        tv_text = findViewById(R.id.tv_text);
        ll_root = findViewById(R.id.ll_root);
        tv_text.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i("tv_text点击");
                    // 创建触摸监听器，用来判断双击
                    long currentTime = System.currentTimeMillis();
                    // Two ACTION_DOWN events less than DOUBLE_TIME apart count as a double tap.
                    // The listener returns false and does not consume the touch.
                    if (currentTime - lastClickTime < DOUBLE_TIME) {
                        // 双击事件
                        onDoubleClick();
                    }
                    lastClickTime = currentTime;
                }
                return false;
            }
        });

        refreshUI();
    }


    public void onDoubleClick() {
        final TextInput_Dialog dialog = new TextInput_Dialog(mContext);
        // The dialog is prefilled from the displayed text, which is the rendered html when html is
        // set.
        dialog.setData(tv_text.getText().toString());
        dialog.setIntputCallBack(new CommCallBack() {
            @Override
            public void onResult(Object object) {
                String text = (String) object;
                // html is cleared so that bindFont shows the plain edited text instead of the
                // older html.
                elementsInfo.html = null;
                elementsInfo.text = text;
                refreshUI();
                dialog.dismissWithAnim();
            }
        });
        dialog.show();
    }

    TextView tv_text;
    LinearLayout ll_root;
    /**
     * Static, so a single timestamp is shared by every instance of this class and its subclasses.
     */
    private static long lastClickTime = 0;

    @Override
    public void refreshUI() {
        super.refreshUI();
        try {
            // Falls back to #333333 when the stored colour fails to parse.
            tv_text.setTextColor(Color.parseColor(elementsInfo.color));
        } catch (Exception ex) {
            tv_text.setTextColor(Color.parseColor("#333333"));
        }
        // The typeface is loaded off the main thread only when fontname changes; otherwise the
        // cached typeface is rebound. bindFont also sets the text, so after a font change the text
        // appears only once loading completes.
        if (!fontName.equals(elementsInfo.fontname)) {
            // fontName is updated before the load thread starts, so further refreshUI calls during
            // loading reuse the cached typeface instead of starting another load.
            fontName = elementsInfo.fontname;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    TypeFaceInfo typeFaceInfo = TypeFaceManager.getTypeFaceInfo(elementsInfo.fontname);
                    typeface = Typeface.createFromAsset(mContext.getAssets(), typeFaceInfo.filePath);
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindFont();
                        }
                    });
                }
            }).start();
        } else {
            bindFont();
        }
        // fontsize is read as raw pixels, not sp.
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, elementsInfo.fontsize);

        // Letter spacing is measured in ems: kerning 6 with fontsize 30 gives 0.2.
        float spacing = (float) elementsInfo.kerning / elementsInfo.fontsize;

        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_text.setLetterSpacing(spacing);
        }
        // Any alignment other than 0, 1 or 2 leaves the previous gravity in place.
        if (elementsInfo.alignment == 0) {
            tv_text.setGravity(Gravity.LEFT);
        } else if (elementsInfo.alignment == 1) {
            tv_text.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (elementsInfo.alignment == 2) {
            tv_text.setGravity(Gravity.RIGHT);
        }

        tv_text.getPaint().setAntiAlias(true);

        int flag = 0;
        if (elementsInfo.underscore && elementsInfo.deleteline) {
            flag = Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG;
        } else {
            if (elementsInfo.underscore) {
                flag = Paint.UNDERLINE_TEXT_FLAG;
            } else if (elementsInfo.deleteline) {
                flag = Paint.STRIKE_THRU_TEXT_FLAG;
            }
        }
        // Clears both decoration bits and then sets the chosen ones, so other paint flags such as
        // the antialiasing set above survive.
        tv_text.getPaint().setFlags((tv_text.getPaint().getFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG)) | flag);
    }

    private void settextSize() {
        // Starting from the current size, drops 1 px at a time until the text fits
        // elementsInfo.width - 30. A width of 330 means the text must measure at most 300. The
        // size is set on the paint while measuring and applied to tv_text at the end.
        float suitableSize = tv_text.getTextSize();
        Paint paint = tv_text.getPaint();
        int limitWidth = elementsInfo.width - 30;
        // 根据设定文本的大小，按照最行逐步减小文本
        String text = elementsInfo.text;

        float textWidth = paint.measureText(text);
        float size = suitableSize;

        while (textWidth > limitWidth) {
            size--;
            paint.setTextSize(size);
            textWidth = paint.measureText(text);
        }

        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    // 重新计算文本大小
    private void refitTextSize(String text) {
        // Treats the text as one line. It first shrinks by 1 until the measured width no longer
        // exceeds the view width, then grows by 1 until it reaches that width, stopping at 1000.
        // Null text or a zero width leaves the size as it is.
        int contentWidth = getWidth();
        float textSize = tv_text.getTextSize();

        // 文本不为空，且有效宽度大于0
        if ((text != null) && (contentWidth > 0)) {

            int textLinesCount = 1;

            Log.e("AutoAdjustTextView", "文字行数" + textLinesCount);

            Paint textPaint = tv_text.getPaint();
            Log.e("AutoAdjustTextView", "文字长度" + textPaint.measureText(text));
            // 根据设定文本的大小，按照最行逐步减小文本
            while (textPaint.measureText(text) / textLinesCount > contentWidth) {
                // 按1 DIP 的步伐收缩
                textSize = textSize - 1;
                // 设置字体大小
                tv_text.setTextSize(textSize);
                // 设置画笔
                textPaint.setTextSize(textSize);
            }

            // 根据设定文本的大小，按照最行逐步增大文本
            while (textPaint.measureText(text) / textLinesCount < contentWidth) {
                if (textSize >= 1000) {
                    break;
                }
                textSize = textSize + 1;
                // 自增字体大小
                tv_text.setTextSize(textSize);
                // 设置画笔
                textPaint.setTextSize(textSize);
            }

            Log.e("AutoAdjustTextView", "当前文字大小" + tv_text.getTextSize());

            tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    String fontName = "";
    Typeface typeface;

    /**
     * Bold and italic are applied on top of typeface. html, when present, takes precedence over
     * plain text.
     */
    private void bindFont() {
        tv_text.setTypeface(typeface, Typeface.NORMAL);
        if (elementsInfo.blod && elementsInfo.italic) {
            tv_text.setTypeface(typeface, Typeface.BOLD_ITALIC);
        } else if (elementsInfo.italic) {
            tv_text.setTypeface(typeface, Typeface.ITALIC);
        } else if (elementsInfo.blod) {
            tv_text.setTypeface(typeface, Typeface.BOLD);
        } else {
            tv_text.setTypeface(typeface, Typeface.NORMAL);
        }
        if (elementsInfo.html != null) {
            tv_text.setText(Html.fromHtml(elementsInfo.html));
        } else {
            tv_text.setText(elementsInfo.text);
        }
    }
}
