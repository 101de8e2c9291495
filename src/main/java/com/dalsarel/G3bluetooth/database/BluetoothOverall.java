/*
 * Names the content URI and the column names of bluetooth_table for code that goes through
 * BluetoothProvider; the table itself is defined in BluetoothDB.
 */
package com.dalsarel.G3bluetooth.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column names here must match createSportTable in BluetoothDB, or provider queries will name
 * columns that don't exist.
 */
public class BluetoothOverall implements BaseColumns {
	
	/**
	 * BluetoothProvider registers its URI patterns under this authority, so the two must stay
	 * equal.
	 */
	public static final String authority = "com.bluetooth.db";
	public static final String strUrl = "content://"+authority+"/user";
	/**
	 * Points at path "user", which the provider matches as the whole table. Appending an id, as
	 * ContentUris.withAppendedId does, gives "user/5", which matches as the single row with _id 5.
	 */
	public static final Uri uri = Uri.parse(strUrl);
	public static final String TABLE_NAME = "bluetooth_table";
	public static final String _ID = "_id";
	public static final String USER_ID = "blu_user_id";
	public static final String TARGET_ID = "blu_target_id";
	public static final String TARGET = "blu_target";
	public static final String TIME = "blu_time";
	public static final String FRAME_HI = "blu_frame_hi";
	public static final String FRAME_LW = "blu_frame_lw";
	public static final String STEP_HI = "blu_step_hi";
	public static final String STEP_LW = "blu_step_lw";
	public static final String CALORIE_HI = "blu_calorie_hi";
	public static final String CALORIE_LW = "blu_calorie_lw";
	public static final String DISTANCE_HI = "blu_distance_hi";
	public static final String DISTANCE_LW = "blu_distance_lw";
	public static final String FRAME = "blu_frame";
	public static final String STEP = "blu_step";
	public static final String CALORIE = "blu_calorie";
	public static final String DISTANCE = "blu_distance";
	public static final String SUCCEED = "blu_succeed";
	public static final String MODE ="blu_mode";
	
}
