/*
 * Fetches the tepc_near_by table for a new device id from a server started once by Host, and
 * stores the rows through MyConnectionMethod. It then checks that the local row count equals the
 * reply's package count, acknowledges every row's unique code, and waits through Host.waitFor
 * until a new fetch for that device answers "no record".
 */
package com.draterio.indoasian.vii;

import android.content.Context;
import android.database.DatabaseUtils;

import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.Package;
import com.draterio.indoasian.vii.network.AcknowledgeApiCall;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TableSyncTest {

    @BeforeClass
    public static void host() throws Exception {
        Host.start();
    }

    /**
     * Runs the request on the calling thread with Retrofit's execute(). body() is null for a
     * non-2xx response, so callers would then fail on getStatus().
     */
    private static AboutIbfModel fetch(String device) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("method", "getTableData");
        map.put("table_name", "tepc_near_by");
        map.put("request_type", "U");
        map.put("gcm_id", device);
        return ApiClient.getClient().create(ApiInterface.class).getPackageList(map).execute().body();
    }

    @Test
    public void storedRowsAreAcknowledgedAndNotSentAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A new id for each run means rows acknowledged under an earlier id cannot empty this
        // fetch.
        final String device = "sync-" + System.nanoTime();
        AppSharedPreferences.getsharedprefInstance(context).putString("random_number", device);

        AboutIbfModel reply = fetch(device);
        assertEquals("success", reply.getStatus());
        new MyConnectionMethod(context).insert_tepc_nearby1(reply);
        long stored = DatabaseUtils.queryNumEntries(new SqliteClass(context).getReadableDatabase(), "tepc_near_by");
        assertEquals(reply.getPackage().size(), stored);

        // Each code gets a leading comma, so codes A and B give ",A,B".
        StringBuilder codes = new StringBuilder();
        for (Package row : reply.getPackage()) {
            codes.append(",").append(row.getUniqueCode());
        }
        AcknowledgeApiCall.AcknowledgeCall("tepc_near_by", codes.toString(), context);
        Host.waitFor(() -> "no record".equals(fetch(device).getStatus()));
        // Needs at least two rows, so the acknowledgement covers more than one code.
        assertTrue(stored > 1);
    }
}
