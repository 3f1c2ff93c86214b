/*
 * Runs the startup step that checks resource versions. Before the work starts, it shows the
 * resource version found in resVersion.xml on external storage. In the background it loads the
 * engine library and then blocks in the native check-and-download call. While unzipping, the
 * engine calls unzipPublishProgress, which AsyncTask turns into a text change on the UI thread.
 * Unless the task was cancelled, it ends by setting CAN_INIT_GAME and starting
 * StartRenderGameTask.
 */
package shell.nebula.task;

import static shell.GameContext.*;

import android.util.Xml;
import android.widget.TextView;

import com.zaltavel.swordius.gp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 版本检查与资源更新：由引擎检查并下载更新，完成后开始初始化引擎
 */
public class VersionCheckAndDownload extends InnerAsyncTask<Void, Integer, Void> {

    /**
     * Read and written only inside the synchronized loadEngineLibrary, so the library is loaded at
     * most once per process even when several threads ask for it.
     */
    private static boolean ENGINE_LOADED = false;

    /**
     * 引擎检查资源版本并下载更新，下载的更新包通过NativeCallJava.unZipFolder解压
     */
    public static native void checkVersionAndDownload(String externalPath, String insidePath);

    /**
     * 加载引擎：优先加载更新留下的so，否则加载安装包里的
     */
    public static synchronized void loadEngineLibrary() {
        if (ENGINE_LOADED) {
            return;
        }
        // A library under PATH_APP_INSIDE takes priority over the packaged one, so an engine
        // placed there by an update is the one loaded.
        File so = new File(PATH_APP_INSIDE + "libSwordsman.so");
        if (so.exists()) {
            System.load(so.getAbsolutePath());
        } else {
            System.loadLibrary("Swordsman");
        }
        ENGINE_LOADED = true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((TextView) CONTEXT.findViewById(R.id.version_curr)).setText(CONTEXT.getString(R.string.version_curr) + readResVersion());
        ((TextView) CONTEXT.findViewById(R.id.progress_text)).setText(R.string.progress_version_check);
    }

    @Override
    protected Void doInBackground(Void... params) {
        loadEngineLibrary();
        checkVersionAndDownload(PATH_EXTERNAL_STORAGE, PATH_APP_INSIDE);
        return null;
    }

    /**
     * 引擎解压更新包时调用
     */
    public void unzipPublishProgress() {
        // The value is never read by onProgressUpdate; publishProgress only carries the call from
        // the worker thread over to the UI thread.
        publishProgress(0);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The engine also unzips after the loading screen is gone (commonInterfaceFun 21).
        TextView progress = CONTEXT.findViewById(R.id.progress_text);
        if (progress != null) progress.setText(R.string.progress_version_unzip);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (isCancelled()) {
            return;
        }
        CAN_INIT_GAME = true;
        new StartRenderGameTask().execute();
    }

    /**
     * CopyTask放在外部存储的resVersion.xml中conf标签的version属性
     */
    private String readResVersion() {
        try (InputStream is = new FileInputStream(PATH_EXTERNAL_STORAGE + "resVersion.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && parser.getName().equals("conf")) {
                    return parser.getAttributeValue(null, "version");
                }
                type = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing file, unreadable XML or a file with no conf tag all give an empty string, so
        // the label then shows no version number.
        return "";
    }
}
