/*
 * Shows a centered, dimmed popup from dialog_giveup_layout_sdk with a close icon, coupon text
 * fields, leave and buy buttons and an ad container. showDialog creates and shows a separate inner
 * Dialog and looks up every view from it. The chained setters and cloaseDialog act on those views
 * and that dialog, so they must follow showDialog or they throw NullPointerException. An express
 * ad is requested only when the is_open_ad flag is on, the user is not a VIP and a coupon ad id is
 * stored.
 */
package projectdemo.smsf.com.projecttemplate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.snmi.lib.ad.MessageADUtils;
import com.snmi.login.ui.bean.PrerogativeBean;
import com.snmi.login.ui.utils.SharedPUtils;

import java.util.ArrayList;
import java.util.List;

import projectdemo.smsf.com.projecttemplate.R;

public class GiveUpVipDialog extends Dialog {
    /**
     * Same value as WindowManager.LayoutParams.WRAP_CONTENT, used for both window dimensions.
     */
    public static final int WRAP_CONTENT = -2;
    private Button buy_vip_dialog_btn;
    private ImageView colse_img;
    private FrameLayout container;
    /**
     * Inner dialog that showDialog creates and shows; all views and dismissals go through it, not
     * through this object's own Dialog base.
     */
    private Dialog dialog;
    private View dialogView;
    private TextView dtcoupon_money;
    private TextView dtcoupon_tickemoney;
    private TextView dtcoupon_time;
    private Button fzqq_btn;
    private Button fzwechat_btn;
    private String kfCode;
    private Button leave_btn;
    private Activity mContext;
    private RelativeLayout ll_up;
    private RecyclerView recycler_prerogativeview;
    private Button phone_btn;
    private TextView title_text;
    private List<PrerogativeBean.Prerogative> prerogativeBeans = new ArrayList();
    private List<PrerogativeBean.Prerogative> mPrices = new ArrayList();

    /**
     * Only stores the price list; no views exist until showDialog runs.
     */
    public GiveUpVipDialog(Context context, List<PrerogativeBean.Prerogative> Prices) {
        super(context);
        this.mPrices = Prices;
    }

    /**
     * Each call builds a fresh inner dialog and replaces the stored views, so later setter calls
     * affect only the newest one.
     */
    public void showDialog(Activity context) {
        this.mContext = context;
        this.dialog = new Dialog(context, R.style.custom_dialog);
        this.dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_giveup_layout_sdk, null);
        // Read from the inflated view directly; the remaining lookups go through the dialog, which
        // finds views only after setContentView has run.
        this.ll_up = this.dialogView.findViewById(R.id.ll_up);
        this.dialog.setContentView(this.dialogView);
        // Both an outside tap and the back key dismiss the popup.
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        this.colse_img = this.dialog.findViewById(R.id.colse_img);
        this.fzqq_btn = this.dialog.findViewById(R.id.fzqq_btn);
        this.fzwechat_btn = this.dialog.findViewById(R.id.fzwechat_btn);
        this.dtcoupon_money = this.dialog.findViewById(R.id.dtcoupon_money);
        this.dtcoupon_time = this.dialog.findViewById(R.id.dtcoupon_time);
        this.dtcoupon_tickemoney = this.dialog.findViewById(R.id.dtcoupon_tickemoney);
        this.phone_btn = this.dialog.findViewById(R.id.phone_btn);
        this.title_text = this.dialog.findViewById(R.id.title_text);
        this.leave_btn = this.dialog.findViewById(R.id.leave_btn);
        this.buy_vip_dialog_btn = this.dialog.findViewById(R.id.buy_vip_dialog_btn);
        this.recycler_prerogativeview = this.dialog.findViewById(R.id.recycler_prerogativeview);
        this.container = this.dialog.findViewById(R.id.container);
        // getWindow can return null, in which case the default window layout is kept.
        Window dialogWindow = this.dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WRAP_CONTENT;
            lp.height = WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        this.dialog.show();
        // With the ad switch off or a VIP user nothing is loaded; a missing or empty ad id also
        // skips the request.
        if (SPStaticUtils.getBoolean("is_open_ad") && !SharedPUtils.getIsVip(Utils.getApp())) {
            String ads_id = SPUtils.getInstance().getString("App_CSJ_COUPON_ID");
            if (ads_id != null && !ads_id.equals("")) {
                MessageADUtils.getInstance().loadExpressAd(this.mContext, ads_id, this.container, 350, 140);
            }
        }
        // The close icon only dismisses the inner dialog; no callback is raised.
        this.colse_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiveUpVipDialog.this.dialog.dismiss();
            }
        });
    }

    private int getScreenPixelsWidth(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Replaces any earlier listener on the leave button and returns this so calls can be chained.
     */
    public GiveUpVipDialog setOnleave_btn(View.OnClickListener buttonOnclickListener) {
        this.leave_btn.setOnClickListener(buttonOnclickListener);
        return this;
    }

    public GiveUpVipDialog setbuy_vip(View.OnClickListener buttonOnclickListener) {
        this.buy_vip_dialog_btn.setOnClickListener(buttonOnclickListener);
        return this;
    }

    /**
     * The text setters follow the same rule: call after showDialog, and each returns this.
     */
    public GiveUpVipDialog setTitleText(CharSequence msg) {
        this.title_text.setText(msg);
        return this;
    }

    public GiveUpVipDialog setDtcoupon_Money(CharSequence msg) {
        this.dtcoupon_money.setText(msg);
        return this;
    }

    public GiveUpVipDialog setDtcoupon_Time(CharSequence msg) {
        this.dtcoupon_time.setText(msg);
        return this;
    }

    public GiveUpVipDialog setDtcoupon_tickeMoney(CharSequence msg) {
        this.dtcoupon_tickemoney.setText(msg);
        return this;
    }

    /**
     * Dismisses the inner dialog; throws NullPointerException if showDialog never ran.
     */
    public void cloaseDialog() {
        this.dialog.dismiss();
    }
}
