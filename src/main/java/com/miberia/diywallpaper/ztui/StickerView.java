/*
 * Shows one bitmap as a movable sticker, scaled and rotated inside a box padded by half a handle
 * icon on each side, with a dashed outline and delete and control handles while selected. Each set
 * method stores the bitmap, with text style values or a host activity, and calls applyTransform.
 * That method runs computeCorners to rotate the scaled rectangle and size its bounding box, builds
 * the drawing matrix, then calls setBoxBounds to lay the view out around centerPoint. onTouchEvent
 * drags the center, rotates and scales from the control handle, deletes from the delete handle,
 * and opens a text editor on a double tap.
 */
package com.miberia.diywallpaper.ztui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.activity.EditTextActivity;
import com.miberia.diywallpaper.activity.PatternWallpaperActivity;
import com.miberia.diywallpaper.activity.TextWallpaperActivity;
import com.miberia.diywallpaper.support.ScreenConfig;

import java.lang.ref.WeakReference;

public class StickerView extends View {
	private int dashPhase;
	/**
	 * Both handles are the same Point objects as the top-left and bottom-right corners, in view
	 * coordinates, and are set by computeCorners.
	 */
	private Point deleteHandle;
	private Point controlHandle;
	/**
	 * Corners of the rotated content in view coordinates, already shifted by the offsets and the
	 * icon margin.
	 */
	private Point cornerTopLeft;
	private Point cornerTopRight;
	private Point cornerBottomRight;
	private Point cornerBottomLeft;

	private final Paint borderPaint;

	public Bitmap bitmap;
	public float rotation;
	public Bitmap deleteIcon;
	public Bitmap controlIcon;
	/**
	 * offsetX and offsetY move the rotated rectangle's center to the middle of its bounding box.
	 * See computeCorners.
	 */
	public int offsetX;
	/**
	 * Size of the bounding box of the rotated, scaled bitmap, not of the bitmap itself.
	 */
	public int contentWidth;
	public int contentHeight;
	
	/**
	 * The box is the content plus one icon size on each axis, which is half an icon per side.
	 */
	public int boxWidth;
	private int boxHeight;
	
	/**
	 * View bounds in the parent's coordinates. The layout override always reuses these.
	 */
	public int left;
	public int top;
	public int right;
	public int bottom;
	
	/**
	 * Only the value 1 turns on the double tap that opens EditTextActivity.
	 */
	public int editable;
	public String text;
	public int textSize;
	public int textColor;
	public int textStyle;
	public int textShadow;
	
	/**
	 * Content center in the parent's coordinates. Dragging moves it, and the box is laid out
	 * around it.
	 */
	private Point centerPoint;
	public Matrix transform;
	/**
	 * Touch points are kept in parent coordinates (event position plus left and top), so deltas
	 * stay correct while the view moves under the finger.
	 */
	private PointF lastTouch;
	private PointF currentTouch;
	/**
	 * Last applied scale. It starts at 0.25 and is reused by attachPatternBitmap.
	 */
	public float scale;

	/**
	 * Half the delete icon's size. It serves as the margin around the content and as the handle
	 * hit radius.
	 */
	public int iconHalfWidth;
	public int iconHalfHeight;
	public int offsetY;

	// 0 = idle, 1 = dragging, 2 = rotating/scaling with the control handle
	private int touchMode;
	private PaintFlagsDrawFilter drawFilter;
	/**
	 * When true, onDraw adds the outline and handles. It is set on every touch down.
	 */
	public boolean selected;
	/**
	 * Center used by attachPatternBitmap and setTextBitmapAtPosition.
	 */
	public int initialX;
	public int initialY;
	/**
	 * Only the host reference that was set gets select, delete and edit callbacks; get() is called
	 * directly in onTouchEvent.
	 */
	private WeakReference<PatternWallpaperActivity> patternActivityRef;
	private WeakReference<TextWallpaperActivity> textActivityRef;
	/**
	 * tapCount counts touch downs within 1000 ms of lastTapTime, which holds the time of the first
	 * tap of a pair.
	 */
	private int tapCount;
	private long lastTapTime;

	/**
	 * Places the bitmap centered at (cx, cy) and makes activity the pattern host that gets
	 * callbacks.
	 */
	public void setPatternBitmap(Bitmap bitmap, int cx, int cy, int rotation,
			float scale, PatternWallpaperActivity activity) {
		patternActivityRef = new WeakReference<PatternWallpaperActivity>(activity);

		this.bitmap = bitmap;

		applyTransform(this.bitmap, new Point(cx, cy), rotation, scale);
	}
	
