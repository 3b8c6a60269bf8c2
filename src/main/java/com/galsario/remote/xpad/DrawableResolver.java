/*
 * Turns image file names into drawable resource ids by lowercasing the name, stripping ".png" and
 * looking it up in the app package. Results are kept in a cache shared by every instance. It also
 * maps ids back to entry names and gives a fallback icon id.
 */
package com.galsario.remote.xpad;

import android.content.Context;
import android.content.res.Resources;

import com.galsario.remote.business.mikroscan.R;

import java.util.HashMap;

public class DrawableResolver {
    /**
     * Keyed by the name exactly as passed in, so "A.png" and "a.png" are separate entries; names
     * that are not found are cached as 0 as well.
     */
    private static final HashMap<String, Integer> idCache = new HashMap<>();
    private Resources resources;
    private String packageName;

    public DrawableResolver(Context context) {
        this.packageName = context.getPackageName();
        this.resources = context.getResources();
    }

    public int resolveDrawableId(String imageName) {
        if (imageName == null) return 0;

        Integer id = idCache.get(imageName);
        if (id != null) return id;

        // Example: "Icon.PNG" becomes "icon.png" and then "icon".
        String resName = imageName.toLowerCase().replace(".png", "");
        int resId = resources.getIdentifier(resName, "drawable", packageName);
        idCache.put(imageName, resId); 
        return resId;
    }

    public String getDrawableName(int resourceId) {
        return (resourceId == 0) ? null : resources.getResourceEntryName(resourceId);
    }
    
    public Resources getResources() {
    	return this.resources;
    }
    public int getDefaultIconId() {
    	return R.drawable.csg_icon_empty ;
    }
}
