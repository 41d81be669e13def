/*
 * Stores the song catalog in one SQLite table and answers queries about it: which songs are
 * checked, which one is marked playing, and which song comes before or after a given id. The query
 * and update methods each open the database and close it before returning. The list readers all go
 * through getAllSongs, which maps columns by position. getSongsList builds 26 songs in memory with
 * ids 1 to 26, and the wrap-around in getPreviousIdSong and getNextIdSong works on that range.
 * Flag changes either update rows by id or, in setAllstopIsplayngBD, rewrite the whole table.
 */
package com.teltelix.lullabymusicbox.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.Ui.main.OneSong;

import java.util.ArrayList;

public class BDHandler extends SQLiteOpenHelper {

    /**
     * Used to show toasts and to read string resources in getSongsList.
     */
    private final Context mContext;

    /**
     * Changing this value makes onUpgrade drop and recreate the table, losing all stored rows and
     * flags.
     */
    private static final int DATABASE_VERSION = 6;

    private static final String DATABASE_NAME = "songs_db2";

    private static final String TABLE_NAME = "songs";

    /**
     * The id column has no key or unique constraint, so two rows can share an id.
     */
    private static final String SONG_ID = "id";
    private static final String SONG_NAME = "name";
    private static final String SONG_SERNAME = "sername";
    private static final String SONG_NUMBER = "number";
    private static final String PHOTO_ID = "photo_id";
    private static final String MUSIC_ID = "music_id";
    /**
     * Holds the checked flag as text made by String.valueOf; readers parse it back with
     * Integer.parseInt.
     */
    private static final String IS_CHACKED = "is_chaked";
    private static final String IS_TAG ="tag";
    /**
     * 1 marks the playing song, 0 every other song.
     */
    private static final String IS_PLAYING ="is_playing_song";

    public BDHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Readers fetch fields by index 0 to 8 in exactly this column order, so adding or
        // reordering a column shifts every cursor read. Photo, music and checked values are stored
        // as TEXT and parsed back to int.
        String CREATE_SONGS_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                +SONG_ID + " INTEGER, "
                + SONG_NAME + " TEXT, "
                + SONG_SERNAME + " TEXT, "
                + SONG_NUMBER + " TEXT, "
                + PHOTO_ID + " TEXT, "
                + MUSIC_ID + " TEXT, "
                + IS_CHACKED + " TEXT," +
                IS_TAG +" INTEGER, "+
                IS_PLAYING+" INTEGER"+")";

        db.execSQL(CREATE_SONGS_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // Any version change discards the table and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);
    }


    /*Adding songs*/
    public void addSongs(ArrayList<OneSong> songArrayList) {
        // Rows are inserted one at a time with no duplicate check, so calling this twice with the
        // same songs doubles the rows.
        SQLiteDatabase db = this.getWritableDatabase();


        for (OneSong oneSong : songArrayList) {

            ContentValues values = new ContentValues();
            values.put(SONG_NAME, oneSong.getNameSong());
            values.put(SONG_ID,oneSong.getId());
            values.put(SONG_SERNAME, oneSong.getSernameSong());
            values.put(SONG_NUMBER, oneSong.getNumberSong());
            values.put(PHOTO_ID, oneSong.getPhotoId());
            values.put(MUSIC_ID, oneSong.getMusicId());
            values.put(IS_CHACKED, String.valueOf(oneSong.getIsCheck()));
            values.put(IS_TAG,oneSong.getIsTag());
            values.put(IS_PLAYING,oneSong.getIsPlaying());



            db.insert(TABLE_NAME, null, values);
        }


       db.close();
    }

    /**
     * Stores the checked flag for one song and then reports the change with a toast.
     */
    public void updateChekedSong(int newCheked, int idSong) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(IS_CHACKED, String.valueOf(newCheked));


        db.update(TABLE_NAME, values, SONG_ID+ " = ?",
                new String[]{String.valueOf(idSong)});

