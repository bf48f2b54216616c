/*
 * Keeps the crop frame within an allowed area, draws it, and turns touches into frame changes.
 * setViewSize, called after setTopOffset, fixes the allowed area; setCropSize or rotateBounds
 * sizes the frame inside it; getHandleAt picks an edge or corner from a touch and dragHandle
 * resizes through Handle.resize. After a drag, checkChanged sets up targetRect and animate(t)
 * moves cropRect toward it, while draw paints grid lines, border and handles unless hidden.
 */
package io.dcloud.feature.gallery.imageedit.crop.handle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import io.dcloud.feature.gallery.imageedit.crop.util.CropRectUtils;

public class CropOverlay implements CropConstants {
    /**
     * Width and height parts, 1:1 until setAspectRatio accepts a positive pair.
     */
    private float[] aspectRatio;
    private boolean aspectFixed;
    /**
     * Area the frame must stay in: full view width, from topOffset down to 85% of the view height.
     */
    RectF bounds = new RectF();
    /**
     * The frame as currently drawn; animStartRect and targetRect are the two ends that animate
     * interpolates between.
     */
    RectF cropRect = new RectF();
    RectF animStartRect = new RectF();
    RectF targetRect = new RectF();
    RectF viewRect = new RectF();
    /**
     * Four grid lines as x0, y0, x1, y1 groups, and eight handle strokes in the next array, all
     * relative to the frame's top-left corner.
     */
    float[] linePoints = new float[16];
    float[] handlePoints = new float[32];
    /**
     * Row 0 holds x offsets from the width, row 1 y offsets from the height, one per
     * POSITION_FRACTIONS entry.
     */
    float[][] gridPositions = new float[2][4];
    private boolean dragging = false;
    /**
     * Starts true, so nothing is drawn until setHidden(false); setCropSize sets it back to true.
     */
    private boolean hidden = true;
    boolean frozen = false;
    private boolean animating = false;
    Matrix rotationMatrix = new Matrix();
    Path path = new Path();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int topOffset = 0;

    public CropOverlay() {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
        this.aspectRatio = new float[]{1.0f, 1.0f};
        this.aspectFixed = false;
    }

    /**
     * The frame is rotated about its center and the axis-aligned box around the result becomes the
     * new crop size; e.g. 200 by 100 at 90 degrees gives 100 by 200.
     */
    public void rotateBounds(RectF cropRect, float cropRotation) {
        RectF rotated = new RectF();
        this.rotationMatrix.setRotate(cropRotation, cropRect.centerX(), cropRect.centerY());
        this.rotationMatrix.mapRect(rotated, cropRect);
        setCropSize(rotated.width(), rotated.height());
    }

    /**
     * Both ends start at the current frame; only targetRect goes through fitInside with margin 60,
     * and animation is switched on only if that call changed it.
     */
    public boolean checkChanged() {
        this.animStartRect.set(this.cropRect);
        this.targetRect.set(this.cropRect);
        CropRectUtils.fitInside(this.bounds, this.targetRect, 60.0f);
        this.animating = !this.targetRect.equals(this.animStartRect);
        return this.animating;
    }

    /**
     * With a fixed ratio the too-long side shrinks: at 4:3, 400 by 200 gives 400 / 4 * 3 = 300 >
     * 200, so width becomes 4 / 3 * 200, about 266.67. The rect is then placed at the origin,
     * fitted with margin 60, and copied to targetRect.
     */
    void setCropSize(float width, float height) {
        setHidden(true);
        if (isAspectFixed()) {
            if (width / this.aspectRatio[0] * this.aspectRatio[1] > height) {
                width = (this.aspectRatio[0] / this.aspectRatio[1]) * height;
            } else {
                height = (this.aspectRatio[1] / this.aspectRatio[0]) * width;
            }
        }
        this.cropRect.set(0.0f, 0.0f, width, height);
        CropRectUtils.fitInside(this.bounds, this.cropRect, 60.0f);
        this.targetRect.set(this.cropRect);
    }

    /**
     * Reads topOffset, so setTopOffset must come first to take effect. An empty cropRect is left
     * alone; otherwise it is refit into the new bounds with the two-argument fitInside.
     */
    public void setViewSize(float vw, float vh) {
        this.viewRect.set(0.0f, 0.0f, vw, vh);
        this.bounds.set(0.0f, this.topOffset, vw, vh * 0.85f);
        if (!this.cropRect.isEmpty()) {
            CropRectUtils.fitInside(this.bounds, this.cropRect);
            this.targetRect.set(this.cropRect);
        }
    }

