package com.selmetra.pdiq.dualsync;

/**
 * Mutable holder for one audio file's metadata, filled by the M4A, MP3 and MIDI readers. Every
 * field is a String and stays null until a setter is called.
 */
public class MetadataBean {
    /**
     * The readers return a bean only with this set. The M4A and MP3 readers also require exactly
     * 12 characters.
     */
    private String isrc;
    private String album;
    private String artist;
    /**
     * Only the MIDI reader sets this, and it prefixes a leading dot with 0.
     */
    private String accVolume;
    private String year;
    private String time;
    /**
     * Each reader sets this to the path it read. The MIDI reader uses the absolute path.
     */
    private String accFilePath;
    private String pdsFilePath;

    public String getIsrc() {
        return isrc;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getAccVolume() {
        return accVolume;
    }

    public void setAccVolume(String accVolume) {
        this.accVolume = accVolume;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAccFilePath() {
        return accFilePath;
    }

    public void setAccFilePath(String accFilePath) {
        this.accFilePath = accFilePath;
    }

    public String getPdsFilePath() {
        return pdsFilePath;
    }

    public void setPdsFilePath(String pdsFilePath) {
        this.pdsFilePath = pdsFilePath;
    }

    @Override
    public String toString() {
        // Lists all eight fields. Unset ones print as null.
        return "MetadataBean{" +
                "isrc='" + isrc + '\'' +
                ", album='" + album + '\'' +
                ", artist='" + artist + '\'' +
                ", accVolume='" + accVolume + '\'' +
                ", year='" + year + '\'' +
                ", time='" + time + '\'' +
                ", accFilePath='" + accFilePath + '\'' +
                ", pdsFilePath='" + pdsFilePath + '\'' +
                '}';
    }
}
