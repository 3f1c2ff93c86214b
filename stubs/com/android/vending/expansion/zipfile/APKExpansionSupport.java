/* Stand-in for the Play expansion file library, which can't be had here: opens the app's obb files. */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APKExpansionSupport {

    /** The main and patch obb files of these versions that exist in the obb folder, patch first. */
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion)
            throws IOException {
        File obbDir = context.getObbDir();
        String packageName = context.getPackageName();
        List<File> files = new ArrayList<File>();
        // Unlike the library, which skips a version of 0 or less, this stub looks up any version.
        File patch = new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb");
        if (patch.exists()) {
            files.add(patch);
        }
        File main = new File(obbDir, "main." + mainVersion + "." + packageName + ".obb");
        if (main.exists()) {
            files.add(main);
        }
        return new ZipResourceFile(files);
    }
}
