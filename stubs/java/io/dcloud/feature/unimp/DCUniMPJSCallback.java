// Stand-in for DCloud's uni-MP SDK: hands the host app's answer back to the mini-program.
package io.dcloud.feature.unimp;

public interface DCUniMPJSCallback {
    void invoke(Object data);
}
