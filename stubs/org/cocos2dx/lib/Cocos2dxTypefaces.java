// Stand-in for the Cocos2d-x engine's typeface cache (org.cocos2dx.lib.Cocos2dxTypefaces), which
// no Maven Central package serves: loads a font from the app's assets once and keeps it.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class Cocos2dxTypefaces {

    private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

    public static synchronized Typeface get(Context context, String assetName) {
        Typeface typeface = typefaces.get(assetName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            typefaces.put(assetName, typeface);
        }
        return typeface;
    }
}
