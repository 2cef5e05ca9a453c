/*
 * One-method callback that hands a Context to whatever implements calldrawerActivity.
 */
package com.draterio.indoasian.vii.interfaces;

import android.content.Context;

public interface CallBack
{
    void calldrawerActivity(Context context);
}
