package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.welrera.pd.Entity.MySysMessage;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.Tools.DateUtil;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows system messages passed in the intent as a JSON array; nothing is fetched from the network.
 */
public class MySysMessageActivity extends Activity {
	private MessageAdapter adapter;
	private MyListView listView;
	private String messageJson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉 标题栏
		setContentView(R.layout.activity_message);
		messageJson = getIntent().getStringExtra("messageJson");
		UiHelper.getInstance().initTitleBarWithResult(this, "系统消息", getIntent());
		listView = (MyListView) findViewById(R.id.myListView);
		adapter = new MessageAdapter(MySysMessageActivity.this);
		listView.setAdapter(adapter);
		
		// With no extra, the list stays empty.
		if (messageJson != null) {
			List<MySysMessage> list = new ArrayList<MySysMessage>();
			try {
				JSONArray jsonArray = new JSONArray(messageJson);
				
				for(int i=0;i<jsonArray.length();i++){
					MySysMessage message = new MySysMessage();
					JSONObject jobj = jsonArray.getJSONObject(i);
					// getInt and getString throw on a missing key; the catch below then drops the
					// whole list, including entries already parsed.
					message.setId(jobj.getInt("id"));
					message.setMsgTitle(jobj.getString("msgTitle"));
					message.setMsgContent(jobj.getString("msgContent"));
					long time = jobj.getLong("sendTime");
					// DateUtil takes the timestamp as a string, hence the conversion before
					// formatting.
					message.setSendTime(DateUtil.formatTimestamp(time+"", "yyyy-MM-dd HH:mm"));
					list.add(message);
				}
				if (list.size() > 0) {
					adapter.setMessages(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK with the incoming intent, so the caller always gets a result when
        // this screen closes by back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK,getIntent());
            finish();
            return true;  
        }  else {
            return super.onKeyDown(keyCode, event);
        }
	} 

}
