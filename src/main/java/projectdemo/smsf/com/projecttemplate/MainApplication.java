/*
 * Application that, on each process start, initializes the utility library with itself and then
 * stores the device id under the "androidId" preference key. uniMP is a static field shared across
 * the app.
 */
package projectdemo.smsf.com.projecttemplate;

import android.app.Application;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.snmi.smmicroprogram.utils.DeviceIdUtil;

import io.dcloud.feature.sdk.Interface.IUniMP;

public class MainApplication extends Application {

    public static IUniMP uniMP;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        //设备注册用的id
        SPStaticUtils.put("androidId", DeviceIdUtil.getDeviceId(this));
    }
}
