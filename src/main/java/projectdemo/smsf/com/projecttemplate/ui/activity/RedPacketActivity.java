/*
 * Coupon popup that shows an amount and an optional expiry date, both passed in the intent. The
 * expiry string is parsed in the "yyyyMMdd HH:mm:ss" pattern and shown as a dash-separated
 * year-month-day date without the time. The expiry label is hidden when the value is missing or
 * cannot be parsed. The close icon finishes the popup, and the button opens MemberVipActivity and
 * then finishes.
 */
package projectdemo.smsf.com.projecttemplate.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import projectdemo.smsf.com.projecttemplate.R;

public class RedPacketActivity extends AppCompatActivity {

    private ImageView ivClose;
    private ImageView ivBtn;
    private TextView tvMoney;
    private TextView tvCountDown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        // A missing "TicketValue" defaults to 0, which is then shown as "0.0".
        double ticketValue = getIntent().getDoubleExtra("TicketValue", 0);
        String validEnd = getIntent().getStringExtra("ValidEnd");

        ivClose = findViewById(R.id.iv_close);
        ivBtn = findViewById(R.id.iv_btn);
        tvMoney = findViewById(R.id.tv_money);
        tvCountDown = findViewById(R.id.tv_count_down);

        // String concatenation of a double keeps its decimal form, so 5 is displayed as "5.0".
        tvMoney.setText(""+ticketValue);

        // An empty or null value skips parsing and hides the label in the else branch.
        if (!TextUtils.isEmpty(validEnd)) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                // A value that does not match the pattern throws ParseException, and the catch
                // hides the label instead of showing bad text.
                Date date = dateFormat.parse(validEnd);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = outputFormat.format(date);
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setText("有效期：" + formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
                tvCountDown.setVisibility(View.GONE);
            }
        }else {
            tvCountDown.setVisibility(View.GONE);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketActivity.this.finish();
            }
        });
        ivBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到升级特权
                Intent intent = new Intent(RedPacketActivity.this, MemberVipActivity.class);
                startActivity(intent);
                // Finishing after starting the VIP screen keeps back from returning to this popup.
                RedPacketActivity.this.finish();
            }
        });
    }
}
