/*
 * Builds and shows a non-cancelable alert whose buttons depend on whether the message equals the
 * login_message string resource. For the login prompt, Yes opens the login activity, and No stays
 * put except for code "F", which returns to the drawer activity; any other message gets a single
 * Ok button. Each button clears a static dialogIsShowing flag picked by the fragment code, so the
 * caller can show the dialog again only after the user answers.
 */
package com.draterio.indoasian.vii.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.activities.ActivityLogin;
import com.draterio.indoasian.vii.fragments.FragmentB2B;
import com.draterio.indoasian.vii.fragments.FragmentFixedB2B;
import com.draterio.indoasian.vii.fragments.FragmentHome;
import com.draterio.indoasian.vii.fragments.FragmentMemories;

public class DialogClass {
    /**
     * The fragment code is matched as H, B or F, with anything else falling to the memories case;
     * a null code makes the String switch, or the equals call, throw.
     */
    public static void showloginDialog(final Activity context, String message, final String fragment) {
        AlertDialog.Builder loginDialog = new AlertDialog.Builder(context);
        loginDialog.setMessage(message);
        // Back presses and outside taps can't close it, so the flags below are reset only through
        // a button.
        loginDialog.setCancelable(false);

        // The match is on exact text, so a message that differs in any character, case included,
        // gets the Ok variant.
        if(message.equals(context.getResources().getString(R.string.login_message))){
            loginDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context, ActivityLogin.class);
                    context.startActivity(intent);
                    // Finishing the caller after starting the next activity keeps Back from
                    // returning to it.
                    context.finish();
                    switch (fragment){
                        case "H":
                            FragmentHome.dialogIsShowing = false;
                            break;
                        case "B":
                            FragmentB2B.dialogIsShowing = false;
                            break;
                        case "F":
                            FragmentFixedB2B.dialogIsShowing = false;
                            break;
                        default:
                            FragmentMemories.dialogIsShowing = false;
                            break;
                    }
                    dialog.dismiss();
                }
            });
            loginDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only F leaves the current screen on No; other codes just close the dialog.
                    if(fragment.equals("F")){
                        Intent intent = new Intent(context, ActivityDrawer.class);
                        context.startActivity(intent);
                        context.finish();
                    }
                    switch (fragment){
                        case "H":
                            FragmentHome.dialogIsShowing = false;
                            break;
                        case "B":
                            FragmentB2B.dialogIsShowing = false;
                            break;
                        case "F":
                            break;
                        default:
                            FragmentMemories.dialogIsShowing = false;
                            break;
                    }
                    dialog.dismiss();
                }
            });
        }else{
            loginDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (fragment){
                        case "H":
                            // For H the Ok path clears the drawer activity's flag, while the Yes
                            // and No paths clear FragmentHome's.
                            ActivityDrawer.dialogIsShowing = false;
                            break;
                        case "B":
                            FragmentB2B.dialogIsShowing = false;
                            break;
                        case "F":
                            FragmentFixedB2B.dialogIsShowing = false;
                            break;
                        default:
                            FragmentMemories.dialogIsShowing = false;
                            break;
                    }
                    dialog.dismiss();
                }
            });

        }
        AlertDialog alertDialog = loginDialog.create();
        alertDialog.show();
    }
}
