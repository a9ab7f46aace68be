/*
 * Rebuilds a centred circle on each size change and clips every draw of the view to it.
 */
package com.valbevan.vssmobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn inside the circle that fits its bounds, background included. */
public class CircleImageView extends ImageView {
    private final Path m_circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        m_circle.reset();
        // The radius is half the shorter side, so a 200x120 view gets centre (100, 60) and radius
        // 60.
        m_circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Restoring to this saved count afterwards keeps the clip from reaching anything drawn on
        // the canvas after this view.
        int save = canvas.save();
        canvas.clipPath(m_circle);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
