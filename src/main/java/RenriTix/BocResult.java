package RenriTix;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;

/**
 * The Bank of China order the pay page hands over. It keeps every field as the page sent it, so
 * BocBeen writes the order back out unchanged for the bank's app.
 */
public class BocResult extends LinkedHashMap<String, JsonElement> {
}
