package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for HoloGraphLibrary's PieGraph, which cannot be had here: draws its slices clockwise
 * from the top, each as an arc sized by its share of the total, as a ring of the set thickness
 * (in dp) or, with no thickness, as a full pie.
 */
public class PieGraph extends View {

    private final List<PieSlice> slices = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int thickness;

    public PieGraph(Context context) {
        super(context);
    }

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSlice(PieSlice slice) {
        slices.add(slice);
        invalidate();
    }

    public void removeSlices() {
        slices.clear();
        invalidate();
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float total = 0;
        for (PieSlice slice : slices) {
            total += Math.max(0, slice.getValue());
        }
        if (total <= 0) {
            return;
        }

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2;
        if (radius <= 0) {
            return;
        }
        float ring = thickness * getResources().getDisplayMetrics().density;
        boolean pie = ring <= 0 || ring >= radius;

        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        // A stroke is centred on its path, so the ring's path runs half the thickness inside.
        float inset = pie ? 0 : ring / 2;
        bounds.set(centerX - radius + inset, centerY - radius + inset, centerX + radius - inset, centerY + radius - inset);

        paint.setStyle(pie ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(pie ? 0 : ring);

        float start = -90;
        for (PieSlice slice : slices) {
            float sweep = 360 * Math.max(0, slice.getValue()) / total;
            if (sweep > 0) {
                paint.setColor(slice.getColor());
                canvas.drawArc(bounds, start, sweep, pie, paint);
            }
            start += sweep;
        }
    }
}
