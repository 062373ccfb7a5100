/*
 * Five static lists are filled once, when the class is first used, from the classpath resource
 * address.json next to this class. Lists at the same index belong together: options2Items.get(i)
 * holds the cities of province options1Items.get(i), and options3Items.get(i).get(j) holds the
 * districts of that city. optionsHKDistricts.get(i) likewise holds the districts of
 * optionsHKCitys.get(i). showHKAddress feeds the two Hong Kong lists to a picker whose callback
 * gets the chosen indexes.
 */
package com.evdevan.opensdk.utils;

import android.app.Activity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.evdevan.opensdk.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The address lists of the address picker (mainland province / city / district, Hong Kong region /
 * district), read from address.json beside this class, and the Hong Kong picker.
 */
public class SelectAddressUtils {

    /**
     * The lists are final but mutable and public, so every caller shares the same contents.
     */
    public static final List<String> options1Items = new ArrayList<>();
    public static final List<List<String>> options2Items = new ArrayList<>();
    public static final List<List<List<String>>> options3Items = new ArrayList<>();
    public static final List<String> optionsHKCitys = new ArrayList<>();
    public static final List<List<String>> optionsHKDistricts = new ArrayList<>();

    static {
        // A missing resource gives a null stream. The first read then throws, and the catch below
        // handles it like a parse error.
        try (InputStream in = SelectAddressUtils.class.getResourceAsStream("address.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The file is decoded as UTF-8.
            JSONObject data = new JSONObject(out.toString("UTF-8"));
            JSONArray provinces = data.getJSONArray("china");
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                options1Items.add(province.getString("name"));
                List<String> cities = new ArrayList<>();
                List<List<String>> districts = new ArrayList<>();
                JSONArray cityArray = province.getJSONArray("cities");
                for (int j = 0; j < cityArray.length(); j++) {
                    cities.add(cityArray.getJSONObject(j).getString("name"));
                    // Each city's district array becomes one list, at the same index as the city's
                    // name.
                    districts.add(strings(cityArray.getJSONObject(j).getJSONArray("districts")));
                }
                options2Items.add(cities);
                options3Items.add(districts);
            }
            JSONArray regions = data.getJSONArray("hk");
            for (int i = 0; i < regions.length(); i++) {
                optionsHKCitys.add(regions.getJSONObject(i).getString("name"));
                optionsHKDistricts.add(strings(regions.getJSONObject(i).getJSONArray("districts")));
            }
        } catch (Exception e) {
            // An error leaves whatever was added before it. For example, a missing "hk" array
            // leaves the mainland lists complete and the Hong Kong lists empty.
            LogUtils.d("address data not read: " + e);
        }
    }

    /**
     * JSONException propagates to the static block, which ends the whole load.
     */
    private static List<String> strings(JSONArray array) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /** Shows the Hong Kong region / district picker, preselecting the given indexes when both are known. */
    public static void showHKAddress(Activity activity, int cityIndex, int districtIndex,
                                     OptionsPickerView.OnOptionsSelectListener listener, OnDismissListener dismissListener) {
        // The picker can only be closed through its own buttons, because touches outside it do not
        // cancel it.
        OptionsPickerView<String> picker = new OptionsPickerView.Builder(activity, listener)
                .setTitleText("")
                .setDividerColor(activity.getResources().getColor(R.color.jyb_open_base_color_e5e5))
                .setTextColorCenter(activity.getResources().getColor(R.color.jyb_open_base_blue))
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        // Passing null as the third list makes this a two-level picker of region and district.
        picker.setPicker(optionsHKCitys, optionsHKDistricts, null);
        // -1 means unknown; unless both indexes are known, the picker opens on its default first
        // entries.
        if (cityIndex != -1 && districtIndex != -1) {
            picker.setSelectOptions(cityIndex, districtIndex, 0);
        }
        picker.setOnDismissListener(dismissListener);
        picker.show();
    }
}
