/*
 * Opens the app's local SQLite database named TEPC through SQLiteOpenHelper and defines its schema
 * as thirteen CREATE TABLE strings. On first open the helper calls onCreate, which runs every
 * string; when the stored version is below DATABASE_VERSION it calls onUpgrade, which drops eleven
 * tables and calls onCreate again. The two tables left out of the drop list keep their rows across
 * upgrades, and their if-not-exists clause is what lets the re-run of onCreate skip them without
 * error.
 */
package com.draterio.indoasian.vii.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

public class SqliteClass extends SQLiteOpenHelper {


    /**
     * Passed to the helper on each open; raising it makes existing installs run onUpgrade once,
     * e.g. a database stored at 29 and opened with 30 calls onUpgrade(db, 29, 30).
     */
    public static int DATABASE_VERSION = 30;

    private AppSharedPreferences sharedpreferance;


    /**
     * Creates tepc_deligate_details; SQLite only reads an affinity from types like int(11) or
     * varchar(250), so the lengths are not enforced and a longer string is stored whole.
     */
    public static final String tepc_delegate_list = "create table if not exists tepc_deligate_details " +
            "(dd_id int(11) primary key  not null , " +
            "dd_name varchar(250) not null, " +
            "dd_img_url varchar(350) ," +
            " dd_country varchar(200) ," +
            " dd_email_id varchar(250) not null , " +
            "dd_comp_name varchar(255) , " +
            "dd_designation varchar(200) ," +
            " dd_phone varchar(50) ," +
            " dd_address text ," +
            " dd_comp_logo  varchar(300) ," +
            " dd_desc text ," +
            " dd_type varchar(10) ," +
            " dd_booth TEXT )";

    /**
     * gdm_id defaults to 1, so an insert that omits it gets id 1 and a second such insert fails on
     * the primary key unless it replaces the row.
     */
    public static final String tepc_general_detail_mast = "create table if not exists tepc_general_detail_mast (" +
            "gdm_id int(11)primary key not null default 1  ," +
            " gdm_pass varchar(200) , " +
            "gdm_email varchar(100)," +
            " gdm_name varchar(200)," +
            " gdm_phone varchar(200)," +
            " gdmdd_id varchar(200)," +
            " gdm_com varchar(200) , " +
            "gdm_type varchar(100)," +
            " gdm_flag int(11) default 0)";

    /**
     * Plain create without if not exists: running it while the table exists throws, so onUpgrade
     * must drop this table before calling onCreate, and the same holds for every later table
     * string.
     */
    public static final String tepc_partner_sponsor_mast = "create table tepc_partner_sponsor_mast ( " +
            "psm_id int(11) primary key not null , " +
            "psm_comp_logo varchar(300) not null , " +
            "psm_comp_name varchar(200) , " +
            "psm_head varchar(255) , " +
            "psm_type varchar(10) not null ," +
            "  psm_sort_order TEXT  )";

    /**
     * No primary key here, so several rows may share a b2bc_id; the time columns get numeric
     * affinity and keep any text that isn't a number as text.
     */
    public static final String tepc_b2b_config = "create table tepc_b2b_config ( b2bc_id varchar(10) , " +
            "b2bc_date varchar(100) not null , " +
            "b2bc_start_time time not null , " +
            "b2bc_end_time time not null , " +
            "b2b_min_slo varchar(100) not null )";

    /**
     * As with gdm_id, tbm_id defaults to 1, so only one meeting row can be inserted without giving
     * an id.
     */
    public static final String tepc_b2b_meetings = "create table  tepc_b2b_meetings (tbm_id int(11)primary key not null default 1 , " +
            "tbm_from_email varchar(255)not null   , " +
            "tbm_to_email varchar(255)not null ," +
            " tbm_date varchar(100) , " +
            "tbm_start_time varchar(100) , " +
            "tbm_end_time varchar(100) ," +
            " tbm_status varchar(20) , " +
            "tbm_purpose varchar(255) , " +
            "tbm_desc text," +
            "tbm_table_no varchar(20)," +
            "tbm_label varchar(20) ," +
            " from_ddid varchar(20) ,"+
            " to_ddid varchar(20))";

    /**
     * ccm_lat and ccm_lng get numeric affinity, so decimal(10,8) neither limits digits nor rounds
     * stored values.
     */
    public static final String tepc_common_content_mast = "create table tepc_common_content_mast( ccm_id int(11) primary key not null , ccm_menu_id int(11)not null , " +
            "ccm_desc text , " +
            "ccm_url text , " +
            "ccm_address varchar(300) , " +
            "ccm_email_id varchar(200) , " +
            "ccm_phone_no varchar(20) , " +
            "ccm_lat decimal(10,8) , " +
            "ccm_lng decimal(10,8) , " +
            "ccm_place_name varchar(150) , " +
            "ccm_start_time varchar(500) , " +
            "ccm_end_time varchar(500) , " +
            "ccm_event_date varchar(500) )";

