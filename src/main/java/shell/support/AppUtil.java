/*
 * Static helpers used by the shell and the engine bridge: recursive file and asset copying, zip
 * extraction and deletion, storage and app-state queries, restart and exit, dialog builders,
 * brightness, circular avatar bitmaps and two web overlays. The overlays are held in the
 * GameContext statics GAME_WEB_VIEW and GAME_FREE_VIEW. Opening an overlay first closes the
 * previous one, and the show, hide, reload and script helpers do nothing while no overlay is open.
 * Every file write goes through writeStream, which creates the parent folders first.
 */
package shell.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zaltavel.swordius.gp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

import shell.GameContext;
import shell.nebula.FreeView;
import shell.nebula.GameWebView;

/**
 * Static helpers of the shell: files, app state, dialogs, screen, images and web views.
 * View work runs on the main thread (NativeCallJava posts it to GameContext.HANDLER).
 */
public class AppUtil {
    // Set and read by NativeCallJava while the hero info / server list download runs.
    public static boolean heroInfoFinish;
    public static boolean serverListFinish;

    // ============ files ============

    /**
     * Extracts the zip into outDir. True when it was extracted.
     */
    public static boolean unZipFolder(String zipFileString, String outPathString) throws Exception {
        // ZipFile throws for a file that is not a zip or is cut off.
        ZipFile zip = new ZipFile(zipFileString);
        // The try/finally closes the zip even when one entry fails partway through. The exception
        // still reaches the caller, so this method never returns false: it either returns true or
        // throws.
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Each entry name is resolved under the output folder exactly as written; for
                // example, entry res/a.png with output /x becomes /x/res/a.png.
                File out = new File(outPathString, entry.getName());
                // Directory entries only create folders. writeStream creates parents for file
                // entries too, so a zip with no directory entries still extracts.
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    InputStream in = zip.getInputStream(entry);
                    try {
                        writeStream(in, out);
                    } finally {
                        in.close();
                    }
                }
            }
        } finally {
            zip.close();
        }
        return true;
    }

    /**
     * Any IOException, such as a missing source or an output that cannot be opened, is printed and
     * turned into false.
     */
    public static boolean copyFile(String resPath, String targetPath) {
        try {
            InputStream in = new FileInputStream(resPath);
            try {
                writeStream(in, new File(targetPath));
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the files of the folder src (subfolders too) into dst, when src exists.
     * dst ends with a separator.
     */
    public static void copyFolder(String src, String dst) {
        // listFiles returns null when src is missing or is not a folder, which ends this level
        // quietly. Failures on single files are only printed, inside copyFile.
        File[] files = new File(src).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // For example, src /a holding b/c.txt with dst /d/ copies the file to /d/b/c.txt.
                // The separator added here keeps the next level's plain string joins correct.
                copyFolder(file.getPath(), dst + file.getName() + File.separator);
            } else {
                copyFile(file.getPath(), dst + file.getName());
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(String path) {
        File file = new File(path);
        // The children are deleted first because File.delete fails on a folder that still has
        // entries. On a plain file, deleteForRepair does nothing, since listFiles returns null.
        deleteForRepair(path);
        file.delete();
    }

    /**
     * Deletes what the folder holds, keeping the folder itself.
     */
    public static void deleteForRepair(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // This calls back into delete, so the two methods recurse through the whole tree. The
            // result of each delete is ignored.
            delete(file.getPath());
        }
    }

    /**
     * Copies the whole asset folder assetDir (subfolders too) into destDir, which ends with a
     * separator.
     */
    public static void copyAssets(Context context, String assetDir, String destDir) {
        AssetManager assets = context.getAssets();
        try {
            // AssetManager.list gives the names directly under assetDir. A name that has children
            // of its own is treated as a folder and copied recursively; any other name is copied
            // as a single file.
            for (String name : assets.list(assetDir)) {
                String assetPath = assetDir + "/" + name;
                String[] children = assets.list(assetPath);
                if (children != null && children.length > 0) {
                    copyAssets(context, assetPath, destDir + name + File.separator);
                } else {
                    // This four-argument overload writes that one asset to destDir + name.
                    copyAssets(context, assetDir, destDir, name);
                }
            }
        } catch (IOException e) {
            // An IOException from listing stops only this level; files already copied stay in
            // place.
            e.printStackTrace();
        }
    }

    /**
     * Copies the one asset assetDir/fileName to destDir + fileName.
     */
    public static void copyAssets(Context context, String assetDir, String destDir, String fileName) {
        try {
            InputStream in = context.getAssets().open(assetDir + "/" + fileName);
            try {
                writeStream(in, new File(destDir + fileName));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing parent folders are created first; if mkdirs fails, the FileOutputStream throws
     * instead. Data is copied in 8192-byte chunks until read returns -1. Only the output stream is
     * closed here; the input stays open for the caller to close.
     */
    private static void writeStream(InputStream in, File out) throws IOException {
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } finally {
            os.close();
        }
    }

    /**
     * True when the storage holding path has at least mb megabytes free.
     */
    public static boolean haveEnoughFree(String path, int mb) {
        StatFs statFs = new StatFs(path);
        // The long factors keep the product out of int range; for example, 4096 MB is 4294967296
        // bytes, which an int cannot hold.
        return statFs.getAvailableBytes() >= mb * 1024L * 1024L;
    }

    /**
     * The app's external files folder.
     */
    public static String getSDCardPath(Activity activity) {
        return activity.getExternalFilesDir(null).getAbsolutePath();
    }

    // ============ app ============

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 only when the package manager cannot find this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isDebug(Context context) {
        // Checks the FLAG_DEBUGGABLE bit of the ApplicationInfo flags; any other flags set
        // alongside it do not change the result.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True when the app's process is not in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // Any importance other than foreground, including visible, counts as
                    // background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null process list, or a list with no entry matching the package name, is also treated
        // as background.
        return true;
    }

    /**
     * The permissions not yet granted; empty when all are.
     */
    public static List<String> hasPermissions(Activity activity, String... permissions) {
        List<String> notGranted = new ArrayList<String>();
        for (String permission : permissions) {
            // The input order is kept. A permission that is passed twice and not granted appears
            // twice in the result.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        return notGranted;
    }

    /**
     * True when an installed app's label or package name is one of GameContext.SCRIPT_APP_NAMES.
     */
    public static boolean checkScript(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Every installed app is scanned until the first match. Either a matching label or a
            // matching package name is enough to return true.
            String label = String.valueOf(pm.getApplicationLabel(info));
            if (GameContext.SCRIPT_APP_NAMES.contains(label)
                    || GameContext.SCRIPT_APP_NAMES.contains(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the launch activity again in a new task, then ends this activity and the process.
     */
    public static void restartAPP(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // CLEAR_TASK together with NEW_TASK drops the current task, so the launch activity starts
        // on a fresh stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
        // killProcess ends this process at once, so no code after restartAPP in the caller ever
        // runs. The same holds for exitGame.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void exitGame() {
        GameContext.CONTEXT.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void activityFinish(Activity activity, AsyncTask<?, ?, ?> task) {
        if (task != null) {
            // cancel(true) may interrupt the worker thread. VersionCheckAndDownload checks
            // isCancelled in onPostExecute before starting the next task.
            task.cancel(true);
        }
        activity.finish();
    }

    // ============ dialogs ============

    public static AlertDialog.Builder createBuilder(int titleId, int messageId) {
        // Both builders use GameContext.CONTEXT and make the dialog non-cancelable, so the caller
        // must add a button that closes it.
        return new AlertDialog.Builder(GameContext.CONTEXT)
                .setTitle(titleId)
                .setMessage(messageId)
                .setCancelable(false);
    }

    public static AlertDialog.Builder createBuilder(String title, String message) {
        return new AlertDialog.Builder(GameContext.CONTEXT)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
    }

    // ============ screen and images ============

    /**
     * Sets the window's brightness; runs on the UI thread, as the engine calls it from its own.
     */
    public static void setBrightness(final Activity activity, final float value) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Window attributes may only be changed on the UI thread. Values from 0 to 1 set
                // the brightness level, and a negative value falls back to the system setting.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.screenBrightness = value;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    public static float getBrightness(Activity activity) {
        // Reads the attribute directly on the calling thread. Until setBrightness sets a level,
        // this returns the default of -1, meaning the system setting is used.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /**
     * The picture at path cut to its centred square and masked to a circle.
     */
    public static Bitmap create11Bitmap(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        // For example, a 400x300 source gives side 300, left 50 and top 0, so the middle 300x300
        // region is kept.
        int side = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;

        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        // The circle is drawn first and acts as the mask: SRC_IN keeps source pixels only where
        // the circle is, so everything outside it stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The negative offsets shift the source so that its centred square lands at the origin of
        // the result.
        canvas.drawBitmap(source, -left, -top, paint);
        // The source is recycled here, so callers receive only the new bitmap.
        source.recycle();
        return result;
    }

    /**
     * Writes the bitmap as a PNG at dir + name, creating dir.
     */
    public static void saveBitmap(Activity activity, Bitmap bitmap, String dir, String name) throws IOException {
        // The result of mkdirs is not checked; if dir cannot be made, the stream below throws. dir
        // must end with a separator, because name is appended as is.
        new File(dir).mkdirs();
        FileOutputStream out = new FileOutputStream(dir + name);
        try {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    // ============ web views ============

    /**
     * Shows GameContext.HTTP_REQUEST_URL in a full-screen GameWebView with the given client (a plain
     * WebViewClient when null). The page always has a close button; flag (goToUrl type 3) is read
     * as drawing the page on a transparent background, over the game.
     */
    public static void openGameWebView(WebViewClient client, boolean flag) {
        // Only one GameWebView is kept at a time: the old one is closed, and the new one takes its
        // place in GAME_WEB_VIEW.
        if (GameContext.GAME_WEB_VIEW != null) {
            GameContext.GAME_WEB_VIEW.close();
        }
        GameWebView webView = new GameWebView(GameContext.CONTEXT,
                client != null ? client : new WebViewClient(), flag);
        // addContentView places the view on top of the existing content, so it covers the whole
        // game.
        GameContext.CONTEXT.addContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GameContext.GAME_WEB_VIEW = webView;
        // The URL is whatever HTTP_REQUEST_URL holds at call time, so the caller must set it
        // before opening the view.
        webView.loadUrl(GameContext.HTTP_REQUEST_URL);
    }

    /**
     * Shows the floating FreeView over the game and loads url in it. The FreeView sits in a
     * full-screen RelativeLayout, as OnUpdateInfo gives it RelativeLayout params and drags it
     * with layout().
     */
    public static void createWebViewDIY(String url, int screenPercent, boolean canDrag) {
        if (GameContext.GAME_FREE_VIEW != null) {
            // Closing first removes the old holder, so repeated calls never stack overlays on top
            // of each other.
            closeWebViewDIY();
        }
        RelativeLayout holder = new RelativeLayout(GameContext.CONTEXT);
        FreeView freeView = (FreeView) LayoutInflater.from(GameContext.CONTEXT)
                .inflate(R.layout.layout_free_view, holder, false);
        holder.addView(freeView);
        GameContext.CONTEXT.addContentView(holder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GameContext.GAME_FREE_VIEW = freeView;
        freeView.OnUpdateInfo(url, screenPercent, canDrag);
    }

    public static void changeWebViewDIY(int screenPercent, boolean canDrag) {
        if (GameContext.GAME_FREE_VIEW != null) {
            // Only acts while a FreeView is open, passing an empty url together with the new size
            // and drag settings.
            GameContext.GAME_FREE_VIEW.OnUpdateInfo("", screenPercent, canDrag);
        }
    }

    public static void closeWebViewDIY() {
        FreeView freeView = GameContext.GAME_FREE_VIEW;
        if (freeView == null) {
            return;
        }
        // Walks up from the FreeView to its RelativeLayout holder and then to the content view,
        // and removes the holder, so both layers go in one step.
        View holder = (View) freeView.getParent();
        ViewGroup content = (ViewGroup) holder.getParent();
        if (content != null) {
            content.removeView(holder);
        }
        // closeWeb runs after the view is detached, and the static is then cleared so the other
        // helpers see no open overlay.
        freeView.closeWeb();
        GameContext.GAME_FREE_VIEW = null;
    }

    public static void setWebViewDIYVisible(boolean visible) {
        if (GameContext.GAME_FREE_VIEW != null) {
            // GONE removes the view from layout as well as from sight, whereas INVISIBLE would
            // keep its space.
            GameContext.GAME_FREE_VIEW.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void reloadWebViewDIY() {
        if (GameContext.GAME_FREE_VIEW != null) {
            GameContext.GAME_FREE_VIEW.reloadWeb();
        }
    }

    /**
     * Hands the text to the page's addDanmu(text) function.
     */
    public static void addDanmuToWebViewDIY(String text) {
        // JSONObject.quote turns the text into a valid JavaScript string literal with quotes and
        // backslashes escaped; for example, say "hi" becomes addDanmu("say \"hi\"").
        evaluateInWebViewDIY("addDanmu(" + JSONObject.quote(text) + ")");
    }

    /**
     * Hands the values to the page's clientCallWmWebView(type, key, value) function.
     */
    public static void ClientCallWmWebView(String type, String key, String value) {
        evaluateInWebViewDIY("clientCallWmWebView(" + JSONObject.quote(type) + ","
                + JSONObject.quote(key) + "," + JSONObject.quote(value) + ")");
    }

    private static void evaluateInWebViewDIY(String script) {
        if (GameContext.GAME_FREE_VIEW == null) {
            return;
        }
        // The web view is looked up by id inside the FreeView; if the layout has no view with that
        // id, the script is dropped.
        WebView webView = GameContext.GAME_FREE_VIEW.findViewById(R.id.gamewebviewdiy);
        if (webView != null) {
            // The script runs asynchronously and its result is discarded, since the callback is
            // null.
            webView.evaluateJavascript(script, null);
        }
    }
}
