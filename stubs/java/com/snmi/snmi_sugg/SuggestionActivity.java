// Stand-in for the snmi feedback screen (its service is not here): a title and a text field.
package com.snmi.snmi_sugg;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuggestionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("意见反馈");
        EditText text = new EditText(this);
        text.setHint("请输入您的意见");
        root.addView(title);
        root.addView(text);
        setContentView(root);
    }
}
