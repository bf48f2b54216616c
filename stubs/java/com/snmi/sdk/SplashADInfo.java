// Stand-in for the snmi splash ad SDK: a cached splash ad.
package com.snmi.sdk;

public class SplashADInfo {
    public String picLocalPath;
    public String action;
}
