/*
 * Wraps the writable database from dbHelper. open() must run before any other method, because
 * database stays null until then. The user table is treated as a single row with local_user_id 1:
 * insertUser creates it, and the setters and getters address only that id. blacklist and seenmsg
 * record dismissed updates, apps and messages. maptable holds the quiz questions, read as random
 * sets or sorted lists. Returned cursors are owned by the caller, who must close them.
 */
package com.velsarel.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class dbManager {

	private Context context = null;
	private dbHelper dbHelper;
	private SQLiteDatabase database;

	public dbManager(Context c) {
		context = c;
	}

	/**
	 * A new helper is built on each call. The first getWritableDatabase triggers onCreate or
	 * onUpgrade as the version requires.
	 */
	public dbManager open() throws SQLException {

		dbHelper = new dbHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}
    /**
     * The row id is assigned by SQLite. The other user methods only work if this row got id 1,
     * which holds for the first insert into an empty table. Returns -1 if the insert fails.
     */
    public long  insertUser(String imei,int asns_id){

        ContentValues checkin= new ContentValues();
        checkin.put("imei", imei);
        checkin.put("asns_id", asns_id);
        checkin.put("skipped", 0);
        checkin.put("server_sync", 0);
        return database.insert("user", null, checkin);
    }
    public boolean  updateUser(String user_name,String bdate){

        ContentValues c = new ContentValues();
        c.put("user_name", user_name);
        c.put("bdate",bdate);
        // update returns the number of rows changed, so false means no row with id 1 exists yet.
        return  database.update("user", c, "local_user_id=1", null) > 0;

    }
    public boolean setSkipped(int id) {

        ContentValues c = new ContentValues();
        c.put("skipped", id);
        return database.update("user", c, "local_user_id=1", null) > 0;
    }

    public int getSkipped(){
        // 1 is returned when there is no user row. getSync uses the same default.
        int skipped=1;
        Cursor c= database.rawQuery("select skipped from user where local_user_id=1", null);
        if (c.moveToFirst())
            skipped=c.getInt(0);
        c.close();
        return skipped;
    }
    public String getUserName(){
        String uname=null;
        Cursor c= database.rawQuery("select user_name from user where local_user_id=1", null);
        if (c.moveToFirst())
            uname=c.getString(0);
        c.close();
        return uname;
    }
    public String getIMEI(){
        String imei=null;
        Cursor c= database.rawQuery("select imei from user where local_user_id=1", null);
        if (c.moveToFirst())
            imei=c.getString(0);
        c.close();
        return imei;
    }
    /**
     * True only when question 1 exists, that is, after insertQuizImages has filled maptable since
     * it was last created. isExistTables runs the same query.
     */
    public boolean isExistsTables(){
        boolean exists=false;
        Cursor c= database.rawQuery("select ques_id from " + dbHelper.TABLE_NAME+" where ques_id=1", null);
        if (c.moveToFirst())
            exists=true;
        c.close();
        return exists;
    }

    /**
     * list_type 1 is matched by isSeenUpdate together with version_code. list_type 2 is matched by
     * isSeenApp on app_id alone.
     */
    public long blackList(int app_id, int version_code, int list_type){
        ContentValues checkin= new ContentValues();
        checkin.put("app_id", app_id);
        checkin.put("version_code", version_code);
        checkin.put("list_type", list_type);
        return database.insert("blacklist", null, checkin);
    }
    public long markAsSeenMsg(int msg_id){
        ContentValues checkin= new ContentValues();
        checkin.put("msg_id", msg_id);
        return database.insert("seenmsg", null, checkin);
    }

    /**
     * With forced true the lookup is skipped and the result is always false, so the update is
     * shown again.
     */
    public boolean isSeenUpdate(int app_id,int version_code,  boolean forced){
        boolean seen=false;
        if (!forced) {
            String sql = "select app_id from blacklist where app_id=" + app_id + " and version_code=" + version_code + " and list_type=1";
            Cursor c = database.rawQuery(sql, null);
            if (c.moveToFirst())
                seen = true;
            c.close();
        }
        return seen;
    }
    public boolean isSeenApp(int app_id){
        boolean seen=false;
        String sql="select app_id from blacklist where app_id="+app_id+" and list_type=2";
        Cursor c= database.rawQuery(sql, null);
        if (c.moveToFirst())
            seen=true;
        c.close();
        return seen;
    }
    public boolean isSeenMsg(int msg_id){
        boolean seen=false;
        String sql="select msg_index from seenmsg where msg_id="+msg_id;
        Cursor c= database.rawQuery(sql, null);
        if (c.moveToFirst())
            seen=true;
        c.close();
        return seen;
    }

    public boolean setSync(int id) {

        ContentValues c = new ContentValues();
        c.put("server_sync", id);
        return database.update("user", c, "local_user_id=1", null) > 0;
    }

    public int getSync(){
        int sync=1;
        Cursor c= database.rawQuery("select server_sync from user where local_user_id=1", null);
        if (c.moveToFirst())
            sync=c.getInt(0);
        c.close();
        return sync;
    }

    public String getBday(){
        String bday=null;
        Cursor c= database.rawQuery("select bdate from user where local_user_id=1", null);
        if (c.moveToFirst())
            bday=c.getString(0);
        c.close();
        return bday;
    }
	/**
	 * population and area arrive as strings but go into double columns. SQLite's numeric affinity
	 * stores text like "12.5" as REAL. ques_id becomes one above the current maximum, so the first
	 * row in an empty table gets 1.
	 */
	public void insertQuizImages(int image, String img_name,String population,String area) {
		
		Log.d("In insertQuizImages", "****");
		Log.d("img_name="+img_name+"*img="+image+"**population="+population+"**area="+area+"**", "****");
		ContentValues initialValues = new ContentValues();
		initialValues.put("img_name", img_name);
		initialValues.put("img", image);
		initialValues.put("population", population);
		initialValues.put("area", area);
		
		database.insert(dbHelper.TABLE_NAME, null, initialValues);
	}
    /**
     * The loop runs for i = 1..4, inserting level1 to level4 with score 0. The values are cleared
     * between rows. In a fresh table these rows get level_id 1 to 4, which are the ids
     * updateIfHiScore expects.
     */
    public void insertScores() {

        ContentValues checkin= new ContentValues();
        for (int i=1;i<5;i++){
            String level_name="level"+i;
            checkin.put("quiz_name", level_name);
            checkin.put("high_score", 0);
            database.insert("high_scores", null, checkin);
            checkin.clear();
        }


    }
    /**
     * The select returns a row only when the stored score is below the new one. For example, a
     * stored 7 with score 9 is updated to 9, while score 7 or lower leaves it unchanged. No row
     * for quizId also leaves the table unchanged.
     */
    public void updateIfHiScore(int quizId,int score){

        Cursor c= database.rawQuery("SELECT high_score FROM high_scores where level_id="+quizId+" and high_score<"+score,null);
        if (c.moveToFirst()){
            ContentValues con= new ContentValues();
            con.put("high_score", score);
            database.update("high_scores", con, "level_id="+quizId, null);
        }
        c.close();
    }

    public Cursor getHighScores(){
        return database.rawQuery("SELECT * FROM high_scores",null);
    }
	/**
	 * The first parameter is the upper bound, and BETWEEN includes both ends. For example,
	 * getQuestionSet(20, 11) returns up to 10 random rows whose ids are between 11 and 20.
	 */
	public Cursor getQuestionSet(int to,int from){
         // random selection of up to 10 questions from the from..to range
		return database.rawQuery("SELECT * FROM " + dbHelper.TABLE_NAME+" "+" where ques_id between "+from+" and "+to+" ORDER BY RANDOM() LIMIT 10",null);
	}
	private void updateself_vcode(int self_vcode) {


		ContentValues c = new ContentValues();
		
		c.put("self_vcode", self_vcode);
		
		database.update("user", c, null, null);
	}
	

	private  boolean deleterecords()
	{
		
		return database.delete(dbHelper.TABLE_NAME, null, null) > 0;

	}
	
	public boolean isExistTables(){
		boolean exists=false;
		Cursor c = database.rawQuery("select ques_id from  "+dbHelper.TABLE_NAME +"  where ques_id=1", null);
		 if (c.moveToFirst())
			 exists=true;
		c.close();
    	return exists;
	}
	
	/**
	 * Uses the same (to, from) order and returns img for every question outside that inclusive
	 * range.
	 */
	public Cursor getimageids(int to,int from){
		return database.rawQuery("select img from  "+dbHelper.TABLE_NAME +"  where ques_id not between "+from+" and "+to,null);
	}
	/**
	 * "img_name" sorts ascending and any other value sorts descending. The value is placed
	 * directly into ORDER BY, so it must be a column name.
	 */
	public Cursor select_learn(String sortby){
		Cursor c;
		
		if (sortby.equals("img_name"))
		{
			c = database.rawQuery("select ques_id,img_name,img from  "+dbHelper.TABLE_NAME +"  order by "+sortby+ " asc", null);
		}
		else {
			c = database.rawQuery("select ques_id,img_name,img from  "+dbHelper.TABLE_NAME +"  order by "+sortby+ " desc", null);
		}
		Log.d("In select learn", "**");
		Log.d("fill curcer length="+c.getCount(), "**");
		return c ;
	}

}
