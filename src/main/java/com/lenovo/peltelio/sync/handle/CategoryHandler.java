/*
 * Applies category changes pulled from the sync server to the local database and answers the sync
 * code's questions about local categories. Created and updated entries both go through
 * saveCategory, which copies only the server fields that are present, clears the need-sync flag
 * and writes the row. Server deletions recycle child categories and notes before the rows are
 * removed by sid. The two ID maps link server sids to local IDs, and saveCreateCategoryList adds
 * pairs to a caller's map as it creates rows.
 */
package com.lenovo.peltelio.sync.handle;

import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.model.CategoryModel;
import com.garsavia.lenoteandroidsdk.model.CommitLocalModel;
import com.garsavia.lenoteandroidsdk.model.SynData;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryHandler {
    
    /**
     * Delegates to the database to write the server sids of the default categories, matched by
     * their default code.
     */
    public void saveDefaultCategorySid(List<SynData.DefaultNode> aDefaultCategoryList){
        LeDB.getInstance().updateCategorySidByDefaultCode(aDefaultCategoryList);
    }
    
    public ArrayList<LeCategoryBean> getNewCreatetCategorysData(){
        return LeDB.getInstance().getNewCreatetCategorysData();
    }
    
    public ArrayList<LeCategoryBean> getUpdateCategorysData(){
        return LeDB.getInstance().getUpdateCategorysData();
    }
    
    public ArrayList<LeCategoryBean> getDeleteCategorysData(){
        return LeDB.getInstance().getDeleteCategorysData();
    }

    /**
     * map(Sid - Lid)
     */
    public HashMap<String, String> createAllCategoryIdMap(){
        // Keys are server sids and values are local IDs; categories never uploaded have a null sid
        // and are skipped, and a repeated sid keeps the last category read.
        HashMap<String, String> categoryIdMap = new HashMap<String, String>();
        List<LeCategoryBean> allCategoryBeans = DataManager.getInstance(LeApp.getInstance()).getAllCategorysData();
        for(LeCategoryBean category : allCategoryBeans){
            if(category.getSid() != null){
                categoryIdMap.put(category.getSid(), category.getId());
            }
        }
        return categoryIdMap;
    }
    
    /**
     * Same scan in reverse, local ID to sid, again leaving out rows with no sid.
     */
    public HashMap<String, String> createAllIdCategoryMap(){
        HashMap<String, String> categoryIdMap = new HashMap<String, String>();
        List<LeCategoryBean> allCategoryBeans = DataManager.getInstance(LeApp.getInstance()).getAllCategorysData();
        for(LeCategoryBean category : allCategoryBeans){
            if(category.getSid() != null){
                categoryIdMap.put(category.getId(), category.getSid());
            }
        }
        return categoryIdMap;
    }
    
    public void saveCreateCategoryList(List<CategoryModel> catCreateList, HashMap<String, String> categoryIdMap){
        if(catCreateList != null){
            for(CategoryModel paramCm : catCreateList){
                //保存所有新建的cate
                
                // 云端 id 可能已经在客户端保存过，可能当前存活状态，也可能被删除
                LeCategoryBean paramCb = LeDB.getInstance(LeApp.getInstance()).getCategoryDataBySid(paramCm.getId());
    
                // The lookup is by server sid, so a sid already known locally, even a deleted row,
                // is overwritten rather than duplicated.
                if (null == paramCb) {
                    // 从云端同步到的新增目录
                    paramCb = new LeCategoryBean(true);
                }
                
                saveCategory(paramCb, paramCm);
                // Registers the new sid-to-local-ID pair in the caller's map, so later lookups in
                // the same pass resolve categories created here.
                categoryIdMap.put(paramCm.getId(), paramCb.getId());
            }
        }
    }

    /**
     * 处理服务器与本地的目录冲突，保留服务器的版本
     */
    public void saveUpdateCategoryList(List<CategoryModel> catUpdateList){
        if(catUpdateList != null){
            LeCategoryBean paramCb = null;
            for(CategoryModel paramCm : catUpdateList){
                //保存所有更新的cate
                paramCb = LeDB.getInstance().getCategoryDataBySid(paramCm.getId());
                if(paramCb != null){
                    // A locally deleted category keeps its deletion and only takes the server
                    // version; a live one is overwritten with the server's fields.
                    if (paramCb.isDelete()) {
                        paramCb.setVersion(paramCm.getVersion());
                        // 若本地删除则直接更新本地版本号
                        DataManager.getInstance(LeApp.getInstance()).insertOrUpdateCategoryData(paramCb);
                    } else {
                        saveCategory(paramCb, paramCm);
                    }
                }
            }
        }
    }
    
    public void saveDeleteCategoryList(List<SynData.DefaultNode> aDeleteCategory) {
        LeCategoryBean local = null;
        // For each sid found locally, child categories are recycled first and then the notes filed
        // under the category's local ID; sids unknown locally only reach the batch delete below.
        for (int i = 0; i < aDeleteCategory.size(); i++) {
            local = LeDB.getInstance(LeApp.getInstance()).getCategoryDataBySid(aDeleteCategory.get(i).getId());
            if (null != local) {
                // 递归处理
                DataManager.getInstance(LeApp.getInstance()).recyleCategoriesByParentCategory(local);
                DataManager.getInstance(LeApp.getInstance()).recycleNotesByCategoryLid(local.getId());
            }
        }
        // 同步删除目录到本地数据库
        LeDB.getInstance().deleteBatchCategoryDataBySid(aDeleteCategory);
    }
    
    /**
     * Copies each non-null field of the server model onto the bean, so fields the server left out
     * keep their local values.
     */
    private void saveCategory(LeCategoryBean paramCb, CategoryModel paramCm){
        if(paramCm.getName() != null){
            paramCb.setName(paramCm.getName());
        }
        if(paramCm.getVersion() != null){
            paramCb.setVersion(paramCm.getVersion());
        }
        if(paramCm.isCanDelete() != null){
            paramCb.setCanBeDelete(paramCm.isCanDelete());
        }
        if(paramCm.getLastUpdateTime() != null){
            paramCb.setUpdateTime(paramCm.getLastUpdateTime());
        }
        if(paramCm.getCreateTime() != null){
            paramCb.setCreateTime(paramCm.getCreateTime());
        }
        if(paramCm.getEncrypt() != null){
            paramCb.setEncrypt(paramCm.getEncrypt());
        }
        if (paramCm.getCategoryLogoId() != null) 
        {
        	paramCb.setIconId(paramCm.getCategoryLogoId());
        }
        if (paramCm.getDefaultCode() != null) 
        {
        	paramCb.setDefault(paramCm.getDefaultCode());
        }
        
        // The row now mirrors the server, so it is not queued for upload unless the parent check
        // below changes that.
        paramCb.setNeedSync(false);

        if(paramCm.getOrignalCreateTime() != null){
            paramCb.setOriginalTime(paramCm.getOrignalCreateTime());
        }
        if(paramCm.getParentCategoryId() != null){
            paramCb.setParentId(paramCm.getParentCategoryId());
        }
        if(paramCm.getPassword() != null){
            paramCb.setPassEncrypt(paramCm.getPassword());
        }
        if(paramCm.getId() != null){
            paramCb.setSid(paramCm.getId());
        }

        //处理服务器上父目录是先建回收站并picking_cate的情况，则需要把该目录也删除
        if(!TextUtils.isEmpty(paramCb.getParentId())){
            // The parent ID holds a server sid and is looked up as one; if that parent is deleted
            // locally, this category is marked deleted and queued so the deletion goes back to the
            // server.
            LeCategoryBean parentCategory = LeDB.getInstance(LeApp.getInstance()).getCategoryDataBySid(paramCb.getParentId());
            if(parentCategory != null && parentCategory.isDelete()){
                paramCb.setDelete(true);
                paramCb.setNeedSync(true);
            }
        }

        LeDB.getInstance().insertOrUpdateCategoryData(paramCb);
    }

    public void handleCommitFailedCategories(List<CommitLocalModel.CategoryCommit> categories){
        if (categories == null || categories.size() < 1) {
            return;
        }
        // Other return codes are ignored; only the version of the category with the given sid is
        // updated.
        for(CommitLocalModel.CategoryCommit category : categories){
            // 412: version conflict on the server
            if(category.getReturnCode() == 412){
                //更新category的版本号
                DataManager.getInstance(LeApp.getInstance()).updateCategoryVersionByCategorySid(category.getCategoryId(), category.getVersion());
            }
        }
    }

}
