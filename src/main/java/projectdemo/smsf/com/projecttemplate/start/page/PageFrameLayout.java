/*
 * Plain FrameLayout with only the two-argument constructor. It can be inflated from XML but cannot
 * be created in code from a Context alone.
 */
package projectdemo.smsf.com.projecttemplate.start.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PageFrameLayout extends FrameLayout {

    public PageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
