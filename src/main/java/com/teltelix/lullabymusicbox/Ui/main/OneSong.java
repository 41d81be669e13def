/*
 * Holds one song's display texts, numeric identifiers and the integer check, playing and tag
 * flags. It implements Parcelable so instances can travel inside Intents or Bundles. writeToParcel
 * and the private Parcel constructor must keep the same field order, three strings and then six
 * ints, because Parcel reads are positional.
 */
package com.teltelix.lullabymusicbox.Ui.main;

import android.os.Parcel;
import android.os.Parcelable;

public class OneSong implements Parcelable {
    private String sernameSong;
    private String nameSong;
    private String numberSong;
    private int id;
    private int photoId;
    private int musicId;
    /**
     * isCheck and isPlaying start at 0 and are not set by the seven-argument constructor. Only
     * their setters or unparceling change them.
     */
    private int isCheck = 0;
    private int isPlaying = 0;
    private int isTag;

    /**
     * Keeps Object's identity hash, and this class does not override equals. Two songs with
     * identical fields are therefore different keys in hash-based collections.
     */
    @Override
    public int hashCode() {return super.hashCode();}

    public  OneSong (){}
    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * one side only shifts every later value.
     */
    private OneSong(Parcel parcel){
        this.nameSong = parcel.readString();
        this.sernameSong = parcel.readString();
        this.numberSong = parcel.readString();
        this.id = parcel.readInt();
        this.photoId = parcel.readInt();
        this.musicId = parcel.readInt();
        this.isCheck = parcel.readInt();
        this.isPlaying = parcel.readInt();
        this.isTag = parcel.readInt();
    }
    /**
     * The argument order is nameSong, sernameSong, id, photoId, musicId, numberSong, isTag. This
     * differs from the field declaration order, so check positions when calling it.
     */
    public OneSong(String nameSong, String sernameSong, int id, int photoId, int musicId, String numberSong, int isTag){
        this.musicId = musicId;
        this.sernameSong = sernameSong;
        this.nameSong = nameSong;
        this.id = id;
        this.photoId = photoId;
        this.numberSong = numberSong;
        this.isTag = isTag;

    }
    public int getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }


    public void setSernameSong(String sernameSong) {
        this.sernameSong = sernameSong;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public String getSernameSong() {
        return sernameSong;
    }

    public int getPhotoId() {
        return photoId;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsTag() {
        return isTag;
    }

    public void setIsTag(int isTag) {
        this.isTag = isTag;
    }

    public String getNumberSong() {
        return numberSong;
    }

    public void setNumberSong(String numberSong) {
        this.numberSong = numberSong;
    }

    public String getNameSong() {
        return nameSong;
    }

    public void setNameSong(String nameSong) {
        this.nameSong = nameSong;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameSong);
        dest.writeString(sernameSong);
        dest.writeString(numberSong);
        dest.writeInt(id);
        dest.writeInt(photoId);
        dest.writeInt(musicId);
        dest.writeInt(isCheck);
        dest.writeInt(isPlaying);
        dest.writeInt(isTag);

    }

    /**
     * Android requires this static CREATOR to rebuild OneSong instances, and arrays of them, from
     * a Parcel.
     */
    public static final Parcelable.Creator<OneSong> CREATOR = new Parcelable.Creator<OneSong>(){
        @Override
        public OneSong createFromParcel(Parcel parcel) {
            return new OneSong(parcel);
        }

        @Override
        public OneSong[] newArray(int size) {
            return new OneSong[size];
        }
    };
}
