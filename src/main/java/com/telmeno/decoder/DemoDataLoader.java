/*
 * Reads demo-mode test data from the DemoModeData.txt asset as text and extracts one test case
 * from it. parseTestCase expects the whole text to be a JSON object keyed by pid, and copies that
 * entry's "parmas", "events", "eventsRule" and "response" members, as JSON text, into a
 * TestDemoBenOne.
 */
package com.telmeno.decoder;

import android.content.Context;

import com.telmeno.dal.TestDemoBenOne;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DemoDataLoader {
	public static String readDemoModeData(Context context) {
		String dataPath = "DemoModeData.txt";
		// Stays empty when the asset is missing or unreadable; the error is only logged.
		String demoData = "";
		try {
			InputStream inStream = context.getResources().getAssets().open(dataPath);
			if (inStream != null) {
				InputStreamReader stream = new InputStreamReader(inStream, "UTF-8");
				BufferedReader buffer = new BufferedReader(stream);
				String line = "";
				while ((line = buffer.readLine()) != null) {
					// Each line is rejoined with a trailing newline, so lines "a" and "b" give a,
					// newline, b, newline.
					demoData += line + "\n";
				}
				inStream.close();
			}
		} catch (FileNotFoundException e) {
			TelmenoLogger.logDebug("The File doesn't not exist.");
		} catch (IOException e) {
			TelmenoLogger.logDebug("e:" + e.getMessage());
		}
		return demoData;
	}

	//解析测试用例数据
	public static TestDemoBenOne parseTestCase(String demoModeData, String pid) {
		JsonParser jp = new JsonParser();
		JsonObject jObject = jp.parse(demoModeData).getAsJsonObject();
		// Stays null when pid is absent; each try below then fails on it and leaves its field
		// empty.
		JsonObject pidObject = null;
		if (jObject.get(pid) != null) {
			pidObject = jObject.get(pid).getAsJsonObject();
		}
		//获取params
		String params = "";
		try {
			params = pidObject.get("parmas").getAsJsonObject().toString();
		} catch (Exception e) {
		}
		//获取events
		ArrayList<String> eventList = new ArrayList<>();
		try {
			JsonArray events = pidObject.get("events").getAsJsonArray();
			for (int i = 0; i < events.size(); i++) {
				// toString keeps the JSON form, so a string event x is stored with its surrounding
				// quotes.
				eventList.add(events.get(i).toString());
			}
		} catch (Exception e) {
		}
		//获取eventsRule
		String eventsRule = "";
		try {
			eventsRule = pidObject.get("eventsRule").getAsJsonObject().toString();
		} catch (Exception e) {
		}
		//获取response
		String response = "";
		try {
			response = pidObject.get("response").getAsJsonObject().toString();
		} catch (Exception e) {
		}
		TestDemoBenOne testDemoBenOne = new TestDemoBenOne();
		testDemoBenOne.setParmas(params).setEvents(eventList).setResponse(response).setEventsRule(eventsRule);
		return testDemoBenOne;
	}
}
