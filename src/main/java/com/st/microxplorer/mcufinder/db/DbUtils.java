/*
 * Sets the database and image folder paths held by several static database classes. It also reads
 * JSON from a local file or an HTTP POST reply, and pulls typed values out of JSON objects. The
 * typed getters never throw: on a missing or mistyped key they log a warning and return "", 0, 0.0
 * or false. The lookups by RPN or reference name scan the feature list held by DbMcus's manager,
 * so that list must be loaded before they are called.
 */
package com.st.microxplorer.mcufinder.db;

import com.st.components.util.ApplicationProperties;
import com.st.microxplorer.mcufinder.db.crossselector.CrossReferenceDbSqlite;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbUtils
{
	public static final String NA = "NA";
	static final Logger log = Logger.getLogger(DbUtils.class.getName());
	
	public static void setDataBasePath(String dbPath)
	{
		// The MCU and board plugin database paths are set from dbPath before it may be rewritten
		// below, so only the image paths see the rewritten form.
		DbMcusXml.setDbPaths(dbPath, "/mcu/");
		DbBoardsPdsc.setBoardPluginDbPath(dbPath+"/plugins/boardmanager/");
		
		String sTargetPathPattern = ApplicationProperties.getApplicationPathPattern();
		// When dbPath matches the application path pattern and has no "com.st." segment,
		// "/mcufinder/" is inserted right after the matched prefix. With pattern "/app", "/app/db"
		// becomes "/app/mcufinder//db".
		if ( !dbPath.matches(".*com\\.st\\..*") && dbPath.matches(sTargetPathPattern+".*") )
		{
			dbPath = dbPath.replaceFirst("("+sTargetPathPattern+")(.*)", "$1/mcufinder/$2");
		}
		
		//Set plugin path that manages the images
		DbMcus.setPluginImagesPath(dbPath+"/plugins/mcufinder/images/");
		DbBoards.setPluginImagesPath(dbPath+"/plugins/mcufinder/images/");
	}
	
	//Folder that holds the updatable database files
	public static void setUpdatableDataBasePath(String UpdatableDbPath){
		// Every holder gets the "/mcu/" sub-folder except the cross-reference database, which uses
		// "/mcu/cs/".
		DbMcusAds.setDbPaths(UpdatableDbPath, "/mcu/");
		DbMcusDocs.setDbPaths(UpdatableDbPath, "/mcu/");
		DbMcusJson.setDbPaths(UpdatableDbPath, "/mcu/");
		
		DbBoardsDocs.setDbPaths(UpdatableDbPath, "/mcu/");
		DbBoardsJson.setDbPaths(UpdatableDbPath, "/mcu/");
		CrossReferenceDbSqlite.setDbPaths(UpdatableDbPath, "/mcu/cs/");
	}
	
	/**
	 * Returns null, after logging, when the file cannot be opened for any reason. Content that is
	 * not a JSON object still throws JSONException.
	 */
	public static JSONObject getJsonFromFile(String fileName) throws ClientProtocolException, IOException, JSONException {
		
		InputStream isLocalFile;
		try{
			isLocalFile = new FileInputStream(fileName);
		}catch(Exception e){
			log.error("File not found: "+fileName);
			return null;
		}
		
		// The file is decoded as UTF-8 whatever the platform default is. Lines are joined without
		// their line breaks, which JSON treats as whitespace.
		BufferedReader reader = new BufferedReader(new InputStreamReader(isLocalFile,"UTF-8"));
		String line;
		String json_string = "";
		while ((line = reader.readLine()) != null)
		{
			json_string += line;
		}
		JSONObject jobject = new JSONObject(json_string);
		try {
			reader.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		return jobject;
	}
	
	
	/**
	 * Sends the pairs as a form-encoded POST body, then reads the whole reply as UTF-8 and parses
	 * it as a single JSON object. A reply that is not a JSON object throws JSONException.
	 */
	public static JSONObject getJsonPostMethod(String url, List<BasicNameValuePair> pairs) throws IllegalStateException, IOException, JSONException {
	    // Creating HTTP client
	    DefaultHttpClient httpClient = new DefaultHttpClient();
	    // Creating HTTP Post
	    HttpPost httpPost = new HttpPost(url);
	 
	    // Url Encoding the POST parameters
	    httpPost.setEntity(new UrlEncodedFormEntity(pairs));
	 
	    // Making HTTP Request
	    HttpResponse httpResponse = httpClient.execute(httpPost);
	    InputStream inputStream = httpResponse.getEntity().getContent();
	    
	    // Reading the response
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
		String line;
		String json_string="";
		while ((line = reader.readLine()) != null)
			json_string+=line;
	    JSONObject jobject = new JSONObject(json_string);
		try {
			reader.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	    
	    return jobject;
	}
	
	/**
	 * Collects the "file_id" value of each element. Because getStringFromJson returns "" instead
	 * of null, an element without that key adds an empty string. An element that is not an object
	 * ends the loop and returns what was gathered so far.
	 */
	public static List<String>getArrayListFromJSONArray(JSONArray array) {

		List<String> list = new ArrayList<String>();
		
		//array(array key file_id) 
	    try {
			for (int i = 0; i < array.length(); i++) {
			    String str =  getStringFromJson(array.getJSONObject(i), "file_id");
			    if(str != null)
			    	list.add(str);
			}
		} 
	    catch (Exception e){
			e.printStackTrace();
		}
		return list;
	}
			
	public static List<String>getArrayListFromStrJSONArray(JSONArray array, final String idName) {

		List<String> list = new ArrayList<String>();
		
		//array(array key idName) 
	    try {
			for (int i = 0; i < array.length(); i++) {
			    // Unlike the method above, a missing idName key throws here, which stops the loop
			    // and returns the partial list.
			    String str =  array.getJSONObject(i).getString(idName);
			    if(str != null)
			    	list.add(str);
			}
		} 
	    catch (Exception e)
	    {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Returns false, with a warning, when the key is absent or its value cannot be read as a
	 * boolean.
	 */
	public static boolean getBooleanFromJson(JSONObject obj, String key){
		try {
			return obj.getBoolean(key);
		} catch (Exception e) {
			log.warn("Warning! "+key+" is not a boolean!");
			return false;
		}
		
	}
	
	
	public static String getStringFromJson(JSONObject obj, String key){
		try {
			return obj.getString(key);
		} catch (Exception e) {
			log.warn("Warning! "+key+" is not a String!");
			return "";
		}
		
	}
	
	
	public static int getIntFromJson(JSONObject obj, String key){
		try {
			return obj.getInt(key);
		} catch (Exception e) {
			log.warn("Warning! "+key+" is not an Integer!");
			return 0;
		}
	}
	
	
	public static double getDoubleFromJson(JSONObject obj, String key){
		try {
			return obj.getDouble(key);
		} catch (Exception e) {
			log.warn("Warning! "+key+" is not a Double!");
			return 0;
		}
	}
	
	
	/**
	 * For values stored as text, a string "42" yields 42, while "4.2" fails Integer.parseInt and
	 * yields 0.
	 */
	public static int getIntFromJsonString(JSONObject obj, String key){
		try {
			return Integer.parseInt(obj.getString(key));
		} catch (Exception e) {
			log.warn("Warning! "+key+" is not an Integer or its value is not a String!");
			return 0;
		}
	}
	
	
	public static double getDoubleFromJsonString(JSONObject obj, String key){
		try {
			return Double.parseDouble(obj.getString(key));
		} catch (Exception e) {
			log.warn("Warning! "+key+" is not a Double or its value is not a String!");
			return 0.0;
		}
	}
	
	/**
	 * Keeps each distinct RPN once, in first-seen order: RPNs A, B, A give [A, B]. The duplicate
	 * check scans the list, so cost grows with the square of the input size.
	 */
	public static List<String> getMcuRPNs(ArrayList<McuInfo> mcuList)
	{
		List<String> mcuRPNs = new ArrayList<String>();
		for(McuInfo mcu : mcuList)
		{
			if(!mcuRPNs.contains( mcu.getRPN()  ))
				mcuRPNs.add( mcu.getRPN()  );
		}
		return mcuRPNs;
	}
	
	public static List<String> getBoardRPNs(ArrayList<BoardInfo> boardList)
	{
		List<String> boardRPNs = new ArrayList<String>();
		for(BoardInfo board : boardList)
		{
			if(!boardRPNs.contains( board.getRPN()  ))
				boardRPNs.add( board.getRPN()  );
		}
		return boardRPNs;
	}
	
	/**
	 * Wraps a non-empty value in ".*" so that String.matches behaves like a contains test. The
	 * value is not quoted, so regex characters in it keep their meaning. An empty value is
	 * returned unchanged.
	 */
	static String textToRegexp(String value) {
		if (!value.equals("")) {
			return ".*" + value + ".*";
		}
		return value;
	}
	
	/**
	 * Returns true for an empty name. Character.isLetter accepts letters from any Unicode script,
	 * not only A–Z.
	 */
	public boolean isAlpha(String name) {
	    char[] chars = name.toCharArray();

	    for (char c : chars) {
	        if(!Character.isLetter(c)) {
	            return false;
	        }
	    }

	    return true;
	}
	
	/**
	 * Returns the first feature whose RPN equals selectedRpn ignoring case. Returns null when
	 * there is no match or the argument is null.
	 */
	public static McuFeatures getRPNFeature(String selectedRpn) 
	{
		if (selectedRpn == null )
			return null;

		ArrayList<McuFeatures> featuresList = DbMcus.getDbManager().getMcusFeaturesList();
		for (McuFeatures feature : featuresList)
		{
			String rpn = feature.getRPN();
			if (rpn.equalsIgnoreCase(selectedRpn) == true)
				return feature;
		}
		return null;
	}

	/**
	 * Same scan as getRPNFeature, but compared on the reference name.
	 */
	public static McuFeatures getRefNameFeature(String selectedRefName)
	{
		if (selectedRefName == null )
			return null;

		ArrayList<McuFeatures> featuresList = DbMcus.getDbManager().getMcusFeaturesList();
		for (McuFeatures feature : featuresList)
		{
			String ref = feature.getRefname();
			if (ref.equalsIgnoreCase(selectedRefName) == true)
				return feature;
		}
		return null;
	}

	/**
	 * Returns "" rather than null when refName is null or no feature has that reference name.
	 */
	public static String getRpnOfRefName(String refName) {
		String rpn = "";
		if (refName != null)
		{
			McuFeatures feature = getRefNameFeature(refName);
			if (feature != null)
				rpn = feature.getRPN();
		}
		return rpn;
	}
}
