/*
 * Shows the user's profile page. onCreateView inflates geren_layout, binds its views and calls
 * initView. initView either fills name, school, avatar, developer row, level and three counts
 * fetched from Bmob, or resets them all to a logged-out state. onClick routes taps by view id to
 * other screens, to an avatar preview or to a Bmob update check. Screens started with request code
 * 1 report back through onActivityResult, where result 2 refreshes the page and result 10 starts
 * FirstActivity and finishes the host activity.
 */
package com.simple.eshutao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;

import com.simple.eshutao.R;
import com.simple.eshutao.activity.AboutActivity;
import com.simple.eshutao.activity.ChangePswActivity;
import com.simple.eshutao.activity.DevelopActivity;
import com.simple.eshutao.activity.FeedBackActivity;
import com.simple.eshutao.activity.FirstActivity;
import com.simple.eshutao.activity.GuanZhuActivity;
import com.simple.eshutao.activity.ImageActivity;
import com.simple.eshutao.activity.LikeActivity;
import com.simple.eshutao.activity.MyActivity;
import com.simple.eshutao.activity.MyNoteActivity;
import com.simple.eshutao.activity.SelectActivity;
import com.simple.eshutao.base.BaseFragment;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.widget.CircleImageView;

import java.io.ByteArrayOutputStream;

/**
 * context, activity, t and getStr are used here without being declared, so they come from
 * BaseFragment.
 */
public class GeRen extends BaseFragment {

