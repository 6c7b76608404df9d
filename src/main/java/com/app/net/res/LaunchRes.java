package com.app.net.res;

/**
 * 启动推广图（Base64 编码的图片）
 */
public class LaunchRes {
    public String image;
}