	/**
	 * Sets no host itself. Callbacks go only to a host set earlier on this view, if any.
	 */
	public void setBitmap(Bitmap bm, int cx, int cy, int r, float s) {
		this.bitmap = bm;

		applyTransform(this.bitmap, new Point(cx, cy), r, s);
	}

	/**
	 * Selects the sticker and places it unrotated at (initialX, initialY) with the current scale.
	 */
	public void attachPatternBitmap(Bitmap bitmap,
			PatternWallpaperActivity activity) {
		selected = true;
		patternActivityRef = new WeakReference<PatternWallpaperActivity>(activity);
		this.bitmap = bitmap;

		applyTransform(this.bitmap, new Point(this.initialX, this.initialY), 0.0F,
				this.scale);
	}
	
	/**
	 * Stores the text style values with the bitmap. No host is set here.
	 */
	public void setStyledBitmap(Bitmap bm, int editable, String text, 
			int textSize, int textColor, int textStyle, int textShadow,
			int cx, int cy, int r, float s) {
		this.editable = editable;
		this.text = text;
		this.textSize = textSize;
		this.textColor = textColor;
		this.textStyle = textStyle;
		this.textShadow = textShadow;
		
		this.bitmap = bm;

		applyTransform(this.bitmap, new Point(cx, cy), r, s);
	}
	
	public void setStyledPatternBitmap(Bitmap bm, int editable, String text, 
			int textSize, int textColor, int textStyle, int textShadow,
			int cx, int cy, int r, float s, PatternWallpaperActivity activity) {
		this.editable = editable;
		this.text = text;
		this.textSize = textSize;
		this.textColor = textColor;
		this.textStyle = textStyle;
		this.textShadow = textShadow;
		
		patternActivityRef = new WeakReference<PatternWallpaperActivity>(activity);
		this.bitmap = bm;

		applyTransform(this.bitmap, new Point(cx, cy), r, s);
	}
	
	public void setTextBitmap(Bitmap bm, int cx, int cy, int r, float s,
			TextWallpaperActivity activity) {
		textActivityRef = new WeakReference<TextWallpaperActivity>(activity);
		this.bitmap = bm;

		applyTransform(this.bitmap, new Point(cx, cy), r, s);
	}
	
	public void setStyledTextBitmap(Bitmap bm, int editable, String text, 
			int textSize, int textColor, int textStyle, int textShadow,
			int cx, int cy, int r, float s, TextWallpaperActivity activity) {
		this.editable = editable;
		this.text = text;
		this.textSize = textSize;
		this.textColor = textColor;
		this.textStyle = textStyle;
		this.textShadow = textShadow;
		
		textActivityRef = new WeakReference<TextWallpaperActivity>(activity);
		this.bitmap = bm;

		applyTransform(this.bitmap, new Point(cx, cy), r, s);
	}

	/**
	 * Records the center as initialX and initialY, resets scale to 1 and rotation to 0, and
	 * selects the sticker.
	 */
	public void setTextBitmapAtPosition(Bitmap bitmap, int editable, String text,
			int textSize, int textColor, int textStyle, int textShadow, 
			int centerX, int centerY, 
			TextWallpaperActivity activity) {
		this.editable = editable;
		this.text = text;
		this.textSize = textSize;
		this.textColor = textColor;
		this.textStyle = textStyle;
		this.initialX = centerX;
		this.initialY = centerY;
		this.textShadow = textShadow;
		
		this.scale = 1F;
		selected = true;
		textActivityRef = new WeakReference<TextWallpaperActivity>(activity);
		this.bitmap = bitmap;

		applyTransform(this.bitmap, new Point(this.initialX, this.initialY),
				0.0F, this.scale);
	}

	public StickerView(Context context) {
		this(context, null);
	}

	public StickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		transform = new Matrix();
		lastTouch = new PointF();
		currentTouch = new PointF();
		this.scale = 0.25F;
		this.iconHalfWidth = 0;
		this.iconHalfHeight = 0;
		touchMode = 0;
		tapCount = 0;
		lastTapTime = 0;

		this.initialX = ScreenConfig.baseWidth / 2;

		this.initialY = 200;