        db.close();
        // Only 0 and 1 show a toast; any other value is still written but gives no message.
        if (newCheked == 1) {
            Toast.makeText(mContext, R.string.lullabies_added_to_playlist, Toast.LENGTH_SHORT).show();
        } else if (newCheked == 0) {
            Toast.makeText(mContext, R.string.lullabies_removed_from_playlist, Toast.LENGTH_SHORT).show();
        }

    }



    public void updateIplayingSong(int isPlaying,int idSong){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(IS_PLAYING, isPlaying);

        // Writes only this song's playing flag and leaves the others unchanged, so callers clear
        // them first with setAllstopIsplayngBD.
        db.update(TABLE_NAME, values, SONG_ID+ " = ?",
                new String[]{String.valueOf(idSong)});

        db.close();
    }

    public ArrayList<OneSong> getAllSongs() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<OneSong> songsList = new ArrayList<>();

        // Reads rows in table order with SELECT *, relying on the column order set in onCreate.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        while (cursor.moveToNext()) {

            OneSong oneSong = new OneSong();

            oneSong.setId(cursor.getInt(0));
            oneSong.setNameSong(cursor.getString(1));
            oneSong.setSernameSong(cursor.getString(2));
            oneSong.setNumberSong(cursor.getString(3));
            // Null or non-numeric text in these columns makes Integer.parseInt throw
            // NumberFormatException, which ends the whole read.
            oneSong.setPhotoId(Integer.parseInt(cursor.getString(4)));
            oneSong.setMusicId(Integer.parseInt(cursor.getString(5)));
            oneSong.setCheck(Integer.parseInt(cursor.getString(6)));
            oneSong.setIsTag(Integer.parseInt(cursor.getString(7)));
            oneSong.setIsPlaying(cursor.getInt(8));

            songsList.add(oneSong);
        }
        cursor.close();
        db.close();
        return songsList;
    }

    public OneSong getSongById(int id){
        SQLiteDatabase db = this.getReadableDatabase();

        OneSong oneSong = new OneSong();
        // Scans every row instead of filtering in SQL. When several rows share the id, the last
        // one wins; when none match, a fresh OneSong with only its constructor defaults is
        // returned.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);

        while (cursor.moveToNext()) {

            if(cursor.getInt(0)==id) {
                oneSong.setId(cursor.getInt(0));
                oneSong.setNameSong(cursor.getString(1));
                oneSong.setSernameSong(cursor.getString(2));
                oneSong.setNumberSong(cursor.getString(3));
                oneSong.setPhotoId(Integer.parseInt(cursor.getString(4)));
                oneSong.setMusicId(Integer.parseInt(cursor.getString(5)));
                oneSong.setCheck(Integer.parseInt(cursor.getString(6)));
                // Unlike getAllSongs, this reads the tag column with getInt instead of parsing it
                // from text.
                oneSong.setIsTag(cursor.getInt(7));
                oneSong.setIsPlaying(cursor.getInt(8));

            }
        }
        cursor.close();
        db.close();
        return oneSong;

    }
    public void deleteAll(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table.
        db.execSQL("DELETE FROM "+TABLE_NAME);
        db.close();
    }

    public ArrayList<OneSong> getSongsList() {

        ArrayList<OneSong> songArrayList = new ArrayList<>();

        // Each entry combines string resources, an id, two drawable resources, a raw audio
        // resource and the id again as text. The previous/next lookups rely on the ids running 1
        // to 26.
        songArrayList.add(
                new OneSong(mContext.getString(R.string.song_text1_1)
                        , mContext.getString(R.string.song_text_12), 1, R.drawable.mmm_moon_250_250,
                        R.raw.amazing_grace, "1",R.drawable.mmm_moon_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song2_text1)
                        , mContext.getString(R.string.song2_text2), 2, R.drawable.moon867_250_250,
                        R.raw.mozart_s_lullaby, "2",R.drawable.moon867_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song3_text3)
                        , mContext.getString(R.string.song3_text2), 3, R.drawable.monn56_250_250,
                        R.raw.goldberg_variations_aria, "3",R.drawable.monn56_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song4_text1)
                        , mContext.getString(R.string.song4_text2), 4, R.drawable.girl1_250_250,
                        R.raw.gymnopedies_no1, "4",R.drawable.girl1_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song5_text1)
                        , mContext.getString(R.string.song5_text2), 5, R.drawable.boy_sleep250_250,
                        R.raw.londonderry_air, "5",R.drawable.boy_sleep));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song6_text1)
                        , mContext.getString(R.string.song6_text2), 6, R.drawable.scene_250_250,
                        R.raw.o_little_town_of_bethlehem, "6",R.drawable.scene_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song7_text1)
                        , mContext.getString(R.string.song7_text2), 7, R.drawable.moon67_250_250,
                        R.raw.pachelbel_s_canon, "7",R.drawable.moon67_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song8_text1)
                        , mContext.getString(R.string.song8_text2), 8, R.drawable.baby0533_250_250,
                        R.raw.scene_from_swan_lake, "8",R.drawable.baby0533_800x800));

        // The second text for song 9 is a single space instead of a resource.
        songArrayList.add(
                new OneSong(mContext.getString(R.string.song9_text1)
                        , " ", 9, R.drawable.fort_250_250,
                        R.raw.silent_night, "9",R.drawable.fort_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song10_text1)
                        , mContext.getString(R.string.song10_text2), 10, R.drawable.moon567_250_250,
                        R.raw.the_first_noel, "10",R.drawable.moon567_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song11_text1)
                        , mContext.getString(R.string.song11_text2), 11, R.drawable.moon15_250_250,
                        R.raw.the_swan, "11",R.drawable.moon15_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song12_text1)
                        , mContext.getString(R.string.song12_text2), 12, R.drawable.baby5149_250_250,
                        R.raw.twinkle_twinkle_little_star, "12",R.drawable.baby5149_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.music_box_text)
                        , mContext.getString(R.string.box_1), 13, R.drawable.moon90250_250,
                        R.raw.what_a_friend_we_have_in_jesus, "13",R.drawable.moon90));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song14_name)
                        , mContext.getString(R.string.box_2), 14, R.drawable.moon8594_250_250,
                        R.raw.annie_laurie, "14",R.drawable.moon8594_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song15_name)
                        , mContext.getString(R.string.box_3), 15, R.drawable.moon8736_250_250,
                        R.raw.ave_maria, "15",R.drawable.moon8736_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song16_name)
                        , mContext.getString(R.string.box_4), 16, R.drawable.moon44211_250_250,
                        R.raw.die_lorelei, "16",R.drawable.moon44211_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song17_name)
                        , mContext.getString(R.string.box_5), 17, R.drawable.moon114955_250_250,
                        R.raw.ej_lucka_lucka, "17",R.drawable.moon114955_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song18_name)
                        , mContext.getString(R.string.box_6), 18, R.drawable.girl1287_250_250,
                        R.raw.for_elise, "18",R.drawable.girl1287_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song19_name)
                        , mContext.getString(R.string.box_7), 19, R.drawable.granfather_250_250,
                        R.raw.grandfather_s_clock, "19",R.drawable.granfather_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song20_name)
                        , mContext.getString(R.string.box_8), 20, R.drawable.n_250_2500,
                        R.raw.minuet_g, "20", R.drawable.n_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.sound21_text1)
                        , mContext.getString(R.string.sound21_text2), 21, R.drawable.boy2336571_250_250,
                        R.raw.my_old_kentucky_home__good_night, "21", R.drawable.boy2336571_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song22_name)
                        , mContext.getString(R.string.sound22_text2), 22, R.drawable.xx1_250_250,
                        R.raw.ode_to_joy, "22", R.drawable.xx1_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song23_name)
                        , mContext.getString(R.string.sound23_text2), 23, R.drawable.ddf_250x250,
                        R.raw.prelude_in_c, "23", R.drawable.ddf_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song24_name)
                        , mContext.getString(R.string.sound23_text2), 24, R.drawable.qqw_250x250,
                        R.raw.salut_d_amour, "24", R.drawable.qqw_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song25_name)
                        , mContext.getString(R.string.sound23_text2), 25, R.drawable.ff_250x250,
                        R.raw.santa_lucia, "25", R.drawable.ff_800x800));

        songArrayList.add(
                new OneSong(mContext.getString(R.string.song26_name)
                        , mContext.getString(R.string.sound23_text2), 26, R.drawable.ggg_250x250,
                        R.raw.the_blue_danube, "26", R.drawable.ggg_800x800));


        return songArrayList;
    }

    /**
     * Filters in Java after a full read; songs keep table order, and an empty list means nothing
     * is checked.
     */
    public ArrayList<OneSong> getCheckedSongsList() {

        ArrayList<OneSong> allSongs = getAllSongs();
        ArrayList<OneSong> allChecked = new ArrayList<>();

        for (OneSong oneSong : allSongs) {
            if (oneSong.getIsCheck() == 1) allChecked.add(oneSong);
        }

        return allChecked;
    }

    /**
     * Returns the first row in table order whose flag is 1, or null when none is; any later marked
     * rows are ignored.
     */
    public OneSong getIsplayngBD(){

        ArrayList<OneSong> songsList;

        songsList = getAllSongs();

        for(OneSong oneSong : songsList){

            if(oneSong.getIsPlaying() == 1){
                return oneSong;
            }
        }

        return null;
    }
    public void setAllstopIsplayngBD(){
        ArrayList<OneSong> songsList;

        // Flags are cleared on the in-memory copies; the table is then emptied and refilled from
        // them, which writes every row back in the order it was read.
        songsList = getAllSongs();

        for(OneSong oneSong : songsList){

            if(oneSong.getIsPlaying() == 1){
                oneSong.setIsPlaying(0);
            }
        }
        deleteAll();

        addSongs(songsList);
    }

    /**
     * whichRepit 0 steps to the previous id with wrap-around, and 2 steps back to the nearest
     * checked song. Any other value, including 1, gives id -2, which matches no row and returns an
     * empty OneSong.
     */
    public OneSong getPreviousIdSong(int currentId,int whichRepit){
        int previousSong;

        switch (whichRepit){

            case 0:
                previousSong = currentId-1;
                // Wraps from the first song to the last: currentId 1 gives 0, which becomes 26.
                if(previousSong==0){
                    previousSong = 26;
                }
                break;

            case 2:

                if(getCheckedSongsList().size()>0) {
                    previousSong = currentId - 1;
                    if(previousSong==0){
                        previousSong = 26;
                    }
                    // Skips unchecked ids downward with wrap-around. Example: with ids 3 and 20
                    // checked and currentId 3, ids 2 and 1 are unchecked, 0 wraps to 26, and 26
                    // down to 21 are skipped, giving 20. Each test reads the whole table through
                    // getSongById.
                    while (getSongById(previousSong).getIsCheck() == 0) {
                        previousSong--;
                        if(previousSong==0){
                            previousSong=26;
                        }

                    }

                }else{
                    // With nothing checked, mode 2 behaves like mode 0.
                    previousSong =currentId-1;
                    if(previousSong==0){
                        previousSong=26;
                    }
                }
                break;

                default:
                    previousSong=-2;
        }

        return getSongById(previousSong);

    }

    /**
     * Works like getPreviousIdSong in the other direction: 0 moves forward with 26 wrapping to 1,
     * 2 moves to the next checked song, and any other value gives id -2 and an empty OneSong.
     */
    public OneSong getNextIdSong(int currentId,int whichRepit){
        int nextSong;

        switch (whichRepit){
            case 0:
                nextSong=currentId+1;
                if(nextSong==27){
                    nextSong=1;
                }
                break;

            case 2:

                nextSong=currentId+1;
                if(nextSong==27){
                    nextSong=1;
                }

                if(getCheckedSongsList().size()>0){
                    // Example: with ids 3 and 20 checked and currentId 20, ids 21 to 26 are
                    // skipped, 27 wraps to 1, and 1 and 2 are skipped, giving 3. If only the
                    // current song is checked, the loop goes all the way round and returns it.
                    while (getSongById(nextSong).getIsCheck()==0){
                        nextSong++;
                        if(nextSong==27){
                            nextSong=1;
                        }
                    }
                }

                break;

            default:
                nextSong=-2;

        }

        return getSongById(nextSong);

    }


    /**
     * Exposes the schema version, the same value whose change triggers onUpgrade.
     */
    public static int getDatabaseVersion() {
        return DATABASE_VERSION;
    }
}
