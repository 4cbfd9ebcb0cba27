/*
 * Draws a bitmap drawable as a circle. The bitmap is stretched to the view size and painted
 * through a clamped shader inside a circle inset by the border width. A stroked ring in the border
 * color is then drawn over the edge. Attributes are read once in the constructor, and any other
 * drawable falls back to the normal ImageView drawing.
 */
package com.sydefen.merchant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydefen.merchant.R;

/**
 * 圆形头像，可设置边框宽度(border_width)和颜色(border_color)
 */
public class CircleImageView extends ImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // Pixel width, 0 when the attribute is absent, in which case no ring is drawn.
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // A view with no size yet cannot be scaled to, since createScaledBitmap rejects a zero
        // width or height.
        if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // The bitmap is stretched to the view's width and height, ignoring aspect ratio and
        // scaleType, and a new copy is made on every draw.
        Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(),
                getWidth(), getHeight(), true);
        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side. For a 200 by 100 view the center is (100, 50) and
        // the radius is 50.
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);
        if (borderWidth > 0) {
            // The stroke is centred on its path, so this radius lays the ring just inside the
            // edge. With a border of 4 and a radius of 50 the ring spans 46 to 50, meeting the
            // image circle at 46.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
