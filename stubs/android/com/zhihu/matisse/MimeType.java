/*
 * Stand-in for the Matisse picker's MimeType (the picker is not served by any registry here):
 * the image types the app asks for, by their MIME names.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Matisse defines many more types.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png");

    final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
