/*
 * Holds one album: an id plus text fields for name, author, song folder, artwork source and
 * artwork image. The getters are @Bindable so layouts can read them, while the setters only assign
 * and raise no change notification.
 */
package com.selmetra.pdiq.main.albums;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * One row of ALBUM_BEAN. path is the folder the album's songs share (MusicBean.albumPath);
 * imgPath is the song the artwork is taken from, artworkPath the saved artwork image.
 */
public class AlbumBean extends BaseObservable {
    /**
     * Null until the row is inserted; AlbumBeanDao.updateKeyAfterInsert then sets it.
     */
    private Long id;
    private String name;
    private String author;
    private String path;
    private String imgPath;
    private String artworkPath;

    /** Argument order follows the table's columns. */
    public AlbumBean(Long id, String name, String author, String path, String imgPath,
            String artworkPath) {
        // Called by AlbumBeanDao.readEntity, which passes the cursor values in column order.
        this.id = id;
        this.name = name;
        this.author = author;
        this.path = path;
        this.imgPath = imgPath;
        this.artworkPath = artworkPath;
    }

    /**
     * Creates an album whose fields all start null, to be filled through the setters.
     */
    public AlbumBean() {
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
    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Bindable
    public String getImgPath() {
        return this.imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    @Bindable
    public String getArtworkPath() {
        return this.artworkPath;
    }

    public void setArtworkPath(String artworkPath) {
        this.artworkPath = artworkPath;
    }
}
