package com.belbenor.baselib.business.background.bean;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "templatebean", indices = @Index(value = "templateid", unique = true))
public class TemplateBean {
    /**
     * Stays 0 when a row is built with the five-argument constructor, so Room assigns the next id
     * on insert; ids only grow, and the DAO relies on that for newest-first order.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String templateid;
    public String backgroundsource;
    public String foregroundsource;
    public String cutoutsource;
    public String templateinfo;
    /**
     * Kept in memory only: Room does not store it, so it is null on rows read back from the
     * database.
     */
    @Ignore
    public NewTemplateBean.NewTemplateItem dataBean;
    public NewTemplateBean.NewTemplateItem getDataBean() {
        return dataBean;
    }

    public void setDataBean(NewTemplateBean.NewTemplateItem dataBean) {
        this.dataBean = dataBean;
    }

    public String getBackgroundsource() {
        return backgroundsource;
    }

    public String getCutoutsource() {
        return cutoutsource;
    }

    public String getForegroundsource() {
        return foregroundsource;
    }

    public String getTemplateid() {
        return templateid;
    }
    public String getTemplateinfo() {
        return templateinfo;
    }

    public void setBackgroundsource(String backgroundsource) {
        this.backgroundsource = backgroundsource;
    }

    public void setCutoutsource(String cutoutsource) {
        this.cutoutsource = cutoutsource;
    }

    public void setForegroundsource(String foregroundsource) {
        this.foregroundsource = foregroundsource;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public void setTemplateinfo(String templateinfo) {
        this.templateinfo = templateinfo;
    }

    public TemplateBean(String templateid, String backgroundsource, String foregroundsource, String cutoutsource,String templateinfo) {
        this.templateid = templateid;
        this.backgroundsource = backgroundsource;
        this.foregroundsource = foregroundsource;
        this.cutoutsource = cutoutsource;
        this.templateinfo=templateinfo;
    }

    /**
     * Room ignores this constructor and builds rows through the five-argument one.
     */
    @Ignore
    public TemplateBean() {
    }
}
