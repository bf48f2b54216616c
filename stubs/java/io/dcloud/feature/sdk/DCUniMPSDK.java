// Stand-in for DCloud's uni-MP SDK (an engine that runs mini-programs): it runs none, it only keeps
// the open appid and the callbacks, and lets a caller play the mini-program's side with sendUniMPEvent.
package io.dcloud.feature.sdk;

import android.content.Context;

import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();
    private IUniMPOnCloseCallBack closeCallBack;
    private IOnUniMPEventCallBack eventCallBack;
    private String openAppid;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        callback.onInitFinished(true);
    }

    public IUniMP openUniMP(Context context, String appid) {
        openAppid = appid;
        return new IUniMP() {
            @Override
            public String getAppid() {
                return appid;
            }

            @Override
            public void closeUniMP() {
                openAppid = null;
                if (closeCallBack != null) {
                    closeCallBack.onClose(appid);
                }
            }
        };
    }

    public void setUniMPOnCloseCallBack(IUniMPOnCloseCallBack callBack) {
        closeCallBack = callBack;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        eventCallBack = callBack;
    }

    /** The appid of the open mini-program, or null. */
    public String getOpenAppid() {
        return openAppid;
    }

    /** The mini-program's side: sends an event to the host app, as the open mini-program would. */
    public void sendUniMPEvent(String event, Object data, DCUniMPJSCallback callback) {
        // Hands the event to the host's callback as if the mini-program had sent it. DCloud's SDK
        // uses sendUniMPEvent for the other direction, from the host to the mini-program.
        eventCallBack.onUniMPEventReceive(openAppid, event, data, callback);
    }
}
