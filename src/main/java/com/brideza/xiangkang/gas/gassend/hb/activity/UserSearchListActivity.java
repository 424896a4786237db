/*
 * Shows a list of customers taken from a JSON array passed in the "data" extra and returns the
 * tapped row's position. Getdata turns each JSON object into a map under the keys the adapter
 * binds to the row views. Resident ID numbers are partly masked.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.brideza.xiangkang.gas.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchListActivity extends ListActivity {

	private ListView userListView;
	private ArrayList<HashMap<String, String>> data;
	private SimpleAdapter adapter;
	private Button bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_userlist);
		init();

	}

	private void init() {
		userListView = getListView();
		data = new ArrayList<HashMap<String, String>>();
		Getdata();
		int[]to = new int[]{R.id.user_name,R.id.user_iphone,R.id.user_idcode,R.id.user_gas_usage_point};
		// The key array and the id array match by position: name to user_name, phone1 to
		// user_iphone, idCardNo to user_idcode, gasUsagePoint to user_gas_usage_point.
		adapter = new SimpleAdapter(this, data, R.layout.userlist_item, new String[]{"name","phone1","idCardNo","gasUsagePoint"}, to);
		setListAdapter(adapter);

		bt = (Button) findViewById(R.id.bt);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * On a JSONException parsing stops and the list keeps the rows added so far.
	 */
	private void Getdata() {
		String stringExtra = getIntent().getStringExtra("data");
		try {
			JSONArray ja = new JSONArray(stringExtra);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				// Types 1 and 4 show the masked idCardNo; every other type shows licenseNumber in
				// the same column.
				if (isResident(jo.optInt("type"))) {
					map.put("idCardNo", dealCardNum(jo.optString("idCardNo").trim()));
				} else {
					map.put("idCardNo",jo.optString("licenseNumber").trim());
				}
				map.put("name", jo.optString("name").trim());
				map.put("phone1", jo.optString("phone1").trim());
				map.put("gasUsagePoint", jo.optString("gasUsagePoint").trim());
				data.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = getIntent();
		// Only the list index is returned, so the caller must map it back to its own copy of the
		// array, in the same order.
		intent.putExtra("position",position);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Strings under 18 characters come back as they are; longer ones have indices 6 to 13 starred,
	 * e.g. "110101199003071234" becomes "110101********1234".
	 */
	private String dealCardNum(String cardNumStr) {
		if (cardNumStr == null || cardNumStr.length() < 18) {
			return cardNumStr;
		}
		StringBuilder sb = new StringBuilder();
		char[] chs = cardNumStr.toCharArray();
		for (int i = 0; i < chs.length; i++) {
			// 脱敏第6至第13位
			if (i >= 6 && i <= 13) {
				sb.append("*");
			} else {
				sb.append(chs[i]);
			}
		}
		return sb.toString();
	}

	private boolean isResident(int type) {
		return type == 1 || type == 4;
	}
}
