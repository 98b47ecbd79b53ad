/*
 * Shows the personal centre tab and keeps its profile and unread badge current. After the view is
 * created, the back arrow is hidden, the title is set and every row in ROW_IDS gets this class as
 * its click listener. On each resume, and each time the tab is unhidden, refresh sends two
 * requests when a user is logged in. onResult then fills the views: request type 1 updates the
 * profile and type 2 updates the badge. Settings is opened with request code 1, and when it
 * answers RESULT_OK the host is switched to its home tab.
 */
package com.welrera.pd.eval;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.parenttodoctor.AskCustomerServiceActivity;
import com.welrera.parenttodoctor.It_is_me_Activity;
import com.welrera.parenttodoctor.MainTabActivity;
import com.welrera.parenttodoctor.MyBillInfoActivity;
import com.welrera.parenttodoctor.MyFavoriteActivity;
import com.welrera.parenttodoctor.MyNoticeFriendActivity;
import com.welrera.parenttodoctor.MyQuHistroyActivity;
import com.welrera.parenttodoctor.MyScoreActivity;
import com.welrera.parenttodoctor.MyServiceActivity;
import com.welrera.parenttodoctor.R;
import com.welrera.parenttodoctor.ScoreCityActivity;
import com.welrera.parenttodoctor.SettingActivity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Personal centre tab (我): the fragment form of UserActivity, with the same rows, profile and
 * unread badge. Logging out in settings returns to the home tab.
 */
public final class UserFragment extends Fragment implements View.OnClickListener, ResultListener {
	/**
	 * Every id must exist in the activity_user layout, because onViewCreated calls
	 * setOnClickListener on each without a null check. Each id also needs a case in onClick, or
	 * tapping that row does nothing.
	 */
	private static final int[] ROW_IDS = { R.id.it_is_meRel, R.id.scoreRel, R.id.histroyQuRel,
			R.id.myfavoritelRel, R.id.myNoticeRel, R.id.scoreCityRel, R.id.mybillRel,
			R.id.ysettingRel, R.id.giveACallRel, R.id.myServiceRel };

	/**
	 * This is set in onViewCreated and read only in onResult. The getView() check there stops it
	 * from being used after the view is gone.
	 */
	private TextView unreadCountTextView;

	public static UserFragment newInstance() {
		return new UserFragment();
	}

	/**
	 * A new RequestSender is made for every call, so the two requests from refresh run
	 * independently. Both report to onResult, where requestType tells their answers apart.
	 */
	private void requestData(int requestType, Map<String, Object> params, String url, String tipText) {
		RequestSender requestSender = new RequestSender();
		requestSender.setListener(this);
		requestSender.sendRequest(requestType, params, url, getActivity(), tipText, RequestSender.PROGRESS_NONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_user, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View top = view.findViewById(R.id.titileTop);
		top.findViewById(R.id.imageLeft).setVisibility(View.GONE);
		((TextView) top.findViewById(R.id.middleTitle)).setText("我");
		// Sharing one listener means onClick has to pick the row by view id.
		for (int id : ROW_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		unreadCountTextView = (TextView) view.findViewById(R.id.unReadCountTextView);
	}

	/**
	 * Profile and badge are asked for on every resume, as UserActivity does, and whenever the main
	 * tabs show this tab again (another parent may have logged in meanwhile).
	 */
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	/**
	 * Username null is the logged-out state. In that case nothing is requested, so the name,
	 * avatar and badge keep what they last showed. Both requests send the user id converted to a
	 * string.
	 */
	private void refresh() {
		User user = UserManager.getInstance().getCurrentUser();
		if (user.getUsername() != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mid", "" + user.getUser_id());
			requestData(1, params, ApiUrls.getMemberUserDetailUrl(), "获取用户信息");

			Map<String, Object> unreadParams = new HashMap<String, Object>();
			unreadParams.put("userid", "" + user.getUser_id());
			requestData(2, unreadParams, ApiUrls.getAllUnreadMessageUrl(), "获取购买服务消息总数量");
		}
	}

	/**
	 * Request type 1 carries the user detail and type 2 the unread count.
	 */
	@Override
	public void onResult(int requestType, String result) {
		// An answer can arrive after the view has been destroyed, for example when the tab is left
		// mid-request. getView() is then null and the answer is dropped. A null result is dropped
		// the same way.
		View view = getView();
		if (result == null || view == null) {
			return;
		}
		try {
			switch (requestType) {
			case 1:
				// Saving the parsed user replaces the stored copy, so other screens see the fresh
				// details. When parsing gives null, the views are left unchanged.
				User user = JsonResponseParser.parseUser(result);
				if (user != null) {
					UserManager.getInstance().saveUser(user);
					view.findViewById(R.id.loginAfter).setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.username)).setText(user.getRealname());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.user_img_default)
							.showImageOnFail(R.drawable.user_img_default)
							.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
							.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
							.bitmapConfig(Bitmap.Config.ARGB_8888)
							.displayer(new RoundedBitmapDisplayer())
							.showImageOnLoading(R.drawable.user_img_default).build();
					ImageLoader.getInstance().displayImage(user.getUser_img(),
							(ImageView) view.findViewById(R.id.imagemE), options);
				}
				break;
			case 2:
				JSONObject jsonObject = new JSONObject(result);
				// Only the badge's visibility changes, never its text. For example, "result": 0
				// hides it and "result": 3 shows it. Any state other than 0 leaves the badge as it
				// was.
				if (jsonObject.getInt("state") == 0) {
					unreadCountTextView.setVisibility(jsonObject.getInt("result") == 0 ? View.GONE : View.VISIBLE);
				}
				break;
			}
		} catch (JSONException e) {
			// A JSONException here means a reply that is not JSON or lacks "state" or "result". It
			// is only printed, so the badge keeps its previous visibility.
			e.printStackTrace();
		}
	}

	/**
	 * Request code 1 matches the one given when Settings is opened in onClick. The cast means this
	 * fragment must be hosted by MainTabActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Settings answers RESULT_OK after a logout.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			((MainTabActivity) getActivity()).selectHomeTab();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.it_is_meRel:
			startActivity(new Intent(getActivity(), It_is_me_Activity.class));
			break;
		case R.id.scoreRel:
			startActivity(new Intent(getActivity(), MyScoreActivity.class));
			break;
		case R.id.histroyQuRel:
			startActivity(new Intent(getActivity(), MyQuHistroyActivity.class));
			break;
		case R.id.myServiceRel:
			startActivity(new Intent(getActivity(), MyServiceActivity.class));
			break;
		case R.id.myfavoritelRel:
			startActivity(new Intent(getActivity(), MyFavoriteActivity.class));
			break;
		case R.id.myNoticeRel:
			startActivity(new Intent(getActivity(), MyNoticeFriendActivity.class));
			break;
		case R.id.scoreCityRel:
			startActivity(new Intent(getActivity(), ScoreCityActivity.class));
			break;
		case R.id.mybillRel:
			startActivity(new Intent(getActivity(), MyBillInfoActivity.class));
			break;
		case R.id.ysettingRel:
			// Settings is the only row opened for a result, because only a logout there has to
			// move the tabs back to home.
			startActivityForResult(new Intent(getActivity(), SettingActivity.class), 1);
			break;
		case R.id.giveACallRel:
			startActivity(new Intent(getActivity(), AskCustomerServiceActivity.class));
			break;
		default:
			break;
		}
	}
}
