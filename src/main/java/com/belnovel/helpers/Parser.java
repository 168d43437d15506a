package com.belnovel.helpers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns text of the form Name=anyType{k=v; k=v; }; into one map per object.
 */
public class Parser {

	public static ArrayList<HashMap<String, String>> parse(String result,
			String className) {

		ArrayList<HashMap<String, String>> objects = new ArrayList<HashMap<String, String>>();

		try {
			// Empty "anyType{}" values are removed first; otherwise their braces would end an
			// object early.
			result = result.replace("anyType{}", "");

			// On null input this throws and the exception is swallowed, so the loop below then
			// throws NullPointerException.
			result = result.substring(result.indexOf(className
					+ "="));

		} catch (Exception ex) {
			ex.getLocalizedMessage();
		}

		while (result.contains(className + "=")) {
			try {
				String objectString;
				// Each object is taken up to the first "};" after its start. Removing it with
				// replace() also deletes every identical copy, so duplicate objects appear only once.
				objectString = result.substring(
						result.indexOf(className + "="),
						result.indexOf("};", result.indexOf(className + "=")) + 2);
				result = result.replace(objectString, "");

				// Fields are split on ";". A field with no "=" throws and is skipped, and values
				// keep their surrounding spaces.
				String[] items = objectString.substring(objectString.indexOf("{") + 1,objectString.indexOf("}")).split(";");

				HashMap<String, String> ob = new HashMap<String, String>();
				if (items != null) {
					for (int i = 0; i < items.length; i++) {
						try {
							String v = items[i].substring(0, items[i].indexOf("=")).trim();
							String c = items[i].substring(items[i].indexOf("=") + 1);

							ob.put(v, c);
						} catch (Exception e) {

						}
					}
					objects.add(ob);
				}
			} catch (Exception ex) {
				// An object without its closing "};" leaves the text unchanged; the objects read so
				// far are returned.
				ex.getLocalizedMessage();
				break;
			}
		}
		return objects;
	}

}
