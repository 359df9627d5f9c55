// Stand-in for the ChartProgressBar library's chart (not served by the registries here). After
// build() it draws one bar per item, filled to value / max of its track, with the item's title
// below it (one line per "\n") and its pin text above it.
package com.hadiidbouk.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class ChartProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<BarData> dataList = new ArrayList<>();
    private ArrayList<BarData> shown = new ArrayList<>();
    private float maxValue = 1f;

    public ChartProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed colours and text size are set here and the layout attributes are not read, unlike
        // the library, which takes its bar, track and pin styling from XML attributes.
        trackPaint.setColor(Color.rgb(224, 224, 224));
        barPaint.setColor(Color.rgb(30, 136, 229));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDataList(ArrayList<BarData> dataList) {
        this.dataList = dataList;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void build() {
        shown = new ArrayList<>(dataList);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown.isEmpty()) {
            return;
        }
        float line = textPaint.getTextSize() * 1.2f;
        float columnWidth = getWidth() / (float) shown.size();
        float barWidth = columnWidth / 4f;
        float trackTop = line * 1.5f;
        float trackBottom = getHeight() - line * 2.5f;
        for (int i = 0; i < shown.size(); i++) {
            BarData bar = shown.get(i);
            float cx = columnWidth * (i + 0.5f);
            float share = Math.max(0f, Math.min(1f, bar.getBarValue() / maxValue));
            float barTop = trackBottom - (trackBottom - trackTop) * share;
            canvas.drawRect(cx - barWidth / 2, trackTop, cx + barWidth / 2, trackBottom, trackPaint);
            canvas.drawRect(cx - barWidth / 2, barTop, cx + barWidth / 2, trackBottom, barPaint);
            if (bar.getPinText() != null) {
                canvas.drawText(bar.getPinText(), cx, barTop - line * 0.3f, textPaint);
            }
            if (bar.getBarTitle() != null) {
                String[] lines = bar.getBarTitle().split("\n");
                for (int l = 0; l < lines.length; l++) {
                    canvas.drawText(lines[l], cx, trackBottom + line * (l + 1), textPaint);
                }
            }
        }
    }
}
