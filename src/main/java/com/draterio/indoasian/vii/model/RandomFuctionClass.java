/*
 * Draws a number from 0 to 999999 with SecureRandom, saves its decimal text under "random_number"
 * in the shared preferences, and returns it, so 42 is stored as "42". Context is static, so the
 * last constructed instance's Context serves all instances.
 */
package com.draterio.indoasian.vii.model;

import android.content.Context;

import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.security.SecureRandom;
import java.util.Random;

public class RandomFuctionClass {

    private Random random_number;
    private int number;
    private AppSharedPreferences appsharedrefrance;
    static Context context;

    public RandomFuctionClass(Context c){
        this.context=c;
    }

    public int callradom(){
        appsharedrefrance=AppSharedPreferences.getsharedprefInstance(context);
        random_number = new SecureRandom();
        number = random_number.nextInt(1000000);
        appsharedrefrance.putString("random_number",String.valueOf(number));
        return number;
    }
}
