package com.telmeno.obdmate.performance.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Inserts its own line breaks so every line fits the width. Breaks may fall at any character, not
 * only at word boundaries.
 */
public class AutoSplitTextView extends AppCompatTextView {
    private boolean autoSplitEnabled = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoSplitEnabled(boolean enabled) {
        autoSplitEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Splits only once the view already has a size and both dimensions are exact. The width
        // used is the current width, not the one in widthMeasureSpec.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY &&
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY &&
                getWidth() > 0 && getHeight() > 0 && autoSplitEnabled) {
            String text = solveTxt(this);
            if (!TextUtils.isEmpty(text)) {
                setText(text);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private String solveTxt(TextView view) {
        String text = view.getText().toString();

        // 读取view的绘制参数
        Paint pt = view.getPaint();
        float vWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();

        String strs[] = text.replaceAll("\r", "").split("\n", -1); // 去掉windows上的回车，否则会看到一个个小框框
        StringBuilder sb = new StringBuilder();
        for (String st : strs) {
            float wth = pt.measureText(st);
            if (wth <= vWidth) { // 不超过指定宽度
                sb.append(st);
            } else { // 需要换行
                // 记录每行已占的宽度
                float size = 0f;
                // Character widths are summed one by one. When a character overflows a line that
                // already holds text, a break is added and i steps back, so that character starts
                // the next line.
                for (int i = 0; i != st.length(); ++i) {
                    char ch = st.charAt(i);
                    // 逐字计量累计宽度，并追加字符
                    float chWidth = pt.measureText(String.valueOf(ch));
                    size += chWidth;
                    if (size <= vWidth || size == chWidth) {
                        sb.append(ch);
                    } else {
                        sb.append("\n"); // 超过指定宽度换行
                        size = 0f;
                        --i;
                    }
                }
            }
            sb.append("\n"); // 每个段落末尾都要换行
        }

        // Example: "ab\n" splits into ["ab", ""], and the builder holds "ab\n\n". The break
        // added after the last piece is always removed.
        if (sb.length() > 0) { // 去掉最后一个多加的换行
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }
}
