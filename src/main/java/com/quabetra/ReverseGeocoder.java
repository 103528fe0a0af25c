/*
 * Turns a latitude and longitude into address parts by calling the Google geocoding JSON service
 * and reading the first result's address components into string fields. lookup resets every field
 * to an empty string before each request, so the getters return "" for any part that is missing,
 * for a non-OK status or after a failure. Exceptions are printed and not rethrown. lookup performs
 * blocking network I/O on the calling thread.
 */
package com.quabetra;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeocoder {

	private String street = "";
    private String neighborhood = "";
    private String city = "";
    private String state = "";
    private String country = "";
    private String county = "";
    private String postalCode = "";
    
	/**
	 * Reads one character at a time until read returns -1 at the end of the stream.
	 */
	static String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}

	/**
	 * Decodes the response body as UTF-8 and closes the stream in finally, even when reading or
	 * parsing fails. Throws JSONException if the body is not a JSON object.
	 */
	public static JSONObject fetchJson(String url) throws IOException,
			JSONException {
		InputStream is = new URL(url).openStream();
		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(is,
					Charset.forName("UTF-8")));
			String jsonText = readAll(rd);
			return new JSONObject(jsonText);
		} finally {
			is.close();
		}
	}
	
	 public String getStreet() {
		 return street;
	 }
	 
	 
	  public void lookup(Double latitude, Double longitude) { 
		  
		  street = "";
		  neighborhood = "";
		  city = "";
		  state = "";
		  country = "";
		  county = "";
		  postalCode = "";
		  
		  try { 
			  
			    String baseUrl = "http://maps.googleapis.com/maps/api/geocode/json?latlng=";
			    String url = baseUrl+latitude+","+longitude+"&sensor=true";
		          
		          JSONObject json = fetchJson(url);
		  
			      JSONArray results;
			   
			      // Any status other than OK leaves all fields empty. An empty results array makes
			      // getJSONObject(0) throw; the catch below handles it.
			      if(json.getString("status").equalsIgnoreCase("OK")){
			      
				      results = json.getJSONArray("results");
				      
				      JSONObject firstResult = results.getJSONObject(0);	      
				      JSONArray address_components = firstResult.getJSONArray("address_components");
				      
				      for (int i = 0; i < address_components.length(); i++) {
				          JSONObject addressComponent = address_components.getJSONObject(i);
				          String long_name = addressComponent.getString("long_name");
				          JSONArray componentTypes = addressComponent.getJSONArray("types");
				          // Only the first type listed for each component decides where its name
				          // goes.
				          String componentType = componentTypes.getString(0);
				          
				          if (TextUtils.isEmpty(long_name) == false) {
						       // street_number is tested outside the else-if chain. With the
						       // number before the route, "12 " followed by "Main St" yields "12
						       // Main St"; a premise replaces whatever street held.
						       if (componentType.equalsIgnoreCase("street_number")) {
						           street = long_name + " ";
						       }
						       if (componentType.equals("premise")) {
						    	   street = long_name + " ";
						          } else if (componentType.equalsIgnoreCase("route")) {
						        	  street += long_name ;
						          } else if (componentType.equals("neighborhood")) {
									neighborhood = long_name;
								  } else if (componentType.equalsIgnoreCase("sublocality")) {
						        	  neighborhood = long_name;
						          } else if (componentType.equalsIgnoreCase("locality")) {
						              city = long_name;
						          } else if (componentType.equalsIgnoreCase("administrative_area_level_2")) {
						              county = long_name;
						          } else if (componentType.equalsIgnoreCase("administrative_area_level_1")) {
						              state = long_name;
						          } else if (componentType.equalsIgnoreCase("country")) {
						              country = long_name;
						          } else if (componentType.equalsIgnoreCase("postal_code")) {
						              postalCode = long_name;
						          }
				          }
				      }
			      }

		  } catch (Exception e) {
			   e.printStackTrace();
		  }
	 }	 
	 
	public String getNeighborhood() {
		return neighborhood;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getState() {
		return state;
	}
	
	public String getCountry() {
		return country;
	}	
	
	public String getPostalCode() {
		return postalCode;
	}
}
