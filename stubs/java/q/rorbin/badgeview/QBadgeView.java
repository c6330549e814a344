// Stand-in for BadgeView (q.rorbin.badgeview): written from this app's callers; a number badge drawn
// over the top-right corner of a target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * bindTarget draws the badge in the target's overlay (the target stays where it is in its layout):
 * a red disc or pill with the number in white, "99+" above 99, a dot for a negative number and
 * nothing for 0. The badge is a View only as the type callers hold; it is never laid out itself.
 */
public class QBadgeView extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private View target;
    private final Drawable drawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            drawBadge(canvas, getBounds().width());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };
    private final OnLayoutChangeListener resize = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
            drawable.setBounds(0, 0, r - l, b - t);
        }
    };

    public QBadgeView(Context context) {
        super(context);
        fill.setColor(0xFFE84E40);
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows the badge on target (moving it off a target it was on before). */
    public QBadgeView bindTarget(View target) {
        if (this.target != null) {
            this.target.getOverlay().remove(drawable);
            this.target.removeOnLayoutChangeListener(resize);
        }
        this.target = target;
        if (target != null) {
            drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(drawable);
            target.addOnLayoutChangeListener(resize);
            target.invalidate();
        }
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        if (target != null) target.invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return number;
    }

    private void drawBadge(Canvas canvas, int width) {
        if (number == 0) return;
        float density = getResources().getDisplayMetrics().density;
        if (number < 0) {
            float r = 4 * density;
            canvas.drawCircle(width - r, r, r, fill);
            return;
        }
        String s = number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics fm = text.getFontMetrics();
        float h = fm.descent - fm.ascent + 4 * density, w = Math.max(h, text.measureText(s) + 8 * density);
        canvas.drawRoundRect(width - w, 0, width, h, h / 2, h / 2, fill);
        canvas.drawText(s, width - w / 2, h / 2 - (fm.ascent + fm.descent) / 2, text);
    }
}
