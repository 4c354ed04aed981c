/*
 * Reads every image in the shared MediaStore and groups the paths by the name of the folder that
 * holds each file, adding one extra group under the localized all-photos name. queryPhotos fills
 * albumMap and albums, and loadPhotos runs it through RxUtils and appends the result to photos.
 * selectAlbum then replaces photos with one group from albumMap, so it only has something to show
 * after a load has finished.
 */
package com.belbenor.main.page.photo;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;

import com.pelnemex.common.logger.Logger;
import com.belbenor.main.StringIds;
import com.belbenor.main.beans.ImageBean;
import com.belbenor.main.beans.PhotoAlbumBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;

public class PhotoWallViewModel extends BaseViewModel {
    private String tag = "PhotoWallViewModel";

    public ObservableArrayList<ImageBean> photos = new ObservableArrayList();
    /**
     * Keyed by folder name only, so folders with the same name in different paths share one entry.
     */
    public HashMap<String, List<ImageBean>> albumMap = new HashMap<>();
    /**
     * Album summaries handed to the album page, with the all-photos entry first.
     */
    private List<PhotoAlbumBean> albums = new ArrayList<>();
    private String allAlbumName;

    public PhotoWallViewModel(@NonNull Application application) {
        super(application);
        allAlbumName = application.getString(StringIds.all_photos);
    }

    private List<ImageBean> queryPhotos() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = getContext().getContentResolver().query(uri, null,
                null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED);
        albumMap.clear();

        if (cursor == null) {
            return new ArrayList<>();
        }
        List<ImageBean> imageBeans = new ArrayList<>();

        while (cursor.moveToNext()) {
            // The file path comes from the DATA column. Rows with no path or no parent folder are
            // skipped.
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (path == null) {
                Logger.d(tag, "path is null.");
                continue;
            }

            File file = new File(path);
            File folder = file.getParentFile();

            if (folder == null) {
                Logger.d(tag, "parent file is null:" + path);
                continue;
            }

            String folderName = folder.getName();
            ImageBean imageBean = new ImageBean(path);

            imageBeans.add(imageBean);

            List<ImageBean> albumBeans = albumMap.get(folderName);
            if (albumBeans == null) {
                albumBeans = new ArrayList<>();
                albumBeans.add(imageBean);
                albumMap.put(folderName, albumBeans);
            } else {
                albumBeans.add(imageBean);
            }
        }

        try {
            cursor.close();
        } catch (Exception e) {
            Logger.e(e, tag + " queryPhotos cursor close exception:");
        }

        // Only the all-photos list is reversed, so it runs newest first while each folder list
        // stays oldest first.
        Collections.reverse(imageBeans);

        albumMap.put(allAlbumName, imageBeans);

        // Summaries are appended to albums, which is not cleared here.
        albums.addAll(buildAlbums(albumMap));

        return imageBeans;
    }

    private List<PhotoAlbumBean> buildAlbums(HashMap<String, List<ImageBean>> map) {
        if (map.size() == 0) {
            return new ArrayList<>();
        }

        List<PhotoAlbumBean> albumBeans = new ArrayList<>();
        Iterator<Map.Entry<String, List<ImageBean>>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            PhotoAlbumBean bean = new PhotoAlbumBean();
            Map.Entry<String, List<ImageBean>> entry = entries.next();
            String folderName = entry.getKey();
            List<ImageBean> images = entry.getValue();

            bean.setFolderName(folderName);
            bean.setImageCounts(images.size());
            // Each folder list is created holding one image, so the cover is its first image. That
            // is the oldest image in a folder list, and the newest in the all-photos list.
            bean.setTopImagePath(images.get(0).getImgPath());

            if (bean.getFolderName().equals(allAlbumName)) {
                // HashMap order is unspecified, so the all-photos entry is moved to the front and
                // the others follow in map order.
                albumBeans.add(0, bean);
            } else {
                albumBeans.add(bean);
            }
        }

        return albumBeans;
    }

    public List<PhotoAlbumBean> getAlbums() {
        return albums;
    }

    public void selectAlbum(String folderName) {
        if (albumMap != null) {
            List<ImageBean> folderPhotos = albumMap.get(folderName);
            // An unknown folder name leaves photos empty.
            photos.clear();
            if (folderPhotos != null) {
                photos.addAll(folderPhotos);
            }
        }
    }

    public void loadPhotos() {

        // The single "getImg" value only triggers queryPhotos on the scheduler that RxUtils
        // provides. The result is appended to photos, which the activity's list callback then
        // redraws.
        Observable.just("getImg").map(new Function<String, List<ImageBean>>() {
            @Override
            public List<ImageBean> apply(String s) throws Exception {
                return queryPhotos();
            }
        })
                .compose(getLifecycleProvider().bindToLifecycle())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<List<ImageBean>>() {
                    @Override
                    public void accept(List<ImageBean> imageBeans) throws Exception {
                        photos.addAll(imageBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, tag + " getImg exception:");

                    }
                });
    }
}
