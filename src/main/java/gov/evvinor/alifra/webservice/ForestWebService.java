package gov.evvinor.alifra.webservice;

import android.content.Intent;
import android.util.Log;

import gov.evvinor.alifra.intentservice.ISGetBlossomStatus;
import gov.evvinor.alifra.intentservice.ISGetNews;
import gov.evvinor.alifra.intentservice.ISSendFeedback;
import gov.evvinor.alifra.sakuraguide.P_App;
import gov.evvinor.alifra.sakuraguide.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Results are kept in shared static lists, and every fetch replaces their contents in place, so
 * all readers see the latest fetch.
 */
public final class ForestWebService {
    /** The data sets of News. */
    public static ArrayList<HashMap<String, String>> news = new ArrayList<>();
    /** The data sets of Open Flowers. */
    public static ArrayList<HashMap<String, String>> openFlowers = new ArrayList<>();

    /**
     * Upload action feedback to WebService.
     *
     * @param feedback Mail feedback data set.
     * @return the response string from the server, or null on error.
     */
    public static String uploadFeedback(String[] feedback) {
        // Stays null when the call throws, and the error has then already been sent as code 2
        // through ISSendFeedback.receiver.
        String uploadFeedback = null;
        // We will call the web service method here.
        String SOAP_ACTION = "http://tempuri.org/uploadFeedback";
        String method = "uploadFeedback";
        String namespace = "http://tempuri.org/";
        String server = "https://soap.example/AlishanWS.asmx";

        // Create a request to send to the server.
        SoapObject request = new SoapObject(namespace, method);
        // feedback must hold at least three entries: email, name and text at indexes 0 to 2. A
        // shorter array throws here, outside the try, and the exception reaches the caller's
        // catch.
        request.addProperty("EMail", feedback[0]);
        request.addProperty("Name", feedback[1]);
        request.addProperty("Feedback", feedback[2]);

        // Specify the envelope for the SOAP request and attach the request to the envelope.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
        envelope.bodyOut = request;

        envelope.dotNet = true;
        envelope.bodyOut = request;

        // Create a connection to the server.
        HttpTransportSE transport = new HttpTransportSE(server);

        try {
            // Exception will be arisen when call the call method.
            transport.call(SOAP_ACTION, envelope);

            // Now we will receive the response envelope sent from the server.
            SoapObject result = (SoapObject) envelope.bodyIn;

            // To get the data sent as a response from the server.
            uploadFeedback = result.getProperty(0).toString();
        } catch (Exception e) {
            e.printStackTrace();
            // ISSendFeedback.receiver must already be assigned, which its onHandleIntent does
            // before calling this method.
            ISSendFeedback.resultBundle.putString(Intent.EXTRA_TEXT, e.toString());
            ISSendFeedback.receiver.send(2, ISSendFeedback.resultBundle);
        }

        return uploadFeedback;
    }

