/*
 * Shows the detail of one agenda entry. The seminar id comes from the "sm_id" intent extra, and a
 * background AsyncTask reads the matching rows of tepc_agenda_mast from the local SQLite database
 * into AgendaDetailModel objects. When the task is done, the description of the first entry is
 * loaded into a WebView as HTML. A progress dialog that cannot be cancelled covers the query. The
 * database is opened in onCreate, and its helper is closed in onDestroy.
 */
package com.draterio.indoasian.vii.activities;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.model.AgendaDetailModel;
import com.draterio.indoasian.vii.model.Agenda_model;

import java.util.ArrayList;

public class ActivitySeminar extends AppCompatActivity {

    private Toolbar toolbar;
    private Agenda_model agenda_model;
    private WebView webAgendaDetails;
    private TextView tvAgendaHeader, tv_agenda_location;
    /**
     * sem_id is read from the extra named "sm_id", not "sem_id".
     */
    private String sem_id, location;
    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqliteDBClass;
    private ArrayList<AgendaDetailModel> list;
    private ArrayList<String> data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_detail);
        toolbar = (Toolbar) findViewById(R.id.Company_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Program Guide's Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        webAgendaDetails = (WebView) findViewById(R.id.tv_agenda_detail);
        sqliteDBClass = new SqliteClass(ActivitySeminar.this);
        // One readable database is opened here and used by the background task; onDestroy closes
        // the helper.
        sqLiteDatabase = sqliteDBClass.getReadableDatabase();
        sem_id = getIntent().getStringExtra("sm_id");
        location = getIntent().getStringExtra("location");
        list = new ArrayList<>();
        // Started last, because doInBackground reads sem_id and adds to list, and both must be set
        // first.
        new SeminarDetail().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sqliteDBClass.close();
    }

    private class SeminarDetail extends AsyncTask<Void, Void, Void> {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ActivitySeminar.this);
            // requestFeature has to come before setContentView, or the window throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout root;
            root = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_progress, null);
            dialog.setContentView(root);
            ProgressBar p = (ProgressBar) root.findViewById(R.id.dialog_progress);
            // Cannot be cancelled, so the dialog stays until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            try {
                webAgendaDetails.getSettings().setJavaScriptEnabled(true);
                webAgendaDetails.setBackgroundColor(Color.TRANSPARENT);
                // Only the first row is shown. If the query found no rows, get(0) throws, the
                // empty catch swallows it, and the WebView stays blank.
                webAgendaDetails.loadDataWithBaseURL(null, list.get(0).getDescription(), "text/html", "UTF-8", null);
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The id is passed as a bind argument instead of being put into the SQL string.
                Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_agenda_mast where am_sem_id = ?",
                        new String[]{sem_id});
                if (cursor != null) {
                    int i = 0;
                    data = new ArrayList<>();
                    // The inner while does all the work. Each pass reads row j, then moves to row
                    // j+1, and it stops once that position is past the end. With 3 rows, rows 0 to
                    // 2 are read and j and i both reach 3; the for's j++ then makes j 4, which is
                    // greater than i, so the loop ends after one pass.
                    for (int j = 0; j <= i; j++) {
                        while (!cursor.isAfterLast()) {
                            cursor.moveToPosition(j);
                            // Columns are read by position 1 and 2, so this depends on the table's
                            // column order. Html.fromHtml followed by String.valueOf turns the
                            // stored HTML into plain text.
                            list.add(new AgendaDetailModel(String.valueOf(Html.fromHtml(cursor.getString(1))), String.valueOf(Html.fromHtml(cursor.getString(2)))));
                            j++;
                            cursor.moveToPosition(j);
                            i++;
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {

            }
            // The rows reach onPostExecute through the list field, not through the return value.
            return null;
        }
    }
}
