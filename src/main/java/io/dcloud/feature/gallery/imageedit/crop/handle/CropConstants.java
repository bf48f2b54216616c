/*
 * Holds the tables and edge logic for a rectangular crop frame. Handle gives each edge a bit mask
 * whose bit i matches index i of the [left, right, top, bottom] arrays built by getInsetEdges, so
 * resize can walk the four edges in one loop and move only those whose bit is set. CropOverlay
 * scales the position and offset tables into its grid and handle strokes, picks a Handle from a
 * touch point and calls resize with each drag delta.
 */
package io.dcloud.feature.gallery.imageedit.crop.handle;

import android.graphics.RectF;

public interface CropConstants {
    /**
     * Fractions of the crop width or height: the two edges first, then the interior grid lines at
     * 0.33 and 0.66.
     */
    public static final float[] POSITION_FRACTIONS = {0.0f, 1.0f, 0.33f, 0.66f};
    /**
     * Index 0 of this table and the next adds no shift, so a zero in those code bits leaves the
     * point on its grid position.
     */
    public static final float[] HANDLE_OUTWARD_OFFSETS = {0.0f, 3.0f, -3.0f};
    public static final float[] HANDLE_ALONG_OFFSETS = {0.0f, 48.0f, -48.0f};
    // for each corner handle point: the low two bits pick HANDLE_ALONG_OFFSETS, the next two HANDLE_OUTWARD_OFFSETS
    public static final byte[] HANDLE_POINT_CODES = {
            8, 8, 1, 8, 4, 8, 2, 8,
            4, 8, 4, 1, 4, 4, 4, 2,
            4, 4, 2, 4, 8, 4, 1, 4,
            8, 4, 8, 2, 8, 8, 8, 1};

    /**
     * A corner's mask is the OR of its two edges, e.g. LEFT_TOP is 1 | 4 = 5, which is how
     * fromMask turns a set of touched edges into a handle.
     */
    public enum Handle {
        LEFT(1),
        RIGHT(2),
        TOP(4),
        BOTTOM(8),
        LEFT_TOP(1 | 4),
        RIGHT_TOP(2 | 4),
        LEFT_BOTTOM(1 | 8),
        RIGHT_BOTTOM(2 | 8);
        
        // by edge parity (left/top, right/bottom): the sign towards the inside, also the step to the opposite edge
        static final int[] SIDE_SIGNS = {1, -1};
        /**
         * Bit i set means edge i, in getInsetEdges order, moves during resize.
         */
        int mask;

        Handle(int mask) {
            this.mask = mask;
        }

        /**
         * The lower bound is applied first, so when mn exceeds mx the result is mx.
         */
        public static float clamp(float n, float mn, float mx) {
            return Math.min(Math.max(n, mn), mx);
        }

        /**
         * Negative insets push the edges outward; every caller indexes the result in the left,
         * right, top, bottom order.
         */
        public static float[] getInsetEdges(RectF rect, float xInset, float yInset) {
            float left = rect.left + xInset;
            float right = rect.right - xInset;
            float top = rect.top + yInset;
            float bottom = rect.bottom - yInset;
            return new float[]{left, right, top, bottom};
        }

        /**
         * True only when the point lies strictly inside r shrunk by snap on every side; a negative
         * snap grows r instead.
         */
        public static boolean isInside(RectF r, float snap, float x, float y) {
            return r.left + snap < x && r.right - snap > x && r.top + snap < y && r.bottom - snap > y;
        }

        /**
         * Linear search; a mask with no matching constant, such as 0 or 3 (left with right), gives
         * null.
         */
        public static Handle fromMask(int mask) {
            for (Handle val : values()) {
                if (val.mask == mask) {
                    return val;
                }
            }
            return null;
        }

        /**
         * Moves the edges named by the mask by dx or dy, keeping each between its bounds edge and
         * a point 150.72 inside the opposite frame edge, then writes them back into frame. With
         * fixed set, ratio holds width and height parts and the drag is first turned into a corner
         * drag that keeps them.
         */
        public void resize(RectF bounds, RectF frame, float dx, float dy, float[] ratio, boolean fixed) {
            float[] boundsEdges = getInsetEdges(bounds, 0.0f, 0.0f);
            // edges inset by the minimum crop size, used as the far limit of each moved edge
            float[] limitEdges = getInsetEdges(frame, 150.72f, 150.72f);
            // Snapshot taken before the fixed branch edits frame; the final frame.set rebuilds
            // frame from it, so those in-place edits only feed the width and height used for the
            // ratio.
            float[] frameEdges = getInsetEdges(frame, 0.0f, 0.0f);
            int mask = this.mask;
            if (fixed) {
                // The vertical minimum follows the ratio: for 16:9 it is 150.72 / 16 * 9, about
                // 84.78.
                limitEdges = getInsetEdges(frame, 150.72f, 150.72f / ratio[0] * ratio[1]);
                // A zero delta gives 0/0 = NaN, which the int cast turns into 0, so the derived
                // shift on the other axis is then zero.
                int[] signs = {(int) (Math.abs(dx) / dx), (int) (Math.abs(dy) / dy)};
                // with a fixed ratio, side drags turn into corner drags and the other axis follows the ratio
                if (this.mask == 4) {
                    frame.top += dy;
                    // E.g. ratio 1:1, frame 300 wide, top dragged up 20 to 320 tall: widthDelta is
                    // 20 and dx becomes -20, moving the left edge out as well.
                    float widthDelta = Math.abs(frame.width() - (frame.height() / ratio[1]) * ratio[0]);
                    dx = signs[1] * widthDelta;
                    mask = 5;
                } else if (this.mask == 8) {
                    frame.bottom += dy;
                    float widthDelta = Math.abs(frame.width() - (frame.height() / ratio[1]) * ratio[0]);
                    dx = signs[1] * widthDelta;
                    mask = 10;
                } else {
                    if (this.mask == 1) {
                        mask = 5;
                    }
                    if (this.mask == 2) {
                        mask = 10;
                    }
                    if ((mask & 2) != 0) {
                        frame.right += dx;
                    } else if ((mask & 1) != 0) {
                        frame.left += dx;
                    }
                    // Only the size of this height gap is kept; the drag direction supplies the
                    // sign, so the corner's vertical edge moves outward when the frame widens and
                    // inward when it narrows.
                    dy = frame.height() - ((frame.width() / ratio[0]) * ratio[1]);
                    if (mask == 5 || mask == 10) {
                        dy = signs[0] * Math.abs(dy);
                    } else if (mask == 6 || mask == 9) {
                        dy = (-signs[0]) * Math.abs(dy);
                    }
                }
            }
            // Read at i & 2, so left and right read dx, top and bottom read dy, and the middle
            // slot is never read.
            float[] deltas = {dx, 0.0f, dy};
            for (int i = 0; i < 4; i++) {
                if (((1 << i) & mask) != 0) {
                    float sign = SIDE_SIGNS[i & 1];
                    // Multiplying by sign flips right and bottom so one clamp serves both sides;
                    // the opposite limit sits at SIDE_SIGNS + i. E.g. left 100, right 400, bounds
                    // left 0, dx -150: clamp(-50, 0, 249.28) gives 0.
                    frameEdges[i] = sign * clamp(sign * (frameEdges[i] + deltas[i & 2]), sign * boundsEdges[i], limitEdges[SIDE_SIGNS[i & 1] + i] * sign);
                }
            }
            // RectF.set takes left, top, right, bottom, so the array order is reshuffled here.
            frame.set(frameEdges[0], frameEdges[2], frameEdges[1], frameEdges[3]);
        }
    }
}
