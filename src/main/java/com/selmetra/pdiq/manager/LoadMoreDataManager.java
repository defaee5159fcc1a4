/*
 * Serves scanned music in pages of ten. A refresh rescans, caches the full list in a static field
 * and returns its first page, and later pages are cut from that cache, so a refresh must come
 * first. Pages are subList views of the shared list, so a later refresh clears what they show.
 */
package com.selmetra.pdiq.manager;

import com.selmetra.pdiq.bean.AlbumBean;
import com.selmetra.pdiq.bean.MusicBean;
import com.selmetra.pdiq.utils.ScanMusicUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreDataManager {

    private static final int PAGESIZE = 10;

    private static List<MusicBean> musicBeanList = new ArrayList<>();

    private static List<AlbumBean> albumBeanList = new ArrayList<>();

    /**
     * 获取数据刷新
     */
    public static List<MusicBean> getMusicRefreshData(){
        List<MusicBean> list = ScanMusicUtils.getMusicData();
        // An empty or null scan returns a new empty list and leaves the previous cache untouched.
        if (list == null || list.size() == 0){
            return new ArrayList<>();
        }else {
            musicBeanList.clear();
            musicBeanList.addAll(list);
        }
        if (musicBeanList.size() > PAGESIZE){
            return musicBeanList.subList(0, PAGESIZE);
        }else {
            return musicBeanList;
        }
    }

    public List<AlbumBean> getAlbumRefreshData(){
        List<AlbumBean> list = ScanMusicUtils.getAlbumData();
        albumBeanList.clear();
        albumBeanList.addAll(list);
        return albumBeanList;
    }

    /**
     * 加载更多数据
     */
    public static List<MusicBean> getMoreMusicData(int page){
        // With 25 cached songs, page 1 gives items 10 to 19, page 2 gives items 20 to 24, and page
        // 3 gives an empty list.
        if (musicBeanList.size() > page * PAGESIZE){
            if (musicBeanList.size() > (page + 1) * PAGESIZE){
                return musicBeanList.subList(page * PAGESIZE,(page + 1) * PAGESIZE);
            }else {
                return musicBeanList.subList(page * PAGESIZE, musicBeanList.size());
            }
        }else {
            return new ArrayList<>();
        }
    }
}
