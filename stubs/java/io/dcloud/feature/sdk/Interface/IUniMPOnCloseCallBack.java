// Stand-in for DCloud's uni-MP SDK interface of the same name.
package io.dcloud.feature.sdk.Interface;

public interface IUniMPOnCloseCallBack {
    void onClose(String appid);
}
