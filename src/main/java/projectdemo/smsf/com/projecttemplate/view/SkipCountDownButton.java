/*
 * Text view that counts down. start() shows the count from 5 and posts a tick every second. When
 * the count reaches zero, or skip() is called, pending ticks are removed and the listener's onSkip
 * runs.
 */
package projectdemo.smsf.com.projecttemplate.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import projectdemo.smsf.com.projecttemplate.R;

/**
 * 开屏倒计时跳过按钮: start()倒数几秒后回调onSkip, skip()立即停止并回调onSkip
 */
public class SkipCountDownButton extends AppCompatTextView {

    private static final int SECONDS = 5;
    private OnSkipCountDownListener listener;
    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Trace: start shows 5 at 0 s, then 4 at 1 s, and so on down to 1 at 4 s. At 5 s the
            // tick finds 0 and calls skip, so onSkip fires five seconds after start.
            if (left == 0) {
                skip();
                return;
            }
            setText(getContext().getString(R.string.skip, left));
            left--;
            postDelayed(this, 1000);
        }
    };

    public SkipCountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownStopListener(OnSkipCountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Pending ticks are removed first, so calling start twice does not run two countdowns at
        // once.
        removeCallbacks(tick);
        left = SECONDS;
        tick.run();
    }

    public void skip() {
        // Removing pending ticks before the callback means a skip during a countdown also stops
        // it, so the countdown cannot reach zero later and fire onSkip a second time.
        removeCallbacks(tick);
        if (listener != null) {
            listener.onSkip();
        }
    }

    public interface OnSkipCountDownListener {
        void onSkip();
    }
}
