/*
 * Repeats CallBack's calldrawerActivity(Context) as a distinct type; implementing one does not
 * satisfy the other.
 */
package com.draterio.indoasian.vii.interfaces;

import android.content.Context;

public interface RegistrationInterface {
    public void calldrawerActivity(Context context);
}
