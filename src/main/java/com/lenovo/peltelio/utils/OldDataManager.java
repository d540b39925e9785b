/*
 * Checks whether older data can be imported and then starts that import, both through one
 * GarsaViaCloudManage instance that the constructor builds from the current config token.
 * checkIsNeedImport runs the availability query on the app's executor and passes a yes or no to
 * the listener on the main thread. startImportData runs the import on a new plain thread and gives
 * the caller no callback. Both calls read the token from the config again at call time instead of
 * reusing the one the instance was built with.
 */
package com.lenovo.peltelio.utils;

import android.os.AsyncTask;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.model.LeConfigBean;
import com.peltelio.log.SuperLog;

public class OldDataManager
{
    public interface OldDataImportListener
    {
        public void onNeedImport(boolean need);
    }
    
    private OldDataImportListener mListener = null;
    
    private GarsaViaCloudManage garsaViaCloudManage = null;
    
    public OldDataManager(OldDataImportListener listener)
    {
        this.mListener = listener;
        
        LeConfigBean leConfigBean = LeApp.getInstance().getLeConfig();
        garsaViaCloudManage = GarsaViaCloudManage.getInstance(leConfigBean.getToken(), LECollection.getCollectionString());
    }
    
    public void checkIsNeedImport()
    {
        CheckOldDataAvailiableTask task = new CheckOldDataAvailiableTask();
        task.executeOnExecutor(LeApp.getInstance().getExecutor());
    }
    
    public void startImportData()
    {
        new Thread(new Runnable(){

            @Override
            public void run()
            {
                try
                {
                    garsaViaCloudManage.importMaiKuData(LeApp.getInstance().getLeConfig().getToken());
                }
                catch (Exception e)
                {
                    // Failures are only logged, so the caller has no way to learn that the import
                    // did not finish.
                    SuperLog.e("sn", this, null, e);
                }
                
            }
        }).start();
    }
    
    private class CheckOldDataAvailiableTask extends AsyncTask<Void, Void, Boolean>
    {
        
        @Override
        protected Boolean doInBackground(Void... params)
        {
            Boolean need = false;
            try
            {
                String result = garsaViaCloudManage.importMaiKuDataAviliabl(LeApp.getInstance().getLeConfig().getToken());
                // Only a reply of "0" or "-1" counts as needing import. Any other reply, a null
                // reply or a thrown exception leaves need false.
                if ("0".equals(result) || "-1".equals(result))
                {
                    need = true;
                }
            }
            catch (Exception e)
            {
                SuperLog.e("sn", this, null, e);
            }
            
            return need;
        }
        
        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            if(mListener != null)
            {
                // onPostExecute runs on the main thread, so the listener is called there. With a
                // null listener the answer is dropped.
                mListener.onNeedImport(result == null ? false : result);
            }
        }
        
    }
}
