/*
 * Keeps a local SQLite copy of event data in step with incoming change records and reads it back
 * for the screens that show B2B meetings and user details. There are two write styles. Single-row
 * methods take an id, the column values and an action code "I", "U" or "D", and return whether a
 * row changed. Batch methods take a model holding a list of Package records, each with its own row
 * status, and apply them inside a transaction. Both styles count the rows with the given key first
 * and pick insert, update or delete from that count. Read methods start from the row in
 * tepc_general_detail_mast, whose stored email selects the user's meetings, then fill each meeting
 * from delegate details and a common content address using separate queries.
 */
package com.draterio.indoasian.vii.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.model.LoginModel;
import com.draterio.indoasian.vii.model.Package;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method works through the sqLiteDatabase field set in the constructor, so an instance is
 * ready as soon as it is built and needs no separate open call. No method here closes the handle.
 */
public class MyConnectionMethod {
    /**
     * The one handle that every query, write and transaction in this class goes through; it is set
     * once in the constructor and never replaced afterwards.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Helper the database handle is obtained from; only the constructor uses it.
     */
    private SqliteClass sqliteDBClass;
    /**
     * Statement slot that the batch methods reuse for their per-record count query, each loop pass
     * overwriting the previous statement. The single-row methods declare a local variable of the
     * same name, which hides this field inside those methods.
     */
    private SQLiteStatement sqLiteStatement;

    /**
     * Source of the saved login password that insert_tepc_general_detail_mast copies into the
     * gdm_pass column.
     */
    private AppSharedPreferences appSharedPreferences;

    /**
     * The shared-preferences instance, the helper and the database handle are all set up here, so
     * construction does disk work and is best done off the main thread if the database is large or
     * not yet created.
     */
    public MyConnectionMethod(Context context) {
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(context);
        sqliteDBClass = new SqliteClass(context);
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        // SQLiteOpenHelper returns its already open database from getReadableDatabase when it was
        // opened for writing by the line above, and the write methods below rely on this handle
        // accepting inserts, updates and deletes.
        sqLiteDatabase = sqliteDBClass.getReadableDatabase();
    }

