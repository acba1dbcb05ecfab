/*
 * Shows sachet products in a swipeable pager. Creating the view loads saved login values into
 * static fields and, when a connection is reported, starts a background task. The task's static
 * GET posts a form-encoded query for the "Sachet" category built from those fields and returns the
 * body text. onPostExecute turns the JSON "data" array into parallel name, cost, id and image
 * lists and sets a CustomSwipeAdapter built from the names and images. A success value other than
 * 1 shows an alert, and exceptions end in a toast.
 */
package com.pelviza.aqvira.visualAid.Fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelviza.aqvira.visualAid.ConnectionDetector;
import com.pelviza.aqvira.visualAid.CustomSwipeAdapter;
import com.pelviza.aqvira.visualAid.LoginActivity;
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

public class SachetFragment extends Fragment{
	ProgressDialog pd;
	String[] cert;
	int[] certName;
	public static SharedPreferences sp;
	public static SharedPreferences.Editor Ed;
	/**
	 * Parallel lists indexed by product: position i in each list describes element i of the data
	 * array, so product_image.get(i) is the picture for product_name.get(i).
	 */
	ArrayList<String> product_image,product_name,product_cost,product_id,product_cat;
	static String username = "";
	static String password = "";
	String status = "";
	static String employee_id = "";
	static String db_user = "";
	static String db_name = "";
	/**
	 * Static because GET is static and reads these directly, so they must be set by onCreateView
	 * before the task runs; a key absent from the preferences leaves the field null.
	 */
	static String db_pass = "";
	ConnectionDetector cd;
	View view ;
	CustomSwipeAdapter customSwipeAdapter;
	ViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view =  inflater.inflate(R.layout.sachet_frag, container, false);
		((NavDrawer)getActivity()).setActionBarTitle("Sachets");
		viewPager = (ViewPager)view.findViewById(R.id.pager);
		// Re-read on every onCreateView, including the one run by onConfigurationChanged, so a
		// changed login is picked up on the next load.
		LoginActivity.sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
		username = LoginActivity.sp.getString("username", null);
		password = LoginActivity.sp.getString("password", null);
		status = LoginActivity.sp.getString("status", null);
		employee_id = LoginActivity.sp.getString("employee_id", null);
		db_user = LoginActivity.sp.getString("db_user", null);
		db_name = LoginActivity.sp.getString("db_name", null);
		db_pass = LoginActivity.sp.getString("db_pass", null);
		
