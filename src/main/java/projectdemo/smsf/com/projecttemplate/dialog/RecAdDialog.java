/*
 * Shows the dialog_rec_ad layout on a title-less window with a transparent background and closes
 * when its tv_affirm view is tapped.
 */
package projectdemo.smsf.com.projecttemplate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import projectdemo.smsf.com.projecttemplate.R;

public class RecAdDialog extends Dialog {
    private Context mContext;
    TextView tvAffirm;

    /**
     * Only this constructor keeps the context; the other two leave mContext null.
     */
    public RecAdDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public RecAdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RecAdDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, since Android rejects feature
        // requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing the window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_rec_ad);
        this.tvAffirm = findViewById(R.id.tv_affirm);
        // Tapping the confirm view only dismisses; no result is passed back.
        this.tvAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecAdDialog.this.dismiss();
            }
        });
    }
}
