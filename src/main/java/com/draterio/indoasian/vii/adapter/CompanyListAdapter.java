/*
 * Lists exhibitor and delegate companies in a ListView and lets the user filter them, open a
 * company's details or download its brochure. The displayed list is the caller's own list, changed
 * in place by filter, while filterData keeps a full copy taken at construction to filter from.
 * Tapping the brochure link sends a downloadBrochure request through Retrofit. On a "success"
 * reply, the returned URL and file name go to the DownloadFile task, which saves the file under an
 * "Event Brocher" folder in external storage behind a progress dialog and reports the outcome in a
 * toast.
 */
package com.draterio.indoasian.vii.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityCompanyListDetails;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.utils.FileDownloader;
import com.draterio.indoasian.vii.utils.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyListAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity activity;
    private ArrayList<CommonModel> company;
    /**
     * This is a snapshot of every row at construction. filter always rebuilds company from it, so
     * rows added to company later are lost on the next filter.
     */
    private List<CommonModel> filterData;
    private int count;
    private ProgressDialog mProgressDialog;
    private int[] color_array;
    /**
     * Passed to requestPermissions so the hosting activity can recognise the result of this
     * request.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 11;
    /**
     * 1,048,576 bytes, the size of the copy buffer in DownloadFile.
     */
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * These hold the URL and file name of the most recent successful brochure response.
     */
    private String fileName,brocherUrl;

    public CompanyListAdapter(Activity activity, ArrayList<CommonModel> company) {
        this.activity = activity;
        this.company = company;
        filterData = new ArrayList<>();
        filterData.addAll(company);
        color_array = activity.getResources().getIntArray(R.array.agenda_color);
    }

    public Activity getActivity() {
        return activity;
    }

    boolean showingFirst = true;

    @Override
    public int getCount() {
        return company.size();
    }

    @Override
    public Object getItem(int position) {
        return company.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Row views are looked up only when a new row is inflated; recycled rows reuse the
            // Holder stored as the tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_companies, null);
            holder.com_name = (TextView) convertView.findViewById(R.id.b2b_companyName);
            holder.person_name = (TextView) convertView.findViewById(R.id.b2b_personName);
            holder.delegate_person_email = (TextView) convertView.findViewById(R.id.delegate_person_email);
            holder.tvReadMore = (ImageView) convertView.findViewById(R.id.tvReadMore);
            holder.companyImageUrl = (ImageView) convertView.findViewById(R.id.companyImageUrl);
            holder.llBrocher = (LinearLayout) convertView.findViewById(R.id.llBrocher);
            holder.country = (TextView) convertView.findViewById(R.id.b2b_country);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.com_name.setText(company.get(position).getDd_comp_name());
        holder.companyImageUrl.getTag();
        ImageLoader imageLoader = new ImageLoader(activity);
        imageLoader.DisplayImage(company.get(position).getDd_img_url(), holder.companyImageUrl);

        count = position % color_array.length;

        holder.person_name.setText(company.get(position).getDd_name());
        // The country gets a leading comma, so "Kenya" shows as ",Kenya".
        holder.country.setText("," + company.get(position).getDd_country());

        // Only type "E", in either case, shows the brochure link; the else branch hides it again
        // on a recycled row.
        if (company.get(position).getDd_type().equalsIgnoreCase("E")) {
            holder.llBrocher.setVisibility(View.VISIBLE);
        } else holder.llBrocher.setVisibility(View.GONE);

        // Read more appears only when the description is non-empty. A null description throws
        // NullPointerException.
        if (!company.get(position).getDd_desc().equalsIgnoreCase("")) {
            holder.tvReadMore.setVisibility(View.VISIBLE);

        } else holder.tvReadMore.setVisibility(View.GONE);

        // Listeners are set on every bind and replace the previous ones, so a recycled row acts on
        // its current position, captured through the final parameter.
        holder.llBrocher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApicallData(company.get(position).getDd_id());

            }
        });

        holder.tvReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen gets the company's fields plus empty b2b_id, method, START,
                // STOP and DATE extras.
                Intent i = new Intent(getActivity(), ActivityCompanyListDetails.class);
                i.putExtra("dd_id", company.get(position).getDd_id());
                i.putExtra("COM_NAME", company.get(position).getDd_comp_name());
                i.putExtra("C_DESC", company.get(position).getDd_desc());
                i.putExtra("cLogo", company.get(position).getB_comLogo());
                i.putExtra("cEmail", company.get(position).getDd_email_id());
                i.putExtra("name", company.get(position).getDd_name());
                i.putExtra("phone", company.get(position).getDd_phone());
                i.putExtra("type", company.get(position).getDd_type());
                i.putExtra("b2b_id", "");
                i.putExtra("method", "");
                i.putExtra("START", "");
                i.putExtra("STOP", "");
                i.putExtra("DATE", "");

                getActivity().startActivity(i);


            }
        });

        return convertView;
    }

    /**
     * Lowercases the query with the default locale, clears the shown list and refills it from
     * filterData. An empty query restores every row; otherwise a row stays if its company name,
     * person name or description contains the query, so "tex" keeps "Textile Co". Rows keep their
     * filterData order, and a null field in any row throws NullPointerException.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        company.clear();
        if (charText.length() == 0) {
            company.addAll(filterData);
        } else {
            for (CommonModel wp : filterData) {
                if (wp.getDd_comp_name().toLowerCase(Locale.getDefault()).contains(charText) || wp.getDd_name().toLowerCase(Locale.getDefault()).contains(charText) || wp.getDd_desc().toLowerCase(Locale.getDefault()).contains(charText)) {
                    company.add(wp);
                }
            }
        }
        // Tells the ListView to redraw from the changed list.
        notifyDataSetChanged();

    }

    /**
     * Asks the server for the brochure of the given dd_id and, on a "success" status, starts
     * DownloadFile with the returned URL and file name. enqueue returns at once, and Retrofit
     * delivers the callback on the Android main thread, where AsyncTask.execute must be called.
     * The try covers only building and enqueuing the call, not the callback.
     */
    private void ApicallData(final String ddId) {

        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "downloadBrochure");
            params.put("dd_id", ddId);


            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            final Call<AboutIbfModel> exhibitor = apiInterface.getPackageList(params);

            exhibitor.enqueue(new Callback<AboutIbfModel>() {
                @Override
                public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {

                    // An unsuccessful HTTP response gives a null body, and this line then throws
                    // inside the callback.
                    String status = response.body().getStatus();

                    // String.valueOf turns a null status into "null", which matches no case,
                    // instead of the NullPointerException that a switch on a null String would
                    // throw.
                    switch (String.valueOf(status)) {
                        case "success":
                          brocherUrl=  response.body().getUrl();
                            fileName=  response.body().getFile_name();

                            DownloadFile downloadFile = new DownloadFile();
                            downloadFile.execute(brocherUrl, fileName);

                            break;


                        // A "no record" or "error" status, any other status and a failed call all
                        // end with no message to the user.
                        case "no record":

                            break;

                        case "error":
                            break;

                    }
                }

                @Override
                public void onFailure(Call<AboutIbfModel> call, Throwable t) {

                }
            });
        } catch (Exception e) {
        }
    }

    class Holder {
        TextView b2b_companyKeywords;
        TextView person_name;
        TextView com_name;
        TextView delegate_person_email;
        TextView country;
        ImageView tvReadMore, companyImageUrl;

        LinearLayout llBrocher;
    }


    /**
     * Checks only READ_EXTERNAL_STORAGE, although RequestPermission also asks for CAMERA.
     */
    public boolean checkingPermissionIsEnabledOrNot() {
        int firstPermissionResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        return firstPermissionResult == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The request is asynchronous; the outcome goes to the given activity's
     * onRequestPermissionsResult under REQUEST_CODE_ASK_PERMISSIONS.
     */
    public void RequestPermission(Activity thisActivity) {

        ActivityCompat.requestPermissions(thisActivity,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_CODE_ASK_PERMISSIONS);

    }


    /**
     * Takes the URL and the file name as its two parameters. It returns the file name once the
     * file is saved, or null when the name is rejected or the download fails.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created on the UI thread before the background work starts, and kept in a field so
            // onPostExecute can dismiss it.
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("Downloading file in folder Event Brocher . Please wait...");
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            // mkdir returns false when the folder already exists; the result is not checked.
            File folder = new File(extStorageDirectory, "Event Brocher");
            folder.mkdir();
            File pdfFile = new File(folder, fileName);
            // A name such as "../x.pdf" resolves outside the folder and is refused before anything
            // is created or fetched.
            if (!isInsideFolder(folder, pdfFile)) {
                return null;
            }
            try {
                // A failure here is only logged; the FileOutputStream below creates or truncates
                // the file anyway.
                pdfFile.createNewFile();

            } catch (IOException e1) {
                e1.printStackTrace();
            }

            new FileDownloader();

            try {
                URL url = new URL(fileUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();

                FileOutputStream fileOutputStream = new FileOutputStream(pdfFile);
                urlConnection.getContentLength();

                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                // read returns -1 at the end of the stream, which ends the loop. Each pass copies
                // however many bytes arrived, up to one megabyte.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                fileOutputStream.close();
                // Returning the name marks success for onPostExecute; each caught exception falls
                // through to the null return.
                return fileName;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private boolean isInsideFolder(File folder, File file) {
            try {
                // The trailing separator stops a sibling folder with a longer name from passing:
                // with the folder /sd/Event Brocher, /sd/Event Brocher2/x.pdf does not start with
                // "/sd/Event Brocher/".
                String base = folder.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                // A path that cannot be resolved counts as outside the folder.
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String status) {

            // Runs on the UI thread after doInBackground however it ended. status is the file name
            // once the file is saved, and null after a rejected or failed download.
            mProgressDialog.dismiss();
            Toast.makeText(activity, status != null ? "Downloading Completed" : "Download failed", Toast.LENGTH_SHORT).show();
        }
    }
}
