/*
 * Shows a native address picker without a layout of its own and sends the choice back to the
 * caller. An addresstype of 1 opens a three-level province/city/district picker built on the
 * SelectAddressUtils lists. An addresstype of 2 opens a city/district picker through
 * SelectAddressUtils.showHKAddress. Any other value shows nothing. The preselected names in the
 * intent extras are turned into list indices before the picker opens. A pick, or a dismissal
 * without a pick, ends in setSelectResult, which puts a SelectAddressResultBean into the intent
 * and finishes: 1 means picked, 2 means cancelled.
 */
package com.evdevan.opensdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.evdevan.opensdk.R;
import com.evdevan.opensdk.bean.SelectAddressResultBean;
import com.evdevan.opensdk.utils.LogUtils;
import com.evdevan.opensdk.utils.SelectAddressUtils;

/**
 * 用来调用原生选择地址的页面activity
 */
public class SelectNativeAddressActivity extends Activity {
    /**
     * These indices start at 0. They become -1 when indexOf does not find the preselected name.
     */
    private int cityIndex;
    private int provinceIndex;
    private int districtIndex;
    // address type
    public static final String ADDRESS_TYPE = "addresstype";
    /**
     * 选择地址结果返回值
     */
    public static final String SELECT_ADDRESS_RESULT = "select_address_result";
    /**
     * 预先选中的省市区
     **/
    public static final String INTENT_SELECTED_PROVINCE = "selectedProvince";
    public static final String INTENT_SELECTED_CITY = "selectedCity";
    public static final String INTENT_SELECTED_DISTRICT = "selectedDistrict";
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while setting up is only printed; the activity stays open with no result
        // set.
        try {
            Intent intent = getIntent();
            if (null != intent) {
                int addressType = intent.getIntExtra(ADDRESS_TYPE, 0);
                selectedProvince = intent.getStringExtra(INTENT_SELECTED_PROVINCE);
                selectedCity = intent.getStringExtra(INTENT_SELECTED_CITY);
                selectedDistrict = intent.getStringExtra(INTENT_SELECTED_DISTRICT);
                if (addressType == 1) {
                    // 中国地址
                    showChinaAddress();
                } else if (addressType == 2) {
                    // 中国香港地址
                    showHKAddressDialog();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stays null until the picker reports a pick; the dismiss listener uses this to tell a pick
     * from a cancel.
     */
    private String hkAddress;

    private void showHKAddressDialog() {
        // The city is looked up only when a preselected city was given; otherwise cityIndex stays
        // 0.
        if (!SelectAddressUtils.options1Items.isEmpty() && !TextUtils.isEmpty(selectedCity)) {
            cityIndex = SelectAddressUtils.optionsHKCitys.indexOf(selectedCity);
        }
        if (!SelectAddressUtils.optionsHKDistricts.isEmpty() && !TextUtils.isEmpty(selectedDistrict)) {
            // The district is looked up only when the city was found, so the district list is
            // never indexed with -1.
            if (cityIndex != -1) {
                districtIndex = SelectAddressUtils.optionsHKDistricts.get(cityIndex).indexOf(selectedDistrict);
            }
        }
        SelectAddressUtils.showHKAddress(SelectNativeAddressActivity.this, cityIndex, districtIndex, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                hkAddress = SelectAddressUtils.optionsHKCitys.get(options1)
                        + SelectAddressUtils.optionsHKDistricts.get(options1).get(option2);
                LogUtils.d(hkAddress);
                setSelectResult(1, "", SelectAddressUtils.optionsHKCitys.get(options1),
                        SelectAddressUtils.optionsHKDistricts.get(options1).get(option2));
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // 未选择地址即关闭时视为取消
                if (TextUtils.isEmpty(hkAddress)) {
                    setSelectResult(2, "", "", "");
                } else {
                    finish();
                }
            }
        });
    }

    private void showChinaAddress() {
        // Each level is looked up inside the list picked by the level above. For example, a
        // province at index 3, a city at index 1 of province 3's cities and a district at index 2
        // give (3, 1, 2). A province left empty keeps index 0, so the city is then looked up in
        // province 0's list.
        if (!SelectAddressUtils.options1Items.isEmpty() && !TextUtils.isEmpty(selectedProvince)) {
            provinceIndex = SelectAddressUtils.options1Items.indexOf(selectedProvince);
        }
        if (!SelectAddressUtils.options2Items.isEmpty() && !TextUtils.isEmpty(selectedCity)) {
            if (provinceIndex != -1) {
                cityIndex = SelectAddressUtils.options2Items.get(provinceIndex).indexOf(selectedCity);
            }
        }
        if (!SelectAddressUtils.options3Items.isEmpty() && !TextUtils.isEmpty(selectedDistrict)) {
            if (provinceIndex != -1 && cityIndex != -1) {
                districtIndex = SelectAddressUtils.options3Items.get(provinceIndex).get(cityIndex).indexOf(selectedDistrict);
            }
        }
        // The three option indices pick, in turn, the province, that province's city and that
        // city's district. The same indices build both the logged string and the result fields.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(SelectNativeAddressActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                chinaAddress = SelectAddressUtils.options1Items.get(options1)
                        + SelectAddressUtils.options2Items.get(options1).get(option2)
                        + SelectAddressUtils.options3Items.get(options1).get(option2).get(options3);
                LogUtils.d(chinaAddress);
                setSelectResult(1, SelectAddressUtils.options1Items.get(options1),
                        SelectAddressUtils.options2Items.get(options1).get(option2),
                        SelectAddressUtils.options3Items.get(options1).get(option2).get(options3));
            }
        }).setTitleText("")
                .setDividerColor(getResources().getColor(R.color.jyb_open_base_color_e5e5))
                .setTextColorCenter(getResources().getColor(R.color.jyb_open_base_blue)).setContentTextSize(20)
                .setOutSideCancelable(false).isDialog(false).build();
        // The picker is shown only when all three lists hold data; otherwise the activity stays
        // open with no result.
        if (!SelectAddressUtils.options1Items.isEmpty() && !SelectAddressUtils.options2Items.isEmpty() &&
                !SelectAddressUtils.options3Items.isEmpty()) {
            if (!pvOptions.isShowing()) {
                // 设置联动选项
                pvOptions.setPicker(SelectAddressUtils.options1Items, SelectAddressUtils.options2Items,
                        SelectAddressUtils.options3Items);
                // The preselection is applied only when all three names were found; otherwise the
                // picker keeps its default positions.
                if (provinceIndex != -1 && cityIndex != -1 && districtIndex != -1) {
                    pvOptions.setSelectOptions(provinceIndex, cityIndex, districtIndex);
                }
                pvOptions.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        // The same rule as the HK picker: no pick means result 2, and a prior pick
                        // means only finish.
                        if (TextUtils.isEmpty(chinaAddress)) {
                            setSelectResult(2, "", "", "");
                        } else {
                            finish();
                        }
                    }
                });
                pvOptions.show();
            }
        }
    }

    /**
     * 设置选择返回结果
     */
    public void setSelectResult(int result, String province, String city, String district) {
        SelectAddressResultBean selectAddressResultBean = new SelectAddressResultBean();
        // The message has the same prefix for every result, including a cancel, where the three
        // names are empty.
        selectAddressResultBean.setMessage("地址选择成功" + province + city + district);
        selectAddressResultBean.setResult(result);
        SelectAddressResultBean.DataBean data = new SelectAddressResultBean.DataBean();
        data.setProvince(province);
        data.setCity(city);
        data.setDistrict(district);
        selectAddressResultBean.setData(data);
        // The launching intent is reused, so its original extras go back to the caller along with
        // the result.
        Intent intent = getIntent();
        intent.putExtra(SELECT_ADDRESS_RESULT, selectAddressResultBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Set only by a China pick; the China dismiss listener checks it to tell a pick from a cancel.
     */
    private String chinaAddress;
}
