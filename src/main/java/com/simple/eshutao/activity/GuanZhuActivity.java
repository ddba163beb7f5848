/*
 * Shows the users linked to a given user through the "likepeople" relation, 20 at a time and
 * newest first. A pull to refresh resets the page counter and replaces the list and adapter. A
 * load-more request skips the pages already shown and appends the new users to the same list. The
 * title and whether a row opens a card both depend on whether the "id" extra is the current user's
 * id. The back button and the back key both set result code 2 before finishing.
 */
package com.simple.eshutao.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.FindListener;

import com.simple.eshutao.R;
import com.simple.eshutao.adapter.PeopleAdapter;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.util.List;

public class GuanZhuActivity extends BaseActivity {
	@Bind(R.id.back)
	ImageButton back;
	@Bind(R.id.name)
	TextView name;
	@Bind(R.id.listview)
	ListView listview;
	@Bind(R.id.refresh)
	MySwipRefreshLayout refresh;
	@Bind(R.id.emptyview)
	TextView emptyview;
	String userid;
	PeopleAdapter adapter;
	/**
	 * Counts the pages already loaded, so it is also the skip multiplier for the next load-more
	 * request. A refresh sets it to 1 because that request fetches the first page itself.
	 */
	int load = 1;
	List<User> users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guan_zhu_layout);
	}

	@Override
	protected void initView() {
		userid = getIntent().getStringExtra("id");
		// "我的关注" is shown for the user's own list and "他的关注" for anyone else's list.
		if (UserUtils.getMyID(context).equals(userid)) {
			name.setText("我的关注");
		} else {
			name.setText("他的关注");
		}
		refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
			@Override
			public void onReFresh() {
				load = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				getMore();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the user's own list opens a card. A row in another user's list does nothing
				// when tapped.
				if (userid.equals(UserUtils.getMyID(context))) {
					showCard(users.get(position), activity);
				}
			}
		});
	}

	private void getMore() {
		BmobQuery<User> query = new BmobQuery<User>();
		User user = new User();
		user.setObjectId(userid);
		query.addWhereRelatedTo("likepeople", new BmobPointer(user));
		query.setLimit(20);
		// With load at 1 the request skips 20 and returns items 21–40, and load becomes 2. The
		// next request then skips 40.
		query.setSkip(load * 20);
		query.order("-createdAt");
		query.findObjects(context, new FindListener<User>() {
			@Override
			public void onSuccess(List<User> object) {
				refresh.setLoadMore(false);
				// An empty page leaves load unchanged, so the next load-more request asks for the
				// same offset again.
				if (object.size() > 0) {
					load = load + 1;
					for (int i = 0; i < object.size(); i++) {
						// Appends to the list kept from the last refresh, which is also the list
						// users indexes for item clicks.
						users.add(object.get(i));
					}
					emptyview.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int code, String msg) {
				t(getStr(R.string.error) + BmobCode.getErrorText(code, msg));
				refresh.setLoadMore(false);
			}
		});
	}

	private void getData() {
		BmobQuery<User> query = new BmobQuery<User>();
		User user = new User();
		user.setObjectId(userid);
		query.addWhereRelatedTo("likepeople", new BmobPointer(user));
		query.setLimit(20);
		query.order("-createdAt");
		query.findObjects(context, new FindListener<User>() {
			@Override
			public void onSuccess(List<User> object) {
				refresh.setRefreshing(false);
				// An empty result removes the adapter and shows the empty view, leaving users as
				// it was.
				if (object.size() > 0) {
					emptyview.setVisibility(View.GONE);
					// users keeps the same list that was handed to the adapter, and getMore
					// appends to it before calling notifyDataSetChanged.
					users = object;
					adapter = new PeopleAdapter(context, object);
					listview.setAdapter(adapter);
				} else {
					listview.setAdapter(null);
					emptyview.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(int code, String msg) {
				t(getStr(R.string.error) + BmobCode.getErrorText(code, msg));
				refresh.setRefreshing(false);
			}
		});
	}

	@OnClick(R.id.back)
	public void onClick() {
		// Result code 2 is sent to the caller, and the back key path below sends the same code.
		setResult(2);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The ACTION_DOWN check handles only the press and not the release, so a single back press
		// finishes the activity once.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(2);
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
}
