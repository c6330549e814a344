/*
 * A RelativeLayout that always measures itself as a square whose side is the width it is offered.
 * It draws a translucent rounded-rectangle outline around its own drawing area. The outline is
 * drawn in onDraw with one Paint, Path and pair of rects that are kept as fields and refilled on
 * every draw.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalvotia.kidbook.R;

public class EmpiricalValueCardLayout extends RelativeLayout {
    /**
     * The paint, path and rects are reset and refilled on each onDraw, so drawing does not
     * allocate.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Rect mRect = new Rect();
    private final RectF mRectF = new RectF();

    public EmpiricalValueCardLayout(Context context) {
        this(context, null);
    }

    public EmpiricalValueCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmpiricalValueCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; without this call the outline would never be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //widthMeasureSpec为宽度的测量详情，包括测量模式和布局参数，子View中的match_parent是根据这个判断的
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // 宽高都使用宽度，得到正方形
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        // Example: an AT_MOST 600 width spec becomes EXACTLY 600 for both axes, so children lay
        // out in 600x600. An UNSPECIFIED width with size 0 gives a 0x0 view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();
        // 获取绘制区域的矩形
        getDrawingRect(mRect);
        mRectF.set(mRect.left, mRect.top, mRect.right, mRect.bottom);
        // The corner radius is 20 and the stroke width is 10, both in pixels. The stroke is
        // centred on the path, so half of it lies outside the drawing rect.
        mPath.addRoundRect(mRectF, 20, 20, Path.Direction.CW);
        mPaint.setColor(getResources().getColor(R.color.normalContent));
        // 100 out of 255 makes the outline about 40% opaque, and it overrides the alpha of the
        // resource colour.
        mPaint.setAlpha(100);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(10);
        // 绘制路径
        canvas.drawPath(mPath, mPaint);
    }
}