    /**
     * Upserts or deletes one tepc_base_memroies row keyed by bm_id and reports whether the
     * requested change took effect. The action code picks the operation: "I" and "U" behave the
     * same, updating an existing row or inserting a new one, and "D" deletes. The return value is
     * true when a row was written or deleted, and also when "D" finds nothing to delete. Example:
     * id "7" with no stored row and action "U" goes to the insert branch, insert returns the new
     * row id, and the method returns true.
     */
    public boolean insert_tepc_base_memories(String id, String bm_img, String bm_mailid, String action) {
        boolean returnType=false;
        long result = 0;
        // The id is pasted into the SQL text, so "7" yields bm_id=7; it must read as a literal in
        // SQL, such as plain digits. This count runs before the try block, so an error raised here
        // reaches the caller instead of turning into false.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_base_memroies where bm_id="+id+"");
        long rowCount = sqLiteStatement.simpleQueryForLong();
        try {
            // A null action throws NullPointerException from the String switch, which the catch
            // below turns into a false return. A code other than "I", "U" or "D" matches no case,
            // leaves result at 0 and also returns false.
            switch (action) {
                case "I":
                    // When the key already exists, only the image URL and email are rewritten.
                    // bm_id is left out of the values, so the key itself never changes.
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("bm_image_url", bm_img);
                        updateData.put("email_id", bm_mailid);
                        result = sqLiteDatabase.update("tepc_base_memroies", updateData, "bm_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("bm_id", id);
                        contentValues.put("bm_image_url", bm_img);
                        contentValues.put("email_id", bm_mailid);
                        // Insert reports failure by returning -1 instead of throwing, which the
                        // result > 0 check below turns into false.
                        result = sqLiteDatabase.insert("tepc_base_memroies", null, contentValues);
                    }
                    break;
                case "U":
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("bm_image_url", bm_img);
                        updateData.put("email_id", bm_mailid);
                        result = sqLiteDatabase.update("tepc_base_memroies", updateData, "bm_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("bm_id", id);
                        contentValues.put("bm_image_url", bm_img);
                        contentValues.put("email_id", bm_mailid);
                        result = sqLiteDatabase.insert("tepc_base_memroies", null, contentValues);
                    }
                    break;
                case "D":
                    // update and delete return the number of affected rows, so a matching id
                    // usually gives 1 and a true result.
                    if (rowCount > 0) {
                        result = sqLiteDatabase.delete("tepc_base_memroies", "bm_id=" + id, null);
                    } else {
                        // Deleting an id that is not stored counts as success: the caller gets
                        // true even though nothing changed.
                        returnType=true;
                    }
                    break;
            }
            // A positive result means a new row id from insert or at least one affected row from
            // update or delete. Zero or -1 falls through to returnType, which stays false except
            // in the "D" case with no stored row.
            if (result > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnType;
    }


    /**
     * Applies a list of seminar records to tepc_seminar_mast, one transaction per record. Each
     * record's row status is reconciled with the stored count and written back into the caller's
     * Package objects, so after the call every I/U record shows the operation actually performed.
     * Because each record commits or rolls back on its own, a failure in record 3 of 5 undoes only
     * record 3 while records 1, 2, 4 and 5 still take effect.
     */
    public void insert_tepc_seminar_mast1(AboutIbfModel aboutIEBFModel) {
        List<Package> PackagesList = aboutIEBFModel.getPackage();
        // One ContentValues is reused for every record; the clear at the top of each pass keeps
        // the columns of one record from leaking into the next.
        ContentValues contentValues = new ContentValues();
        for (Package packagesModel : PackagesList) {
            // Beginning the transaction inside the loop makes each record its own unit of work.
            // Moving it outside the loop would make the whole list all-or-nothing.
            sqLiteDatabase.beginTransaction();
            try {
                contentValues.clear();

                // Reassigns the shared statement field on every pass. The sm_id value is pasted
                // into the SQL text, so it must read as a SQL literal.
                sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_seminar_mast where sm_id=" + packagesModel.getSmId());
                long liCount = sqLiteStatement.simpleQueryForLong();

                // Reconcile the requested action with whether the row already exists locally
                if (packagesModel.getRowStatus().equals("I") || packagesModel.getRowStatus().equals("U")) {
                    // Example: status "I" with liCount 1 becomes "U", and status "U" with liCount
                    // 0 becomes "I". Status "D" is never changed here and skips the value-building
                    // block entirely.
                    if (liCount > 0) {
                        packagesModel.setRowStatus("U");
                    } else if (liCount == 0 && packagesModel.getRowStatus().equals("U")) {
                        packagesModel.setRowStatus("I");
                    }

                    // The update branch leaves sm_id out, so an existing key is never rewritten;
                    // the insert branch must include it because the new row needs its key.
                    if (liCount > 0) {
                        contentValues.put("sm_heading", packagesModel.getSmHeading());
                        contentValues.put("sm_desc", packagesModel.getSmDesc());
                        contentValues.put("sm_topics", packagesModel.getSmTopics());
                        contentValues.put("sm_banner", packagesModel.getSmBanner());
                        contentValues.put("sm_sort_order", packagesModel.getSort_order());
                    } else {
                        contentValues.put("sm_id", packagesModel.getSmId());
                        contentValues.put("sm_heading", packagesModel.getSmHeading());
                        contentValues.put("sm_desc", packagesModel.getSmDesc());
                        contentValues.put("sm_topics", packagesModel.getSmTopics());
                        contentValues.put("sm_banner", packagesModel.getSmBanner());
                        contentValues.put("sm_sort_order", packagesModel.getSort_order());
                    }
                }

                // Any status other than "I", "U" or "D", for example an empty string, matches no
                // case, so the record is skipped but its transaction is still marked successful
                // with nothing written.
                switch (packagesModel.getRowStatus()) {
                    case "I":
                        sqLiteDatabase.insert("tepc_seminar_mast", null, contentValues);
                        break;
                    case "U":
                        sqLiteDatabase.update("tepc_seminar_mast", contentValues, "sm_id=" + packagesModel.getSmId(), null);
                        break;
                    case "D":
                        // A "D" record for an sm_id that is not stored deletes zero rows and
                        // raises no error.
                        sqLiteDatabase.delete("tepc_seminar_mast", "sm_id=" + packagesModel.getSmId(), null);
                        break;

                }
                // Marking success only after the write means an exception thrown before this line
                // leaves the transaction unmarked, so endTransaction rolls it back.
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception ex) {
                // Catching Exception here, inside the loop, means even a NullPointerException from
                // a record with no row status only abandons that record, and the loop carries on
                // with the next one.
                ex.printStackTrace();
            } finally {
                // endTransaction commits when the transaction was marked successful and rolls back
                // otherwise; running it in finally keeps begin and end paired on every path.
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Applies a list of meeting records to tepc_b2b_meetings inside a single transaction covering
     * the whole list. The per-record logic matches the other batch methods: count by tbm_id,
     * reconcile the row status, build the values, then insert, update or delete. Unlike the
     * seminar method, an SQLException partway through abandons the remaining records and rolls
     * back every earlier one, because success is marked only after the loop finishes.
     */
    public void insert_tepc_b2b_meetings(AboutIbfModel aboutIbfModel) {
        try {
            List<Package> packagesList = aboutIbfModel.getPackage();
            ContentValues contentValues = new ContentValues();
            // The transaction opens once before the loop, so all records in the list commit
            // together or not at all.
            sqLiteDatabase.beginTransaction();
            for (Package packagesModel : packagesList) {
                // Clearing only a non-empty set is the same as clearing every time; either way
                // each record starts from empty values.
                if (contentValues.size() > 0) {
                    contentValues.clear();
                }
                // Reassigns the shared statement field on every pass. tbm_id is pasted into the
                // SQL text, so it must read as a SQL literal.
                sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_b2b_meetings where tbm_id="+packagesModel.getTbmId());
                long liCount = sqLiteStatement.simpleQueryForLong();

                if (packagesModel.getRowStatus().equals("I") || packagesModel.getRowStatus().equals("U")) {
                    if (liCount > 0) {
                        packagesModel.setRowStatus("U");
                    } else if (liCount == 0 && packagesModel.getRowStatus().equals("U")) {
                        packagesModel.setRowStatus("I");
                    }

                    // Both branches put tbm_id, so an update also writes the key, using the same
                    // value the where clause matches, and leaves it unchanged.
                    if (liCount > 0) {
                        contentValues.put("tbm_id", packagesModel.getTbmId());
                        contentValues.put("tbm_from_email", packagesModel.getTbmFromEmail());
                        contentValues.put("tbm_to_email", packagesModel.getTbmToEmail());
                        contentValues.put("tbm_date", packagesModel.getTbmDate());
                        contentValues.put("tbm_start_time", packagesModel.getTbmStartTime());
                        contentValues.put("tbm_end_time", packagesModel.getTbmEndTime());
                        contentValues.put("tbm_purpose", packagesModel.getTbmPurpose());
                        contentValues.put("tbm_status", packagesModel.getTbmStatus());
                        contentValues.put("from_ddid", packagesModel.getFromddid());
                        contentValues.put("to_ddid", packagesModel.getToddid());
                    } else {
                        contentValues.put("tbm_id", packagesModel.getTbmId());
                        contentValues.put("tbm_from_email", packagesModel.getTbmFromEmail());
                        contentValues.put("tbm_to_email", packagesModel.getTbmToEmail());
                        contentValues.put("tbm_date", packagesModel.getTbmDate());
                        contentValues.put("tbm_start_time", packagesModel.getTbmStartTime());
                        contentValues.put("tbm_end_time", packagesModel.getTbmEndTime());
                        contentValues.put("tbm_purpose", packagesModel.getTbmPurpose());
                        contentValues.put("tbm_status", packagesModel.getTbmStatus());
                        contentValues.put("from_ddid", packagesModel.getFromddid());
                        contentValues.put("to_ddid", packagesModel.getToddid());
                    }
                }

                // The switch runs on the status as reconciled above. For example, a server "I" for
                // a meeting already stored takes the "U" case here.
                switch (packagesModel.getRowStatus()) {
                    case "I":
                        sqLiteDatabase.insert("tepc_b2b_meetings", null, contentValues);
                        Log.e("Data in db wheninsert", "saved");
                        break;
                    case "U":
                        sqLiteDatabase.update("tepc_b2b_meetings", contentValues, "tbm_id=" + packagesModel.getTbmId(), null);
                        Log.e("Data in db when updated", "saved");
                        break;
                    case "D":
                        sqLiteDatabase.delete("tepc_b2b_meetings", "tbm_id=" + packagesModel.getTbmId(), null);
                        break;

                }
            }
            // Reached only if every record's write completed without an exception; without this
            // call the finally block would roll back the whole list.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Applies a list of nearby-place records to tepc_near_by in one transaction, keyed by nb_id,
     * using the same count-then-reconcile steps as the other batch methods. Records with status
     * "D" go straight to delete, and any other status besides I, U and D is ignored.
     */
    public void insert_tepc_nearby1(AboutIbfModel aboutIbfModel) {
        try {
            List<Package> packagesList = aboutIbfModel.getPackage();
            ContentValues contentValues = new ContentValues();
            sqLiteDatabase.beginTransaction();

            for (Package packagesModel : packagesList) {
                if (contentValues.size() > 0) {
                    contentValues.clear();
                }
                // SQLite reads == as equality, the same as =, so this counts rows whose nb_id
                // matches the record's id.
                sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_near_by where nb_id==" + packagesModel.getNbId());
                long liCount = sqLiteStatement.simpleQueryForLong();

                if (packagesModel.getRowStatus().equals("I") || packagesModel.getRowStatus().equals("U")) {
                    if (liCount > 0) {
                        packagesModel.setRowStatus("U");
                    } else if (liCount == 0 && packagesModel.getRowStatus().equals("U")) {
                        packagesModel.setRowStatus("I");
                    }

                    // The update branch leaves nb_id out, so the stored key is kept as it is; the
                    // insert branch adds it for the new row.
                    if (liCount > 0) {
                        contentValues.put("nb_name", packagesModel.getNbName());
                        contentValues.put("nb_category", packagesModel.getNbCategory());
                        contentValues.put("nb_distance", packagesModel.getNbDistance());
                        contentValues.put("nb_address", packagesModel.getNbAdress());
                        contentValues.put("nb_desc", packagesModel.getNbDescription());
                        contentValues.put("nb_img_url", packagesModel.getNbImageUrl());
                    } else {
                        contentValues.put("nb_id", packagesModel.getNbId());
                        contentValues.put("nb_name", packagesModel.getNbName());
                        contentValues.put("nb_category", packagesModel.getNbCategory());
                        contentValues.put("nb_distance", packagesModel.getNbDistance());
                        contentValues.put("nb_address", packagesModel.getNbAdress());
                        contentValues.put("nb_desc", packagesModel.getNbDescription());
                        contentValues.put("nb_img_url", packagesModel.getNbImageUrl());
                    }
                }

                switch (packagesModel.getRowStatus()) {
                    case "I":
                        sqLiteDatabase.insert("tepc_near_by", null, contentValues);
                        break;
                    case "U":
                        sqLiteDatabase.update("tepc_near_by", contentValues, "nb_id=" + packagesModel.getNbId(), null);
                        break;
                    case "D":
                        sqLiteDatabase.delete("tepc_near_by", "nb_id=" + packagesModel.getNbId(), null);
                        break;
                }
            }
            // Every record in the list has been applied by this point; marking success lets
            // endTransaction commit them all at once.
            sqLiteDatabase.setTransactionSuccessful();
            Log.e("nearbyset database::", "setTransaction");
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            // Runs on both the success and the failure path, so the two log lines below and above
            // show whether the commit mark was reached.
            sqLiteDatabase.endTransaction();
            Log.e("nearbyend database::", "endTransaction");
        }
    }
    /**
     * Upserts or deletes one tepc_near_by row by nb_id and returns whether it took effect. "I" and
     * "U" run the same code: update when the id is stored, insert otherwise. "D" deletes, or
     * returns true without doing anything when there is nothing to delete. Example: id "3" already
     * stored, action "I", update returns 1, and the method returns true.
     */
    public boolean insert_tepc_nearby(String id, String nbName, String nbCategory, String nbDistance, String nbAddress, String nbDescription, String nbImageUrl, String action) {
        long result = 0;
        boolean returnvalue=false;
        // This count runs outside the try block, so an SQL error here reaches the caller instead
        // of producing false.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_near_by where nb_id = "+ id);
        long rowCount = sqLiteStatement.simpleQueryForLong();
        try {
            switch (action) {
                case "I":
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        // The update values include nb_id, set to the same id the where clause
                        // matches, so the key stays unchanged.
                        updateData.put("nb_id", id);
                        updateData.put("nb_name", nbName);
                        updateData.put("nb_category", nbCategory);
                        updateData.put("nb_distance", nbDistance);
                        updateData.put("nb_address", nbAddress);
                        updateData.put("nb_desc", nbDescription);
                        updateData.put("nb_img_url", nbImageUrl);
                        result = sqLiteDatabase.update("tepc_near_by", updateData, "nb_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("nb_id", id);
                        contentValues.put("nb_name", nbName);
                        contentValues.put("nb_category", nbCategory);
                        contentValues.put("nb_distance", nbDistance);
                        contentValues.put("nb_address", nbAddress);
                        contentValues.put("nb_desc", nbDescription);
                        contentValues.put("nb_img_url", nbImageUrl);
                        // insert gives the new row id, or -1 on failure; only a positive id counts
                        // as success below.
                        result = sqLiteDatabase.insert("tepc_near_by", null, contentValues);
                    }
                    break;
                case "U":
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("nb_id", id);
                        updateData.put("nb_name", nbName);
                        updateData.put("nb_category", nbCategory);
                        updateData.put("nb_distance", nbDistance);
                        updateData.put("nb_address", nbAddress);
                        updateData.put("nb_desc", nbDescription);
                        updateData.put("nb_img_url", nbImageUrl);
                        result = sqLiteDatabase.update("tepc_near_by", updateData, "nb_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("nb_id", id);
                        contentValues.put("nb_name", nbName);
                        contentValues.put("nb_category", nbCategory);
                        contentValues.put("nb_distance", nbDistance);
                        contentValues.put("nb_address", nbAddress);
                        contentValues.put("nb_desc", nbDescription);
                        contentValues.put("nb_img_url", nbImageUrl);
                        result = sqLiteDatabase.insert("tepc_near_by", null, contentValues);
                    }
                    break;
                case "D":
                    // An existing row is removed and the count of deleted rows becomes the result;
                    // when no row is stored, the flag set below makes the method report true.
                    if (rowCount > 0) {
                        result = sqLiteDatabase.delete("tepc_near_by", "nb_id=" + id, null);
                    } else {
                        returnvalue=true;
                    }
                    break;
            }
            // Zero comes from an unmatched action code and -1 from a failed insert; both fall
            // through to returnvalue.
            if (result > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnvalue;
    }

    /**
     * Upserts or deletes one tepc_b2b_config row by b2bc_id and returns whether it took effect.
     * The minimum-slot argument is stored in the column b2b_min_slo. "I" and "U" both update an
     * existing row or insert a missing one, and "D" deletes or reports true when there is nothing
     * to delete. A null action is caught below and returns false.
     */
    public boolean insert_tepc_b2b_config1(String id,String b2bc_date,String b2bc_start_time,String b2bc_end_time,String b2bc_min_slot,String action) {
        long result = 0;
        // The count runs before the try block, so an error in it propagates instead of becoming a
        // false return.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_b2b_config where b2bc_id="+id);
        long rowCount = sqLiteStatement.simpleQueryForLong();
        boolean returnvalue=false;
        try {
            switch (action) {
                case "I":
                    // The update branch here also writes b2bc_id, always with the same value the
                    // where clause matches.
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("b2bc_id",id);
                        updateData.put("b2bc_date",b2bc_date);
                        updateData.put("b2bc_start_time",b2bc_start_time);
                        updateData.put("b2bc_end_time",b2bc_end_time);
                        updateData.put("b2b_min_slo",b2bc_min_slot);
                        result = sqLiteDatabase.update("tepc_b2b_config", updateData, "b2bc_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("b2bc_id",id);
                        contentValues.put("b2bc_date",b2bc_date);
                        contentValues.put("b2bc_start_time",b2bc_start_time);
                        contentValues.put("b2bc_end_time",b2bc_end_time);
                        contentValues.put("b2b_min_slo",b2bc_min_slot);
                        result = sqLiteDatabase.insert("tepc_b2b_config", null, contentValues);
                    }
                    break;
                case "U":
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("b2bc_id",id);
                        updateData.put("b2bc_date",b2bc_date);
                        updateData.put("b2bc_start_time",b2bc_start_time);
                        updateData.put("b2bc_end_time",b2bc_end_time);
                        updateData.put("b2b_min_slo",b2bc_min_slot);
                        result = sqLiteDatabase.update("tepc_b2b_config", updateData, "b2bc_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("b2bc_id",id);
                        contentValues.put("b2bc_date",b2bc_date);
                        contentValues.put("b2bc_start_time",b2bc_start_time);
                        contentValues.put("b2bc_end_time",b2bc_end_time);
                        contentValues.put("b2b_min_slo",b2bc_min_slot);
                        result = sqLiteDatabase.insert("tepc_b2b_config", null, contentValues);
                    }
                    break;
                case "D":
                    // Example: id "2" stored and action "D" gives a delete count of 1 and a true
                    // result; id "2" absent gives result 0 with returnvalue true.
                    if (rowCount > 0) {
                        result = sqLiteDatabase.delete("tepc_b2b_config", "b2bc_id=" + id, null);
                    } else {
                        returnvalue=true;
                    }
                    break;
            }
            // Positive means a new row id or at least one affected row; anything else returns
            // returnvalue.
            if (result > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnvalue;
    }
    /**
     * Applies a list of B2B configuration records to tepc_b2b_config in one transaction keyed by
     * b2bc_id. Each I/U record is reconciled against the stored count and its status is rewritten
     * in the caller's Package, then the matching write runs. Any SQLException stops the loop and
     * rolls back all records applied so far.
     */
    public void insert_tepc_b2b_config(AboutIbfModel aboutIEBFModel) {
        try {
            List<Package> PackagesList = aboutIEBFModel.getPackage();
            ContentValues contentValues = new ContentValues();

            // One transaction spans the whole list, so the configuration table never shows only
            // part of a batch.
            sqLiteDatabase.beginTransaction();
            for (Package aboutIEBFPackage : PackagesList) {
                if (contentValues.size() > 0) {
                    contentValues.clear();
                }
                // Reassigns the shared statement field; b2bc_id is pasted into the SQL and must
                // read as a SQL literal.
                sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_b2b_config where b2bc_id=" + aboutIEBFPackage.getB2bcId());
                long liCount = sqLiteStatement.simpleQueryForLong();

                if (aboutIEBFPackage.getRowStatus().equals("I") || aboutIEBFPackage.getRowStatus().equals("U")) {
                    // Example: an "I" record whose b2bc_id is already stored becomes "U" here and
                    // is then sent to update, not insert.
                    if (liCount > 0) {

                        aboutIEBFPackage.setRowStatus("U");
                    } else if (liCount == 0 && aboutIEBFPackage.getRowStatus().equals("U")) {
                        aboutIEBFPackage.setRowStatus("I");
                    }

                    // The update leaves b2bc_id out so the key is untouched; only the insert
                    // branch supplies it.
                    if (liCount > 0) {
                        contentValues.put("b2bc_date", aboutIEBFPackage.getB2bcDate());
                        contentValues.put("b2bc_start_time", aboutIEBFPackage.getB2bcStartTime());
                        contentValues.put("b2bc_end_time", aboutIEBFPackage.getB2bcEndTime());
                        contentValues.put("b2b_min_slo", aboutIEBFPackage.getB2bMinSlot());
                    } else {
                        contentValues.put("b2bc_id", aboutIEBFPackage.getB2bcId());
                        contentValues.put("b2bc_date", aboutIEBFPackage.getB2bcDate());
                        contentValues.put("b2bc_start_time", aboutIEBFPackage.getB2bcStartTime());
                        contentValues.put("b2bc_end_time", aboutIEBFPackage.getB2bcEndTime());
                        contentValues.put("b2b_min_slo", aboutIEBFPackage.getB2bMinSlot());
                    }
                }

                // A "D" record skips the value-building block above, so its ContentValues stays
                // empty, which delete does not need.
                switch (aboutIEBFPackage.getRowStatus()) {
                    case "I":
                        sqLiteDatabase.insert("tepc_b2b_config", null, contentValues);
                        break;
                    case "U":
                        sqLiteDatabase.update("tepc_b2b_config", contentValues, "b2bc_id=" + aboutIEBFPackage.getB2bcId(), null);
                        break;
                    case "D":
                        sqLiteDatabase.delete("tepc_b2b_config", "b2bc_id=" + aboutIEBFPackage.getB2bcId(), null);
                        break;

                }
            }
            // Success is marked only after the loop, so a failure in any record rolls back the
            // whole list.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            // Commits if success was marked and rolls back otherwise, on every exit path.
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Upserts or deletes one tepc_agenda_mast row keyed by am_id and returns whether it took
     * effect. This writes seven columns; the batch variant below also sets am_sort_order, day_type
     * and event_date, which this method leaves as they are on update and does not supply on
     * insert. "I" and "U" share one upsert path and "D" deletes, reporting true when nothing is
     * stored.
     */
    public boolean insert_tepc_agenda_mast(String id, String name, String start_time, String end_time, String location, String am_url, String type, String sem_id, String action) {
        boolean returnvalue=false;
        long result = 0;
        // The count query sits outside the try block, so an SQL error here is thrown to the
        // caller.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_agenda_mast where am_id="+id);
        long rowCount = sqLiteStatement.simpleQueryForLong();

        try {
            switch (action) {
                case "I":
                    // The update values leave am_id out, so the stored key stays fixed.
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("am_name", name);
                        updateData.put("am_url", am_url);
                        updateData.put("am_start_time", start_time);
                        updateData.put("am_end_time", end_time);
                        updateData.put("am_location", location);
                        updateData.put("am_type", type);
                        updateData.put("am_sem_id", sem_id);
                        result = sqLiteDatabase.update("tepc_agenda_mast", updateData, "am_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("am_id", id);
                        contentValues.put("am_name", name);
                        contentValues.put("am_url", am_url);
                        contentValues.put("am_start_time", start_time);
                        contentValues.put("am_end_time", end_time);
                        contentValues.put("am_location", location);
                        contentValues.put("am_type", type);
                        contentValues.put("am_sem_id", sem_id);
                        // Insert returns the new row id, or -1 if SQLite rejects the row; -1 leads
                        // to a false return.
                        result = sqLiteDatabase.insert("tepc_agenda_mast", null, contentValues);
                    }
                    break;
                case "U":
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("am_name", name);
                        updateData.put("am_url", am_url);
                        updateData.put("am_start_time", start_time);
                        updateData.put("am_end_time", end_time);
                        updateData.put("am_location", location);
                        updateData.put("am_type", type);
                        updateData.put("am_sem_id", sem_id);
                        result = sqLiteDatabase.update("tepc_agenda_mast", updateData, "am_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("am_id", id);
                        contentValues.put("am_name", name);
                        contentValues.put("am_url", am_url);
                        contentValues.put("am_start_time", start_time);
                        contentValues.put("am_end_time", end_time);
                        contentValues.put("am_location", location);
                        contentValues.put("am_type", type);
                        contentValues.put("am_sem_id", sem_id);
                        result = sqLiteDatabase.insert("tepc_agenda_mast", null, contentValues);
                    }
                    break;
                case "D":
                    // Example: action "D" for stored id "11" deletes one row and returns true; for
                    // an id that is not stored it still returns true through returnvalue.
                    if (rowCount > 0) {
                        result = sqLiteDatabase.delete("tepc_agenda_mast", "am_id=" + id, null);
                    } else {
                        returnvalue=true;
                    }
                    break;

            }
            // Zero or negative falls through to returnvalue, which is true only on the "D" path
            // when no row is stored.
            if (result > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnvalue;
    }

    /**
     * Applies a list of agenda records to tepc_agenda_mast in one transaction keyed by am_id,
     * writing sort order, day type and event date along with the fields the single-row method
     * writes. Unlike most batch methods here, it catches every Exception, so any failure,
     * including a record with a null row status, silently rolls back the whole list and returns
     * normally.
     */
    public void insert_tepc_agenda_mast1(AboutIbfModel aboutIEBFModel) {
        try {
            List<Package> PackagesList = aboutIEBFModel.getPackage();
            ContentValues contentValues = new ContentValues();
            // A single transaction covers the whole list, so all agenda rows commit together.
            sqLiteDatabase.beginTransaction();

            for (Package aboutIbfPackage : PackagesList) {
                contentValues.clear();
                // Reassigns the shared statement field; am_id is pasted into the SQL and must read
                // as a SQL literal.
                sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_agenda_mast where am_id=" + aboutIbfPackage.getAmId());
                long liCount = sqLiteStatement.simpleQueryForLong();

                if (aboutIbfPackage.getRowStatus().equals("I") || aboutIbfPackage.getRowStatus().equals("U")) {
                    // Example: status "U" with liCount 0 becomes "I", so a record the local table
                    // never received is inserted rather than updated into nothing.
                    if (liCount > 0) {
                        aboutIbfPackage.setRowStatus("U");
                    } else if (liCount == 0 && aboutIbfPackage.getRowStatus().equals("U")) {
                        aboutIbfPackage.setRowStatus("I");
                    }

                    // The update branch omits am_id so the key never changes; the insert branch
                    // below adds it.
                    if (liCount > 0) {
                        contentValues.put("am_name", aboutIbfPackage.getAmName());
                        contentValues.put("am_url", aboutIbfPackage.getAmUrl());
                        contentValues.put("am_start_time", aboutIbfPackage.getAmStartTime());
                        contentValues.put("am_end_time", aboutIbfPackage.getAmEndTime());
                        contentValues.put("am_location", aboutIbfPackage.getAmLocation());
                        contentValues.put("am_type", aboutIbfPackage.getAmType());
                        contentValues.put("am_sem_id", aboutIbfPackage.getAmSemId());
                        contentValues.put("am_sort_order", aboutIbfPackage.getSort_order());
                        contentValues.put("day_type", aboutIbfPackage.getDayType());
                        contentValues.put("event_date", aboutIbfPackage.getEventProgramGuideDate());
                    } else
                    {
                        contentValues.put("am_id", aboutIbfPackage.getAmId());
                        contentValues.put("am_name", aboutIbfPackage.getAmName());
                        contentValues.put("am_url", aboutIbfPackage.getAmUrl());
                        contentValues.put("am_start_time", aboutIbfPackage.getAmStartTime());
                        contentValues.put("am_end_time", aboutIbfPackage.getAmEndTime());
                        contentValues.put("am_location", aboutIbfPackage.getAmLocation());
                        contentValues.put("am_type", aboutIbfPackage.getAmType());
                        contentValues.put("am_sem_id", aboutIbfPackage.getAmSemId());
                        contentValues.put("am_sort_order", aboutIbfPackage.getSort_order());
                        contentValues.put("day_type", aboutIbfPackage.getDayType());
                        contentValues.put("event_date", aboutIbfPackage.getEventProgramGuideDate());
                    }
                }

                // Runs on the reconciled status; any status other than I, U or D writes nothing.
                switch (aboutIbfPackage.getRowStatus()) {
                    case "I":
                        sqLiteDatabase.insert("tepc_agenda_mast", null, contentValues);
                        break;
                    case "U":
                        sqLiteDatabase.update("tepc_agenda_mast", contentValues, "am_id=" + aboutIbfPackage.getAmId(), null);
                        break;
                    case "D":
                        sqLiteDatabase.delete("tepc_agenda_mast", "am_id=" + aboutIbfPackage.getAmId(), null);
                        break;

                }
            }
            // Reached only when every record succeeded; otherwise the transaction stays unmarked
            // and the whole batch is undone.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Applies a list of common content records to tepc_common_content_mast in one transaction
     * keyed by ccm_id, writing twelve columns including ccm_event_date. It follows the same count,
     * reconcile and write steps as the other batch methods, and an SQLException anywhere rolls
     * back the full list.
     */
    public void insertIntoTepcCommonContent(AboutIbfModel aboutIEBFModel) {
        try {
            List<Package> packagesList = aboutIEBFModel.getPackage();
            ContentValues contentValues = new ContentValues();
            // Opens one transaction before the loop, so every record in the list commits together.
            sqLiteDatabase.beginTransaction();

            for (Package packagesModel : packagesList) {
                if (contentValues.size() > 0) {
                    contentValues.clear();
                }

                // SQLite treats == as =, so this counts rows with the record's ccm_id; the value
                // is pasted into the SQL text and must read as a literal.
                sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_common_content_mast where ccm_id=="+packagesModel.getCcmId());
                long liCount = sqLiteStatement.simpleQueryForLong();

                if (packagesModel.getRowStatus().equals("I") || packagesModel.getRowStatus().equals("U")) {
                    // Example: "I" with liCount 1 becomes "U"; "U" with liCount 0 becomes "I"; "D"
                    // passes through unchanged.
                    if (liCount > 0) {
                        packagesModel.setRowStatus("U");
                    } else if (liCount == 0 && packagesModel.getRowStatus().equals("U")) {
                        packagesModel.setRowStatus("I");
                    }

                    // Only the insert branch sets ccm_id; updates leave the stored key alone.
                    if (liCount > 0) {
                        contentValues.put("ccm_menu_id", packagesModel.getCcmMenuId());
                        contentValues.put("ccm_desc", packagesModel.getCcmDesc());
                        contentValues.put("ccm_url", packagesModel.getCcmUrl());
                        contentValues.put("ccm_address", packagesModel.getCcmAddress());
                        contentValues.put("ccm_email_id", packagesModel.getCcmEmailId());
                        contentValues.put("ccm_phone_no", packagesModel.getCcmPhoneNo());
                        contentValues.put("ccm_lat", packagesModel.getCcmLat());
                        contentValues.put("ccm_lng", packagesModel.getCcmLng());
                        contentValues.put("ccm_place_name", packagesModel.getCcmPlaceName());
                        contentValues.put("ccm_start_time", packagesModel.getCcmStartTime());
                        contentValues.put("ccm_end_time", packagesModel.getCcmEndTime());
                        contentValues.put("ccm_event_date", packagesModel.getEventDate());
                    } else {
                        contentValues.put("ccm_id", packagesModel.getCcmId());
                        contentValues.put("ccm_menu_id", packagesModel.getCcmMenuId());
                        contentValues.put("ccm_desc", packagesModel.getCcmDesc());
                        contentValues.put("ccm_url", packagesModel.getCcmUrl());
                        contentValues.put("ccm_address", packagesModel.getCcmAddress());
                        contentValues.put("ccm_email_id", packagesModel.getCcmEmailId());
                        contentValues.put("ccm_phone_no", packagesModel.getCcmPhoneNo());
                        contentValues.put("ccm_lat", packagesModel.getCcmLat());
                        contentValues.put("ccm_lng", packagesModel.getCcmLng());
                        contentValues.put("ccm_place_name", packagesModel.getCcmPlaceName());
                        contentValues.put("ccm_start_time", packagesModel.getCcmStartTime());
                        contentValues.put("ccm_end_time", packagesModel.getCcmEndTime());
                        contentValues.put("ccm_event_date", packagesModel.getEventDate());
                    }
                }

                // The reconciled status chooses the write, and an unrecognised status writes
                // nothing.
                switch (packagesModel.getRowStatus()) {
                    case "I":
                        sqLiteDatabase.insert("tepc_common_content_mast", null, contentValues);
                        break;
                    case "U":
                        sqLiteDatabase.update("tepc_common_content_mast", contentValues, "ccm_id=" + packagesModel.getCcmId(), null);
                        break;
                    case "D":
                        sqLiteDatabase.delete("tepc_common_content_mast", "ccm_id=" + packagesModel.getCcmId(), null);
                        break;

                }
            }

            // Reached only when every record applied without an SQLException; marking success here
            // lets the whole list commit.
            sqLiteDatabase.setTransactionSuccessful();
            Log.e("commenContentMast:", "setTransaction");
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            // Rolls back unless the line above ran, and always pairs with the beginTransaction
            // call.
            sqLiteDatabase.endTransaction();
            Log.e("commenContentMast:", "endTransaction");
        }
    }
    /**
     * Upserts or deletes one tepc_common_content_mast row by ccm_id and returns whether it took
     * effect. This writes eleven columns; ccm_event_date is written only by the batch method
     * above. "I" and "U" both update a stored id or insert a new one, and "D" deletes or returns
     * true when nothing is stored. A null or unknown action returns false.
     */
    public boolean insert_tepc_common_content_mast(String id,String ccm_menu_id,String ccm_desc,String ccm_url,String ccm_address,String ccm_email_id,String ccm_phone_no,String ccm_lat,String ccm_lng,String ccm_place_name,String ccm_start_time,String ccm_end_time,String action) {
        long result = 0;
        // == works as equality in SQLite. The count runs outside the try block, so an error here
        // propagates to the caller.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_common_content_mast where ccm_id=="+id);
        long rowCount = sqLiteStatement.simpleQueryForLong();
        boolean returnvalue=false;
        try {
            switch (action) {
                case "I":
                    // The update values leave out ccm_id, so the key stays as stored.
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("ccm_menu_id",ccm_menu_id);
                        updateData.put("ccm_desc",ccm_desc);
                        updateData.put("ccm_url",ccm_url);
                        updateData.put("ccm_address",ccm_address);
                        updateData.put("ccm_email_id",ccm_email_id);
                        updateData.put("ccm_phone_no",ccm_phone_no);
                        updateData.put("ccm_lat",ccm_lat);
                        updateData.put("ccm_lng",ccm_lng);
                        updateData.put("ccm_place_name",ccm_place_name);
                        updateData.put("ccm_start_time",ccm_start_time);
                        updateData.put("ccm_end_time",ccm_end_time);
                        result = sqLiteDatabase.update("tepc_common_content_mast", updateData, "ccm_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("ccm_id", id);
                        contentValues.put("ccm_menu_id", ccm_menu_id);
                        contentValues.put("ccm_desc", ccm_desc);
                        contentValues.put("ccm_url", ccm_url);
                        contentValues.put("ccm_address", ccm_address);
                        contentValues.put("ccm_email_id", ccm_email_id);
                        contentValues.put("ccm_phone_no", ccm_phone_no);
                        contentValues.put("ccm_lat", ccm_lat);
                        contentValues.put("ccm_lng", ccm_lng);
                        contentValues.put("ccm_place_name", ccm_place_name);
                        contentValues.put("ccm_start_time", ccm_start_time);
                        contentValues.put("ccm_end_time", ccm_end_time);
                        result = sqLiteDatabase.insert("tepc_common_content_mast",  null, contentValues);
                    }
                    break;
                case "U":
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("ccm_menu_id",ccm_menu_id);
                        updateData.put("ccm_desc",ccm_desc);
                        updateData.put("ccm_url",ccm_url);
                        updateData.put("ccm_address",ccm_address);
                        updateData.put("ccm_email_id",ccm_email_id);
                        updateData.put("ccm_phone_no",ccm_phone_no);
                        updateData.put("ccm_lat",ccm_lat);
                        updateData.put("ccm_lng",ccm_lng);
                        updateData.put("ccm_place_name",ccm_place_name);
                        updateData.put("ccm_start_time",ccm_start_time);
                        updateData.put("ccm_end_time",ccm_end_time);
                        result = sqLiteDatabase.update("tepc_common_content_mast", updateData, "ccm_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("ccm_id", id);
                        contentValues.put("ccm_menu_id", ccm_menu_id);
                        contentValues.put("ccm_desc", ccm_desc);
                        contentValues.put("ccm_url", ccm_url);
                        contentValues.put("ccm_address", ccm_address);
                        contentValues.put("ccm_email_id", ccm_email_id);
                        contentValues.put("ccm_phone_no", ccm_phone_no);
                        contentValues.put("ccm_lat", ccm_lat);
                        contentValues.put("ccm_lng", ccm_lng);
                        contentValues.put("ccm_place_name", ccm_place_name);
                        contentValues.put("ccm_start_time", ccm_start_time);
                        contentValues.put("ccm_end_time", ccm_end_time);
                        result = sqLiteDatabase.insert("tepc_common_content_mast",  null, contentValues);
                    }
                    break;
                case "D":
                    // Example: id "4" stored and action "D" gives result 1 and true; id "4" absent
                    // leaves result 0 but returnvalue true.
                    if (rowCount > 0) {
                        result = sqLiteDatabase.delete("tepc_common_content_mast", "ccm_id=" + id, null);
                    } else {
                        returnvalue=true;
                    }
                    break;

            }
            // A positive row id or affected-row count means success; otherwise the method returns
            // returnvalue.
            if (result > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnvalue;
    }

    /**
     * Upserts or deletes one tepc_imp_info_mast row by iim_id and returns whether it took effect.
     * "I" and "U" run the same branch: update the name, phone and contact-for fields when the id
     * is stored, insert all four columns when it is not. "D" deletes, or returns true when no row
     * is stored. A null action is caught and returns false.
     */
    public boolean insert_tepc_imp_info_mast1(String id,String iim_name,String iim_phone_no,String iim_contact_for,String action) {
        long result = 0;
        // This count is outside the try block, so an SQL error here is thrown to the caller.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_imp_info_mast where iim_id="+id);
        long rowCount = sqLiteStatement.simpleQueryForLong();
        boolean returnvalue=false;
        try {
            switch (action) {
                case "I":
                    // iim_id is not in the update values, so the key is never rewritten.
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("iim_name",iim_name);
                        updateData.put("iim_phone_no",iim_phone_no);
                        updateData.put("iim_contact_for",iim_contact_for);
                        result = sqLiteDatabase.update("tepc_imp_info_mast", updateData, "iim_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("iim_id", id);
                        contentValues.put("iim_name", iim_name);
                        contentValues.put("iim_phone_no", iim_phone_no);
                        contentValues.put("iim_contact_for", iim_contact_for);
                        result = sqLiteDatabase.insert("tepc_imp_info_mast", null, contentValues);
                    }
                    break;
                case "U":
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("iim_name",iim_name);
                        updateData.put("iim_phone_no",iim_phone_no);
                        updateData.put("iim_contact_for",iim_contact_for);
                        result = sqLiteDatabase.update("tepc_imp_info_mast", updateData, "iim_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("iim_id", id);
                        contentValues.put("iim_name", iim_name);
                        contentValues.put("iim_phone_no", iim_phone_no);
                        contentValues.put("iim_contact_for", iim_contact_for);
                        result = sqLiteDatabase.insert("tepc_imp_info_mast", null, contentValues);
                    }
                    break;
                case "D":
                    // Example: action "D" with two rows sharing the id would delete both and
                    // return true, because delete returns the total count removed.
                    if (rowCount > 0) {
                        result = sqLiteDatabase.delete("tepc_imp_info_mast", "iim_id=" + id, null);
                    } else {
                        returnvalue=true;
                    }
                    break;

            }
            // A failed insert returns -1 and an unknown action leaves result at 0; both fall
            // through to returnvalue.
            if (result > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnvalue;
    }
    /**
     * Applies a list of important-info records to tepc_imp_info_mast in one transaction keyed by
     * iim_id. Each I/U record is reconciled against the stored count, with its status rewritten in
     * the caller's Package, and then written. An SQLException stops the loop and rolls back every
     * record, while other exceptions roll back and then propagate.
     */
    public void insert_tepc_imp_info_mast(AboutIbfModel aboutIbfModel) {
        try {
            List<Package> packagesList = aboutIbfModel.getPackage();
            ContentValues contentValues = new ContentValues();
            // One transaction spans the list, so the table never holds only part of a batch.
            sqLiteDatabase.beginTransaction();

            for (Package packagesModel : packagesList)
            {
                if (contentValues.size() > 0) {
                    contentValues.clear();
                }

                // Reassigns the shared statement field; the id is pasted into the SQL and must
                // read as a SQL literal.
                sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_imp_info_mast where iim_id=" + packagesModel.getIimId());
                long liCount = sqLiteStatement.simpleQueryForLong();

                if (packagesModel.getRowStatus().equals("I") || packagesModel.getRowStatus().equals("U"))
                {
                    // Example: a record sent as "I" for an iim_id already stored becomes "U" here
                    // and then updates the three data columns.
                    if (liCount > 0)
                    {
                        packagesModel.setRowStatus("U");
                    }
                    else if (liCount == 0 && packagesModel.getRowStatus().equals("U"))
                    {
                        packagesModel.setRowStatus("I");
                    }

                    // The update branch omits iim_id; only inserts set the key.
                    if (liCount > 0)
                    {
                        contentValues.put("iim_name", packagesModel.getIimName());
                        contentValues.put("iim_phone_no", packagesModel.getIimPhoneNo());
                        contentValues.put("iim_contact_for", packagesModel.getIimContactFor());
                    }
                    else
                            {
                        contentValues.put("iim_id", packagesModel.getIimId());
                        contentValues.put("iim_name", packagesModel.getIimName());
                        contentValues.put("iim_phone_no", packagesModel.getIimPhoneNo());
                        contentValues.put("iim_contact_for", packagesModel.getIimContactFor());
                    }
                }

                // A "D" record arrives here with empty values, which delete does not use.
                switch (packagesModel.getRowStatus())
                {
                    case "I":
                        sqLiteDatabase.insert("tepc_imp_info_mast", null, contentValues);
                        break;
                    case "U":
                        sqLiteDatabase.update("tepc_imp_info_mast", contentValues, "iim_id=" + packagesModel.getIimId(), null);
                        break;
                    case "D":
                        sqLiteDatabase.delete("tepc_imp_info_mast", "iim_id=" + packagesModel.getIimId(), null);
                        break;

                }
            }
            // Success is marked only once the loop finishes without an exception.
            sqLiteDatabase.setTransactionSuccessful();
            Log.e("nearbyset database::", "setTransaction");
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        finally {
            // Commits when marked and rolls back otherwise, on every path.
            sqLiteDatabase.endTransaction();
            Log.e("nearbyend database::", "endTransaction");
        }
    }

    /**
     * Upserts or deletes one tepc_partner_sponsor_mast row by psm_id and returns whether it took
     * effect. "I" and "U" share the upsert path, writing logo, name, head and type, and "D"
     * deletes or returns true when no row is stored. psm_sort_order is written only by the batch
     * method below.
     */
    public boolean insert_tepc_partner_sponsor_mast1(String id, String psm_comp_logo,String psm_comp_name,String psm_head,String psm_type,String action) {
        long result = 0;
        // The count runs outside the try block, so an error in it propagates to the caller.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_partner_sponsor_mast where psm_id="+id);
        long rowCount = sqLiteStatement.simpleQueryForLong();
        boolean returnvalue=false;
        try {
            switch (action) {
                case "I":
                    // The update values leave psm_id out, so the stored key does not change.
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("psm_comp_logo",psm_comp_logo);
                        updateData.put("psm_comp_name",psm_comp_name);
                        updateData.put("psm_head",psm_head);
                        updateData.put("psm_type",psm_type);
                        result = sqLiteDatabase.update("tepc_partner_sponsor_mast", updateData, "psm_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("psm_id", id);
                        contentValues.put("psm_comp_logo", psm_comp_logo);
                        contentValues.put("psm_comp_name", psm_comp_name);
                        contentValues.put("psm_head", psm_head);
                        contentValues.put("psm_type", psm_type);
                        result = sqLiteDatabase.insert("tepc_partner_sponsor_mast", null, contentValues);
                    }
                    break;
                case "U":
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("psm_comp_logo",psm_comp_logo);
                        updateData.put("psm_comp_name",psm_comp_name);
                        updateData.put("psm_head",psm_head);
                        updateData.put("psm_type",psm_type);
                        result = sqLiteDatabase.update("tepc_partner_sponsor_mast", updateData, "psm_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("psm_id", id);
                        contentValues.put("psm_comp_logo", psm_comp_logo);
                        contentValues.put("psm_comp_name", psm_comp_name);
                        contentValues.put("psm_head", psm_head);
                        contentValues.put("psm_type", psm_type);
                        result = sqLiteDatabase.insert("tepc_partner_sponsor_mast", null, contentValues);
                    }
                    break;
                case "D":
                    // Example: id "9" stored and action "D" deletes one row, result becomes 1 and
                    // the method returns true.
                    if (rowCount > 0) {
                        result = sqLiteDatabase.delete("tepc_partner_sponsor_mast", "psm_id=" + id, null);
                    } else {
                        returnvalue=true;
                    }
                    break;

            }
            // Positive means success; zero from an unmatched action or -1 from a failed insert
            // returns returnvalue.
            if (result > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnvalue;
    }

    /**
     * Applies a list of partner and sponsor records to tepc_partner_sponsor_mast in one
     * transaction keyed by psm_id, including psm_sort_order. It uses the same count, reconcile and
     * write steps as the other batch methods, and an SQLException partway through rolls back the
     * whole list.
     */
    public void insert_tepc_partner_sponsor_mast(AboutIbfModel aboutIEBFModel) {
        try {
            List<Package> packagesList = aboutIEBFModel.getPackage();
            ContentValues contentValues = new ContentValues();
            // A single transaction covers every record, so the whole list commits or none of it
            // does.
            sqLiteDatabase.beginTransaction();

            for (Package packagesModel : packagesList)
            {
                if (contentValues.size() > 0) {
                    contentValues.clear();
                }

                // Reassigns the shared statement field; psm_id is pasted into the SQL and must
                // read as a SQL literal.
                sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_partner_sponsor_mast where psm_id=" + packagesModel.getPsmId());
                long liCount = sqLiteStatement.simpleQueryForLong();

                if (packagesModel.getRowStatus().equals("I") || packagesModel.getRowStatus().equals("U")) {
                    // Example: "U" with liCount 0 becomes "I", so a sponsor missing locally is
                    // inserted instead of being lost to an update that matches nothing.
                    if (liCount > 0) {
                        packagesModel.setRowStatus("U");
                    } else if (liCount == 0 && packagesModel.getRowStatus().equals("U")) {
                        packagesModel.setRowStatus("I");
                    }

                    // Both branches set psm_id; on update it equals the where-clause value, so the
                    // key stays the same.
                    if (liCount > 0) {
                        contentValues.put("psm_id", packagesModel.getPsmId());
                        contentValues.put("psm_comp_logo", packagesModel.getPsmCompLogo());
                        contentValues.put("psm_comp_name", packagesModel.getPsmCompName());
                        contentValues.put("psm_head", packagesModel.getPsmHead());
                        contentValues.put("psm_type", packagesModel.getPsmType());
                        contentValues.put("psm_sort_order", packagesModel.getSort_order());
                    } else {

                        contentValues.put("psm_id", packagesModel.getPsmId());
                        contentValues.put("psm_comp_logo", packagesModel.getPsmCompLogo());
                        contentValues.put("psm_comp_name", packagesModel.getPsmCompName());
                        contentValues.put("psm_head", packagesModel.getPsmHead());
                        contentValues.put("psm_type", packagesModel.getPsmType());
                        contentValues.put("psm_sort_order", packagesModel.getSort_order());
                    }
                }

                // An unrecognised status falls through with no write.
                switch (packagesModel.getRowStatus())
                {
                    case "I":
                        sqLiteDatabase.insert("tepc_partner_sponsor_mast", null, contentValues);
                        break;
                    case "U":
                        sqLiteDatabase.update("tepc_partner_sponsor_mast", contentValues, "psm_id=" + packagesModel.getPsmId(), null);
                        break;
                    case "D":
                        sqLiteDatabase.delete("tepc_partner_sponsor_mast", "psm_id=" + packagesModel.getPsmId(), null);
                        break;
                }
            }
            // Marks the batch for commit only after every record has been applied.
            sqLiteDatabase.setTransactionSuccessful();
            Log.e("tepcCommonContentMast:", "setTransaction");
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            // Rolls back unless success was marked, and always closes the transaction that was
            // begun.
            sqLiteDatabase.endTransaction();
            Log.e("tepcCommonContentMast:", "endTransaction");
        }
    }


    /**
     * Stores the logged-in user's details as a single tepc_general_detail_mast row with gdm_id and
     * gdm_flag fixed at 1, taking the password from shared preferences under "loginPassword" and
     * the other fields from the LoginModel's one Package. getEmailDetail and getQRDetails later
     * read this table by column position.
     */
    public void insert_tepc_general_detail_mast(LoginModel aboutIEBFModel) {
        try {
            Package aboutIEBFPackage = aboutIEBFModel.getPackage();
            ContentValues contentValues = new ContentValues();
            // The transaction wraps a single insert, so its only effect is to commit or roll back
            // that one row.
            sqLiteDatabase.beginTransaction();
            // The password comes from shared preferences, not from the model, so it must have been
            // saved under "loginPassword" before this call for gdm_pass to hold it.
            String gdmPassword = appSharedPreferences.getString("loginPassword");
            // The values were created empty on the line before, so this clear never has anything
            // to remove.
            if (contentValues.size() > 0) {
                contentValues.clear();
            }
            contentValues.put("gdm_id", 1);
            contentValues.put("gdm_flag", 1);
            contentValues.put("gdm_name", aboutIEBFPackage.getName());
            contentValues.put("gdm_phone", aboutIEBFPackage.getPhone());
            contentValues.put("gdmdd_id", aboutIEBFPackage.getDdId());
            contentValues.put("gdm_email", aboutIEBFPackage.getEmail());
            contentValues.put("gdm_pass", gdmPassword);
            contentValues.put("gdm_com", aboutIEBFPackage.getCompany());
            contentValues.put("gdm_type", aboutIEBFPackage.getType());
            // insert reports failure by returning -1 rather than throwing, so a rejected row still
            // reaches setTransactionSuccessful and the log line below.
            sqLiteDatabase.insert("tepc_general_detail_mast", null, contentValues);
            Log.e("Data in db wheninsert", "saved");
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }


    /**
     * Upserts or deletes one tepc_deligate_details row by dd_id and returns whether it took
     * effect. "I" and "U" both update a stored id or insert a new one with the same twelve
     * columns, and "D" deletes or returns true when nothing is stored. dd_booth is written only by
     * the batch method below.
     */
    public boolean insert_delegation_detail1(String id,String dd_name,String dd_img_url,String dd_country,String dd_email_id,String dd_comp_name,String dd_designation,String dd_phone,String dd_address,String dd_comp_logo,String dd_desc,String dd_type, String action) {
        long result = 0;
        // The count runs outside the try block, so an SQL error here reaches the caller.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_deligate_details where dd_id="+id);
        long rowCount = sqLiteStatement.simpleQueryForLong();
        boolean returnvalue=false;
        try {
            switch (action) {
                case "I":
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        // The update values include dd_id, set to the same id the where clause
                        // matches, so the key is unchanged.
                        updateData.put("dd_id", id);
                        updateData.put("dd_name", dd_name);
                        updateData.put("dd_img_url", dd_img_url);
                        updateData.put("dd_country", dd_country);
                        updateData.put("dd_email_id", dd_email_id);
                        updateData.put("dd_comp_name", dd_comp_name);
                        updateData.put("dd_designation", dd_designation);
                        updateData.put("dd_phone", dd_phone);
                        updateData.put("dd_address", dd_address);
                        updateData.put("dd_comp_logo", dd_comp_logo);
                        updateData.put("dd_desc", dd_desc);
                        updateData.put("dd_type", dd_type);
                        result = sqLiteDatabase.update("tepc_deligate_details", updateData, "dd_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("dd_id", id);
                        contentValues.put("dd_name", dd_name);
                        contentValues.put("dd_img_url", dd_img_url);
                        contentValues.put("dd_country", dd_country);
                        contentValues.put("dd_email_id", dd_email_id);
                        contentValues.put("dd_comp_name", dd_comp_name);
                        contentValues.put("dd_designation", dd_designation);
                        contentValues.put("dd_phone", dd_phone);
                        contentValues.put("dd_address", dd_address);
                        contentValues.put("dd_comp_logo", dd_comp_logo);
                        contentValues.put("dd_desc", dd_desc);
                        contentValues.put("dd_type", dd_type);
                        result = sqLiteDatabase.insert("tepc_deligate_details", null, contentValues);
                    }
                    break;
                case "U":
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("dd_id", id);
                        updateData.put("dd_name", dd_name);
                        updateData.put("dd_img_url", dd_img_url);
                        updateData.put("dd_country", dd_country);
                        updateData.put("dd_email_id", dd_email_id);
                        updateData.put("dd_comp_name", dd_comp_name);
                        updateData.put("dd_designation", dd_designation);
                        updateData.put("dd_phone", dd_phone);
                        updateData.put("dd_address", dd_address);
                        updateData.put("dd_comp_logo", dd_comp_logo);
                        updateData.put("dd_desc", dd_desc);
                        updateData.put("dd_type", dd_type);
                        result = sqLiteDatabase.update("tepc_deligate_details", updateData, "dd_id=" + id, null);
                    } else {
                        // Although named updateData, these values feed the insert call below,
                        // since this branch runs only when no row with this id is stored.
                        ContentValues updateData = new ContentValues();
                        updateData.put("dd_id", id);
                        updateData.put("dd_name", dd_name);
                        updateData.put("dd_img_url", dd_img_url);
                        updateData.put("dd_country", dd_country);
                        updateData.put("dd_email_id", dd_email_id);
                        updateData.put("dd_comp_name", dd_comp_name);
                        updateData.put("dd_designation", dd_designation);
                        updateData.put("dd_phone", dd_phone);
                        updateData.put("dd_address", dd_address);
                        updateData.put("dd_comp_logo", dd_comp_logo);
                        updateData.put("dd_desc", dd_desc);
                        updateData.put("dd_type", dd_type);
                        result = sqLiteDatabase.insert("tepc_deligate_details", null, updateData);
                    }
                    break;
                case "D":
                    // Example: action "D" for an id that is not stored skips the delete and
                    // returns true through returnvalue.
                    if (rowCount > 0) {
                        result = sqLiteDatabase.delete("tepc_deligate_details", "dd_id=" + id, null);
                    } else {
                        returnvalue=true;
                    }
                    break;
            }
            // A new row id or affected-row count above 0 returns true; anything else returns
            // returnvalue.
            if (result > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnvalue;
    }
    /**
     * Applies a list of delegate records to tepc_deligate_details in one transaction keyed by
     * dd_id, including the dd_booth column. Each record's status is reconciled with the stored
     * count and rewritten in the caller's Package before the write. An SQLException stops the loop
     * and rolls back all records in the list.
     */
    public void insert_delegation_detail(AboutIbfModel aboutIbfModel) {
        try {
            List<Package> packagesList = aboutIbfModel.getPackage();
            ContentValues contentValues = new ContentValues();
            // Opening the transaction once before the loop makes the whole delegate list commit
            // together.
            sqLiteDatabase.beginTransaction();
            for (Package packagesModel : packagesList) {
                if (contentValues.size() > 0) {
                    contentValues.clear();
                }
                // Reassigns the shared statement field; dd_id is pasted into the SQL and must read
                // as a SQL literal.
                sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from tepc_deligate_details where dd_id=" + packagesModel.getDdId());
                long liCount = sqLiteStatement.simpleQueryForLong();

                if (packagesModel.getRowStatus().equals("I") || packagesModel.getRowStatus().equals("U")) {
                    // Example: an "I" record whose dd_id is stored becomes "U", so the switch
                    // below updates it instead of attempting a second insert.
                    if (liCount > 0) {
                        packagesModel.setRowStatus("U");
                    } else if (liCount == 0 && packagesModel.getRowStatus().equals("U")) {
                        packagesModel.setRowStatus("I");
                    }

                    // Both branches put dd_id; on update it matches the where clause, so the key
                    // does not change.
                    if (liCount > 0) {
                        contentValues.put("dd_id", packagesModel.getDdId());
                        contentValues.put("dd_name", packagesModel.getDdName());
                        contentValues.put("dd_img_url", packagesModel.getDdImgUrl());
                        contentValues.put("dd_country", packagesModel.getDdCountry());
                        contentValues.put("dd_email_id", packagesModel.getDdEmailId());
                        contentValues.put("dd_comp_name", packagesModel.getDdCompName());
                        contentValues.put("dd_designation", packagesModel.getDdDesignation());
                        contentValues.put("dd_phone", packagesModel.getDdPhone());
                        contentValues.put("dd_address", packagesModel.getDdAddress());
                        contentValues.put("dd_comp_logo", packagesModel.getDdCompLogo());
                        contentValues.put("dd_desc", packagesModel.getDdDesc());
                        contentValues.put("dd_type", packagesModel.getDdType());
                        contentValues.put("dd_booth", packagesModel.getBooth());
                    } else {
                        contentValues.put("dd_id", packagesModel.getDdId());
                        contentValues.put("dd_name", packagesModel.getDdName());
                        contentValues.put("dd_img_url", packagesModel.getDdImgUrl());
                        contentValues.put("dd_country", packagesModel.getDdCountry());
                        contentValues.put("dd_email_id", packagesModel.getDdEmailId());
                        contentValues.put("dd_comp_name", packagesModel.getDdCompName());
                        contentValues.put("dd_designation", packagesModel.getDdDesignation());
                        contentValues.put("dd_phone", packagesModel.getDdPhone());
                        contentValues.put("dd_address", packagesModel.getDdAddress());
                        contentValues.put("dd_comp_logo", packagesModel.getDdCompLogo());
                        contentValues.put("dd_desc", packagesModel.getDdDesc());
                        contentValues.put("dd_type", packagesModel.getDdType());
                        contentValues.put("dd_booth", packagesModel.getBooth());
                    }
                }

                // The reconciled status picks the write; an unrecognised status writes nothing.
                switch (packagesModel.getRowStatus()) {
                    case "I":
                        sqLiteDatabase.insert("tepc_deligate_details", null, contentValues);
                        Log.e("Data in db wheninsert", "saved");
                        break;
                    case "U":
                        sqLiteDatabase.update("tepc_deligate_details", contentValues, "dd_id=" + packagesModel.getDdId(), null);
                        Log.e("Data in db when updated", "saved");
                        break;
                    case "D":
                        sqLiteDatabase.delete("tepc_deligate_details", "dd_id=" + packagesModel.getDdId(), null);
                        break;

                }
            }
            // Reached only if every record applied without an exception, which lets the batch
            // commit.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            // Commits when marked and rolls back otherwise.
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Returns two values from the first row of tepc_general_detail_mast, read by column position 2
     * and 5, so their meaning depends on the column order of that table as created. It returns
     * null when the table is empty or the query fails. The B2B list methods take element 0 of this
     * array as the user's email.
     */
    public String[] getEmailDetail() {
        Cursor cursor;
        String[] stringSet = null;
        try {
            cursor = sqLiteDatabase.rawQuery("select * from tepc_general_detail_mast", null);
            // moveToNext on a fresh cursor moves to the first row, so only the first row is read
            // even if the table holds several.
            if (cursor != null && cursor.moveToNext()) {
                stringSet = new String[]{cursor.getString(2), cursor.getString(5)};
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringSet;
    }

    /**
     * Returns six values, columns 2 through 7, from the first row of tepc_general_detail_mast by
     * position, or null when no row exists or the query fails. Any change to that table's column
     * order changes what each array slot holds.
     */
    public String[] getQRDetails() {
        Cursor cursor;
        String[] stringSet = null;
        try {
            cursor = sqLiteDatabase.rawQuery("select * from tepc_general_detail_mast", null);
            // Only the first row is used; the array is built only after moveToNext confirms a row
            // exists.
            if (cursor != null && cursor.moveToNext()) {
                stringSet = new String[]{cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)};
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringSet;
    }

    /**
     * Looks up company name, company logo and address in tepc_deligate_details for rows whose
     * dd_email_id equals the first argument and whose dd_type differs from the second. Because
     * each pass of the loop replaces stringSet, the returned array holds the values of the last
     * matching row, and null when none match or the query fails.
     */
    public String[] getDelegateList(String dd_id, String type) {
        Cursor cursor;
        String[] stringSet = null;
        try {
            // Both values are passed as bound arguments, so they reach SQLite as data and need no
            // quoting.
            cursor = sqLiteDatabase.rawQuery("select dd_comp_name , dd_comp_logo , dd_address " +
                    "from tepc_deligate_details where dd_email_id=? AND dd_type != ?", new String[]{dd_id, type});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    stringSet = new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)};
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringSet;
    }

    /**
     * Builds the list of meetings addressed to the user with status 'P'. For each meeting it fills
     * the other party's details from tepc_deligate_details, matched on the sender email, and a
     * place from tepc_common_content_mast. A failure partway through is swallowed, so the caller
     * receives whatever meetings had already been added.
     */
    public ArrayList<CommonModel> getReceivedB2b() {
        ArrayList<CommonModel> b2bData= new ArrayList<>();
        // This runs outside the try block, so an empty tepc_general_detail_mast makes
        // getEmailDetail return null and the indexing throws NullPointerException to the caller.
        String email_id = getEmailDetail()[0];
        try {
            // Column order in this select fixes the indexes used below: 0 sender email, 1 date, 2
            // purpose, 3 start, 4 end, 5 tbm_id, 6 status.
            Cursor cursor = sqLiteDatabase.rawQuery("select tbm_from_email , tbm_date , tbm_purpose , tbm_start_time , tbm_end_time , tbm_id ,tbm_status from tepc_b2b_meetings where tbm_to_email=? AND tbm_status = 'P' ", new String[]{email_id});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        CommonModel commonModel = new CommonModel();
                        commonModel.setB_date(cursor.getString(1));
                        commonModel.setB_purpose(cursor.getString(2));
                        commonModel.setB_start(cursor.getString(3));
                        commonModel.setB_end(cursor.getString(4));
                        commonModel.setB_id(cursor.getString(5));
                        commonModel.setB_status(cursor.getString(6));

                        // Matches the sender's email against the delegate table. If several
                        // delegates share that email, each pass overwrites the fields, so the last
                        // row wins; if none match, the name and company fields stay unset.
                        Cursor cursor2 = sqLiteDatabase.rawQuery("select dd_name , dd_comp_name , dd_comp_logo,dd_country,dd_desc,dd_email_id,dd_img_url from tepc_deligate_details where dd_email_id=?", new String[]{cursor.getString(0)});
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            do {
                                commonModel.setB_name(cursor2.getString(0));
                                commonModel.setB_comName(cursor2.getString(1));
                                commonModel.setB_comLogo(cursor2.getString(2));
                                commonModel.setB_country(cursor2.getString(3));
                                commonModel.setB_description(cursor2.getString(4));
                                commonModel.setB_email(cursor2.getString(5));
                                commonModel.setDd_img_url(cursor2.getString(6));
                            } while (cursor2.moveToNext());
                        }
                        cursor2.close();

                        // Every meeting gets the address of the first common content row whose
                        // ccm_menu_id is 7, so this same query runs once per meeting and gives the
                        // same result each time.
                        cursor2 = sqLiteDatabase.rawQuery("select ccm_address from tepc_common_content_mast where ccm_menu_id= 7",null);
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            commonModel.setB_place(cursor2.getString(0));
                        }
                        cursor2.close();
                        // The model is added even when no delegate row matched, so the list has
                        // exactly one entry per matching meeting.
                        b2bData.add(commonModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return b2bData;
    }

    /**
     * Builds the list of meetings in which the user is either sender or receiver, restricted to
     * statuses 'A', 'C', 'D', 'S' and 'F'. For each meeting it looks up the participant on the
     * other side in tepc_deligate_details and adds the address of the first common content row
     * whose ccm_menu_id is 7. Errors are swallowed and the list built so far is returned.
     */
    public ArrayList<CommonModel> getFixedB2B() {
        ArrayList<CommonModel> b2bData = new ArrayList<>();

        // Taken outside the try block, so an empty tepc_general_detail_mast throws
        // NullPointerException here instead of returning an empty list.
        String email_id = getEmailDetail()[0];

        try {
            // Positions in this select are 0 tbm_from_email, 1 date, 2 purpose, 3 start, 4 end, 5
            // tbm_to_email, 6 tbm_id, 7 status, 8 from_ddid, 9 to_ddid, and the getString indexes
            // below follow that order.
            Cursor cursor = sqLiteDatabase.rawQuery("select tbm_from_email , tbm_date , tbm_purpose , tbm_start_time , tbm_end_time , tbm_to_email ,tbm_id ,tbm_status ,from_ddid from_ddid, to_ddid from tepc_b2b_meetings where (tbm_to_email=? OR tbm_from_email=? ) AND (tbm_status = 'A' OR tbm_status = 'C' OR tbm_status = 'D' OR tbm_status = 'S' OR tbm_status = 'F' ) ", new String[]{email_id, email_id});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        CommonModel commonModel = new CommonModel();
                        commonModel.setB_date(cursor.getString(1));
                        commonModel.setB_purpose(cursor.getString(2));
                        commonModel.setB_start(cursor.getString(3));
                        commonModel.setB_end(cursor.getString(4));
                        commonModel.setB_id(cursor.getString(5));
                        commonModel.setTbm_id(cursor.getString(6));
                        commonModel.setB_status(cursor.getString(7));
                        commonModel.setTbm_from_email(cursor.getString(0));
                        commonModel.setFrom_ddid(cursor.getString(8));
                        commonModel.setTo_ddid(cursor.getString(9));

                        // Look up the other participant of the meeting
                        Cursor cursor2;
                        // Example: with the user's email "a@x" as sender and "b@x" as receiver,
                        // the sender check matches and the lookup uses column 5, "b@x"; when the
                        // user is the receiver, the lookup uses the sender at column 0.
                        if (cursor.getString(0).contains(email_id)) {
                             cursor2 = sqLiteDatabase.rawQuery("select dd_name , dd_comp_name , dd_comp_logo, dd_country , dd_desc , dd_email_id , dd_img_url from tepc_deligate_details where dd_email_id=?", new String[]{cursor.getString(5)});
                        } else {
                             cursor2 = sqLiteDatabase.rawQuery("select dd_name , dd_comp_name , dd_comp_logo,dd_country,dd_desc,dd_email_id,dd_img_url from tepc_deligate_details where dd_email_id=?", new String[]{cursor.getString(0)});
                        }
                        // Each matching delegate row overwrites the fields, so the last row wins;
                        // with no match the participant fields stay unset but the meeting is still
                        // added.
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            do {
                                commonModel.setB_name(cursor2.getString(0));
                                commonModel.setB_comName(cursor2.getString(1));
                                commonModel.setB_comLogo(cursor2.getString(2));
                                commonModel.setB_country(cursor2.getString(3));
                                commonModel.setB_description(cursor2.getString(4));
                                commonModel.setB_email(cursor2.getString(5));
                                commonModel.setDd_img_url(cursor2.getString(6));
                            } while (cursor2.moveToNext());
                        }
                        cursor2.close();
                        // The same place query runs for every meeting and supplies the same first
                        // matching address each time.
                        cursor2 = sqLiteDatabase.rawQuery("select ccm_address from tepc_common_content_mast where ccm_menu_id==7",null);
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            commonModel.setB_place(cursor2.getString(0));
                        }
                        cursor2.close();
                        b2bData.add(commonModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return b2bData;
    }

    /**
     * Builds the list of meetings the user sent that still have status 'P', filling the receiver's
     * name, company, logo, photo and country from tepc_deligate_details and a place from the
     * common content row whose ccm_menu_id is 7. Description and email are not filled in here.
     * Errors are swallowed and the partial list is returned.
     */
    public ArrayList<CommonModel> getSentB2B() {
        ArrayList<CommonModel> b2bData = new ArrayList<>();

        // Outside the try block: an empty tepc_general_detail_mast makes this throw
        // NullPointerException to the caller.
        String email_id = getEmailDetail()[0];

        try {
            // Positions in this select are 0 tbm_to_email, 1 date, 2 purpose, 3 start, 4 end, 5
            // tbm_id; the receiver email at 0 drives the delegate lookup.
            Cursor cursor = sqLiteDatabase.rawQuery("select tbm_to_email , tbm_date , tbm_purpose , tbm_start_time , tbm_end_time , tbm_id from tepc_b2b_meetings where tbm_from_email=? AND tbm_status = 'P' ", new String[]{email_id});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        CommonModel commonModel = new CommonModel();
                        commonModel.setB_date(cursor.getString(1));
                        commonModel.setB_purpose(cursor.getString(2));
                        commonModel.setB_start(cursor.getString(3));
                        commonModel.setB_end(cursor.getString(4));
                        commonModel.setB_id(cursor.getString(5));
                        // The delegate columns come back in a different order from the other B2B
                        // lookups, with the photo at 3 and the country at 4, and the setters below
                        // follow that order.
                        Cursor cursor2 = sqLiteDatabase.rawQuery("select dd_name , dd_comp_name , dd_comp_logo,dd_img_url,dd_country from tepc_deligate_details where dd_email_id=?", new String[]{cursor.getString(0)});
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            do {
                                commonModel.setB_name(cursor2.getString(0));
                                commonModel.setB_comName(cursor2.getString(1));
                                commonModel.setB_comLogo(cursor2.getString(2));
                                commonModel.setDd_img_url(cursor2.getString(3));
                                commonModel.setB_country(cursor2.getString(4));
                            } while (cursor2.moveToNext());
                        }
                        cursor2.close();
                        // Repeats the same place query for every meeting; each meeting receives
                        // the first matching address.
                        cursor2 = sqLiteDatabase.rawQuery("select ccm_address from tepc_common_content_mast where ccm_menu_id==7",null);
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            commonModel.setB_place(cursor2.getString(0));
                        }
                        cursor2.close();
                        b2bData.add(commonModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return b2bData;
    }

    /**
     * Builds the list of meetings the user sent that have status 'R'. It fills the same receiver
     * details and place as getSentB2B, and the query differs only in the status filter. Errors are
     * swallowed and the meetings collected before the failure are returned.
     */
    public ArrayList<CommonModel> getRejectB2B() {
        ArrayList<CommonModel> b2bData = new ArrayList<>();

        // Outside the try block: with no row in tepc_general_detail_mast this throws
        // NullPointerException instead of returning an empty list.
        String email_id = getEmailDetail()[0];

        try {
            // Positions in this select are 0 tbm_to_email, 1 date, 2 purpose, 3 start, 4 end, 5
            // tbm_id.
            Cursor cursor = sqLiteDatabase.rawQuery("select tbm_to_email , tbm_date , tbm_purpose , tbm_start_time , tbm_end_time , tbm_id from tepc_b2b_meetings where tbm_from_email=? AND tbm_status = 'R' ", new String[]{email_id});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        CommonModel commonModel = new CommonModel();
                        commonModel.setB_date(cursor.getString(1));
                        commonModel.setB_purpose(cursor.getString(2));
                        commonModel.setB_start(cursor.getString(3));
                        commonModel.setB_end(cursor.getString(4));
                        commonModel.setB_id(cursor.getString(5));
                        // Looks up the receiver by email; the last matching delegate row wins, and
                        // with no match only the meeting fields are set.
                        Cursor cursor2 = sqLiteDatabase.rawQuery("select dd_name , dd_comp_name , dd_comp_logo,dd_img_url,dd_country from tepc_deligate_details where dd_email_id=?", new String[]{cursor.getString(0)});
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            do {
                                commonModel.setB_name(cursor2.getString(0));
                                commonModel.setB_comName(cursor2.getString(1));
                                commonModel.setB_comLogo(cursor2.getString(2));
                                commonModel.setDd_img_url(cursor2.getString(3));
                                commonModel.setB_country(cursor2.getString(4));
                            } while (cursor2.moveToNext());
                        }
                        cursor2.close();
                        // Every rejected meeting is given the same address, the first common
                        // content row with ccm_menu_id 7.
                        cursor2 = sqLiteDatabase.rawQuery("select ccm_address from tepc_common_content_mast where ccm_menu_id==7",null);
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            commonModel.setB_place(cursor2.getString(0));
                        }
                        cursor2.close();
                        b2bData.add(commonModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return b2bData;
    }

    /**
     * Upserts or deletes one ficci_sponsership_mast row by shm_id and returns whether it took
     * effect. "I" and "U" both update name, benefits and price when the id is stored and insert
     * all four columns when it is not. "D" deletes, or returns true when nothing is stored. A null
     * or unknown action returns false.
     */
    public boolean insert_ficci_sponsership_mast(String id, String shm_name, String shm_benifits, String shm_price, String action) {
        boolean returnvalue=false;
        long result = 0;
        // SQLite accepts count (*) with the space. The count runs outside the try block, so an SQL
        // error here propagates to the caller.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("select count (*) from ficci_sponsership_mast where shm_id="+id);
        long rowCount = sqLiteStatement.simpleQueryForLong();

        try {
            switch (action) {
                case "I":
                    // The update values leave shm_id out, so the key is never rewritten.
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("shm_name", shm_name);
                        updateData.put("shm_benifits", shm_benifits);
                        updateData.put("shm_price", shm_price);
                        result = sqLiteDatabase.update("ficci_sponsership_mast", updateData, "shm_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("shm_id", id);
                        contentValues.put("shm_name", shm_name);
                        contentValues.put("shm_benifits", shm_benifits);
                        contentValues.put("shm_price", shm_price);
                        result = sqLiteDatabase.insert("ficci_sponsership_mast", null, contentValues);
                    }
                    break;
                case "U":
                    if (rowCount > 0) {
                        ContentValues updateData = new ContentValues();
                        updateData.put("shm_name", shm_name);
                        updateData.put("shm_benifits", shm_benifits);
                        updateData.put("shm_price", shm_price);
                        result = sqLiteDatabase.update("ficci_sponsership_mast", updateData, "shm_id=" + id, null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("shm_id", id);
                        contentValues.put("shm_name", shm_name);
                        contentValues.put("shm_benifits", shm_benifits);
                        contentValues.put("shm_price", shm_price);
                        result = sqLiteDatabase.insert("ficci_sponsership_mast", null, contentValues);
                    }
                    break;
                case "D":
                    // Example: id "6" stored and action "D" deletes it, giving result 1 and a true
                    // return.
                    if (rowCount > 0) {
                        result = sqLiteDatabase.delete("ficci_sponsership_mast", "shm_id=" + id, null);
                    } else {
                        returnvalue=true;
                    }
                    break;

            }
            // A positive id or count means success; otherwise the method returns returnvalue.
            if (result > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnvalue;
    }

    /**
     * Applies a list of sponsorship records to ficci_sponsership_mast in one transaction keyed by
     * shm_id, reconciling each I/U record's status against the stored count and writing the new
     * status back into the caller's Package. An SQLException stops the loop and rolls back every
     * record, while other exceptions roll back and then propagate.
     */
    public void insert_ficci_sponsership_mast1(AboutIbfModel aboutIbfModel) {
        try {
            List<Package> packagesList = aboutIbfModel.getPackage();
            ContentValues contentValues = new ContentValues();
            // One transaction for the whole list, so all sponsorship rows commit together.
            sqLiteDatabase.beginTransaction();

            for (Package packagesModel : packagesList) {
                if (contentValues.size() > 0) {
                    contentValues.clear();
                }
                // Reassigns the shared statement field; shm_id is pasted into the SQL and must
                // read as a SQL literal.
                sqLiteStatement = sqLiteDatabase.compileStatement("select count(*) from ficci_sponsership_mast where shm_id=" + packagesModel.getShmId());
                long liCount = sqLiteStatement.simpleQueryForLong();

                if (packagesModel.getRowStatus().equals("I") || packagesModel.getRowStatus().equals("U")) {
                    // Example: "U" with liCount 0 becomes "I", and "I" with liCount 1 becomes "U";
                    // "D" is left as it is.
                    if (liCount > 0) {
                        packagesModel.setRowStatus("U");
                    } else if (liCount == 0 && packagesModel.getRowStatus().equals("U")) {
                        packagesModel.setRowStatus("I");
                    }

                    // Only the insert branch supplies shm_id; the update keeps the stored key.
                    if (liCount > 0) {
                        contentValues.put("shm_name", packagesModel.getShmName());
                        contentValues.put("shm_benifits", packagesModel.getShmBenifits());
                        contentValues.put("shm_price", packagesModel.getShmPrice());
                    } else {
                        contentValues.put("shm_id", packagesModel.getShmId());
                        contentValues.put("shm_name", packagesModel.getShmName());
                        contentValues.put("shm_benifits", packagesModel.getShmBenifits());
                        contentValues.put("shm_price", packagesModel.getShmPrice());
                    }
                }

                // The reconciled status selects the write; a status other than I, U or D writes
                // nothing.
                switch (packagesModel.getRowStatus()) {
                    case "I":
                        sqLiteDatabase.insert("ficci_sponsership_mast", null, contentValues);
                        Log.e("Data in db wheninsert", "saved");
                        break;
                    case "U":
                        sqLiteDatabase.update("ficci_sponsership_mast", contentValues, "shm_id=" + packagesModel.getShmId(), null);
                        Log.e("Data in db when updated", "saved");
                        break;
                    case "D":
                        sqLiteDatabase.delete("ficci_sponsership_mast", "shm_id=" + packagesModel.getShmId(), null);
                        Log.e("Data in db when deleted", "saved");
                        break;

                }
            }
            // Reached only when every record applied without an exception, which marks the batch
            // for commit.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            // Commits if marked and rolls back otherwise, on every exit path.
            sqLiteDatabase.endTransaction();
        }
    }

}
