package com.selmetra.pdiq.main.songs;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * One entry of the playing list (PLAYING_MUSIC_LIST_BEAN). type is the song's media type.
 */
public class PlayingMusicListBean extends BaseObservable {
    private Long id;
    private String name;
    private String author;
    private String path;
    private int type;

    /** Argument order follows the table's columns. */
    public PlayingMusicListBean(Long id, String name, String author, String path, int type) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.path = path;
        this.type = type;
    }

    public PlayingMusicListBean() {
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
    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Equal by path: IQController finds an entry read again from the table (for example by the
     * playing-list dialog) in its own list with contains and indexOf.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof PlayingMusicListBean ? path.equals(((PlayingMusicListBean) obj).getPath()) : super.equals(obj);
    }
}
