/*
 * Fetches a list of promoted apps for the splash or exit screen with a Volley GET to
 * Globals.strURL, then roterName, a slash and Globals.APP_ID, and hands the result to the calling
 * context through AppListListener. A successful response is first cached as raw JSON in
 * preferences under "exit_json" or "splash_json", chosen by isExit. It then sets
 * Globals.privacyPolicy and Globals.accountLink, and SetAppListPropertiesFromJSONArray turns its
 * "data" array into AppList items. Every failure path that reaches the listener reports a null
 * list, so the context passed to SelectAllApps must implement AppListListener.
 */
package media.mixer.app.coupletraditionalphotosuit.SplashExit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import media.mixer.app.coupletraditionalphotosuit.SplashExit.Global.Globals;
import media.mixer.app.coupletraditionalphotosuit.SplashExit.modal.AppList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser
{
    /**
     * Callback for SelectAllApps. The list is null when the request, the setup or the parsing
     * failed, and isExit repeats the flag the request was made with, so one listener can serve
     * both screens.
     */
    public interface AppListListener
    {
        public void OnAppListReceived(ArrayList<AppList> arrayListApplList, boolean isExit);
    }

    /**
     * Reassigned from the context just before each callback call rather than set once, so it
     * points at the context of the request being answered.
     */
    AppListListener objAppListListener;

    /** One queue for every call, so its dispatcher threads are started only once. */
    private static RequestQueue requestQueue;

    public void SelectAllApps(final Context context, final String roterName, final boolean isExit) {
        try {
            //Creating the RequestQueue on the first call
            if (requestQueue == null) {
                // Built from the application context because the queue is static and would
                // otherwise keep the first caller's context alive.
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            //Storing server url into String variable url
            String url = Globals.strURL +roterName+"/"+Globals.APP_ID;
            JSONObject jsonObjectParamter = new JSONObject();
            //Creating new jsonrequest
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    jsonObjectParamter,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            {
                                try {
                                    Log.e("reponse v splash_screen",""+jsonObject.toString());
                                    if(jsonObject!=null) {
                                        // The raw response is stored before any key is read, so it
                                        // is cached even when a later getString or getJSONArray
                                        // throws and the listener gets null.
                                        if(isExit)
                                        {
                                            Globals.setPrefString(context, "exit_json", jsonObject.toString());
                                        }else
                                        {
                                            Globals.setPrefString(context, "splash_json", jsonObject.toString());
                                        }

                                        // getString throws if either key is missing, which skips
                                        // the list and lands in the catch below with a null
                                        // result.
                                        Globals.privacyPolicy = jsonObject.getString("privacy_link");
                                        Globals.accountLink = jsonObject.getString("ac_link");

                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        if(jsonArray!=null) {
                                            objAppListListener = (AppListListener) context;
                                            // Volley delivers responses on the main thread, so the
                                            // listener can update views directly.
                                            objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray),isExit);
                                        }
                                    }
                                    else
                                    {
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnAppListReceived(null,isExit);
                                    }
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null,isExit);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Error", "Error: " + error.getMessage());

                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null,isExit);
                        }
                    }
            );

            // add only queues the request and returns; the listener is called later from
            // onResponse or onErrorResponse.
            requestQueue.add(jsonObjReq);

        }catch (Exception ex)
        {
            ex.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null,isExit);
        }

    }
    /**
     * Converts each array element into an AppList from its application_name, application_link and
     * icon_link strings, keeping array order. An empty array gives an empty list. One element that
     * is not an object or lacks any of the three keys makes the whole result null, not a partial
     * list. For example,
     * [{"application_name":"A","application_link":"L","icon_link":"I"},{"application_name":"B"}]
     * returns null.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray)
    {
        ArrayList<AppList> appListArrayList = new ArrayList<AppList>();

        try {

            AppList objAppList;

            for (int intCtr = 0; intCtr < jsonArray.length(); intCtr++) {

                objAppList = new AppList();

                objAppList.setAppName(jsonArray.getJSONObject(intCtr).getString("application_name"));
                objAppList.setAppUrl(jsonArray.getJSONObject(intCtr).getString("application_link"));
                objAppList.setAppImage(jsonArray.getJSONObject(intCtr).getString("icon_link"));

                appListArrayList.add(objAppList);
            }

            return appListArrayList;
        }
        catch (Exception ex) {

            return null;
        }
    }
}