		cd = new ConnectionDetector(getActivity());
		// If no connection is reported, nothing is requested and the pager keeps no adapter.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(
					getActivity(),
					"Please check your network connection.",
					Toast.LENGTH_LONG).show();
		} else if (cd.isConnectingToInternet()) {
			System.out.println("Net Connected");
			new HttpAsyncTask()
					.execute("https://api.pharma-portal.example/index.php");
		}

		return view;

	}

	/**
	 * Performs a blocking POST, so it must run off the main thread, as doInBackground does. A
	 * failure anywhere is logged and yields the empty initial string, which later fails JSON
	 * parsing.
	 */
	public static String GET(String url) {
		InputStream inputStream = null;
		String result = "";
		try {

			// create HttpClient
			HttpClient httpclient = new DefaultHttpClient();
			System.out.println("going well.");
			HttpPost httpPost = new HttpPost(url);

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);

			nameValuePair.add(new BasicNameValuePair("API_KEY",
					"YOUR_API_KEY"));
			nameValuePair.add(new BasicNameValuePair("action", "GET_Product_id"));
			nameValuePair.add(new BasicNameValuePair("db_name", db_name));
			nameValuePair.add(new BasicNameValuePair("db_pass", db_pass));
			nameValuePair.add(new BasicNameValuePair("db_user", db_user));
			// The category value is the one request field that differs from the powder fragment's
			// request.
			nameValuePair.add(new BasicNameValuePair("cat_name", "Sachet"));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

			// 6. execute POST request to the given URL
			HttpResponse httpResponse = httpclient.execute(httpPost);

			// 7. receive response as inputStream
			inputStream = httpResponse.getEntity().getContent();

			// 8. convert inputstream to string
			if (inputStream != null)
				result = convertInputStreamToString(inputStream);
			else
				result = "Did not work!";
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {
			Log.d("InputStream", e.toString());
		}

		// 9. return result
		return result;
	}

	/**
	 * Because readLine strips line breaks, the lines are concatenated directly: "x\ny" yields
	 * "xy". The stream is closed in finally whether reading succeeds or throws.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		try {
			while ((line = bufferedReader.readLine()) != null)
				result += line;
		} finally {
			inputStream.close();
		}
		return result;
	}
	
	/**
	 * Instead of letting the fragment be recreated, it removes the root's children and adds a
	 * fresh layout from onCreateView. That call also re-reads preferences, refreshes the viewPager
	 * field and may start another request.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ViewGroup vg = (ViewGroup) getView();
		vg.removeAllViewsInLayout();
		View v =  onCreateView(getActivity().getLayoutInflater(), vg, null);
		vg.addView(v);
	}

	/**
	 * The fragment's fields are read at completion time, so the result goes to whichever pager
	 * viewPager holds when onPostExecute runs.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd; // its own: a rotation starts a second load beside it
		@Override
		protected void onPreExecute() {
			// Create a new progress dialog
			pd = ProgressDialog.show(getActivity(), "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... urls) {
			return GET(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("going well.");
			// Returns early if the fragment lost its activity during the request; the toasts,
			// dialogs and getResources below all need it.
			if (getActivity() == null) return;
			pd.dismiss();
			try {
				JSONObject json = new JSONObject(result);
				System.out.println("yes i get it : json :" + json);
				// Fresh lists per load mean results never pile up across repeated loads.
				product_id = new ArrayList<String>();
				product_name = new ArrayList<String>();
				product_cost = new ArrayList<String>();
				product_image = new ArrayList<String>();
				product_cat = new ArrayList<String>();
				if (json == null || json.length() == 0) {
					System.out.println("product_name : ");
				}
				// getString renders a numeric 1 as "1", so either form passes; an absent success
				// key throws into the catch.
				if (json.getString("success").toUpperCase().equals("1")) {
					System.out.println("product_name : ");
					JSONArray jsonArray = json.getJSONArray("data");
					System.out.println("product_name : ");
						
					if(jsonArray.length()>0){
					// A missing product_name, product_cost or product_id in any element throws and
					// aborts the whole list.
					for (int i = 0; i < jsonArray.length(); i++) {
						System.out.println("product_name : "+jsonArray.getJSONObject(i).getString("product_name"));
							product_name
									.add(jsonArray.getJSONObject(i).getString("product_name"));
							product_cost
							.add(jsonArray.getJSONObject(i).getString("product_cost"));
							product_id
							.add(jsonArray.getJSONObject(i).getString("product_id"));
							// Empty or null image names fall back to the no-image URL resource;
							// otherwise the name is appended to the image base path.
							if(jsonArray.getJSONObject(i).isNull("product_image") || jsonArray.getJSONObject(i).getString("product_image").equals("")){
								product_image.add(getResources().getString(R.string.no_image_url));
							}else{
							String imagename = "http://reports.pharma-portal.example/product_img/"+jsonArray.getJSONObject(i).getString("product_image"); 
							product_image.add(imagename);
						}
					}
					System.out.println("gggggg : --- "+product_name.size()+" : "+product_image.size());
					customSwipeAdapter = new CustomSwipeAdapter(getActivity(), product_name, product_image, "Sachet");
				viewPager.setAdapter(customSwipeAdapter);
				}else{
					Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
				}
					System.out.println("data data data  : : "+product_name.size());
				
				} else {
					System.out.println("wrong pasw");
					// Shown when success is not 1; the no-op OK listener still closes the dialog,
					// since AlertDialog dismisses on a button press.
					AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity());
					alertBox.setIcon(R.mipmap.errorred);
					alertBox.setMessage("Oops! some error occured.");

					alertBox.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void
								onClick(DialogInterface dialog, int which) {

								}

							});

					alertBox.show();

				}
			} catch (Exception e) {
				System.out.println("Exception" + e.toString());
				Toast.makeText(getActivity(), "Oops! some error occured.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