		this.drawFilter = null;

		this.selected = false;
		this.patternActivityRef = null;
		textActivityRef = null;

		// Outline dashes are 2 px drawn, then 4 px skipped.
		DashPathEffect dashEffect = new DashPathEffect(new float[] { 2.0F,
				4.0F }, this.dashPhase);

		this.borderPaint = new Paint();
		this.borderPaint.setAntiAlias(true);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setColor(Color.WHITE);
		this.borderPaint.setStrokeWidth(2.0F);
		this.borderPaint.setPathEffect(dashEffect);

		// Icons are loaded here because computeCorners and setBoxBounds use their half sizes as
		// margins.
		loadIcons();
	}

	public void loadIcons() {
		// Rotated or scaled bitmaps are drawn smoothed.
		this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		this.deleteIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.edit_del);

		this.controlIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.edit_control);

		// Both handle icons are placed and hit-tested with the delete icon's half sizes.
		this.iconHalfWidth = (this.deleteIcon.getWidth() / 2);

		this.iconHalfHeight = (this.deleteIcon.getHeight() / 2);
	}

	/**
	 * (cornerX, cornerY) is the content's top-left in the parent. Example: content 50x100, icon
	 * halves 20x20 and corner (100, 200) give a 90x140 box from (80, 180) to (170, 320).
	 */
	public void setBoxBounds(int contentWidth, int contentHeight, int cornerX, int cornerY) {
		int boxWidth = contentWidth + this.iconHalfWidth * 2;
		int boxHeight = contentHeight + this.iconHalfHeight * 2;
		int left = cornerX - this.iconHalfWidth;
		int top = cornerY - this.iconHalfHeight;
		
		this.boxWidth = boxWidth;
		this.boxHeight = boxHeight;
		this.left = left;
		this.top = top;
		
		this.right = (this.left + this.boxWidth);
		this.bottom = (this.top + this.boxHeight);

		layout(this.left, this.top, this.right, this.bottom);
	}

	/** The sticker stays in its box when the parent lays out its children again. */
	@Override
	public void layout(int l, int t, int r, int b) {
		super.layout(this.left, this.top, this.right, this.bottom);
	}

	/**
	 * Keeps the current content size, so only the box position changes. The Point is stored, not
	 * copied, so later edits to it move the sticker.
	 */
	public void setCenterPoint(Point centerPoint) {
		this.centerPoint = centerPoint;

		setBoxBounds(this.contentWidth, this.contentHeight,
				this.centerPoint.x - this.contentWidth / 2,
				this.centerPoint.y - this.contentHeight / 2);
	}

	/**
	 * computeCorners must run first, because it sets the offsets and content size that the matrix
	 * and setBoxBounds read.
	 */
	public void applyTransform(Bitmap bitmap, Point centerPt, float rotation,
			float scale) {
		this.bitmap = bitmap;

		this.centerPoint = centerPt;
		this.rotation = rotation;
		this.scale = scale;

		// Corners are computed for the scaled size, truncated to whole pixels.
		computeCorners(0, 0, (int) (this.bitmap.getWidth() * this.scale),
				(int) (this.bitmap.getHeight() * this.scale), rotation);

		this.transform = new Matrix();

		this.transform.setScale(scale, scale);

		// Rotating about the scaled bitmap's center leaves that center at (scaledWidth/2,
		// scaledHeight/2) before the translate.
		this.transform.postRotate(rotation % 360.0F, scale
				* this.bitmap.getWidth() / 2.0F, scale * this.bitmap.getHeight()
				/ 2.0F);

		// The translate shifts the bitmap by the same offset and icon margin that computeCorners
		// added to the corners, so the drawn bitmap lines up with the outline.
		this.transform.postTranslate(this.offsetX + this.iconHalfWidth,
				this.offsetY + this.iconHalfHeight);

		setBoxBounds(this.contentWidth, this.contentHeight,
				this.centerPoint.x - this.contentWidth / 2,
				this.centerPoint.y - this.contentHeight / 2);
	}

	public static double degreesToRadians(double degrees) {
		return Math.PI * degrees / 180.0D;
	}

	public static double radiansToDegrees(double radians) {
		return radians * 180.0D / Math.PI;
	}

	// Rotates srcPt around centerPt by the given degrees; srcPt is modified.
	// If srcPt coincides with centerPt, centerPt itself is returned.
	public static Point rotatePoint(Point centerPt, Point srcPt,
			float degrees) {
		srcPt.x -= centerPt.x;
		srcPt.y -= centerPt.y;

		double srcAngle = 0.0D;

		Point dstPt = new Point();

		double radius = Math.sqrt(srcPt.x * srcPt.x + srcPt.y * srcPt.y);

		if ((srcPt.x == 0) && (srcPt.y == 0)) {
			return centerPt;
		}

		// srcAngle is the angle of srcPt from the +x axis in [0, 2π): asin gives the angle within a
		// quadrant, and each branch adds that quadrant's quarter-turn offset.
		if (srcPt.x >= 0 && srcPt.y >= 0) {
			srcAngle = Math.asin(srcPt.y / radius);
		} else if (srcPt.x < 0 && srcPt.y >= 0) {
			srcAngle = Math.PI / 2 + Math.asin(Math.abs(srcPt.x) / radius);
		} else if (srcPt.x < 0 && srcPt.y < 0) {
			srcAngle = Math.PI + Math.asin(Math.abs(srcPt.y) / radius);
		} else if (srcPt.x >= 0 && srcPt.y < 0) {
			srcAngle = 3 * Math.PI / 2 + Math.asin(srcPt.x / radius);
		}

		// Positive degrees increase the angle. With screen y pointing down this turns clockwise,
		// the same sense as Matrix.postRotate. Example: (-50, -25) from the center lies at about
		// 206.6°, and adding 90 gives about 296.6°, so it lands at (25, -50) from the center.
		double dstAngle = degreesToRadians(radiansToDegrees(srcAngle) + degrees);

		dstPt.x = ((int) Math.round(Math.cos(dstAngle) * radius));
		dstPt.y = ((int) Math.round(Math.sin(dstAngle) * radius));

		dstPt.x += centerPt.x;
		dstPt.y += centerPt.y;

		return dstPt;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		this.dashPhase += 1;

		// Applies the smoothing filter from loadIcons to every bitmap drawn below.
		canvas.setDrawFilter(this.drawFilter);

		// The outline and handles need the corners from computeCorners, so a set method must run
		// before the first draw.
		if (this.selected) {
			canvas.drawLine(this.cornerTopLeft.x, this.cornerTopLeft.y,
					this.cornerTopRight.x, this.cornerTopRight.y,
					this.borderPaint);

			canvas.drawLine(this.cornerTopRight.x, this.cornerTopRight.y,
					this.cornerBottomRight.x, this.cornerBottomRight.y,
					this.borderPaint);

			canvas.drawLine(this.cornerBottomRight.x, this.cornerBottomRight.y,
					this.cornerBottomLeft.x, this.cornerBottomLeft.y,
					this.borderPaint);

			canvas.drawLine(this.cornerBottomLeft.x, this.cornerBottomLeft.y,
					this.cornerTopLeft.x, this.cornerTopLeft.y, this.borderPaint);

			// Each icon is centered on its handle point.
			canvas.drawBitmap(this.deleteIcon,
					this.deleteHandle.x - this.iconHalfWidth,
					this.deleteHandle.y - this.iconHalfHeight, null);

			canvas.drawBitmap(this.controlIcon,
					this.controlHandle.x - this.iconHalfWidth,
					this.controlHandle.y - this.iconHalfHeight, null);
		}

		// The bitmap is drawn last, over the outline and handles, through the scale, rotate and
		// translate matrix.
		canvas.drawBitmap(this.bitmap, this.transform, null);

		// Lays the box out around centerPoint again after each draw.
		setBoxBounds(this.contentWidth, this.contentHeight,
				this.centerPoint.x - this.contentWidth / 2,
				this.centerPoint.y - this.contentHeight / 2);
	}

	// Rotates the content rectangle, computes its bounding size and shifts
	// the corners into view coordinates (leaving room for the handle icons).
	public void computeCorners(int x0, int y0, int x3, int y3, float rotation) {
		Point srcPt0 = new Point(x0, y0);

		Point srcPt1 = new Point(x3, y0);

		Point srcPt2 = new Point(x3, y3);

		Point srcPt3 = new Point(x0, y3);

		// Rotation is about the rectangle's center. Example: 100x50 at 90° has center (50, 25),
		// corner (0, 0) becomes (75, -25), and the rotated box spans x 25..75 and y -25..75.
		Point centerPt = new Point((x0 + x3) / 2, (y0 + y3) / 2);

		this.cornerTopLeft = rotatePoint(centerPt, srcPt0, rotation);

		this.cornerTopRight = rotatePoint(centerPt, srcPt1, rotation);

		this.cornerBottomRight = rotatePoint(centerPt, srcPt2, rotation);

		this.cornerBottomLeft = rotatePoint(centerPt, srcPt3, rotation);

		// rotatedWidth and rotatedHeight first hold the largest x and y, then the rotated size.
		int rotatedWidth = this.cornerTopLeft.x;
		int minX = this.cornerTopLeft.x;

		if (this.cornerTopRight.x > rotatedWidth) {
			rotatedWidth = this.cornerTopRight.x;
		}

		if (this.cornerBottomRight.x > rotatedWidth) {
			rotatedWidth = this.cornerBottomRight.x;
		}

		if (this.cornerBottomLeft.x > rotatedWidth) {
			rotatedWidth = this.cornerBottomLeft.x;
		}

		if (this.cornerTopRight.x < minX) {
			minX = this.cornerTopRight.x;
		}

		if (this.cornerBottomRight.x < minX) {
			minX = this.cornerBottomRight.x;
		}

		if (this.cornerBottomLeft.x < minX) {
			minX = this.cornerBottomLeft.x;
		}

		rotatedWidth -= minX;

		int rotatedHeight = this.cornerTopLeft.y;

		int minY = this.cornerTopLeft.y;

		if (this.cornerTopRight.y > rotatedHeight) {
			rotatedHeight = this.cornerTopRight.y;
		}

		if (this.cornerBottomRight.y > rotatedHeight) {
			rotatedHeight = this.cornerBottomRight.y;
		}

		if (this.cornerBottomLeft.y > rotatedHeight) {
			rotatedHeight = this.cornerBottomLeft.y;
		}

		if (this.cornerTopRight.y < minY) {
			minY = this.cornerTopRight.y;
		}

		if (this.cornerBottomRight.y < minY) {
			minY = this.cornerBottomRight.y;
		}

		if (this.cornerBottomLeft.y < minY) {
			minY = this.cornerBottomLeft.y;
		}

		rotatedHeight -= minY;

		// The diagonals meet at the rotated rectangle's center, (50, 25) in the example, up to
		// rounding.
		Point contentCenter = lineIntersection(this.cornerBottomLeft,
				this.cornerTopRight, this.cornerTopLeft, this.cornerBottomRight);

		// In the example, offsetX is 50/2 - 50 = -25 and offsetY is 100/2 - 25 = 25, so the
		// corners span x 0..50 and y 0..100 before the icon margin is added.
		this.offsetX = (rotatedWidth / 2 - contentCenter.x);

		this.offsetY = (rotatedHeight / 2 - contentCenter.y);

		this.cornerTopLeft.x += this.offsetX + this.iconHalfWidth;

		this.cornerTopRight.x += this.offsetX + this.iconHalfWidth;

		this.cornerBottomRight.x += this.offsetX + this.iconHalfWidth;

		this.cornerBottomLeft.x += this.offsetX + this.iconHalfWidth;

		this.cornerTopLeft.y += this.offsetY + this.iconHalfHeight;

		this.cornerTopRight.y += this.offsetY + this.iconHalfHeight;

		this.cornerBottomRight.y += this.offsetY + this.iconHalfHeight;

		this.cornerBottomLeft.y += this.offsetY + this.iconHalfHeight;

		// These become 50 and 100 in the example, which setBoxBounds then pads with the icons.
		this.contentWidth = rotatedWidth;

		this.contentHeight = rotatedHeight;

		// The handles share the corner Point objects, so they keep the shifted view coordinates.
		this.deleteHandle = this.cornerTopLeft;

		this.controlHandle = this.cornerBottomRight;
	}

	// Intersection of line (start1, end1) with line (start2, end2).
	public Point lineIntersection(Point start1, Point end1,
			Point start2, Point end2) {
		Point intersection = new Point(0, 0);

		double d1 = (end1.y - start1.y)
				* (start1.x - start2.x)
				- (end1.x - start1.x)
				* (start1.y - start2.y);

		double d2 = (end1.y - start1.y)
				* (end2.x - start2.x)
				- (end1.x - start1.x)
				* (end2.y - start2.y);

		intersection.x = ((int) (start2.x + (end2.x - start2.x)
				* d1 / d2));

		intersection.y = ((int) (start2.y + d1
				* (end2.y - start2.y) / d2));

		return intersection;
	}

	// Returns 1 for the delete handle, 2 for the control handle, 0 otherwise.
	public int hitTestHandle(int x, int y) {
		// Squared distances avoid a square root. A point hits a handle when it lies strictly
		// inside a circle of radius iconHalfWidth, and the delete handle wins where both circles
		// overlap. Inputs are view coordinates, like the handles.
		int deleteDistance = (x - this.deleteHandle.x) * (x - this.deleteHandle.x)
				+ (y - this.deleteHandle.y) * (y - this.deleteHandle.y);

		int controlDistance = (x - this.controlHandle.x) * (x - this.controlHandle.x)
				+ (y - this.controlHandle.y) * (y - this.controlHandle.y);

		if (deleteDistance < this.iconHalfWidth * this.iconHalfWidth) {
			return 1;
		}

		if (controlDistance < this.iconHalfWidth * this.iconHalfWidth) {
			return 2;
		}

		return 0;
	}

	private float distanceBetween(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event returns true, so this view keeps receiving the moves and the up of a gesture
		// it started.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			this.selected = true;
			if (this.patternActivityRef != null) {
				this.patternActivityRef.get().selectSticker(this);
			}
			if (this.textActivityRef != null) {
				this.textActivityRef.get().selectSticker(this);
			}
			this.lastTouch.set(event.getX() + this.left, event.getY()
					+ this.top);
			// The control handle starts rotate and scale. The delete handle asks each set host to
			// remove the sticker without changing touchMode. A touch anywhere else starts a drag.
			if (hitTestHandle((int) event.getX(), (int) event.getY()) == 2)
				this.touchMode = 2;
			else if (hitTestHandle((int) event.getX(), (int) event.getY()) == 1) {
				if (this.patternActivityRef != null) {
					this.patternActivityRef.get().deleteSticker(this);
				}
				if (this.textActivityRef != null) {
					this.textActivityRef.get().deleteSticker(this);
				}
			} else {
				this.touchMode = 1;
				
				// Example: downs at 0 ms and 300 ms give tapCount 2 with lastTapTime 0. A down
				// more than 1000 ms after lastTapTime restarts the count at 1 from that moment.
				if (editable == 1) {
					tapCount += 1;
					if (System.currentTimeMillis() - lastTapTime > 1000) { // two taps more than 1000ms.
						lastTapTime = System.currentTimeMillis();
						tapCount = 1;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			this.touchMode = 0;
			
			// The editor opens only when the second up comes within 500 ms of the first down, so
			// an up at 400 ms opens it and one at 700 ms does not. Either way, a finished pair
			// resets both counters.
			if (editable == 1) {
				long lastDuration = System.currentTimeMillis() - lastTapTime;
				if (tapCount == 2) {
					if (lastDuration <= 500) {
						if (this.textActivityRef != null) {
							Intent startIntent = new Intent(this.textActivityRef.get(), EditTextActivity.class);
							this.textActivityRef.get().startActivityForResult(startIntent, 22);
						}
						if (this.patternActivityRef != null) {
							Intent startIntent = new Intent(this.patternActivityRef.get(), EditTextActivity.class);
							this.patternActivityRef.get().startActivityForResult(startIntent, 22);
						}
					}

					lastTapTime = 0;
					tapCount = 0;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.touchMode == 2) {
				this.currentTouch.set(event.getX() + this.left, event.getY()
						+ this.top);

				// Half the diagonal of the unscaled bitmap, which is the distance from center to
				// corner at scale 1.
				float bitmapDiagHalf = (float) Math
						.sqrt((this.bitmap.getWidth() * this.bitmap.getWidth() + this.bitmap
								.getHeight() * this.bitmap.getHeight()) / 4.0F);

				// The new scale is the finger's distance from the center over that half diagonal.
				// For a 300x400 bitmap the half diagonal is 250, so a finger 500 px away gives
				// scale 2.
				float distance = (float) Math
						.sqrt((this.currentTouch.x - this.centerPoint.x)
								* (this.currentTouch.x - this.centerPoint.x)
								+ (this.currentTouch.y - this.centerPoint.y)
								* (this.currentTouch.y - this.centerPoint.y))
						/ bitmapDiagHalf;

				double oldMidRadius = distanceBetween(this.lastTouch.x, this.lastTouch.y,
						this.centerPoint.x, this.centerPoint.y);

				double moveDistance = distanceBetween(this.currentTouch.x, this.currentTouch.y,
						this.lastTouch.x, this.lastTouch.y);

				double newMidRadius = distanceBetween(this.currentTouch.x,
						this.currentTouch.y, this.centerPoint.x,
						this.centerPoint.y);

				// The law of cosines gives only the unsigned angle between the old and new finger
				// vectors. Rounding can push the value past 1 or -1, where acos would return NaN.
				double cosAlpha = (oldMidRadius * oldMidRadius + newMidRadius
						* newMidRadius - moveDistance * moveDistance)
						/ (2.0D * (oldMidRadius * newMidRadius));

				if (cosAlpha > 1.0D) {
					cosAlpha = 1.0D;
				} else if (cosAlpha < -1.0D) {
					cosAlpha = -1.0D;
				}

				float degrees = (float) (Math.acos(cosAlpha) / Math.PI * 180.0D);

				// a is the old finger vector from the center and b the new one. The branches make
				// degrees negative for a counterclockwise turn on screen: a=(1, 0) to b=(0, 1),
				// clockwise since y points down, stays positive, and the reverse is negated.
				float a_x = this.lastTouch.x - this.centerPoint.x;
				float b_x = this.currentTouch.x - this.centerPoint.x;
				float a_y = this.lastTouch.y - this.centerPoint.y;
				float b_y = this.currentTouch.y - this.centerPoint.y;

				if (a_x == 0.0F) {
					if ((b_x > 0.0F) && (a_y >= 0.0F) && (b_y >= 0.0F)) {
						degrees = -degrees;
					} else if ((b_x < 0.0F) && (a_y < 0.0F) && (b_y < 0.0F)) {
						degrees = -degrees;
					}
				} else if (b_x == 0.0F) {
					if ((a_x < 0.0F) && (a_y >= 0.0F) && (b_y >= 0.0F)) {
						degrees = -degrees;
					} else if ((a_x > 0.0F) && (a_y < 0.0F) && (b_y < 0.0F)) {
						degrees = -degrees;
					}
				} else if ((a_x != 0.0F) && (b_x != 0.0F)
						&& (a_y / a_x < b_y / b_x)) {
					if ((a_x < 0.0F) && (b_x > 0.0F) && (a_y >= 0.0F)
							&& (b_y >= 0.0F)) {
						degrees = -degrees;
					} else if ((b_x < 0.0F) && (a_x > 0.0F) && (a_y < 0.0F)
							&& (b_y < 0.0F)) {
						degrees = -degrees;
					}
				} else if (((b_x >= 0.0F) || (a_x <= 0.0F) || (a_y < 0.0F) || (b_y < 0.0F))
						&& ((b_x <= 0.0F) || (a_x >= 0.0F) || (a_y >= 0.0F) || (b_y >= 0.0F))) {
					degrees = -degrees;
				}

				// lastTouch advances on each move, so the next angle is measured from here, while
				// the scale comes from the absolute distance.
				this.lastTouch.x = this.currentTouch.x;
				this.lastTouch.y = this.currentTouch.y;

				// Values below 0.1 become 0.1, and values from 3 up are capped at 3.
				float scale = distance;
				if (distance < 0.1F) {
					scale = 0.1F;
				} else if (distance >= 3.0F) {
					scale = 3.0F;
				}

				// Rotation accumulates across moves. Only the matrix takes it modulo 360.
				applyTransform(this.bitmap, this.centerPoint, this.rotation
						+ degrees, scale);
			}
			
			if (this.touchMode == 1) {
				this.currentTouch.set(event.getX() + this.left, event.getY()
						+ this.top);

				// A drag shifts the center by the finger's delta in parent coordinates.
				this.centerPoint.x = (int) (this.centerPoint.x + (this.currentTouch.x - this.lastTouch.x));
				this.centerPoint.y = (int) (this.centerPoint.y + (this.currentTouch.y - this.lastTouch.y));

				this.lastTouch.x = this.currentTouch.x;
				this.lastTouch.y = this.currentTouch.y;

				// Lays the box out at the new center without recomputing the rotation or the
				// matrix.
				setCenterPoint(this.centerPoint);
			}
			break;
		}
		return true;
	}
}