    public static final String tepc_agenda_mast = "create table tepc_agenda_mast(  am_id int(11) primary key not null , " +
            "am_name varchar(200),am_url varchar(350) ," +
            " am_start_time varchar(500) not null , " +
            "am_end_time varchar(500) not null , " +
            "am_location varchar(200) not null , " +
            "am_type varchar(10) not null , " +
            "am_sem_id int(11) , " +
            "am_sort_order TEXT , " +
            "day_type varchar(200) , " +
            "event_date varchar(200) )";

    public static final String tepc_near_by = "create table tepc_near_by(  nb_id  int(11) primary key not null , " +
            "nb_name  varchar(200) not null ," +
            "nb_category varchar(200) not null, " +
            "nb_distance varchar(150) , " +
            "nb_address varchar(255) , " +
            "nb_desc  text ," +
            "nb_img_url  varchar(500) not null)";


    public static final String tepc_imp_info_mast = "create table tepc_imp_info_mast (iim_id int(11) primary key not null , " +
            "iim_name varchar(200) not null , " +
            "iim_phone_no varchar(20) not null , " +
            "iim_contact_for varchar(255) not null) ";

    public static final String tepc_seminar_mast = "create table tepc_seminar_mast (sm_id int(11) primary key not null , " +
            "sm_heading varchar(500) not null , " +
            "sm_desc text not null , " +
            "sm_topics text not null , " +
            "sm_banner varchar(500) not null , " +
            "sm_sort_order TEXT )";

    public static final String tepc_base_memroies = "create table tepc_base_memroies (" +
            "bm_id int(11) primary key not null , " +
            "bm_image_url varchar(500) not null , " +
            "email_id varchar(500))";


    public static final String ficci_sponsership_mast="create table ficci_sponsership_mast ( " +
            "shm_id  int(11) primary key not null , " +
            "shm_name varchar(255) not null , " +
            "shm_benifits text not null , " +
            "shm_price varchar(150) not null )";

    /**
     * emp_name has no declared type, so it takes no type affinity and keeps values in the form
     * they are given, while still rejecting null.
     */
    public static final String ficci_favourite_mast="create table ficci_favourite_mast ( " +
            "fav_id  int(11) primary key not null , " +
            "company_name varchar(255) not null , " +
            "emp_name not null , " +
            "country varchar(150) not null )";


    /**
     * Database file name TEPC; the null factory makes queries use the default cursor.
     */
    public SqliteClass(Context context) {
        super(context, "TEPC", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No foreign keys are declared, so the order of these statements does not matter.
        db.execSQL(tepc_delegate_list);
        db.execSQL(tepc_general_detail_mast);
        db.execSQL(tepc_partner_sponsor_mast);
        db.execSQL(tepc_b2b_config);
        db.execSQL(tepc_b2b_meetings);
        db.execSQL(tepc_common_content_mast);
        db.execSQL(tepc_agenda_mast);
        db.execSQL(tepc_near_by);
        db.execSQL(tepc_imp_info_mast);
        db.execSQL(tepc_seminar_mast);
        db.execSQL(tepc_base_memroies);
        db.execSQL(ficci_sponsership_mast);
        db.execSQL(ficci_favourite_mast);

    }

    /**
     * Uses oldVersion and newVersion only for logging: every upgrade drops the same eleven tables,
     * losing their rows, and rebuilds them empty. Lowering DATABASE_VERSION instead goes to
     * onDowngrade, not overridden here, whose default throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d("Old Version", "" + oldVersion);
        Log.d("New Version", "" + newVersion);

        db.execSQL("DROP TABLE if exists tepc_b2b_meetings");
        db.execSQL("DROP TABLE if exists tepc_partner_sponsor_mast");
        db.execSQL("DROP TABLE if exists tepc_b2b_config");
        db.execSQL("DROP TABLE if exists tepc_common_content_mast");
        db.execSQL("DROP TABLE if exists tepc_agenda_mast");
        db.execSQL("DROP TABLE if exists tepc_near_by");
        db.execSQL("DROP TABLE if exists tepc_imp_info_mast");
        db.execSQL("DROP TABLE if exists tepc_seminar_mast");
        db.execSQL("DROP TABLE if exists tepc_base_memroies");
        db.execSQL("DROP TABLE if exists ficci_sponsership_mast");
        db.execSQL("DROP TABLE if exists ficci_favourite_mast");

        // Re-creates the dropped tables empty; the two kept tables are skipped by their if not
        // exists clause.
        onCreate(db);

    }


}
