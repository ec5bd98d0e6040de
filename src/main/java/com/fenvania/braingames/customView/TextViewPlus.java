/*
 * A text view that can take its font from a custom XML attribute naming a font file in the app's
 * assets. The two constructors that receive an AttributeSet read that attribute in loadAttributes
 * and pass it to loadTypeface. The one-argument constructor applies no font. loadTypeface is
 * public, so callers can change the font later, and it reports success as a boolean instead of
 * throwing.
 */
package com.fenvania.braingames.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.fenvania.braingames.R;

public class TextViewPlus extends AppCompatTextView {
    /**
     * Used when the view is built in code, so no custom font is read here; callers can apply one
     * through loadTypeface.
     */
    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    /**
     * 从属性文件中加载属性
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs, R.styleable.TextViewPlus);
        // TypedArray.getString returns null when the attribute is not set in XML.
        String font = attributeArray.getString(R.styleable.TextViewPlus_customFont);
        loadTypeface(context, font);
        // The TypedArray is returned to the system here, so the attribute has to be read before
        // this line.
        attributeArray.recycle();
    }

    /**
     * 加载字体样式
     */
    public boolean loadTypeface(Context context, String typefaceName)
    {
        Typeface typeface;
        try
        {
            // Any exception here, such as a path that names no asset, is caught below. The view
            // then keeps its current typeface and the method returns false.
            typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
        }
        catch (Exception e)
        {
            Log.e("TextView", "Unable to load typeface: " + e.getMessage());
            return false;
        }
        setTypeface(typeface);
        return true;
    }
}
