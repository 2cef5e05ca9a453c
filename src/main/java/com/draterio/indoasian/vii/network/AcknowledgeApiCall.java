/*
 * Posts an updateSyncData request that carries the device id kept in shared preferences, a table
 * name and a single unique id. The call is queued on Retrofit's asynchronous path through
 * ApiClient. Its adapter sends replies without a body to onFailure, so onResponse only prints the
 * server's message.
 */
package com.draterio.indoasian.vii.network;

import android.content.Context;

import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcknowledgeApiCall {


    public static void AcknowledgeCall(final String tableName, String uniqueId, Context context) {

        String[] arrayUniqueId;

        // Drops the first character, so ",5,12,3" becomes "5,12,3". An empty uniqueId throws
        // StringIndexOutOfBoundsException here.
        String uniqueCode = uniqueId.substring(1);

        // acknowledge only the highest unique id of a comma separated list
        if (uniqueCode.contains(",")) {
            // split drops trailing empty pieces, but an inner gap such as "5,,3" leaves an empty
            // piece.
            arrayUniqueId = uniqueCode.split(",");
            int[] array = new int[arrayUniqueId.length];
            for (int i = 0; i < arrayUniqueId.length; i++) {
                // parseInt throws NumberFormatException on an empty or non-numeric piece, which
                // ends the method before any request is sent.
                array[i] = Integer.parseInt(arrayUniqueId[i]);
            }
            // Sorting as ints, not strings, makes "9,12" yield 12. "5,12,3" sorts to [3,5,12], and
            // the last entry, 12, is sent.
            Arrays.sort(array);
            uniqueCode = String.valueOf(array[array.length - 1]);
        }

        String device_id = AppSharedPreferences.getsharedprefInstance(context).getString("random_number");


        System.out.println("Acknowledge api device_id " + device_id);

        String method = "updateSyncData";
        //---------------- Api Calling---------------------------

        Map<String, String> map = new HashMap<>();
        map.put("method", method);
        map.put("gcm_id", device_id);
        map.put("table_name", tableName);
        map.put("unique_id", uniqueCode);

        // getClient builds the shared Retrofit on its first use and returns the same instance
        // afterwards.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> aboutAcknowldge = apiInterface.getAcknowledgeData(map);

        aboutAcknowldge.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                // A response without a body is skipped; ApiClient already hands one to onFailure.
                if (response.body() == null) {
                    return;
                }
                String message = response.body().getMessage();
                System.out.println(tableName + "   " + message);
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {

            }
        });

    }
}
