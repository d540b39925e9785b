/*
 * Moves note resource files between the device and an object storage service through the pilot
 * SDK. Each public call first logs in with the given token through loginCosByToken, and a null
 * login makes the call fail at once. Uploads go in one batch call, after which resources the
 * server reports as stored are marked as synced in the database. Downloads write each file to its
 * local resource path and record the downloaded length in the download offset, the value
 * ConflictHandler compares with the size to spot incomplete files.
 */
package com.lenovo.peltelio.sync.handle;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.garsavia.lenoteandroidsdk.Constant;
import com.lenovo.pilot.PilotException;
import com.lenovo.pilot.PilotOssCloud;
import com.lenovo.pilot.PilotOssEx;
import com.lenovo.pilot.PilotOssListenerEx;
import com.lenovo.pilot.PilotOssObjectBaseEx;
import com.lenovo.pilot.util.CallbackData;
import com.lenovo.pilot.util.ResourceData;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.UploadResultModel;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CosHandler {
    static class UserData{
        boolean isUpload;
        String dest;
        String src;
    }
    private CosHandler() {
    }

    /**
     * Debug level passed with LOG_PATH when creating the storage client.
     */
    private static final byte DEBUGLEVEL = 0;
    @SuppressLint("SdCardPath")
    private static final String LOG_PATH = Environment.getExternalStorageDirectory() + "/kk.txt";

    /**
     * batch upload resources
     * @param token cos token
     * @param authToken
     * @param resources
     * @return {@code true} if uploaded successfully, otherwise reverse;
     */
    public static boolean batchUploadResources(String token, String authToken,ArrayList<LeResourcesBean> resources){
        boolean result = false;
        // An empty or null list counts as success without logging in.
        if(resources == null || resources.size() <= 0) {
            return true;
        }

        PilotOssEx cos = loginCosByToken(token);
        if (cos == null) {
            return false;
        }
        try {
            Map<String, ResourceData> resourceDatas = new HashMap<String, ResourceData>();
            String[] keyIds = new String[resources.size()];
            // Records each key's list position so keys in the server's success list can be mapped
            // back to their beans; a repeated key keeps its last position.
            Map<String, Integer> keyIndexMap = new HashMap<String, Integer>();
            for (int i = 0; i < resources.size(); i++) {
                LeResourcesBean resourcesBean = resources.get(i);
                keyIds[i] = resourcesBean.getKeyId();
                resourceDatas.put(resourcesBean.getKeyId(), new ResourceData(resourcesBean.getKeyId(), resourcesBean.getAbslutePath(), resourcesBean.getSize(), null));
                keyIndexMap.put(resourcesBean.getKeyId(), i);
            }
            // All resources go in a single batch request; the response is parsed into the list of
            // keys that succeeded.
            String responseData = cos.getOssObjectList("garsavia", keyIds).batchPutObjectList(resourceDatas, null, null);
            UploadResultModel resultModel = new UploadResultModel(responseData);
            List<String> successList = resultModel.getSuccessList();
            for (int i = 0; i < successList.size(); i++) {
                int index = keyIndexMap.get(successList.get(i));
                LeResourcesBean resourcesBean = resources.get(index);
                resourcesBean.setNeedSync(0);
                // A resource is written back with need-sync 0 only if its row still exists, so one
                // removed locally during the upload is not re-inserted.
                if (LeDB.getInstance(LeApp.getInstance()).getResourceDataById(resourcesBean.getId()) != null) {
                    LeDB.getInstance(LeApp.getInstance()).insertOrUpdateResourceData(resourcesBean);
                }
            }
            // The result is true once the batch call returns, even if fewer keys succeeded than
            // were sent; only a PilotException makes it false.
            result = true;
        } catch (PilotException e) {
            SuperLog.e("sn", CosHandler.class, null, e);
        }
        return result;
    }

    private static CallbackData generateCallbackData(String authToken){
        CallbackData callback = new CallbackData();
        callback.setCbUrl(Constant.CALLBACK_URL);
        Map<String, String> mdata = new HashMap<String, String>();
        mdata.put("display_name", "test");
        mdata.put("callback_authtoken",authToken);
        callback.setCbData(mdata);
        return callback;
    }
    
    /**
     * download attach for note list: download resource which have not be download complete  when cloud sync note list 
     * @param token cos token
     * @param paramArrayOfResource resources of note list;
     * @return true : download done  ;false download have error;
     */
    
    public static boolean downloadAttachSet(String token, ArrayList<LeResourcesBean> paramArrayOfResource,
            PilotOssListenerEx listenerEx) {
        boolean result = true;
        
        if(paramArrayOfResource == null || paramArrayOfResource.size() <= 0) {
            return result;
        }
        
        PilotOssEx cos = loginCosByToken(token);
        if (cos == null) {
            return false;
        }
        
        // Every resource is attempted even after a failure; any return other than 1 counts as an
        // error and makes the whole set report false.
        int errorNum = 0;
        for (LeResourcesBean resource : paramArrayOfResource)
        {
            if (downloadAttach(cos, resource, listenerEx) != 1)
            {
                errorNum += 1;
            }
        }
        if (errorNum > 0)
        {
            result = false;
        }
        
        return result;
    }
    /**
     * 
     * @param token cos token
     * @param paramResource resource bean data
     * @return the state of download
     * @throws IOException
     * @throws PilotException
     */
    public static byte downloadAttach(String token, LeResourcesBean paramResource, PilotOssListenerEx listenerEx)
            throws IOException, PilotException {
        // Returns -1 without downloading when login fails; each call logs in anew.
        PilotOssEx cos = loginCosByToken(token);
        if (cos == null) {
            return -1;
        }
        return downloadAttach(cos, paramResource, listenerEx);
    }

    /**
     * Creates a client and applies the token; any exception is logged and yields null.
     */
    private static PilotOssEx loginCosByToken(String token) {
        PilotOssEx cos = null;
        try {
            cos = PilotOssCloud.CreateOssCloudEx(LOG_PATH, DEBUGLEVEL);
            cos.useToken(token);
        } catch (Exception e) {
            SuperLog.e("sn", CosHandler.class, null, e);
            cos = null;
        }
        return cos;
    }

    private static byte downloadAttach(PilotOssEx cos, LeResourcesBean paramResource, PilotOssListenerEx listenerEx){
        DataManager dm = DataManager.getInstance(LeApp.getInstance());
        String path = dm.getResourcePath(paramResource);
        File file = new File(path);
        // Any existing file is removed and the parent directories created, so the download always
        // starts from an empty file.
        if (file.exists()) {
            file.delete();
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        int result = 1;
        try {
            file.createNewFile();
            // The offset is reset to 0 and stored before fetching, so a failed or interrupted
            // download leaves the record marked incomplete.
            paramResource.setDownOffset(0L);
            dm.insertOrUpdateResourceData(paramResource);

            PilotOssObjectBaseEx exist_oss = cos.getOssObject("garsavia", paramResource.getKeyId());
            if (listenerEx != null) {
                exist_oss.registerListener(listenerEx);
            }
            // Requests the byte range from 0 to the stored size into the file.
            exist_oss.getObject(file, 0L, paramResource.getSize(), null);
            // The stored offset becomes the actual file length, so a short file still leaves
            // offset and size unequal.
            paramResource.setDownOffset(file.length());
            dm.insertOrUpdateResourceData(paramResource);
        } catch (Exception e) {
            // Any exception, including one from creating the file, is logged and turns the result
            // into -1; success stays 1.
            result = -1;
            SuperLog.e("sn", CosHandler.class, null, e);
        }

        return (byte) result;
    }
}
