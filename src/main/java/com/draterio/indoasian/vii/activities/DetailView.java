/*
 * Shows the details of one meeting passed in as intent string extras. onCreate reads the extras,
 * finds the views, fills them and then sets up the toolbar; back and the toolbar's up item both
 * leave the screen.
 */
package com.draterio.indoasian.vii.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;

public class DetailView extends BaseActivity {
    private TextView date, time, name, purpose, company, status, country, description, email;
    private String emailid, comany, countries, des, exhibitowName, strPurpose, strDate, start_time, end_time, strStatus;
    private Activity mActivity;
    private Toolbar toolbar;
    ImageView statusIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_view);
        try {
            // An absent extra comes back null; equalsIgnoreCase on it then throws in
            // intitVariable, whose catch leaves that view and every later one unfilled.
            Intent intent = getIntent();
            comany = intent.getStringExtra("company_name");
            countries = intent.getStringExtra("country_name");
            des = intent.getStringExtra("desc");
            exhibitowName = intent.getStringExtra("name");
            strPurpose = intent.getStringExtra("porpose");
            strDate = intent.getStringExtra("date");
            start_time = intent.getStringExtra("start_time");
            end_time = intent.getStringExtra("end_time");
            strStatus = intent.getStringExtra("status");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters: intitVariable writes into the views and setUpToolbar uses the toolbar,
        // all found by initView.
        initView();
        intitVariable();
        setUpToolbar();
    }

    private void intitVariable() {
        try {
            if (!(comany.equalsIgnoreCase(""))) {
                company.setText(comany);
            }
            if (!(exhibitowName.equalsIgnoreCase(""))) {
                // The name is shown with " ," appended, e.g. "Ravi" becomes "Ravi ,".
                name.setText(exhibitowName + " ,");
            }
            if (!(strPurpose.equalsIgnoreCase(""))) {
                purpose.setText(strPurpose);
            }
            if (!(strDate.equalsIgnoreCase(""))) {
                date.setText(strDate);
            }
            // The range is shown if either end is non-empty, e.g. start "10:00" with an empty end
            // gives "10:00-".
            if (!start_time.equalsIgnoreCase("") || !end_time.equalsIgnoreCase("")) {
                time.setText(start_time + "-" + end_time);
            }
            if (!(countries.equalsIgnoreCase(""))) {
                country.setText(" " + countries);
            }
            // D and S both show as completed with a green tick, P as pending, A as not completed
            // and C as not attended; any other code leaves the status text and icon as the layout
            // set them.
            if (strStatus.equalsIgnoreCase("D")) {
                status.setText("Meeting Completed");
                statusIcon.setImageResource(R.drawable.tick_green);
            } else if (strStatus.equalsIgnoreCase("S")) {
                status.setText("Meeting Completed");
                statusIcon.setImageResource(R.drawable.tick_green);
            } else if (strStatus.equalsIgnoreCase("P")) {
                status.setText("Pending");
                statusIcon.setImageResource(R.drawable.pending);
            } else if (strStatus.equalsIgnoreCase("A")) {
                status.setText("Meeting Not Completed");
                statusIcon.setImageResource(R.drawable.not_completed);
            } else if (strStatus.equalsIgnoreCase("C")) {
                status.setText("Meeting Not Attended");
                statusIcon.setImageResource(R.drawable.not_completed);
            }
            if (!(des.equalsIgnoreCase(""))) {
                description.setText(des);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpToolbar() {
        setSupportActionBar(toolbar);
        // After setSupportActionBar, getSupportActionBar returns the action bar backed by that
        // toolbar.
        getSupportActionBar().setTitle(getResources().getString(R.string.description));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.detailss);
        company = (TextView) findViewById(R.id.tv_company);
        country = (TextView) findViewById(R.id.tv_con);
        description = (TextView) findViewById(R.id.des);
        name = (TextView) findViewById(R.id.name);
        purpose = (TextView) findViewById(R.id.purpose);
        date = (TextView) findViewById(R.id.date);
        time = (TextView) findViewById(R.id.time);
        status = (TextView) findViewById(R.id.status);
        statusIcon = (ImageView) findViewById(R.id.statusIcon);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and ActivityB2B is then opened as a new activity.
        super.onBackPressed();
        startActivity(new Intent(this, ActivityB2B.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, just finishes the screen without opening
        // ActivityB2B.
        finish();
        return true;
    }
}
