/*
 * Carries the now-playing song's fields between PlayingMusicBeanDao and the screens. The DAO
 * builds one with the full constructor when it reads a row, and fills an existing instance through
 * the setters when it refreshes one. PlayMusicViewModel reads only two fields: path, to tell
 * whether the song changed, and duration, which it posts as the total time.
 */
package com.selmetra.pdiq.main.songs;

/**
 * The one row of PLAYING_MUSIC_BEAN: a copy of the MusicBean now playing, with its position in
 * the playing list. The id is the song's id.
 */
public class PlayingMusicBean {
    /**
     * Boxed so that null can mean not yet stored. The DAO then leaves the key unbound, SQLite
     * assigns one, and updateKeyAfterInsert writes it back here.
     */
    private Long id;
    private String name;
    private String author;
    private String album;
    private String albumPath;
    private String style;
    /**
     * The now-playing screen compares this with equals against the last path it posted, so a new
     * song is detected by path alone, not by id.
     */
    private String path;
    /**
     * Milliseconds. The view model casts it to int before posting it as totalTimeProgress.
     */
    private long duration;
    private long size;
    private int mediaType;
    private int position;

    /** Argument order follows the table's columns. */
    public PlayingMusicBean(Long id, String name, String author, String album, String albumPath,
            String style, String path, long duration, long size, int mediaType, int position) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.album = album;
        this.albumPath = albumPath;
        this.style = style;
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.mediaType = mediaType;
        this.position = position;
    }

    /**
     * Empty constructor, for building an instance and filling it field by field with the setters.
     */
    public PlayingMusicBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumPath() {
        return this.albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public String getStyle() {
        return this.style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
