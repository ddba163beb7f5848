/*
 * Shows the reviews (PingJia) left for the User passed as the "user" extra and lets the signed-in
 * user add one. Reviews are fetched from Bmob in pages of 20, newest first. getData replaces the
 * list with the first page, and getMore skips the pages already shown and appends to the same list
 * and adapter. After a successful save, a push is sent to the reviewed user and the refresh layout
 * is told to refresh.
 */
package com.simple.eshutao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.simple.eshutao.R;
import com.simple.eshutao.adapter.PingJiaAdapter;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.PingJia;
import com.simple.eshutao.beans.Push;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingJiaActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;
    @Bind(R.id.emptyview)
    TextView emptyview;
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.send)
    Button send;
    User user;
    PingJiaAdapter adapter;
    List<PingJia> mList;
    /**
     * Counts the pages already shown. It starts at 1 because getData loads the first page, and a
     * pull-to-refresh resets it to 1.
     */
    int load = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reviewed user must be in the intent as a Serializable User; every query and push
        // below filters on it.
        user= (User) getIntent().getSerializableExtra("user");
        setContentView(R.layout.activity_ping_jia);
    }

    @Override
    protected void initView() {
        // Pull-down reloads from the first page, and pull-up appends the next page.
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
    }

    private void getData() {
        BmobQuery<PingJia> query = new BmobQuery<>();
        // Matches reviews whose toUser points at the passed-in user.
        query.addWhereEqualTo("toUser",user);
        query.order("-createdAt");
        query.setLimit(20);
        // Fetches the full toUser and belongUser objects with each review, not just pointers.
        query.include("toUser,belongUser");
        query.findObjects(context, new FindListener<PingJia>() {
            @Override
            public void onSuccess(List<PingJia> list) {
                refresh.setRefreshing(false);
                // An empty first page clears the list and shows the empty-state label instead.
                if (list.size() > 0) {
                    emptyview.setVisibility(View.GONE);
                    // getMore appends to this list and notifies this adapter. Load-more therefore
                    // depends on an earlier non-empty getData having set them.
                    mList = list;
                    adapter = new PingJiaAdapter(context, mList);
                    listview.setAdapter(adapter);
                    adapter.setOnItemClickListener(new PingJiaAdapter.OnItemClickListener() {

                        @Override
                        public void ItemClickListener(PingJia pingJia) {
                        }
                    });
                } else {
                    listview.setAdapter(null);
                    emptyview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                refresh.setRefreshing(false);
                t(BmobCode.getErrorText(code,msg));
            }
        });
    }

    private void getMore() {
        BmobQuery<PingJia> query = new BmobQuery<>();
        query.addWhereEqualTo("toUser",user);
        query.order("-createdAt");
        query.setLimit(20);
        // Skips the pages already loaded. With load 1 this requests rows 21–40; after success load
        // becomes 2, so the next call skips 40.
        query.setSkip(load * 20);
        query.include("toUser,belongUser");
        query.findObjects(context, new FindListener<PingJia>() {
            @Override
            public void onSuccess(List<PingJia> list) {
                refresh.setLoadMore(false);
                // An empty page leaves load unchanged, so the next load-more asks for the same
                // offset again.
                if (list.size() > 0) {
                    emptyview.setVisibility(View.GONE);
                    load++;
                    for (int i = 0; i < list.size(); i++) {
                        mList.add(list.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setOnItemClickListener(new PingJiaAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(PingJia pingJia) {
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                refresh.setLoadMore(false);
                t(BmobCode.getErrorText(code,msg));
            }
        });
    }

    @OnClick({R.id.back, R.id.send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
                // "请输入内容" asks the user to type something first; nothing is saved for empty input.
                if (isEmpty(editText)){
                    t("请输入内容");
                }else {
                    PingJia pingJia=new PingJia();
                    pingJia.setText(editText.getText().toString());
                    pingJia.setToUser(user);
                    // The review's author is the signed-in user.
                    pingJia.setBelongUser(UserUtils.getUser(context));
                    pingJia.save(context, new SaveListener() {
                        @Override
                        public void onSuccess() {
                            t("评价成功");
                            // Must run before the box is cleared on the next line, since the push
                            // text is read from editText at this moment.
                            sendPush(editText.getText().toString());
                            editText.setText("");
                            refresh.Refresh();
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            t(BmobCode.getErrorText(i,s));
                        }
                    });
                }
                break;
        }
    }

    private void sendPush(String content) {
        JSONObject object=new JSONObject();
        try {
            // The message names the reviewer and quotes the review text. Type comes from string
            // resource sys6, and uri carries the reviewed user's objectId.
            object.put("content","用户“"+ UserUtils.getUser(context).getUsername()+"”添加了对您的评价:"+content);
            object.put("type",getStr(R.string.sys6));
            object.put("uri",user.getObjectId());
        } catch (JSONException e) {
            // On a JSON error, the push is still sent with whichever fields were set before the
            // failure.
            e.printStackTrace();
        }
        BmobPushManager bmobPush = new BmobPushManager(context);
        BmobQuery<Push> query = Push.getQuery();
        // Targets only the Push records whose "i" field points at the reviewed user.
        query.addWhereEqualTo("i", new BmobPointer(user));
        bmobPush.setQuery(query);
        bmobPush.pushMessage(object);
    }
}
