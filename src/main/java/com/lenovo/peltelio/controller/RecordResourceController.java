/*
 * Builds the resource bean for one recording from a timestamp, which gives the recorder its file
 * path. When the recording is kept, it later fills in the file size and duration. One instance is
 * shared through RecordController's static field for a whole session.
 */
package com.lenovo.peltelio.controller;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.ResourceType;
import com.lenovo.peltelio.utils.ResourceUtils;

import java.io.File;

/**
 * 录音资源控制器
 */
public class RecordResourceController {
    /**
     * 录音资源文件
     */
    private LeResourcesBean leResourcesBean;

    /**
     * 构造方法
     */
    public RecordResourceController(long currentTime) {
        final int type = 521;
        // The name comes from the timestamp and type, and the suffix is looked up for the same
        // type, so the stored name is the name, a dot, then the suffix.
        String rn = ResourceUtils.getResourceName(LeApp.getInstance(), currentTime, type);
        String rsuf = "." + ResourceType.getInstance().getSuffixByResourceType((short) type);
        leResourcesBean = new LeResourcesBean(true);
        leResourcesBean.setType(type);
        leResourcesBean.setName(rn + rsuf);
        leResourcesBean.setUploadTime(currentTime);
    }

    /**
     * 获取录音资源文件
     * @return LeResourcesBean
     */
    public LeResourcesBean getRecordResourcesBean(File recordFile, long recordRes) {
        // With a null file, size and download offset keep their previous values and only the
        // duration is set.
        if (recordFile != null) {
            leResourcesBean.setSize(recordFile.length());
            leResourcesBean.setDownOffset(recordFile.length());
        }
        leResourcesBean.setFullTime(recordRes);
        return leResourcesBean;
    }

    /**
     * 获取录音文件路径
     * @return absolute path
     */
    public String getRecordFilePath() {

        return leResourcesBean != null ? leResourcesBean.getAbslutePath() : "";
    }
}
