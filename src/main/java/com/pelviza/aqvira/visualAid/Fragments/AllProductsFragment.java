/*
 * Shows a grid of products fetched from a remote endpoint, lets the user pick several, then pages
 * through the picked ones in a fullscreen landscape dialog. onCreateView reads the saved login
 * values into static fields, starts HttpAsyncTask and wires the show button. The task runs GET off
 * the main thread, parses the JSON reply into the static numbers and imageProduct lists, and swaps
 * in a GridViewAdapterAllProd. A selection lives in three places that must change together: the
 * adapter's selectedPositions and the parallel selectedStrings and selectedImages lists. show
 * hands the selected names and images to showProducts, which builds the pager dialog.
 */
package com.pelviza.aqvira.visualAid.Fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.pelviza.aqvira.visualAid.ConnectionDetector;
import com.pelviza.aqvira.visualAid.CustomAlertSwipe;
import com.pelviza.aqvira.visualAid.GridItem;
import com.pelviza.aqvira.visualAid.GridItemViewAllProd;
import com.pelviza.aqvira.visualAid.GridViewAdapterAllProd;
import com.pelviza.aqvira.visualAid.GridViewAdapterG;
import com.pelviza.aqvira.visualAid.LoginActivity;
import com.pelviza.aqvira.visualAid.Model;
import com.pelviza.aqvira.visualAid.NavDrawer;
import com.pelviza.aqvira.visualAid.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AllProductsFragment extends Fragment {
  private GridViewAdapterG mGridAdapter;
  private GridView gridView;
  CustomAlertSwipe customAlertSwipe;
  /**
   * Stays empty, since nothing in this class adds to it; it only backs the placeholder adapter
   * shown before a load finishes.
   */
  private ArrayList<GridItem> mGridData;
  ProgressDialog pd;

  /**
   * Parallel lists: index i of selectedImages is the image URL for the name at index i of
   * selectedStrings, so every add and remove touches both at the same index.
   */
  private ArrayList<String> selectedStrings;
  private ArrayList<String> selectedImages;
  public List<Integer> selectedPositions;
  Button showBtn;
  ConnectionDetector cd;
  /**
   * Static, so they outlive a single view; numbers holds product names and imageProduct the
   * matching image URLs by position, and the grid click handler reads them when clicked, not when
   * the adapter is built.
   */
  static private List<String> numbers,imageProduct;
  private List<Model> mModelList;
  private RecyclerView.Adapter mAdapter;
  private RecyclerView mRecyclerView;
  View view;
  int[] certName;
  String[] cert;



    String status = "";

  public static SharedPreferences.Editor Ed;
  public static SharedPreferences sp;

  /**
   * Static so that the static GET can send them; each is filled from the "Login" preferences in
   * onCreateView and is null when its key is absent.
   */
  static String username = "", password = "", employee_id = "", db_user = "", db_name = "", db_pass = "", sub_domain="";

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {

      certName=new int[]{R.mipmap.scan_one,R.mipmap.scan_two,R.mipmap.scan_three,R.mipmap.scan_four};
      view = inflater.inflate(R.layout.all_prod_frag, container, false);
    ((NavDrawer) getActivity()).setActionBarTitle("All products");
       cd=new ConnectionDetector(getActivity());
      // Lifts every StrictMode thread-policy check for the calling thread, so disk or network
      // access on it is not reported.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
      gridView = (GridView) view.findViewById(R.id.grid);
      showBtn=(Button) view.findViewById(R.id.show_btn);
      // Reassigns the shared static on LoginActivity, so any code reading LoginActivity.sp
      // afterwards sees this "Login" file.
      LoginActivity.sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
      username = LoginActivity.sp.getString("username", null);
      password = LoginActivity.sp.getString("password", null);
      status = LoginActivity.sp.getString("status", null);
      employee_id = LoginActivity.sp.getString("employee_id", null);
      db_user = LoginActivity.sp.getString("db_user", null);
      db_name = LoginActivity.sp.getString("db_name", null);
      db_pass = LoginActivity.sp.getString("db_pass", null);
      sub_domain = LoginActivity.sp.getString("sub_domain", null);

      System.out.println("getSharedPreferences : "+LoginActivity.sp.getString("employee_id", null)+LoginActivity.sp.getString("firstname", null));
      mGridData = new ArrayList<GridItem>();
      mGridAdapter = new GridViewAdapterG(getActivity(), 9,mGridData);
      gridView.setAdapter(mGridAdapter);
        // Without a connection no load runs and the grid keeps the empty placeholder adapter.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Please check your network connection.", Toast.LENGTH_LONG).show();

        } else if (cd.isConnectingToInternet()) {
            // Every run of onCreateView, including the one from onConfigurationChanged, starts a
            // new request.
            new HttpAsyncTask().execute("https://api.example/index.php");
        }
      if (selectedStrings == null) { // a rotation rebuilds the screen: what is selected stays
          selectedStrings = new ArrayList<String>();
          selectedImages = new ArrayList<String>();
      }
      // Placeholder names; onPostExecute runs on the main thread after this method returns and
      // replaces numbers once the reply parses as JSON, so a reply that fails to parse leaves
      // these letters.
      numbers = new ArrayList<String>();
      numbers.add("A");
      numbers.add("B");
      numbers.add("C");
      numbers.add("D");
      numbers.add("E");
      numbers.add("F");
      numbers.add("G");
      numbers.add("H");
      numbers.add("I");
      numbers.add("J");
      numbers.add("K");
      numbers.add("L");
      numbers.add("M");
      numbers.add("N");
      numbers.add("O");
      numbers.add("P");
      numbers.add("Q");
      numbers.add("S");
      numbers.add("T");
      numbers.add("U");
      numbers.add("V");
      numbers.add("W");
      numbers.add("X");
      numbers.add("Y");
      numbers.add("Y");
      numbers.add("Z");

      // The listener reads the selection lists at click time, so it always shows the current
      // selection.
      showBtn.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
              System.out.println("selectedStrings : "+String.valueOf(selectedStrings));
              show(selectedStrings,selectedImages);
          }
      });
  return view;
  }

  /**
   * An empty selection only shows a toast; otherwise the activity is locked to landscape before
   * the dialog opens, and in this class only the dialog's back-key handler returns it to sensor
   * orientation.
   */
  private void show(List<String> sel_pro, List<String> sel_img) {

      if (sel_pro.size() == 0) {
          Toast.makeText(getActivity(), "Please select something", Toast.LENGTH_LONG).show();
      } else
      {
          getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          showProducts(sel_pro,sel_img);
      }

    }
    /**
     * Builds a fullscreen light-themed dialog whose ViewPager gets its pages from CustomAlertSwipe
     * over the given names and image URLs.
     */
    private void showProducts(final List<String> name, List<String> sel_img) {
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        LayoutInflater inf = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inf.inflate(R.layout.custom_all_prod_dialog, (ViewGroup) view.findViewById(R.id.layout_root));

        ViewPager viewPager = (ViewPager) layout.findViewById(R.id.pager);

        customAlertSwipe = new CustomAlertSwipe(getActivity(),name,sel_img );
        viewPager.setAdapter(customAlertSwipe);
        imageDialog.setView(layout);

        imageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                         @Override
                         public boolean onKey(DialogInterface dialog, int keyCode,   KeyEvent event) {
                             // Back dismisses the dialog and restores sensor orientation; onKey
                             // returns true for every key event, so none falls through to the
                             // dialog's default key handling.
                             if (keyCode ==    KeyEvent.KEYCODE_BACK) {
                                 dialog.dismiss();
                                 getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                             }
                             return true;
                         }
                     });
                    getActivity().getWindow().setWindowAnimations(R.style.DialogTheme);
               imageDialog.create();
                imageDialog.show();
     }
    /**
     * Despite its name, sends a form-encoded POST with action GET_Product and the static db
     * values, and returns the whole reply body as one string. An exception before the body is read
     * is only logged and leaves the result empty, which onPostExecute then fails to parse and
     * reports with the error toast.
     */
    public static String GET(String url){
        InputStream inputStream = null;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();
            System.out.println("going well.");

            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("API_KEY", "YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("action", "GET_Product"));
            nameValuePairs.add(new BasicNameValuePair("db_name", db_name));
            nameValuePairs.add(new BasicNameValuePair("db_pass", db_pass));
            nameValuePairs.add(new BasicNameValuePair("db_user", db_user));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = httpclient.execute(httpPost);

            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";
            // Each call builds its own client, and shutting down its connection manager releases
            // that client's connections.
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }

        return result;
    }
    /**
     * readLine strips line breaks, so a body sent as the two lines {"a": and 1} comes back as
     * {"a":1}; JSON parses the same either way. The reader uses the platform default charset, and
     * the stream is closed in finally even when reading throws.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String result = "";
        String line = "";
        try {
            while ((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            inputStream.close();
        }
        return result;

    }

    /**
     * Rebuilds the view in place with a fresh onCreateView, which re-reads preferences, resets the
     * placeholder names and starts a new load; instance fields survive, which is why the selection
     * lists carry over.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup main = (ViewGroup) getView();

        // rebuild the layout for the new configuration
        main.removeAllViewsInLayout();
        // main is passed only as the layout parent, since the inflate in onCreateView does not
        // attach, so the new view is added explicitly afterwards.
        View v = onCreateView(getActivity().getLayoutInflater(),
                main, null);
        main.addView(v);
    }


    /**
     * Inner, not static, so its callbacks reach the fragment's grid, adapter and selection lists
     * directly.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd; // its own: a rotation starts a second load beside it
        @Override
        protected void onPreExecute() {

            // Indeterminate and not cancelable, so it stays up until onPostExecute dismisses it.
            pd = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        }
        @Override
        protected String doInBackground(String... urls) {

            return GET(urls[0]);

        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            System.out.println("going well.");

            // A detached fragment has no activity for dialogs, toasts or resources, so the reply
            // is dropped.
            if (getActivity() == null) return;
            pd.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                System.out.println("yes i get it : json :" + json);

                numbers = new ArrayList<String>();
                imageProduct = new ArrayList<String>();

                if (json == null || json.length() == 0) {
                    System.out.println("product_name : ");
                }

                // A "success" value of "1" fills the grid, and any other value opens the error
                // dialog; a missing "success" key throws and ends in the catch toast.
                if (json.getString("success").toUpperCase().equals("1")) {

                    System.out.println("product_name : ");
                    JSONArray jArray = json.getJSONArray("data");
                    System.out.println("product_name : ");
                    if (jArray.length() > 0) {


                        for (int i = 0; i < jArray.length(); i++) {
                            System.out.println("product_name : " + jArray.getJSONObject(i).getString("product_name"));


                            numbers.add(jArray.getJSONObject(i).getString("product_name"));

                            System.out.println("just getting it : " + "http://" + "media.example" + "/product_img/" + jArray.getJSONObject(i).getString("product_image"));
                            // A missing, JSON-null or empty product_image gets the fallback URL
                            // from resources; short-circuiting skips getString when the key is
                            // null.
                            if (jArray.getJSONObject(i).isNull("product_image") || jArray.getJSONObject(i).getString("product_image").equals("")) {
                                imageProduct.add(getResources().getString(R.string.no_image_url));
                            } else {
                                String imageUrl = ("http://" +sub_domain + "/product_img/" + jArray.getJSONObject(i).getString("product_image"));
                                imageProduct.add(imageUrl);
                                System.out.println("gggggg : " + imageUrl);
                            }
                        }

                    } else {
                        Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                    }
                    mGridAdapter.setGridData(mGridData);
                    final GridViewAdapterAllProd adapter = new GridViewAdapterAllProd(numbers, imageProduct, getActivity());
                    // Re-marks items chosen in an earlier load by each saved name's first position
                    // in the new list, so a selection follows names rather than grid positions.
                    for (String selected : selectedStrings)
                        adapter.selectedPositions.add(numbers.indexOf(selected));
                    // Four columns in landscape, three otherwise, chosen once per load; the
                    // rebuild on a configuration change runs a new load, which sets the count
                    // again.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        gridView.setNumColumns(4);
                    } else {
                        gridView.setNumColumns(3);
                    }
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // selectedIndex is a place within selectedPositions, and remove(int)
                            // removes by that place, not by value: with [5, 2], clicking position
                            // 2 gives 1, which leaves [5].
                            int selectedIndex = adapter.selectedPositions.indexOf(position);
                            // toggle the selection of the clicked product
                            if (selectedIndex > -1) {
                                adapter.selectedPositions.remove(selectedIndex);
                                ((GridItemViewAllProd) v).display(false);
                                // Both lists drop the entry at the first index of the clicked
                                // name, keeping them aligned.
                                int selected = selectedStrings.indexOf(numbers.get(position));
                                selectedImages.remove(selected);
                                selectedStrings.remove(selected);
                            } else {
                                adapter.selectedPositions.add(position);
                                ((GridItemViewAllProd) v).display(true);
                                selectedStrings.add(numbers.get(position));
                                // imageProduct shares indices with numbers, so the same position
                                // picks the matching URL.
                                selectedImages.add(imageProduct.get(position));
                            }
                        }
                    });


                } else {
                    System.out.println("wrong pasw");

                    // The Ok button only closes the dialog, and the grid keeps whatever adapter it
                    // had.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.mipmap.errorred);
                    builder.setMessage("Oops! some error occured.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();

                }
            } catch (Exception e) {
                // A reply that is not JSON (such as the empty string from a failed GET), a missing
                // key or a non-array "data" all land here.
                System.out.println("Exception" + e.toString());
                Toast.makeText(getActivity(), "Oops! some error occured.", Toast.LENGTH_LONG).show();
            }

        }
    }
}