    /** Extract News data from WebService. */
    public static void fetchNews() {
        JSONObject jsonRootObject;
        JSONArray jsonArray;
        HashMap<String, String> dataMap;
        // This method must be run on a Worker Thread.
        String SOAP_ACTION = "http://tempuri.org/getNews";
        String method = "getNews";
        String namespace = "http://tempuri.org/";
        String server = "https://soap.example/AlishanWS.asmx";

        // Create a request to send to the server.
        SoapObject request = new SoapObject(namespace, method);

        // Specify the envelope for the SOAP request and attach the request to the envelope.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
        envelope.bodyOut = request;

        envelope.dotNet = true;
        envelope.bodyOut = request;

        // Create a connection to the server.
        HttpTransportSE transport = new HttpTransportSE(server);

        try {
            // Exception will be arisen when call the call method.
            transport.call(SOAP_ACTION, envelope);

            // Now we will receive the response envelope sent from the server.
            SoapObject result = (SoapObject) envelope.bodyIn;

            // To get the data sent as a response from the server.
            String resultData = result.getProperty(0).toString();

            // The first response property must be a JSON string holding a "SysNews" array. news is
            // cleared only after this parse and lookup succeed, so a malformed reply keeps the
            // previous items.
            jsonRootObject = new JSONObject(resultData);

            // Get the instance of JSONArray that contains JSONObjects.
            jsonArray = jsonRootObject.getJSONArray("SysNews");

            // Clear data.
            news.clear();

            // Iterate the jsonArray and collect the info of JSONObjects.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // The non-short-circuit & reads both fields, so a missing "Type" throws even when
                // "Del" is not "false". Only entries with Del "false" and Type "1" are kept.
                boolean bool = jsonObject.getString("Del").equals("false")
                        & jsonObject.getString("Type").equals("1");

                // Extract elements.
                if (bool) {
                    dataMap = new HashMap<>();

                    dataMap.put("Title", jsonObject.getString("Title"));
                    dataMap.put("UserName", jsonObject.getString("UserName"));
                    dataMap.put("Content", jsonObject.getString("Content"));
                    dataMap.put("BDate", jsonObject.getString("BDate"));
                    // The server field "FileName" is stored under the key "AttachFileUrl".
                    dataMap.put("AttachFileUrl", jsonObject.getString("FileName"));

                    news.add(dataMap);
                }
            }
        } catch (Exception e) {
            // A failure partway through the loop leaves news partly filled. The error goes out as
            // code 2 with the message under EXTRA_TEXT, and the method then returns normally, so
            // ISGetNews goes on to send code 1.
            e.printStackTrace();
            ISGetNews.resultBundle.putString(Intent.EXTRA_TEXT, e.toString());
            ISGetNews.receiver.send(2, ISGetNews.resultBundle);
        }
    }

    /** Extract Open Flowers data from WebService. */
    public static void fetchOpenFlowers() {
        JSONObject jsonRootObject;
        JSONArray jsonArray;
        JSONObject jsonObject;
        HashMap<String, String> dataMap;
        // This method must be run on a Worker Thread.
        String SOAP_ACTION = "http://tempuri.org/getOpenFlower";
        String method = "getOpenFlower";
        String namespace = "http://tempuri.org/";
        String server = "https://soap.example/AlishanWS.asmx";

        // Create a request to send to the server.
        SoapObject request = new SoapObject(namespace, method);

        // Specify the envelope for the SOAP request and attach the request to the envelope.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
        envelope.bodyOut = request;

        envelope.dotNet = true;
        envelope.bodyOut = request;

        // Create a connection to the server.
        HttpTransportSE transport = new HttpTransportSE(server);

        try {
            // Exception will be arisen when call the call method.
            transport.call(SOAP_ACTION, envelope);

            // This branch clears openFlowers and reports code 2 with the message from
            // envelope.bodyIn. It returns normally, so ISGetBlossomStatus then sends code 1 with the
            // empty list.
            if (envelope.bodyIn instanceof SoapFault) {
                // The server answered with a fault instead of the expected data.
                openFlowers.clear();

                // Get the error message embedded in the soap message.
                String faultMessage = ((SoapFault) envelope.bodyIn).faultstring;

                // Pass the fault string to the bundle.
                ISGetBlossomStatus.resultBundle.putString(Intent.EXTRA_TEXT, faultMessage);
                ISGetBlossomStatus.receiver.send(2, ISGetBlossomStatus.resultBundle);
            } else {
                // Now we will receive the response envelope sent from the server.
                SoapObject result = (SoapObject) envelope.bodyIn;

                // To get the data sent as a response from the server.
                String resultData = result.getProperty(0).toString();

                jsonRootObject = new JSONObject(resultData);

                // Get the instance of JSONArray that contains JSONObjects.
                jsonArray = jsonRootObject.getJSONArray("OpenFlower");

                // Clear data.
                openFlowers.clear();

                // Iterate the jsonArray and collect the info of JSONObjects.
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A map is created for every entry, including disabled ones that are then
                    // discarded.
                    dataMap = new HashMap<>();
                    jsonObject = jsonArray.getJSONObject(i);

                    // Only entries whose "Enable" string equals "true" are kept, in server order.
                    boolean bool = jsonObject.getString("Enable").equals("true");

                    // Extract elements.
                    if (bool) {
                        dataMap.put("ID", jsonObject.getString("ID"));
                        dataMap.put("Title", jsonObject.getString("Title"));
                        // The value is the localized release_date text followed by the raw server
                        // date. This needs P_App.onCreate to have run, or getAppContext returns
                        // null.
                        dataMap.put("Date", P_App.getAppContext().getString(R.string.release_date)
                                + jsonObject.getString("Date"));
                        dataMap.put("Image", jsonObject.getString("Image"));

                        openFlowers.add(dataMap);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are reported here rather than rethrown, so the caller cannot tell failure
            // from success by the return.
            e.printStackTrace();

            // Pass the exception from WebServiceAPI to the bundle.
            ISGetBlossomStatus.resultBundle.putString(Intent.EXTRA_TEXT, e.toString());
            ISGetBlossomStatus.receiver.send(2, ISGetBlossomStatus.resultBundle);

            Log.i("ServiceSet", e.toString());
        }
    }
}
