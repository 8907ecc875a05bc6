/*
 * Draws the image clipped to an ellipse that fills the area inside optional outer and inner rings,
 * then strokes the rings around it. The ring thicknesses and gaps add up to uniform padding, so
 * the base ImageView draws the picture inset. onLayout builds an oval mask of that inner size, and
 * onDraw composites the mask over the image in an offscreen layer before drawing the rings.
 * onDetachedFromWindow frees the mask, and onDraw rebuilds it if it finds it missing or recycled.
 */
package com.lanratix.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanratix.android.R;

public class CircleImageView extends ImageView {

	private int outsideBorderThickness = 0;
	private int insideBorderThickness = 0;
	private int outsideBorderDistance = 0;
	private int insideBorderDistance = 0;
	private int outsideBorderColor;
	private int insideBorderColor;
	private int contentBackgroundColor;
	private int contentColor;
	private String contentText;
	private int contentTextSize;
	private int viewWidth;
	private int viewHeight;
	private int padding;
	private Context context;




	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
		initAttributes(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context) {
		this(context, null);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		this.context = context;
		TypedArray a =  this.context.obtainStyledAttributes(attrs,
			 R.styleable.uuzzcircleimageview );
		outsideBorderThickness = a.getDimensionPixelSize(R.styleable.uuzzcircleimageview_outside_border_thickness, 0);
		outsideBorderDistance = a.getDimensionPixelSize(R.styleable.uuzzcircleimageview_outside_border_distance, 0);
		outsideBorderColor = a.getColor(R.styleable.uuzzcircleimageview_outside_border_color, Color.WHITE);
		insideBorderThickness = a.getDimensionPixelSize(R.styleable.uuzzcircleimageview_inside_border_thickness, 0);
		insideBorderDistance = a.getDimensionPixelSize(R.styleable.uuzzcircleimageview_inside_border_distance, 0);
		insideBorderColor = a.getColor(R.styleable.uuzzcircleimageview_inside_border_color, Color.WHITE);
		contentBackgroundColor = a.getColor(R.styleable.uuzzcircleimageview_content_background_color, Color.WHITE);
		contentColor = a.getColor(R.styleable.uuzzcircleimageview_content_color, Color.WHITE);
		contentText = a.getString(R.styleable.uuzzcircleimageview_content_text);
		contentTextSize = a.getDimensionPixelSize(R.styleable.uuzzcircleimageview_content_text_size, 16);
		// Example: outer thickness 4, outer gap 2, inner thickness 3 and inner gap 1 give 10 px on
		// every side, so a 200x200 view leaves a 180x180 image area.
		padding = outsideBorderThickness + outsideBorderDistance + insideBorderThickness + insideBorderDistance;
		setPadding(padding, padding, padding, padding);
		a.recycle();
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// Width and height follow every resize.
			viewWidth = getWidth();
			viewHeight = getHeight();
			// The mask matches the padded area: a 200x200 view with padding 10 gets a 180x180
			// oval, which is later drawn at (10,10).
			createMask(viewWidth - padding * 2, viewHeight - padding * 2);
		}
	}

	private Bitmap mask;
	private final int placeholderColor = Color.WHITE;
	private Paint paint;
	private PorterDuffXfermode xfermode;

	/**
	 * Builds an opaque oval on a transparent bitmap. Its alpha decides which image pixels survive,
	 * and its color fills spots inside the oval where the image itself is transparent.
	 */
	private void createMask(int width, int height) {
		if (mask != null) {
			mask.recycle();
		}
		// No room inside the rings, e.g. a view of zero size: no mask.
		if (width <= 0 || height <= 0) {
			mask = null;
			return;
		}
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(placeholderColor);
		c.drawOval(new RectF(0, 0, width, height), p);
		mask = bm;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		if (drawable == null) {
			return;
		}

		// The offscreen layer lets the mask composite against the image alone, not against
		// whatever the parent drew behind this view.
		int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		paint.setXfermode(null);
		super.onDraw(canvas);
		
		// DST_ATOP keeps image pixels only where the mask is opaque, so everything outside the
		// oval is transparent once the layer is restored.
		paint.setXfermode(xfermode);
		paint.setColor(placeholderColor);
		if (mask == null || mask.isRecycled()) {
			createMask(viewWidth - padding * 2, viewHeight - padding * 2);
		}
		if (mask != null) {
			canvas.drawBitmap(mask, padding, padding, paint);
		}
		paint.setXfermode(null);
		
		canvas.restoreToCount(saveCount); 

		// border
		if (outsideBorderThickness != 0
				&& (outsideBorderColor & 0xff000000) != 0) {
			// Rings with zero thickness or a fully transparent color are skipped. Example: in a
			// 200x200 view with thickness 4 and gap 2, 100 - 4 - 2 = 94; drawBorder gets 96 and
			// strokes at 98 with width 4, covering 96 to 100 so the ring meets the view edge.
			int outsideRadius = (viewWidth < viewHeight ? viewWidth
					: viewHeight)
					/ 2 - outsideBorderThickness - outsideBorderDistance;
			drawBorder(canvas, outsideRadius + outsideBorderDistance,
					outsideBorderThickness, outsideBorderColor);
			if (insideBorderThickness != 0
					&& (insideBorderColor & 0xff000000) != 0) {
				drawBorder(canvas, outsideRadius + insideBorderDistance,
						insideBorderThickness, insideBorderColor);
			}
		} else {
			if (insideBorderThickness != 0
					&& (insideBorderColor & 0xff000000) != 0) {
				// With no outer ring, the inner ring's radius works out to half the smaller side
				// minus its thickness, so it meets the edge itself.
				int outsideRadius = (viewWidth < viewHeight ? viewWidth
						: viewHeight)
						/ 2 - insideBorderThickness - insideBorderDistance;
				drawBorder(canvas, outsideRadius + insideBorderDistance,
						insideBorderThickness, insideBorderColor);
			}
		}
	}

	/**
	 * A stroke is centered on its path, so the circle is drawn at radius plus half the thickness
	 * to put the ring's inner edge at radius. The shared paint keeps this stroke style and color
	 * afterwards.
	 */
	private void drawBorder(Canvas canvas, int radius, int thickness, int color) {
		// 角度抗锯齿
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(thickness);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius + thickness / 2,
				paint);
	}

	@Override
	protected void onDetachedFromWindow() {
		// onDraw rebuilds a recycled mask, so the view can still draw if it is reattached.
		if (mask != null && !mask.isRecycled()) {
			mask.recycle();
		}
		super.onDetachedFromWindow();
	}


}
