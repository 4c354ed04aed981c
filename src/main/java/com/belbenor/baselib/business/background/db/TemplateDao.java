/*
 * Room queries on the templatebean table: insert rows, find one row by template id or by
 * background source, list background-only rows, and delete by template id.
 */
package com.belbenor.baselib.business.background.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.belbenor.baselib.business.background.bean.TemplateBean;

import java.util.List;

@Dao
public interface TemplateDao {
    @Insert
    public void insert(TemplateBean... template);
    /**
     * Returns rows that have a background but neither a template id nor a foreground, newest first
     * because ids only grow.
     */
    @Query("select *  from TemplateBean where backgroundsource  is not null and templateid is null and foregroundsource is null  order by id desc ")
    public List<TemplateBean> findBackgroundsWithoutTemplate();
    @Query("select *  from TemplateBean where templateid = :templateid")
    public TemplateBean findByTemplateId(String templateid);
    @Query("select *  from TemplateBean where backgroundsource = :backgroundsource")
    public TemplateBean findByBackgroundSource(String backgroundsource);
    @Query("delete  from TemplateBean Where templateid = :templateid")
    public void deleteByTemplateId(String templateid);

}
