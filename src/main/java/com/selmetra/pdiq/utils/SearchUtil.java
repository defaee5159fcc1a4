/*
 * Filters lists of tracks or albums by a typed query. An item matches when the query's characters
 * appear in its name in the same order, not necessarily next to each other, ignoring case and
 * spaces. Both methods run the same loop over different bean types and return new lists that keep
 * the input order.
 */
package com.selmetra.pdiq.utils;

import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.albums.AlbumBean;

import java.util.ArrayList;
import java.util.List;

public class SearchUtil {

    /**
     * Returns an empty list for a null list or null filter. An empty or all-space filter also
     * matches nothing, because the inner loop never reaches its last index to add the item.
     * Example: filter "bt" against "Beat It" works on "BEATIT". B is found and the name shrinks to
     * "EATIT", then T is found at the last filter index, so the track is added.
     */
    public static List<MusicBean> searchMusicList(final List<MusicBean> currentList, String filter) {
        //过滤文本的字符按顺序出现在名称中即匹配，忽略大小写和空格
        List<MusicBean> filterList = new ArrayList<>();
        filterList.clear();
        if (currentList != null && filter != null) {
            for (int i = 0; i < currentList.size(); i++) {
                MusicBean currentMusicBean = currentList.get(i);
                String musicName1 = currentMusicBean.getName();
                String musicName = musicName1.toUpperCase()
                        .replace(" ", "");
                String filterText = filter.toUpperCase().replace(" ", "");
                for (int index = 0; index < filterText.length(); index++) {
                    String curChar = filterText.charAt(index) + "";
                    if (musicName.contains(curChar)) {
                        // The substring drops the matched character, so each name character is
                        // used once: "AA" needs two "A"s in the name.
                        musicName = musicName.substring(musicName.indexOf(curChar) + 1);
                    } else {
                        break;
                    }
                    // An item is added only after the final filter character has matched, so each
                    // item appears at most once.
                    if (index == filterText.length() - 1) {
                        filterList.add(currentMusicBean);
                    }
                }
            }
        }
        return filterList;
    }

    public static List<AlbumBean> searchAlbumList(final List<AlbumBean> currentList, String filter) {
        //过滤文本的字符按顺序出现在名称中即匹配，忽略大小写和空格
        List<AlbumBean> filterList = new ArrayList<>();
        filterList.clear();
        if (currentList != null && filter != null) {
            for (int i = 0; i < currentList.size(); i++) {
                AlbumBean currentMusicBean = currentList.get(i);
                String musicName1 = currentMusicBean.getName();
                String musicName = musicName1.toUpperCase()
                        .replace(" ", "");
                String filterText = filter.toUpperCase().replace(" ", "");
                for (int index = 0; index < filterText.length(); index++) {
                    String curChar = filterText.charAt(index) + "";
                    if (musicName.contains(curChar)) {
                        musicName = musicName.substring(musicName.indexOf(curChar) + 1);
                    } else {
                        break;
                    }
                    // Same rule as the track search: an album is added once, after its last filter
                    // character matches.
                    if (index == filterText.length() - 1) {
                        filterList.add(currentMusicBean);
                    }
                }
            }
        }
        return filterList;
    }
}
