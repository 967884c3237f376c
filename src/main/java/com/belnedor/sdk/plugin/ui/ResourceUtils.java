/*
 * Looks up a resource id by name and type within the app's own package.
 */
package com.belnedor.sdk.plugin.ui;

import android.content.Context;
import android.content.res.Resources;

import com.belnedor.sdk.plugin.PluginUtils;

public class ResourceUtils {

    public static int getResourceId(final Context context, final String className,
            final String name) {
        final String packageName = context.getPackageName();
        final Resources resources = context.getResources();
        int id = resources.getIdentifier(name, className, packageName);

        // getIdentifier returns 0 for an unknown name; the error is logged, but 0 is still
        // returned with no exception.
        if (id == 0) {
            PluginUtils.logErrorMessage("getIdByName err=>  name  " + name + "  className  "
                    + className);
        }

        return id;

    }
}
