/*
 * Opens the app's SQLite database file "bluetooth_DB" and defines its one table, bluetooth_table.
 * onCreate builds the table on first open, and onUpgrade rebuilds it when the version number
 * rises.
 */
package com.dalsarel.G3bluetooth.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BluetoothDB extends SQLiteOpenHelper{
	
	
	
	/** 构造函数 */
	public BluetoothDB(Context context ) {
		// Raising 39 makes the next open run onUpgrade, which wipes every stored row.
		super(context, "bluetooth_DB",null,39);
	}
	
	/** 创建动态表 */
	public static  String createSportTable = "CREATE TABLE IF NOT EXISTS bluetooth_table( _id  integer primary key autoincrement, " +
			"blu_user_id text, " +
			"blu_target_id text, " +
			"blu_target text, " +
			"blu_time  text ," +
			"blu_frame_hi text, " +
			"blu_frame_lw text, " +
			"blu_step_hi text, " +
			"blu_step_lw text, " +
			"blu_calorie_hi text, " +
			"blu_calorie_lw text, " +
			"blu_distance_hi text, "+
			"blu_distance_lw text, " +
			"blu_frame text,"+
			"blu_step text, " +
			"blu_calorie text, " +
			"blu_distance text, " +
			" blu_succeed text, "+
			" blu_mode text)";
	
	/** 删除表 */
	private String dropSportTable = "DROP TABLE IF EXISTS bluetooth_table";
	

	/** 自动调用此方法，创建所有的表 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("debug", "+++++++++onCreate++++++++++++++"+"");
		// Every column except _id is declared text, so SQLite stores numbers there as strings and
		// orders them as text: "900" sorts after "1000".
		db.execSQL(createSportTable);
    }

	/** 更改程序版本号自动调用此方法 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades keep no data: the table is dropped and then built again from createSportTable.
		Log.d("debug", "+++++++++onUpgrade+++++++++oldVersion"+oldVersion+",newVersion:"+newVersion);
		// 删除所有的表，并创建新的表
		db.execSQL(dropSportTable);

		// Reusing onCreate keeps an upgraded table identical to the one a fresh install gets.
		onCreate(db);
	}

	
	
	
	
	
}
