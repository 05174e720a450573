/*
 * Wraps one shared SQLite connection over the bundled database and runs the app's queries on level
 * and pack tables, whose table name the caller supplies. Callers get the single instance through
 * getInstance, call Open, run queries and then Close. Every query method uses the connection
 * field, so calling one before Open fails. Level rows are filtered by pack_no: a status of 1 is
 * what updateStatus writes and getTotalSolve counts, while getAllSentence reads rows still at 0.
 * Each read walks the cursor from the first row until after the last, then closes it.
 */
package com.velrerex.sentence_maker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.TreeSet;

public class MyDatabase {

    /**
     * Created on the first getInstance call and reused afterwards; the helper keeps the context
     * passed that first time.
     */
    private static MyDatabase myDatabase;
    private DatabaseAssestHelper databaseAssestHelper;
    private SQLiteDatabase sqLiteDatabase;
    public MyDatabase(Context context){
        databaseAssestHelper = new DatabaseAssestHelper(context);
    }
    public static MyDatabase getInstance(Context context){
        if(myDatabase == null){
            myDatabase = new MyDatabase(context);
        }
        return myDatabase;
    }
    public void Open() {
        // On first use the asset helper copies the packaged database into place before opening it.
        sqLiteDatabase = databaseAssestHelper.getWritableDatabase();
    }

    public void Close() {
        if (sqLiteDatabase != null)
            sqLiteDatabase.close();
    }

    /**
     * Collects the second column of every row; the TreeSet drops duplicates and sorts, e.g. rows
     * B, A, B give [A, B].
     */
    public TreeSet<String> getPacks(String table){
        TreeSet<String> packs = new TreeSet<String>();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from "+table+" ",null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            packs.add(cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return packs;
    }
    /**
     * Keeps the database's row order and drops duplicates in SQL instead of in a set.
     */
    public ArrayList<String> getPacks2(String table){
        ArrayList<String> packs = new ArrayList<String>();
        Cursor cursor = sqLiteDatabase.rawQuery("select distinct pack_no from "+table+" ",null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            packs.add(cursor.getString(cursor.getColumnIndex("pack_no")));
            cursor.moveToNext();
        }
        cursor.close();
        return packs;
    }
    /**
     * Counts the pack's rows; the result is 0 when the pack has none.
     */
    public int getTotal(String table,String packName){
        Cursor cursor = sqLiteDatabase.rawQuery("select status from "+table+" where pack_no = ?",new String[]{String.valueOf(packName)});
        int total = cursor.getCount();
        cursor.close();
        return total;
    }
    /**
     * Returns the third column of each pack row. getLevelsStatus runs the same query and reads the
     * fifth column, so the two lists line up by position.
     */
    public ArrayList<Integer> getLevels(String table,String packName){
        ArrayList<Integer> levels = new ArrayList<Integer>();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from "+table+" where pack_no = ?",new String[]{String.valueOf(packName)});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            levels.add(Integer.valueOf(cursor.getInt(2)));
            cursor.moveToNext();
        }
        cursor.close();
        return levels;
    }
    public ArrayList<Integer> getLevelsStatus(String table,String packName){
        ArrayList<Integer> levels = new ArrayList<Integer>();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from "+table+" where pack_no = ?",new String[]{String.valueOf(packName)});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            levels.add(Integer.valueOf(cursor.getInt(4)));
            cursor.moveToNext();
        }
        cursor.close();
        return levels;
    }
    public int getTotalSolve(String table,String packName){
        Cursor cursor = sqLiteDatabase.rawQuery("select status from "+table+" where pack_no = ? and status = 1",new String[]{String.valueOf(packName)});
        int total = cursor.getCount();
        cursor.close();
        return total;
    }
    /**
     * With no where clause, every row of current_language gets the new value.
     */
    public void updateLanguage(String language){
        ContentValues contentValues = new ContentValues();
        contentValues.put("language_selected",language);
        sqLiteDatabase.update("current_language",contentValues,null,null);
    }
    /**
     * Reads the first row of current_language; callers use the result as a level table name.
     */
    public String getLanguage(){
        Cursor cursor = sqLiteDatabase.rawQuery("select language_selected from current_language",null);
        cursor.moveToFirst();
        String language = cursor.getString(cursor.getColumnIndex("language_selected"));
        cursor.close();
        return language;
    }
    /**
     * Only rows with status 0 are returned; getAllSentence2 returns every row of the pack.
     */
    public ArrayList<String> getAllSentence(String table,String packName){
        ArrayList<String> sentence = new ArrayList<String>();
        Cursor cursor = sqLiteDatabase.rawQuery("select level from "+table+" where pack_no = ? and status = 0",new String[]{String.valueOf(packName)});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            sentence.add(cursor.getString(cursor.getColumnIndex("level")));
            cursor.moveToNext();
        }
        cursor.close();
        return  sentence;
    }
    /**
     * Returns the level text of the last matching row, or an empty string when no row matches.
     */
    public String getSentence(String table,String packName,int level_no){
        String sentence = new String();
        Cursor cursor = sqLiteDatabase.rawQuery("select level from "+table+" where pack_no = ? and level_no = "+level_no,new String[]{String.valueOf(packName)});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            sentence = cursor.getString(cursor.getColumnIndex("level"));
            cursor.moveToNext();
        }
        cursor.close();
        return sentence;
    }
    /**
     * Matches on the exact level text within the pack, so every row in that pack with the same
     * sentence is marked too.
     */
    public void updateStatus(String table,String packName,String sentence){
        ContentValues contentValues = new ContentValues();
        contentValues.put("status",1);
        sqLiteDatabase.update(table,contentValues,"pack_no = ? and level = ?",new String[]{String.valueOf(packName),String.valueOf(sentence)});
    }
    /**
     * Looks rows up by pack_name, not pack_no; returns the last match, or an empty string when
     * none.
     */
    public String getPackStatus(String table,String packName){
        String get_status = "";
        Cursor cursor = sqLiteDatabase.rawQuery("select status from "+table+" where pack_name = ?",new String[]{String.valueOf(packName)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            get_status = cursor.getString(cursor.getColumnIndex("status"));
            cursor.moveToNext();
        }
        cursor.close();
        return get_status;
    }
    /**
     * Writes the given status to every row with that pack name.
     */
    public void updatePackCompletionStatus(String table,String packName,String status){
        ContentValues contentValues = new ContentValues();
        contentValues.put("status",status);
        sqLiteDatabase.update(table,contentValues,"pack_name = ?",new String[]{String.valueOf(packName)});
    }
    public ArrayList<String> getAllSentence2(String table,String packName){
        ArrayList<String> sentence = new ArrayList<String>();
        Cursor cursor = sqLiteDatabase.rawQuery("select level from "+table+" where pack_no = ?",new String[]{String.valueOf(packName)});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            sentence.add(cursor.getString(cursor.getColumnIndex("level")));
            cursor.moveToNext();
        }
        cursor.close();
        return  sentence;
    }
}
