/*
 * Every touch event goes to both a ScaleGestureDetector and a GestureDetector, which post scale
 * and translation onto one shared matrix. apply then centres or clamps the picture against the
 * view edges and shows it. fit resets the matrix when setImageBitmap is called or the view size
 * changes, and records the fitted scale that bounds zooming to between 1 and 4 times it. The tap
 * callback fires only for gestures that used one finger throughout.
 */
package com.valbevan.vssmobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** Shows a picture fitted to the view; pinch zooms it up to 4 times, a drag pans it, a tap reports. */
public class ZoomImageView extends ImageView {
    public interface onClickPointListener {
        void onClickPoint();
    }

    private static final float MAX_ZOOM = 4;
    private final Matrix m_matrix = new Matrix();
    private final RectF m_rect = new RectF();
    private final ScaleGestureDetector m_scaleDetector;
    private final GestureDetector m_gestureDetector;
    private float m_baseScale = 1;
    // a second finger went down during this gesture, so it is no tap
    private boolean m_multiTouch;
    private onClickPointListener m_clickListener;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        m_scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // Clamps the factor so the resulting scale stays between m_baseScale and MAX_ZOOM
                // times it. With base 0.5, current scale 1.8 and a gesture factor of 1.5, this
                // gives max(0.278, min(1.111, 1.5)) = 1.111, which lands exactly on scale 2.0.
                float f = Math.max(m_baseScale / scale, Math.min(MAX_ZOOM * m_baseScale / scale, detector.getScaleFactor()));
                m_matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        m_gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector reports the distance as the previous position minus the current
                // one, so negating it moves the picture with the finger.
                m_matrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!m_multiTouch && m_clickListener != null) m_clickListener.onClickPoint();
                return true;
            }
        });
    }

    public void setClickListener(onClickPointListener l) {
        m_clickListener = l;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each gesture's first finger resets the flag, and any event with more than one pointer
        // sets it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) m_multiTouch = false;
        if (ev.getPointerCount() > 1) m_multiTouch = true;
        m_scaleDetector.onTouchEvent(ev);
        m_gestureDetector.onTouchEvent(ev);
        // Always consuming the event keeps the whole sequence after ACTION_DOWN coming to both
        // detectors.
        return true;
    }

    private float currentScale() {
        float[] v = new float[9];
        m_matrix.getValues(v);
        // The x scale stands for both axes, because fit scales uniformly and onScale posts equal
        // factors.
        return v[Matrix.MSCALE_X];
    }

    /** Centres the whole picture in the view. */
    private void fit() {
        Drawable d = getDrawable();
        // Before layout the width is 0, and onSizeChanged calls fit again once it is known.
        if (d == null || getWidth() == 0) return;
        m_rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m_matrix.setRectToRect(m_rect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        m_baseScale = currentScale();
        setImageMatrix(m_matrix);
    }

    /** Keeps a smaller picture centred and a larger one covering the view, then shows the matrix. */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) return;
        m_rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the picture's bounds through the matrix to its on-screen rectangle, which offset
        // then corrects on each axis.
        m_matrix.mapRect(m_rect);
        m_matrix.postTranslate(offset(m_rect.left, m_rect.right, getWidth()), offset(m_rect.top, m_rect.bottom, getHeight()));
        setImageMatrix(m_matrix);
    }

    private static float offset(float lo, float hi, int size) {
        // A 200-wide picture at 10..210 in a 300-wide view moves by (300-210-10)/2 = 40, to
        // 50..250. A larger one only has a gap at an edge pulled shut.
        if (hi - lo <= size) return (size - hi - lo) / 2;
        if (lo > 0) return -lo;
        if (hi < size) return size - hi;
        return 0;
    }
}
