/*
 * Template activity whose onCreate sets the layout from getLayoutId() and then calls initViews,
 * initData and initListener in that order. Subclasses can therefore find views in initViews and
 * rely on them in the two later steps.
 */
package projectdemo.smsf.com.projecttemplate.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews(savedInstanceState);
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initListener();
}