	/**
	 * Fields stay package-private because GeRen$$ViewBinder assigns them directly.
	 */
	@Bind(R.id.name)
	TextView	name;
	@Bind(R.id.school)
	TextView	school;
	@Bind(R.id.userview)
	LinearLayout	userview;
	@Bind(R.id.guanzhu)
	LinearLayout	guanzhu;
	@Bind(R.id.fabu)
	LinearLayout	fabu;
	@Bind(R.id.jifen)
	LinearLayout	jifen;
	@Bind(R.id.avatar)
	CircleImageView	avatar;
	@Bind(R.id.shoucangtext)
	TextView	shoucangtext;
	@Bind(R.id.fabutext)
	TextView	fabutext;
	@Bind(R.id.jifentext)
	TextView	jifentext;
	@Bind(R.id.fankui)
	RelativeLayout	fankui;
	@Bind(R.id.gengxin)
	RelativeLayout	gengxin;
	@Bind(R.id.guanyu)
	RelativeLayout	guanyu;
	@Bind(R.id.develop)
	RelativeLayout develop;
	@Bind(R.id.level)
	TextView	level;
	@Bind(R.id.mima)
	RelativeLayout mima;
    @Bind(R.id.xihao)
	RelativeLayout xihao;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.geren_layout, container, false);
		// Binding has to come before initView, which writes to the bound fields straight away.
		ButterKnife.bind(this, view);
		initView();
		return view;
	}

	/**
	 * Also rerun from onActivityResult, so each branch has to set every view the other branch
	 * changes, develop and level included.
	 */
	protected void initView() {
		// null means no user is logged in and selects the reset branch below.
		User user = User.getCurrentUser(context, User.class);
		if (user != null) {
			// Three independent counts start here; they complete in any order and after initView
			// has returned, so each callback writes only its own label.
			BmobQuery<Note> shoucang = new BmobQuery<>();
			User likes = new User();
			likes.setObjectId(User.getCurrentUser(context, User.class).getObjectId());
			// Counts the Notes in the current user's likes relation; a pointer to a User carrying
			// just the objectId is enough to name the owner.
			shoucang.addWhereRelatedTo("likes", new BmobPointer(likes));
			shoucang.count(context, Note.class, new CountListener() {
				@Override
				public void onSuccess(int i) {
					// The view may have been destroyed, and its fields unbound, before the count came.
					if (shoucangtext == null) return;
					shoucangtext.setText(i + "");
				}

				// On failure the label keeps whatever text it already had.
				@Override
				public void onFailure(int i, String s) {
				}
			});
			BmobQuery<Note> fabu = new BmobQuery<>();
			User u = new User();
			u.setObjectId(User.getCurrentUser(context, User.class).getObjectId());
			// Counts Notes whose user field points at the current user.
			fabu.addWhereEqualTo("user", user);
			fabu.count(context, Note.class, new CountListener() {
				@Override
				public void onSuccess(int i) {
					if (fabutext == null) return;
					fabutext.setText(i + "");
				}

				@Override
				public void onFailure(int i, String s) {

				}
			});
			BmobQuery<User> jifen = new BmobQuery<>();
			User u1 = new User();
			u1.setObjectId(User.getCurrentUser(context, User.class).getObjectId());
			// Counts Users in the current user's likepeople relation; the number goes to
			// jifentext.
			jifen.addWhereRelatedTo("likepeople", new BmobPointer(u1));
			jifen.count(context, User.class, new CountListener() {
				@Override
				public void onSuccess(int i) {
					if (jifentext == null) return;
					jifentext.setText(i + "");
				}

				@Override
				public void onFailure(int i, String s) {

				}
			});
			// Any exception while resolving or loading the avatar is only logged, so name, school
			// and the rest are still filled.
			try {
				showImg(user.getAvatar().getFileUrl(context), avatar);
			} catch (Exception e) {
				e.printStackTrace();
			}
			name.setText(user.getUsername());
			school.setText(user.getSchool());
			if(user.getDevelop())
				develop.setVisibility(View.VISIBLE);
			else
				develop.setVisibility(View.GONE);
			// The value from getLevel is shown after the LV. prefix, so 3 becomes LV.3.
			level.setText("LV."+getLevel(user));
		} else {
			// The logged-out branch restores the default avatar and zeroes the counts, so a rerun
			// after the user is gone leaves none of their data on screen.
			avatar.setImageDrawable(getResources().getDrawable(R.drawable.geren_avatr));
			name.setText("未登录");
			school.setText("点击登陆");
			shoucangtext.setText("0");
			fabutext.setText("0");
			jifentext.setText("0");
			level.setText("");
            develop.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls every bound field; the count callbacks rely on that null to stop writing
		// to a dead view.
		ButterKnife.unbind(this);
		// The update agent keeps its listener statically; this one holds the fragment's context.
		BmobUpdateAgent.setUpdateListener(null);
	}

	/**
	 * The id list matches the eleven listeners set up by the binder; both route taps to this
	 * method.
	 */
	@OnClick({R.id.fabu, R.id.guanzhu,R.id.avatar,R.id.userview,R.id.mima,R.id.xihao,R.id.fankui,R.id.gengxin,R.id.guanyu,R.id.develop,R.id.jifen})
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.fabu:
                // The count rows open a list for the current user's objectId with request code 1,
                // so a result of 2 refreshes the counts on return.
                if (User.getCurrentUser(context, User.class)!=null) {
                    Intent intent = new Intent(activity, MyNoteActivity.class);
                    intent.putExtra("id", User.getCurrentUser(context, User.class).getObjectId());
                    startActivityForResult(intent, 1);
                }
                else t(getStr(R.string.login));
                break;
            case R.id.guanzhu:
                if (User.getCurrentUser(context, User.class)!=null) {
                    Intent intent = new Intent(activity, LikeActivity.class);
                    intent.putExtra("id", User.getCurrentUser(context, User.class).getObjectId());
                    startActivityForResult(intent, 1);
                }
                else t(getStr(R.string.login));
                break;
            case R.id.avatar:
                // The bitmap is re-encoded as lossless PNG bytes, for which the quality of 100 has
                // no effect, so it can travel as a byte array in the Intent extras.
                Bitmap bitmap = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                Intent intent1 = new Intent(activity, ImageActivity.class);
                intent1.putExtra("bitmap", bytes);
                // The avatar's on-screen x and y from getLocationOnScreen, plus its width and
                // height, go along so ImageActivity knows where and how large the avatar was
                // drawn.
                int[] location = new int[2];
                avatar.getLocationOnScreen(location);
                intent1.putExtra("locationX", location[0]);
				intent1.putExtra("locationY", location[1]);

                intent1.putExtra("width", avatar.getWidth());
                intent1.putExtra("height", avatar.getHeight());
                startActivity(intent1);
                break;
            case R.id.userview:
                // These two screens also use request code 1; result 2 refreshes the profile and
                // result 10 leads back to FirstActivity.
                startActivityForResult(new Intent(activity, MyActivity.class), 1);
                break;
            case R.id.mima:
                startActivityForResult(new Intent(activity, ChangePswActivity.class), 1);
                break;
            case R.id.xihao:
            	startActivity(new Intent(activity,SelectActivity.class));
                break;
            case R.id.fankui:
                if (User.getCurrentUser(context, User.class)!=null) {
                    startActivity(new Intent(activity, FeedBackActivity.class));
                } else t(getStr(R.string.login_atfirst));
                break;
            case R.id.gengxin:
                // The listener is set before forceUpdate so this check reports through it;
                // onDestroyView clears it again.
                BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        // 0 means an update is available; the agent shows its own dialog then
                        if (updateStatus == 1) {
                            Toast.makeText(context, "版本无更新", Toast.LENGTH_SHORT).show();
                        }
                        if (updateStatus == 2) {

                            Toast.makeText(context, "请检查你AppVersion表的必填项，1、target_size（文件大小）是否填写；2、path或者android_url两者必填其中一项。", Toast.LENGTH_SHORT).show();
                        }
                        if (updateStatus == 3) {
                            Toast.makeText(context, "该版本已被忽略更新", Toast.LENGTH_SHORT).show();
                        }
                        if (updateStatus == 4) {
                            Toast.makeText(context, "请检查target_size填写的格式，请使用file.length()方法获取apk大小。", Toast.LENGTH_SHORT).show();
                        }
                        if (updateStatus == -1) {
                            Toast.makeText(context, "查询出错或查询超时", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Runs the check now; its outcome arrives in the listener set just above.
                BmobUpdateAgent.forceUpdate(context);
                break;
            case R.id.guanyu:
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.develop:
                startActivity(new Intent(activity, DevelopActivity.class));
                break;
            case R.id.jifen:
				if (User.getCurrentUser(context, User.class)!=null) {
					Intent intent = new Intent(activity, GuanZhuActivity.class);
					intent.putExtra("id", User.getCurrentUser(context, User.class).getObjectId());
					startActivityForResult(intent, 1);
				}
				else t(getStr(R.string.login));
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled, and it is the only request code this fragment starts
		// screens with.
		if (requestCode == 1) {
			// Result 2 reloads every label and count by running initView again on the existing
			// views.
			if (resultCode == 2) {
				initView();
			}else if (resultCode==10){
				startActivity(new Intent(activity, FirstActivity.class));
				activity.finish();
			}
		}
	}
}
