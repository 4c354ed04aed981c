/*
 * Provides one process-wide Room database named templatebean, at version 4, and hands out its
 * TemplateDao. The instance is built lazily on the first getTemplateDao call using double-checked
 * locking; the volatile field lets other threads see the finished instance.
 */
package com.belbenor.baselib.business.background.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.belbenor.baselib.business.background.bean.TemplateBean;
import com.belbenor.baselib.init.GlobalApplication;

@Database(entities = TemplateBean.class, version = 4, exportSchema = false)
public abstract class TemplateDataBase extends RoomDatabase {
    private static volatile TemplateDataBase instance;

    public abstract TemplateDao templateDao();

    /**
     * When the stored version differs and no migration exists, Room drops and recreates the table,
     * so the saved template rows are lost.
     */
    private static TemplateDataBase buildDatabase(Context context) {


        // The context parameter is not used here; the database is built from
        // GlobalApplication.getContext().
        return Room.databaseBuilder(GlobalApplication.getContext(),
                TemplateDataBase.class, "templatebean")//这里是数据库的名字
                .fallbackToDestructiveMigration()
                .build();
    }


    public static TemplateDao getTemplateDao(Context context) {
        if (instance == null) {
            synchronized (TemplateDataBase.class) {
                if (instance == null) {
                    //初始化 数据库
                    instance = buildDatabase(context);
                }
            }
        }
        return instance.templateDao();
    }


}
