package com.selmetra.pdiq.main.playlists;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.util.List;

/**
 * One row of PLAYLIST_BEAN (see PlaylistBeanDao). The songs are kept as their MUSIC_BEAN ids, in
 * playlist order.
 */
public class PlaylistBean extends BaseObservable {
    private Long id;
    private String name;
    private boolean isCollection;
    private List<Long> musicIdList;

    /** Argument order follows the table's columns: id, name, isCollection, musicIdList. */
    public PlaylistBean(Long id, String name, boolean isCollection, List<Long> musicIdList) {
        this.id = id;
        this.name = name;
        this.isCollection = isCollection;
        this.musicIdList = musicIdList;
    }

    public PlaylistBean() {
    }

    @Bindable
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Bindable
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Bindable
    public boolean getIsCollection() {
        return this.isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    @Bindable
    public List<Long> getMusicIdList() {
        return this.musicIdList;
    }

    public void setMusicIdList(List<Long> musicIdList) {
        this.musicIdList = musicIdList;
    }
}
