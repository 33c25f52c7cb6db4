package com.ellara.sdk.ipc;

/**
 * Lullaby player state of a camera.
 */
public class MusicPlayStateInfo implements java.io.Serializable {
    public String listName = "";
    public int musicTotal;
    public int mode;
    public int index;
    public int isPlaying;
    /** The names of the list's entries, as GetMusicNameList's reply gives them. */
    public String musicNames = "";
}
