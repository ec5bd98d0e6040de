package com.fenvania.braingames;

/**
 * Styleable ids that custom views read from their XML attributes.
 */
public class AttrRes {
    public static class StyleableIds {
        public static int[] TextViewPlus = R.styleable.TextViewPlus;
    }
}
