package com.galvinex.club;

/**
 * 自动生成的常量，请勿修改
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
