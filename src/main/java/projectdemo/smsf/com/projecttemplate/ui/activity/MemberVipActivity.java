/*
 * Membership screen. A text view shows whether the stored VIP flag is set. The buy button calls
 * PayService.pay and uses its result right away: true stores the flag and refreshes the text, and
 * false shows the unpaid message and leaves the flag as it was.
 */
package projectdemo.smsf.com.projecttemplate.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.snmi.login.ui.utils.PayService;
import com.snmi.login.ui.utils.SharedPUtils;

import projectdemo.smsf.com.projecttemplate.R;

/**
 * 会员界面: 显示会员状态, 开通会员走支付
 */
public class MemberVipActivity extends AppCompatActivity {

    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_vip);
        state = findViewById(R.id.tv_vip_state);
        showState();
        findViewById(R.id.bt_buy).setOnClickListener(v -> {
            if (PayService.pay(this)) {
                SharedPUtils.setIsVip(this, true);
                showState();
            } else {
                state.setText(R.string.vip_unpaid);
            }
        });
    }

    private void showState() {
        // The flag is read fresh on each call, so the text matches whatever was last stored,
        // including a value stored by other screens.
        state.setText(SharedPUtils.getIsVip(this) ? R.string.vip_yes : R.string.vip_no);
    }
}
