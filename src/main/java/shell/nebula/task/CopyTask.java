/*
 * Chooses and runs one resource preparation step at startup, then starts the version check.
 * getResourceHandler picks a ResourceHandler from the stored version number, three marker files, a
 * compare of baseVer.xml attributes against the bundled asset, and a stored repair mode.
 * doInBackground then calls storageTips, cleanResources and copyResources in that order on the
 * chosen handler. A false result stops the chain, and the dialog shown for that case finishes the
 * activity from its confirm button. State is shared through GameContext statics and the SHELL_SP
 * preferences, which the handlers both read and reset.
 */
package shell.nebula.task;

import static shell.GameContext.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.TextView;

import com.zaltavel.swordius.gp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import shell.GameContext;
import shell.NativeCallJava;
import shell.support.AppUtil;

/**
 * 将游戏所需资源文件复制到指定目录
 */
public class CopyTask extends InnerAsyncTask<Void, Integer, Boolean> {

    @Override
    protected void onPreExecute() {
        // Replaces the progress text with the copy tip before any handler is chosen.
        super.onPreExecute();
        ((TextView) CONTEXT.findViewById(R.id.progress_text)).setText(R.string.progress_copy_tip);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A null handler means nothing needs preparing; returning true still lets onPostExecute
        // start the version check.
        ResourceHandler resourceHandler = getResourceHandler();
        if (resourceHandler == null) {
            return true;
        }

        try {
            // True means storageTips has already posted a not-enough-space dialog; returning false
            // keeps onPostExecute from starting the next task.
            if (resourceHandler.storageTips()) {
                return false;
            }
        } catch (Exception e) {
            // Any exception from the storage check is reported as an external storage error
            // through a dialog built in a Runnable posted to HANDLER.
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = AppUtil.createBuilder(R.string.dialog_title_external_storage_error, R.string.dialog_msg_external_storage_error);
                    builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            NativeCallJava.analysisEvent("alert_confirm_copySDCardException", "");

                            // Confirming closes the app through AppUtil.activityFinish with this
                            // task; there is no retry path.
                            AppUtil.activityFinish(CONTEXT, CopyTask.this);
                        }
                    });
                    builder.show();
                    NativeCallJava.analysisEvent("alert_show_copySDCardException", "");
                }
            });
            return false;
        }


        // Cleaning runs before copying so deleted files are recreated by the copy.
        // ResourceHandlerCodeOverride does its re-copy inside cleanResources and has an empty
        // copyResources.
        resourceHandler.cleanResources();
        resourceHandler.copyResources();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // Only a run that is neither cancelled nor failed reaches the version check.
        if (isCancelled()) {
            return;
        }
        if (!result) {
            return;
        }

        // The new task is kept in the shared TASK_VERSION_AND_DOWNLOAD field before it is
        // executed.
        TASK_VERSION_AND_DOWNLOAD = new VersionCheckAndDownload();
        TASK_VERSION_AND_DOWNLOAD.execute();
    }

    /*
    * @return 返回null表示无需处理
    * */
    private ResourceHandler getResourceHandler() {
        // Checks run in order and the first match wins. A repair mode other than 1 or 2 returns
        // null.
        // This is 0 until BaseResourceHandler.copyResources has finished once, so any unfinished
        // first copy is redone in full.
        int versionNumSp = SHELL_SP.getInt(KEY_SP_VERSION_NUM, 0);//上次激活（安装）应用时的版本号
        if (versionNumSp == 0) {
            return new BaseResourceHandler();
        }


        // If any of these three files is missing, the full base copy is redone;
        // BaseResourceHandler does no cleaning first.
        File file1 = new File(PATH_EXTERNAL_STORAGE + "resVersion.xml");
        File file2 = new File(PATH_EXTERNAL_STORAGE + "codeVersion.xml");
        File file3 = new File(PATH_APP_INSIDE + "MediaWeek.pak");
        if (!file1.exists()
                || !file2.exists()
                || !file3.exists()) {
            return new BaseResourceHandler();
        }

        // A resBaseVer mismatch wins over codeBaseVer, so a wipe and full copy is chosen when both
        // differ. A missing external baseVer.xml also makes this check true. For example, an
        // external value of "3" against a bundled "4" selects ResourceHandlerVersionOverride.
        if (baseXmlCompare("baseVer.xml", "resBaseVer")) {
            return new ResourceHandlerVersionOverride();
        }

        if (baseXmlCompare("baseVer.xml", "codeBaseVer")) {
            return new ResourceHandlerCodeOverride();
        }

        // Both repair handlers write 0 back to this key in cleanResources, so a stored repair mode
        // is acted on once.
        int repairMode = SHELL_SP.getInt(KEY_SP_REPAIR, 0);
        switch (repairMode) {
            case 1://快速修复
                return new ResourceHandlerQuickRepair();

            case 2://完全修复
                return new ResourceHandlerCompleteRepair();
        }

        return null;
    }

    /**
     * Returns true when the conf attribute differs between the external copy and the bundled
     * asset (a missing attribute differs from any value), or when the external copy is absent. A
     * parse or I/O error is only printed, and the compare uses whatever was read before it.
     */
    private boolean baseXmlCompare(String file, String att) {
        String str1 = "";
        String str2 = "";

        File file1 = new File(PATH_EXTERNAL_STORAGE + file);
        if (!file1.exists()) {
            return true;
        }

        InputStream is = null;
        try {
            is = new FileInputStream(file1);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");//设置解析的数据源
            int type = parser.getEventType();

            String tagName;
            // Scanning stops at the first conf tag with a non-empty value. Setting type to
            // END_DOCUMENT and continuing ends the loop without another next() call. A conf tag
            // without the attribute sets str1 to null and scanning goes on.
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if (tagName.equals("conf")) {
                            str1 = parser.getAttributeValue(null, att);
                            if(str1 != null && !str1.isEmpty()) {
                                type = XmlPullParser.END_DOCUMENT;
                                continue;
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                type = parser.next();
            }
            // The first stream is closed here because is is then reassigned; finally closes only
            // the stream held last.
            is.close();

            // The same scan runs on the bundled copy under the assets folder "resource".
            AssetManager am = CONTEXT.getAssets();
            is = am.open("resource" + File.separator + file);
            parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");//设置解析的数据源
            type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if (tagName.equals("conf")) {
                            str2 = parser.getAttributeValue(null, att);
                            if(str2 != null && !str2.isEmpty()) {
                                type = XmlPullParser.END_DOCUMENT;
                                continue;
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                type = parser.next();
            }
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // TextUtils.equals counts two nulls as equal, but null and "" as different. For example,
        // "12" on both sides gives false, so no override is chosen.
        return !TextUtils.equals(str1, str2);
    }

    /**
     * storageTips returns true to abort after posting its own dialog, and may throw. CopyTask
     * calls cleanResources and then copyResources only when it returns false.
     */
    public interface ResourceHandler {
        boolean storageTips() throws Exception;
        void cleanResources();
        void copyResources();
    }

    /**
     * Full copy from assets; the first-install path and the base for the override and repair
     * handlers.
     */
    public class BaseResourceHandler implements ResourceHandler {//首次安装同时激活APP的
        @Override
        public boolean storageTips() throws Exception {
            // Free space is required in MB, by resource type; RES_CDN and any other type fall to
            // 2048. It is final so the Runnable can put it in the message. For example, RES_OBB
            // needs 50, and the message ends in "50MB".
            final int sdSpaceNeed;
            switch (GAME_RES_TYPE) {
                case RES_FULL_IN_APP:
                    sdSpaceNeed = 1024;
                    break;

                case RES_BEFOREHAND:
                case RES_OBB:
                    sdSpaceNeed = 50;
                    break;

                default:
                    sdSpaceNeed = 2048;
                    break;
            }

            if (!AppUtil.haveEnoughFree(AppUtil.getSDCardPath(CONTEXT), sdSpaceNeed)) {
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = AppUtil.createBuilder(
                                CONTEXT.getString(R.string.dialog_title_not_enough_free),
                                CONTEXT.getString(R.string.dialog_msg_not_enough_free) + sdSpaceNeed + "MB"
                        );

                        builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                NativeCallJava.analysisEvent("alert_confirm_not_enough_free", "");
                                // 直接关闭程序
                                AppUtil.activityFinish(GameContext.CONTEXT, CopyTask.this);
                            }
                        });

                        builder.show();

                        NativeCallJava.analysisEvent("alert_show_not_enough_free", "");
                    }
                });

                return true;
            }

            return false;
        }

        @Override
        public void cleanResources() {}

        @Override
        public void copyResources() {
            // Only these three types copy assets; RES_OBB and others go straight to the media
            // folder copy.
            switch (GAME_RES_TYPE) {
                case RES_FULL_IN_APP://资料全部包含在APP里
                case RES_BEFOREHAND:
                case RES_CDN:
                    //从assets把资源文件复制到外置存储空间和应用内部目录
                    String externalStorage = CONTEXT.getString(R.string.config_assets_external_storage_dir);
                    String appInside = CONTEXT.getString(R.string.config_assets_copy_app_dir);

                    AppUtil.copyAssets(CONTEXT, externalStorage, PATH_EXTERNAL_STORAGE);
                    AppUtil.copyAssets(CONTEXT, appInside, PATH_APP_INSIDE);

                    break;
            }

            String mediaPackDir = Environment.getExternalStorageDirectory().toString() + File.separator + "xiaoaomedia";
            AppUtil.copyFolder(mediaPackDir, PATH_APP_INSIDE);

            // commit writes synchronously, so the version number is stored before copyResources
            // returns.
            SHELL_SP.edit().putInt(KEY_SP_VERSION_NUM, AppUtil.getVersionCode(CONTEXT)).commit();
        }
    }

    /**
     * Keeps the base space check and full copy, but first wipes both directories and clears the
     * stored hashes, sound value and zip flag. Later steps then see them as unset.
     */
    public class ResourceHandlerVersionOverride extends BaseResourceHandler {
        @Override
        public void cleanResources() {
            //删除原来所有的释放出来的文件
            AppUtil.deleteForRepair(PATH_EXTERNAL_STORAGE);
            AppUtil.deleteForRepair(PATH_APP_INSIDE);

            SHELL_SP.edit().putString(KEY_SP_FORCE_MD5, "").commit();
            SHELL_SP.edit().putString(KEY_SP_MEDIA1_MD5, "").commit();
            SHELL_SP.edit().putString(KEY_SP_MEDIA2_MD5, "").commit();
            SHELL_SP.edit().putString(KEY_SP_MEDIA3_MD5, "").commit();
            SHELL_SP.edit().putString(KEY_SP_MEDIA4_MD5, "").commit();
            SHELL_SP.edit().putString(KEY_SP_SOUND, "").commit();
            SHELL_SP.edit().putBoolean(KEY_SP_DOWNLOAD_ZIP_FLAG, false).commit();
        }
    }

    /**
     * No space check; deletes the native library and re-copies only baseVer.xml and
     * codeVersion.xml. Because copyResources is empty, the stored version number is not rewritten.
     */
    public class ResourceHandlerCodeOverride implements ResourceHandler {
        @Override
        public boolean storageTips() throws Exception { return false; }

        @Override
        public void cleanResources() {
            //把旧so文件删除
            AppUtil.delete(PATH_APP_INSIDE + "libSwordsman.so");

            //重新拷贝版本依赖文件
            AppUtil.copyAssets(CONTEXT,
                    CONTEXT.getString(R.string.config_assets_external_storage_dir),
                    PATH_EXTERNAL_STORAGE, "baseVer.xml");
            AppUtil.copyAssets(CONTEXT,
                    CONTEXT.getString(R.string.config_assets_external_storage_dir),
                    PATH_EXTERNAL_STORAGE, "codeVersion.xml");
        }

        @Override
        public void copyResources() {
        }
    }

    /**
     * A full wipe and copy as in the version override, plus a reset of the repair mode.
     */
    public class ResourceHandlerCompleteRepair extends ResourceHandlerVersionOverride {
        @Override
        public void cleanResources() {
            super.cleanResources();
            SHELL_SP.edit().putInt(KEY_SP_REPAIR, 0).commit();//重置
        }
    }

    /**
     * Deletes only the relative paths listed in two string arrays, each joined to its base
     * directory. The inherited copyResources then copies the assets again.
     */
    public class ResourceHandlerQuickRepair extends BaseResourceHandler {
        @Override
        public void cleanResources() {
            String[] externalStorage = CONTEXT.getResources().getStringArray(R.array.config_repair_1_external);
            String[] appInside = CONTEXT.getResources().getStringArray(R.array.config_repair_1_inside);

            for (String value : externalStorage) {
                AppUtil.delete(PATH_EXTERNAL_STORAGE + value);
            }

            for (String value : appInside) {
                AppUtil.delete(PATH_APP_INSIDE + value);
            }

            SHELL_SP.edit().putInt(KEY_SP_REPAIR, 0).commit();//重置
        }
    }

}
