package com.belbenor.baselib.data.download;

import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.baselib.business.background.bean.TemplateBean;

import java.io.File;
import java.util.List;

/**
 * One downloaded template: where its zip went, where it is unpacked, the unpacked files and the
 * database record made from them.
 */
public class DownloadResult {
    public String templateId;
    public String templateName;
    public NewTemplateBean.NewTemplateItem templateItem;
    public List<String> files;

    private final String saveDir;
    private final String fileName;
    private String zipPath;
    private String unzipDir;
    private TemplateBean templateBean;

    public DownloadResult(NewTemplateBean.NewTemplateItem item, String saveDir, String fileName) {
        this.templateItem = item;
        this.templateId = item.getId();
        this.templateName = item.getTitle();
        this.saveDir = saveDir;
        this.fileName = fileName == null ? templateId + ".zip" : fileName;
    }

    /**
     * The zip lies in the save folder, e.g. background/201.zip.
     */
    public String createZipPath() {
        return saveDir + File.separator + fileName;
    }

    /**
     * Each template is unpacked into its own folder, e.g. background/201.
     */
    public String createUnzipDir() {
        return saveDir + File.separator + templateId;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public void setUnzipDir(String unzipDir) {
        this.unzipDir = unzipDir;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public TemplateBean getTemplateBean() {
        return templateBean;
    }

    public void setTemplateBean(TemplateBean templateBean) {
        this.templateBean = templateBean;
    }

    public String getTitle() {
        return templateItem == null ? null : templateItem.getTitle();
    }
}
