package io.dcloud.feature.gallery.imageedit.crop.handle;

import android.graphics.RectF;

public interface CropConstants {
    public static final float[] POSITION_FRACTIONS = {0.0f, 1.0f, 0.33f, 0.66f};
    public static final float[] JITTER_STEPS = {0.0f, 3.0f, -3.0f};
    public static final float[] SNAP_OFFSETS = {0.0f, 48.0f, -48.0f};
    // for each corner handle point: the low two bits pick SNAP_OFFSETS (along its side), the next two JITTER_STEPS (outwards)
    public static final byte[] DASH_PATTERN = {
            8, 8, 1, 8, 4, 8, 2, 8,
            4, 8, 4, 1, 4, 4, 4, 2,
            4, 4, 2, 4, 8, 4, 1, 4,
            8, 4, 8, 2, 8, 8, 8, 1};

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
        static final int[] SIDE_INDEX = {1, -1};
        int mask;

        Handle(int i) {
            this.mask = i;
        }

        public static float clamp(float n, float mn, float mx) {
            return Math.min(Math.max(n, mn), mx);
        }

        public static float[] getInsetEdges(RectF rect, float inset, float smallInset) {
            float left = rect.left + inset;
            float right = rect.right - inset;
            float top = rect.top + smallInset;
            float bottom = rect.bottom - smallInset;
            return new float[]{left, right, top, bottom};
        }

        public static boolean isInside(RectF r, float snap, float x, float y) {
            return r.left + snap < x && r.right - snap > x && r.top + snap < y && r.bottom - snap > y;
        }

        public static Handle fromMask(int mask) {
            for (Handle val : values()) {
                if (val.mask == mask) {
                    return val;
                }
            }
            return null;
        }

        public void resize(RectF bounds, RectF thing, float dx, float dy, float[] ratio, boolean fixed) {
            float[] boundsEdges = getInsetEdges(bounds, 0.0f, 0.0f);
            // edges inset by the minimum crop size, used as the far limit of each moved edge
            float[] limitEdges = getInsetEdges(thing, 150.72f, 150.72f);
            float[] thingEdges = getInsetEdges(thing, 0.0f, 0.0f);
            int mask = this.mask;
            if (fixed) {
                limitEdges = getInsetEdges(thing, 150.72f, 150.72f / ratio[0] * ratio[1]);
                int[] signs = {(int) (Math.abs(dx) / dx), (int) (Math.abs(dy) / dy)};
                // with a fixed ratio, side drags turn into corner drags and the other axis follows the ratio
                if (this.mask == 4) {
                    thing.top += dy;
                    float bigDelta = Math.abs(thing.width() - (thing.height() / ratio[1]) * ratio[0]);
                    dx = signs[1] * bigDelta;
                    mask = 5;
                } else if (this.mask == 8) {
                    thing.bottom += dy;
                    float bigDelta = Math.abs(thing.width() - (thing.height() / ratio[1]) * ratio[0]);
                    dx = signs[1] * bigDelta;
                    mask = 10;
                } else {
                    if (this.mask == 1) {
                        mask = 5;
                    }
                    if (this.mask == 2) {
                        mask = 10;
                    }
                    if ((mask & 2) != 0) {
                        thing.right += dx;
                    } else if ((mask & 1) != 0) {
                        thing.left += dx;
                    }
                    dy = thing.height() - ((thing.width() / ratio[0]) * ratio[1]);
                    if (mask == 5 || mask == 10) {
                        dy = signs[0] * Math.abs(dy);
                    } else if (mask == 6 || mask == 9) {
                        dy = (-signs[0]) * Math.abs(dy);
                    }
                }
            }
            float[] deltas = {dx, 0.0f, dy};
            for (int i = 0; i < 4; i++) {
                if (((1 << i) & mask) != 0) {
                    float sign = SIDE_INDEX[i & 1];
                    thingEdges[i] = sign * clamp(sign * (thingEdges[i] + deltas[i & 2]), sign * boundsEdges[i], limitEdges[SIDE_INDEX[i & 1] + i] * sign);
                }
            }
            thing.set(thingEdges[0], thingEdges[2], thingEdges[1], thingEdges[3]);
        }
    }
}
