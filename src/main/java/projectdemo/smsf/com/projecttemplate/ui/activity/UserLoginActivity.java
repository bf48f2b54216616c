/*
 * Login screen whose button asks LoginService.signIn for a user id. A null or empty id keeps the
 * screen open with a not-registered message. Otherwise the id is stored as the logged-in user, the
 * success flag is set, a toast confirms and the screen finishes.
 */
package projectdemo.smsf.com.projecttemplate.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.snmi.login.ui.utils.LoginService;
import com.snmi.login.ui.utils.SharedPUtils;

import projectdemo.smsf.com.projecttemplate.R;

/**
 * 登录界面: 以本设备注册的用户登录
 */
public class UserLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        TextView state = findViewById(R.id.tv_login_state);
        findViewById(R.id.bt_login).setOnClickListener(v -> {
            String userid = LoginService.signIn(this);
            // TextUtils.isEmpty is true for both null and "", so either result leaves the user
            // logged out.
            if (TextUtils.isEmpty(userid)) {
                state.setText(R.string.login_no_user);
                return;
            }
            // Both values are stored before finish(), so anything that reads them after this
            // screen closes already sees the login.
            SharedPUtils.setUserLogin(this, userid);
            SharedPUtils.setUserSuccess(this, true);
            ToastUtils.showShort(R.string.login_done);
            finish();
        });
    }
}
