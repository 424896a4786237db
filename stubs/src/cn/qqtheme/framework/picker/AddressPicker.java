// Stand-in for the address picker of the qqtheme AndroidPicker library (not served by the registry):
// a dialog with province, city and county wheels over the given provinces (the province wheel or the
// county wheel can be hidden), opening on the names given to setSelectedItem; "确定" reports the
// picked province, city and county (null when the county wheel is hidden or the city has none).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final List<Province> provinces;
    private boolean hideProvince, hideCounty;
    private String selProvince, selCity, selCounty;
    private OnAddressPickListener listener;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setSelectedItem(String province, String city, String county) {
        selProvince = province;
        selCity = city;
        selCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        provinceWheel = wheel(row, !hideProvince);
        cityWheel = wheel(row, true);
        countyWheel = wheel(row, !hideCounty);
        fill(provinceWheel, provinces, selProvince);
        fillCities(selCity, selCounty);
        provinceWheel.setOnValueChangedListener((p, o, n) -> fillCities(null, null));
        cityWheel.setOnValueChangedListener((p, o, n) -> fillCounties(null));
        new AlertDialog.Builder(activity)
                .setView(row)
                .setPositiveButton("确定", (d, w) -> {
                    Province province = provinces.get(provinceWheel.getValue());
                    City city = at(province.getCities(), cityWheel.getValue());
                    County county = hideCounty || city == null ? null : at(city.getCounties(), countyWheel.getValue());
                    if (listener != null) listener.onAddressPicked(province, city, county);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private NumberPicker wheel(LinearLayout row, boolean visible) {
        NumberPicker w = new NumberPicker(activity);
        w.setVisibility(visible ? View.VISIBLE : View.GONE);
        row.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return w;
    }

    private void fillCities(String city, String county) {
        fill(cityWheel, provinces.get(provinceWheel.getValue()).getCities(), city);
        fillCounties(county);
    }

    private void fillCounties(String county) {
        City city = at(provinces.get(provinceWheel.getValue()).getCities(), cityWheel.getValue());
        fill(countyWheel, city == null ? new ArrayList<County>() : city.getCounties(), county);
    }

    /** Shows the names of items on the wheel and selects the one named selected (else the first). */
    private static void fill(NumberPicker wheel, List<? extends Area> items, String selected) {
        String[] names = new String[Math.max(items.size(), 1)];
        names[0] = "";
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getAreaName();
            if (selected != null && selected.equals(names[i])) index = i;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(index);
        wheel.setWrapSelectorWheel(false);
    }

    private static <T> T at(List<T> list, int i) {
        return list == null || i >= list.size() ? null : list.get(i);
    }
}