    /**
     * Non-positive values are ignored and leave the previous ratio and fixed state in place.
     */
    public void setAspectRatio(float x, float y) {
        if (x > 0.0f && y > 0.0f) {
            this.aspectRatio = new float[]{x, y};
            this.aspectFixed = true;
        }
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isAspectFixed() {
        return this.aspectFixed;
    }

    /**
     * Per-edge linear blend: t 0 gives animStartRect, t 1 gives targetRect; left going 0 to 100 at
     * t 0.5 gives 50. Does nothing unless animating is set.
     */
    public void animate(float t) {
        if (this.animating) {
            this.cropRect.set(this.animStartRect.left + ((this.targetRect.left - this.animStartRect.left) * t), this.animStartRect.top + ((this.targetRect.top - this.animStartRect.top) * t), this.animStartRect.right + ((this.targetRect.right - this.animStartRect.right) * t), this.animStartRect.bottom + ((this.targetRect.bottom - this.animStartRect.bottom) * t));
        }
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Returns a moved copy; cropRect itself keeps its position.
     */
    public RectF getOffsetRect(float dx, float dy) {
        RectF offset = new RectF(this.cropRect);
        offset.offset(dx, dy);
        return offset;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public boolean isAnimating() {
        return this.animating;
    }

    /**
     * Returns the live rect, so a caller's changes alter the animation target.
     */
    public RectF getTargetRect() {
        return this.targetRect;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * The point arrays are rebuilt on each call from the current frame size, so they follow every
     * resize and animation step.
     */
    public void draw(Canvas canvas) {
        if (this.hidden) {
            return;
        }
        float width = this.cropRect.width();
        float height = this.cropRect.height();
        float[] dim = {width, height};
        for (int i = 0; i < this.gridPositions.length; i++) {
            for (int j = 0; j < this.gridPositions[i].length; j++) {
                this.gridPositions[i][j] = CropConstants.POSITION_FRACTIONS[j] * dim[i];
            }
        }
        // the constants pack the grid position indexes of each line end point
        for (int i = 0; i < this.linePoints.length; i++) {
            this.linePoints[i] = this.gridPositions[i & 1][(1935858840 >>> (i << 1)) & 3];
        }
        for (int i = 0; i < this.handlePoints.length; i++) {
            // Even indexes are x and odd are y; each point starts at position 0 or the full size
            // on its axis and is shifted by the along and outward offsets its code selects.
            this.handlePoints[i] = this.gridPositions[i & 1][(179303760 >>> i) & 1] + CropConstants.HANDLE_ALONG_OFFSETS[CropConstants.HANDLE_POINT_CODES[i] & 3] + CropConstants.HANDLE_OUTWARD_OFFSETS[CropConstants.HANDLE_POINT_CODES[i] >> 2];
        }
        // Grid lines and handles use frame-relative points, so the canvas is shifted to the
        // frame's corner; the border is drawn between the shifts because cropRect is in view
        // coordinates.
        canvas.translate(this.cropRect.left, this.cropRect.top);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(-2130706433);
        this.paint.setStrokeWidth(3.0f);
        canvas.drawLines(this.linePoints, this.paint);
        canvas.translate(-this.cropRect.left, -this.cropRect.top);
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(4.0f);
        canvas.drawRect(this.cropRect, this.paint);
        canvas.translate(this.cropRect.left, this.cropRect.top);
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(10.0f);
        canvas.drawLines(this.handlePoints, this.paint);
    }

    public boolean isDragging() {
        return this.dragging;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * A touch counts only in a band 48 wide on each side of the border: inside the frame grown by
     * 48 but not inside it shrunk by 48. Each edge nearer than 48 sets its bit, so near the
     * top-left corner bits 1 and 4 give LEFT_TOP. A found handle stops any running animation.
     */
    public CropConstants.Handle getHandleAt(float x, float y) {
        if (CropConstants.Handle.isInside(this.cropRect, -48.0f, x, y) && !CropConstants.Handle.isInside(this.cropRect, 48.0f, x, y)) {
            float[] cropSideArray = CropConstants.Handle.getInsetEdges(this.cropRect, 0.0f, 0.0f);
            float[] xyArray = {x, y};
            int mask = 0;
            int i = 0;
            while (i < cropSideArray.length) {
                if (Math.abs(cropSideArray[i] - xyArray[i >> 1]) < 48.0f) {
                    mask |= 1 << i;
                }
                i++;
            }
            CropConstants.Handle handle = CropConstants.Handle.fromMask(mask);
            if (handle != null) {
                this.animating = false;
            }
            return handle;
        }
        return null;
    }

    /**
     * Edits cropRect in place; with a fixed ratio the limits come from targetRect rather than
     * bounds.
     */
    public void dragHandle(CropConstants.Handle handle, float deltaX, float deltaY) {
        handle.resize(isAspectFixed() ? this.targetRect : this.bounds, this.cropRect, deltaX, deltaY, this.aspectRatio, isAspectFixed());
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }
}
