package com.prisadex.dodofans.utils.cache;

/**
 * 图片加载器的类型 (LAppLication.mImageLoader); 加载本身由 universal-image-loader 完成
 */
public class LImageLoader {
}
