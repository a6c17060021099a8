/*
 * Stand-in for the Matisse picker's ImageEngine (the picker is not served by any registry here).
 * The stand-in picker hands the choice to the system's image picker, which loads its own
 * thumbnails, so it asks its engine for nothing.
 */
package com.zhihu.matisse.engine;

/**
 * Matisse declares image-loading methods here; this stub declares none.
 */
public interface ImageEngine {
}
