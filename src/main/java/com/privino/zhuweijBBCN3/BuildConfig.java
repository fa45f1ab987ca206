package com.privino.zhuweijBBCN3;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
