/*
 * Downloads resource attachments on a pool of two threads, but first checks that a cloud token
 * kept in preferences is present and not expired. When the token is missing or stale,
 * downloadResource queues the bean in waitList and starts a single UpdateCosTokenTask, which saves
 * the new token, its start time and its expiry, then starts a ResourceDownloadTask for each queued
 * bean. Each download task hands itself to CosHandler as the progress listener. It saves the bean
 * through DataManager when the result is 1 and reports completion to the optional listener. stop()
 * sets a shared flag that the tasks check at several points.
 */
package com.lenovo.peltelio.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.pilot.PilotOssListenerEx;
import com.lenovo.pilot.TaskStatus;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.sync.handle.CosHandler;
import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ResourcesWorker {
    
    public interface ResourceDownloadListener {
        void onDownloadStart(LeResourcesBean resourceInfo);

        void onDownloadFinish(LeResourcesBean resourceInfo);

    }
    
    private Context context;
    
    /**
     * The fixed pool of two threads lets at most two download tasks run at the same time.
     */
    private final ExecutorService DOWNLOADEX_EXECUTOR = Executors.newFixedThreadPool(2);
    
    /**
     * Once stop() sets this flag, nothing in this class clears it, so a stopped worker stays
     * stopped.
     */
    private AtomicBoolean stopDownload = new AtomicBoolean(false);
    
    private ResourceDownloadListener mDownloadListener = null;
    
    /**
     * Created lazily the first time a download has to wait for a token.
     */
    private ArrayList<LeResourcesBean> waitList = null;
    
    /**
     * Keeps a second token request from starting while one is in flight;
     * UpdateCosTokenTask.onPostExecute clears it whatever the result.
     */
    private boolean updateCosToekn = false;
    
    public ResourcesWorker(Context context) {
        super();
        this.context = context;
    }
    
    public void stop() {
        stopDownload.set(true);
        mDownloadListener=null;
        DOWNLOADEX_EXECUTOR.shutdownNow();
    }
    
    /**
     * While the token needs renewing, every call adds its bean to waitList, and only the first of
     * them starts the renewal task; otherwise the download goes straight to the pool.
     */
    public void downloadResource(Context context, LeResourcesBean resourcesBean) {
        if(isNeedNewToken()){
            if(waitList == null){
                waitList = new ArrayList<LeResourcesBean>();
            }
            waitList.add(resourcesBean);
            if(!updateCosToekn){
                updateCosToekn=true;
                new UpdateCosTokenTask().execute();
            }
        }else{
            new ResourceDownloadTask(resourcesBean).executeOnExecutor(DOWNLOADEX_EXECUTOR);
        }
    }
    
    /**
     * Expiry is stored in milliseconds. Example: token saved at starttime 1000 with expire
     * 3600000; at time 3601000 the difference equals expire, so >= asks for a new token.
     */
    private boolean isNeedNewToken(){
        long starttime = ReadPreferences.getInstance(LeApp.getInstance()).getColudTokenStartTime();
        long tokenExpire = ReadPreferences.getInstance(LeApp.getInstance()).getCloudTokenExpire();
        String token = ReadPreferences.getInstance(LeApp.getInstance()).getCloudToken();
        return TextUtils.isEmpty(token)||(System.currentTimeMillis() - starttime) >= tokenExpire ;
    }
    
    
    public void setResourceDownloadListener(ResourceDownloadListener listener){
        this.mDownloadListener = listener;
    }
    
    class ResourceDownloadTask extends AsyncTask<Void, Long, Byte> implements PilotOssListenerEx {
        
        private LeResourcesBean resource;
        
        public ResourceDownloadTask(LeResourcesBean resourcesBean) {
            this.resource = resourcesBean;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelling here means AsyncTask skips doInBackground and onPostExecute, so the
            // listener gets no onDownloadFinish for this bean.
            if (stopDownload.get()) {
                cancel(true);
            }
        }
        
        @Override
        protected Byte doInBackground(Void... arg0) {
            // -1 is the failure value. 1 is the success code that triggers the database save. 0
            // shows the sdcard_freespace toast in onPostExecute.
            Byte ret = -1;
            if (stopDownload.get()) {
                return ret;
            }

            String token = ReadPreferences.getInstance(LeApp.getInstance()).getCloudToken();
            if (!TextUtils.isEmpty(token) && !stopDownload.get()) {
                try{
                    // The task passes itself as the listener, so onProgress can record the offset
                    // and see the stop flag during the transfer.
                    ret = CosHandler.downloadAttach(token, resource, this);
                }catch(Exception e){
                    SuperLog.e("sn", this, null, e);
                    ret = -1;
                }
                if (1 == ret) {
                    if (resource != null) {
                        // The bean is saved only after a successful download, with the offset that
                        // onProgress and onFinished wrote into it.
                        DataManager.getInstance(context).insertOrUpdateResource(resource);
                    }

                }
            }
            return ret;
        }
        
        @Override
        protected void onProgressUpdate(Long... values) {
        }
        
        @Override
        protected void onPostExecute(Byte result) {
            super.onPostExecute(result);
            // The listener is told about every result, failures included; only 0 also shows a
            // toast.
            if (result.byteValue() == 0) {
                UIPrompt.showToast(context, R.string.sdcard_freespace);
            }
            if(mDownloadListener!=null){
                mDownloadListener.onDownloadFinish(resource);
            }
        }
        
        @Override
        public boolean onProgress(TaskStatus taskStatus, long offset, long size,
                Object userpara, int protlid) {
            // The offset is written on every progress callback so the bean carries the latest
            // position.
            resource.setDownOffset(offset);
            publishProgress(offset, size);
            if (offset == size || stopDownload.get()) {
                return true;
            }
            return false;
        }
        
        @Override
        public void onStart(Object arg0) {
        }
        
        @Override
        public void onStop(long arg0, long arg1, Object arg2, int arg3) {
        }
        
        @Override
        public void onFinished(long arg0, long arg1, Object arg2) {
            resource.setDownOffset(arg0);
        }
        
    }
    
    private class UpdateCosTokenTask extends AsyncTask<Void, Void, Boolean> {
        
        @Override
        protected Boolean doInBackground(Void... params) {
            // A reply without a "token" field stores nothing but still returns true, so queued
            // downloads start with whatever token is already stored.
            Boolean ret = true;
            LeConfigBean lecb = LeApp.getInstance().getLeConfig();
            GarsaViaCloudManage lnc = GarsaViaCloudManage.getInstance(lecb.getToken(),
                    LECollection.getCollectionString());
            try {
                JSONObject jOB = lnc.getCloudToken();
                if (jOB != null && jOB.has("token")) {
                    ReadPreferences.getInstance(LeApp.getInstance()).setCloudTokenStartTime(
                            System.currentTimeMillis());
                    ReadPreferences.getInstance(LeApp.getInstance()).setCloudToken(
                            jOB.getString("token"));
                    // The server's expiry is multiplied by 1000; for example, 3600 becomes 3600000
                    // ms, the unit isNeedNewToken compares against.
                    ReadPreferences.getInstance(LeApp.getInstance()).setCloudTokenExpire(
                            jOB.getLong("expire") * 1000);
                }
            } catch (Exception e) {
                SuperLog.e("sn", this, null, e);
                ret = false;
            }

            return ret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The flag is cleared first so that a later downloadResource can start a new renewal
            // even after a failure. On failure or stop, queued beans stay in waitList until a
            // later successful renewal.
            updateCosToekn = false;
            if(result ==null || !result || stopDownload.get()){
                return ;
            }
            if(waitList != null){
                for(LeResourcesBean resource : waitList){
                    new ResourceDownloadTask(resource).executeOnExecutor(DOWNLOADEX_EXECUTOR);
                }
                // The list is cleared after dispatch so the next renewal does not download the
                // same beans again.
                waitList.clear();
            }
        }
        
    }
    
}
