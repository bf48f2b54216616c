/*
 * Shows a centered, dimmed red-packet popup from dialog_red_packet with money, countdown and text
 * fields, an action image and an ad container. showDialog creates and shows an inner Dialog and
 * finds its views there, so the chained setters and cloaseDialog work only after it and otherwise
 * throw NullPointerException. The ad is requested whenever a coupon ad id is stored, with no VIP
 * or ad-switch check.
 */
package projectdemo.smsf.com.projecttemplate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.snmi.lib.ad.MessageADUtils;

import projectdemo.smsf.com.projecttemplate.R;

public class VipPageExitDialog extends Dialog {
    private FrameLayout container;
    private Dialog dialog;
    private View dialogView;
    private ImageView ivBtn;
    private ImageView ivClose;
    private Activity mContext;
    private TextView tvCountDown;
    private TextView tvMoney;
    private TextView tvRedText;

    /**
     * Creates no views; everything is built in showDialog.
     */
    public VipPageExitDialog(Context context) {
        super(context);
    }

    public void showDialog(Activity context) {
        this.mContext = context;
        this.dialog = new Dialog(context, R.style.custom_dialog);
        this.dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_red_packet, null);
        this.dialog.setContentView(this.dialogView);
        // Outside taps are ignored, but the back key still cancels.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(true);
        this.ivClose = this.dialog.findViewById(R.id.iv_close);
        this.ivBtn = this.dialog.findViewById(R.id.iv_btn);
        this.tvMoney = this.dialog.findViewById(R.id.tv_money);
        this.tvCountDown = this.dialog.findViewById(R.id.tv_count_down);
        this.tvRedText = this.dialog.findViewById(R.id.tv_red_text);
        this.container = this.dialog.findViewById(R.id.container);
        Window dialogWindow = this.dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        this.dialog.show();
        // A missing or empty ad id skips the request; otherwise the ad is loaded into the
        // container view.
        String ads_id = SPUtils.getInstance().getString("App_CSJ_COUPON_ID");
        if (ads_id != null && !ads_id.equals("")) {
            MessageADUtils.getInstance().loadExpressAd(this.mContext, ads_id, this.container, 350, 140);
        }
        // The close icon only dismisses the inner dialog.
        this.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipPageExitDialog.this.dialog.dismiss();
            }
        });
    }

    public VipPageExitDialog setMoney(String msg) {
        this.tvMoney.setText(msg);
        return this;
    }

    public VipPageExitDialog setCountDown(String msg) {
        this.tvCountDown.setText(msg);
        return this;
    }

    public VipPageExitDialog setRedText(String msg) {
        this.tvRedText.setText(msg);
        return this;
    }

    /**
     * Sets the main image's click action, replacing any earlier listener, and returns this for
     * chaining.
     */
    public VipPageExitDialog setBtn(View.OnClickListener buttonOnclickListener) {
        this.ivBtn.setOnClickListener(buttonOnclickListener);
        return this;
    }

    /**
     * Dismisses the inner dialog; throws NullPointerException if showDialog was never called.
     */
    public void cloaseDialog() {
        this.dialog.dismiss();
    }
}
