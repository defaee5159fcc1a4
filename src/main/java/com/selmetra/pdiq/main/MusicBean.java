/*
 * Holds one track's metadata for the music database and list views: name, author, album, file
 * paths, duration, size, type and several flags. It extends BaseObservable and marks most getters
 * @Bindable so data-binding layouts can read them. No setter raises a change notification, so
 * bound views get new values only when the binding is evaluated again. MainActivity reads and
 * stores these beans through SQLiteUtils and copies path, name and author into playing-list
 * entries.
 */
package com.selmetra.pdiq.main;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class MusicBean extends BaseObservable {
    private Long id;
    private String name;
    private String author;
    private String album;
    private String albumPath;
    private String style;
    private String accPath;
    private String accVolume;
    private String path;
    private long duration;
    /**
     * size is public and also has getSize and setSize, so callers may read or set it either way.
     */
    public long size;
    private int mediaType;
    private boolean isCollection;
    private boolean onSDCard;
    private boolean albumVis;
    private boolean pdsAccExist;
    /**
     * exist starts as true, so a bean made with the no-argument constructor counts as existing
     * until setExist(false) is called.
     */
    private boolean exist = true;

    /**
     * Sets every field from the arguments, including exist, which here takes whatever the caller
     * passes.
     */
    public MusicBean(Long id, String name, String author, String album,
            String albumPath, String style, String accPath, String accVolume,
            String path, long duration, long size, int mediaType, boolean isCollection,
            boolean onSDCard, boolean albumVis, boolean pdsAccExist, boolean exist) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.album = album;
        this.albumPath = albumPath;
        this.style = style;
        this.accPath = accPath;
        this.accVolume = accVolume;
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.mediaType = mediaType;
        this.isCollection = isCollection;
        this.onSDCard = onSDCard;
        this.albumVis = albumVis;
        this.pdsAccExist = pdsAccExist;
        this.exist = exist;
    }

    /**
     * Leaves every field at its default except exist, which is true; the other fields are then
     * filled through setters.
     */
    public MusicBean() {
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
    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Bindable
    public String getAlbum() {
        return this.album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    @Bindable
    public String getAlbumPath() {
        return this.albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    @Bindable
    public String getStyle() {
        return this.style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Bindable
    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Bindable
    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Bindable
    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Bindable
    public int getMediaType() {
        return this.mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Bindable
    public boolean getIsCollection() {
        return this.isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    @Bindable
    public boolean getOnSDCard() {
        return this.onSDCard;
    }

    public void setOnSDCard(boolean onSDCard) {
        this.onSDCard = onSDCard;
    }

    @Bindable
    public boolean getAlbumVis() {
        return this.albumVis;
    }

    public void setAlbumVis(boolean albumVis) {
        this.albumVis = albumVis;
    }

    @Bindable
    public boolean getExist() {
        return this.exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public boolean getPdsAccExist() {
        return this.pdsAccExist;
    }

    public void setPdsAccExist(boolean pdsAccExist) {
        this.pdsAccExist = pdsAccExist;
    }

    public String getAccPath() {
        return this.accPath;
    }

    public void setAccPath(String accPath) {
        this.accPath = accPath;
    }

    /**
     * accVolume is stored and returned as a String, not as a number.
     */
    public String getAccVolume() {
        return this.accVolume;
    }

    public void setAccVolume(String accVolume) {
        this.accVolume = accVolume;
    }

}
