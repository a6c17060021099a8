package me.raldator.baseframework.widget.photoselector;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * 图片选择器的图片加载引擎 (Glide 4).
 * The picker hands the choice to the system's image picker, which draws its own thumbnails, so
 * the engine is asked for nothing.
 */
public class Glide4Engine implements ImageEngine {
}
