/*
 * Wraps the Tencent Cloud COS SDK as a lazily created singleton that uploads, downloads and
 * deletes objects in one bucket. getInstance builds the CosXmlService and TransferManager once,
 * and the transfer and delete methods use them afterwards. Upload and download report back only as
 * integer state codes, which are passed with the file name to the native setCurrentQCloudState
 * through GameContext.GAME_VIEW.queueEvent. Deletes run asynchronously and their results are not
 * reported.
 */
package shell.thirdpart;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.DeleteMultiObjectRequest;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import shell.GameContext;

/**
 * 腾讯云云存储交互
 */
public class QCloudService {
    // 单例
    private static QCloudService INSTANCE = null;
    /**
     * Creates the instance and its service on the first call only, so later calls return the same
     * configured object.
     */
    public static QCloudService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new QCloudService();
            INSTANCE.initService();
        }
        return INSTANCE;
    }

    private CosXmlService cosXmlService;
    private CosXmlServiceConfig serviceConfig;
    private String APPID = "YOUR_APPID"; // 用户的 COS APPID
    private String REGION = "na-siliconvalley"; //存储桶位置
    private String bucketName =  "YOUR_BUCKET_NAME";
    private String secretId = "YOUR_SECRET_ID";
    private String secretKey = "YOUR_SECRET_KEY";
    private TransferManager transferManager = null;

    /**
     * Builds the config, a credential provider with a 3600-second lifetime from secretId and
     * secretKey, a COS service bound to GameContext.CONTEXT, and a TransferManager with a default
     * TransferConfig. Because the method is public, calling it again replaces all four.
     */
    public void initConfig() {
        // 初始化配置
        serviceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(APPID, REGION)
                .setDebuggable(true)
                .builder();

        // 初始化密钥信息
        ShortTimeCredentialProvider credentialProvider = new ShortTimeCredentialProvider(secretId, secretKey, 3600);

        // 初始化 COSXML 服务
        cosXmlService = new CosXmlService(GameContext.CONTEXT, serviceConfig, credentialProvider);

        TransferConfig transferConfig = new TransferConfig.Builder()
                .build();
        // 初始化 TransferManager
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    private void initService(){
        // Guards against rebuilding the service when one already exists.
        if (cosXmlService == null) {
            initConfig();
        }
    }


    /**
     * 上传单个对象
     */
    public void upload(final String fileName, final String srcPath) {

        // fileName is the object key and srcPath the local file. The null upload id starts a new
        // upload rather than resuming one.
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucketName, fileName, srcPath, null);

        // State 1 is queued as soon as the task is created, before any listener is attached. Each
        // state change goes through queueEvent instead of calling the native method from the SDK
        // listener directly.
        GameContext.GAME_VIEW.queueEvent(new Runnable() {
            @Override
            public void run() {
                setCurrentQCloudState(1, fileName);
            }
        });
        //获取上传状态和进度
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(final long complete, final long target) {
            }

        });
        // The final state is 4 on success and 3 on failure. The progress and transfer-state
        // listeners are empty, so no intermediate states are sent.
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                GameContext.GAME_VIEW.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentQCloudState(4, fileName);
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                GameContext.GAME_VIEW.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentQCloudState(3, fileName);
                    }
                });
            }

        });
        //获取上传状态
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });

    }

    /**
     * 下载单个对象
     */
    public void download(final String fileName, final String srcPath) {

        // 本地的绝对路径
        String localPath = srcPath + fileName;
        // The path is plain concatenation, so srcPath must end with a separator: "/data/x/" plus
        // "a.png" gives "/data/x/a.png". An existing file is reported as state 8 and is not
        // downloaded again.
        final File localFile = new File(localPath);
        if (localFile.exists()) {
            GameContext.GAME_VIEW.queueEvent(new Runnable() {
                @Override
                public void run() {
                    setCurrentQCloudState(8, fileName);
                }
            });
            return;
        }

        // The download writes to a ".tmp" name, so an interrupted transfer never leaves a file
        // under the final name that the existence check above would accept as complete.
        final String saveName = fileName + ".tmp";
        // State 5 is queued only when a download actually starts, never for a file that is already
        // present, and before the download starts, so that it comes before the 7 or 8 of the end.
        GameContext.GAME_VIEW.queueEvent(new Runnable() {
            @Override
            public void run() {
                setCurrentQCloudState(5, fileName);
            }
        });
        COSXMLDownloadTask cosxmlDownloadTask = transferManager.download(GameContext.CONTEXT, bucketName, fileName, srcPath, saveName);
        cosxmlDownloadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                final File tmpFile = new File(srcPath + saveName);
                // The boolean result of renameTo is ignored, and state 8 is queued even if the
                // temp file is absent or the rename fails.
                if (tmpFile.exists()) {
                    tmpFile.renameTo(localFile);
                }
                GameContext.GAME_VIEW.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentQCloudState(8, fileName);
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                GameContext.GAME_VIEW.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // State 7 marks a failed download. The temp file is left as it is.
                        setCurrentQCloudState(7, fileName);
                    }
                });
            }

        });
        //获取下载状态
        cosxmlDownloadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {

            }
        });

    }

    /**
     * Implemented in native code. It receives the codes used here: 1, 3 and 4 for uploads, and 5,
     * 7 and 8 for downloads.
     */
    public static native void setCurrentQCloudState(int state, String filename);

    /**
     * 删除单个对象
     */
    public void deleteOne(final String uploadPath) {
       // uploadPath is the object key to remove. Both listener bodies are empty, so success and
       // failure look the same to the caller.
       DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucketName, uploadPath);
       cosXmlService.deleteObjectAsync(deleteObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {

            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {

            }

        });
    }

    /**
     * 删除多个对象
     */
    public void deleteMulti(final String fileList) {

        // Splits a comma-separated list of keys without trimming: "a, b," gives "a" and " b", with
        // the trailing empty piece dropped, while an empty string gives one empty key.
        List<String> keyList = Arrays.asList(fileList.split(","));

        //quiet 是否以 quiet 模式返回删除结果。
        DeleteMultiObjectRequest deleteMultiObjectRequest = new DeleteMultiObjectRequest(bucketName, keyList);
        // Quiet mode asks the service to list only failed deletions in its response. That response
        // is discarded by the empty listener below.
        deleteMultiObjectRequest.setQuiet(true);
        cosXmlService.deleteMultiObjectAsync(deleteMultiObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {

            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {

            }

        });
    }


}
