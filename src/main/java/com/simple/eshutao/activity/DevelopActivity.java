/*
 * Maintains shared content on the Bmob backend: it replaces or clears the carousel images, adds a
 * school with its images and a chosen location, and links a note to the content entry of a given
 * type. Every tap arrives in onClick, which either validates fields and starts a Bmob call, or
 * checks camera and storage permissions and launches the multi-image picker. Bmob callbacks report
 * through toasts and a progress dialog. Picker results return through onActivityResult keyed by
 * request code, and permission answers through onRequestPermissionsResult, which reopens the
 * picker for the flow that asked. The school dialog reads names from a raw resource via GetSchool
 * and readText, then filters them with xuanschool; these share the schoollist and newschool
 * fields.
 */
package com.simple.eshutao.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadBatchListener;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.Content;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.School;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 开发者中心
 * 用于设置轮播图、添加学校和关联内容
 */

public class DevelopActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.picchange)
    RelativeLayout picchange;
    @Bind(R.id.picclearall)
    RelativeLayout picclearall;
    @Bind(R.id.schoolpicchange)
    RelativeLayout schoolpicchange;
    @Bind(R.id.belong)
    EditText belong;
    @Bind(R.id.name)
    EditText name;
    @Bind(R.id.introduce)
    EditText introduce;
    @Bind(R.id.schoolsave)
    Button schoolsave;
    @Bind(R.id.type)
    EditText type;
    @Bind(R.id.objectid)
    EditText objectid;
    @Bind(R.id.booksave)
    Button booksave;
    /**
     * Entries currently shown in the school dialog: the full list after GetSchool, or the matches
     * after xuanschool. Each of those calls replaces this field with a new list.
     */
    ArrayList<String> schoollist = new ArrayList<>();
    /**
     * Image paths last chosen for the carousel. They go back to the picker as its preselection,
     * are replaced by each picker result, and reset to empty after a successful carousel save.
     */
    ArrayList<String> picPath;
    /**
     * Adapter for the dialog list, rebuilt from scratch on every change to the search text.
     */
    ArrayAdapter arrayAdapter;
    /**
     * Image paths chosen for a new school. Only the request 1 picker result sets them; they upload
     * when schoolsave is tapped and reset after the school is saved.
     */
    ArrayList<String> schoolPath;
    /**
     * Full school list from the raw resource. It stays unchanged between GetSchool calls, so
     * xuanschool always filters the complete set rather than an earlier set of matches.
     */
    ArrayList<String> newschool = new ArrayList<>();
    ArrayList<String> jifenPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the views exist. context and activity are
        // set before initView because every callback below relies on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.develop_layout);
        ButterKnife.bind(this);
        context = this;
        activity = this;
        initView();
    }

    @Override
    protected void initView() {
        jifenPath = new ArrayList<>();
        schoolPath = new ArrayList<>();
        picPath = new ArrayList<>();

    }

    @OnClick({R.id.back, R.id.picchange, R.id.picclearall, R.id.schoolpicchange, R.id.belong, R.id.schoolsave, R.id.booksave})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.picchange://轮播图
                // Camera uses request code 0 (with storage when both are missing) and storage uses 1.
                // The picker opens here only when both are already granted; otherwise
                // onRequestPermissionsResult opens it once both are held.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    // Request code 0 routes the picker result to the carousel upload in
                    // onActivityResult.
                    Intent intent = new Intent(DevelopActivity.this, MultiImageSelectorActivity.class);
                    //是否显示照相
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    //最大可选择图片数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                    //选择模式
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    //传入之前已选的照片
                    intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, picPath);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.picclearall://清除轮播图
                // Finds carousel entries by their type value and deletes only the first match;
                // with two entries, one remains. delete is called without a listener, so the
                // success toast appears as soon as the delete is sent.
                BmobQuery<Content> query = new BmobQuery<>();
                query.addWhereEqualTo("type", "轮播图");
                query.findObjects(context, new FindListener<Content>() {
                    @Override
                    public void onSuccess(List<Content> list) {
                        if (list.size() > 0) {
                            Content content = new Content();
                            content.setObjectId(list.get(0).getObjectId());
                            content.delete(context);
                            t(getStr(R.string.setting_success));
                        } else {
                            t("当前无轮播图");
                        }

                    }

                    @Override
                    public void onError(int i, String s) {
                        t(getStr(R.string.error) + s);
                    }
                });

                break;
            case R.id.schoolpicchange://设置学校图片
                // Uses the same permission order as the carousel case but codes 10 and 11, so
                // onRequestPermissionsResult reopens the picker for school images instead.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 10);
                } else {
                    // Request code 1 only stores the chosen paths in schoolPath; nothing uploads
                    // until schoolsave.
                    Intent intent = new Intent(DevelopActivity.this, MultiImageSelectorActivity.class);
                    //是否显示照相
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    //最大可选择图片数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                    //选择模式
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    //传入之前已选的照片
                    intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, schoolPath);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.belong://归属地
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dview = LayoutInflater.from(context).inflate(R.layout.register_school, null);
                builder.setView(dview);
                final ListView schoolListView = (ListView) dview.findViewById(R.id.schoollist);
                final EditText schoolname = (EditText) dview.findViewById(R.id.schoolname);
                builder.setTitle("选择学校");
                // GetSchool rereads the resource and resets both lists, so each opening of the
                // dialog starts from the full set.
                arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, GetSchool(context));
                schoolListView.setAdapter(arrayAdapter);
                schoolname.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit refilters from newschool and swaps in a fresh adapter, so the
                        // shown list always matches the current text. An empty box shows every
                        // school, because every name contains the empty string.
                        arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_expandable_list_item_1, xuanschool(schoolname.getText().toString()));
                        schoolListView.setAdapter(arrayAdapter);
                    }
                });
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The confirmed text goes into the belong field.
                        belong.setText(schoolname.getText().toString());
                        dialogInterface.dismiss();
                    }
                };
                builder.setPositiveButton("确定", listener);
                builder.setNegativeButton("取消", null);

                // The buttons are recoloured only after show, because AlertDialog creates them
                // when the dialog is shown.
                final AlertDialog dialog = builder.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                // A tapped row is copied into the search box. That fires the watcher, which
                // refilters the list to names containing the tapped one; the not-found hint row
                // can be copied the same way.
                schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (schoolname.getText().equals("")) {
                            schoolname.setText(GetSchool(context).get(position));
                        }
                        else schoolname.setText(xuanschool(schoolname.getText().toString()).get(position));
                    }
                });
                break;
            case R.id.schoolsave://添加学校
                // Checks run in the order name, introduce, images, location, and only the first
                // failure produces a message.
                if (isEmpty(name)) {
                    t("不可以有空项");
                } else if (isEmpty(introduce)) {
                    t("不可以有空项");
                } else if (schoolPath.size() <= 0) {
                    t("请设置图片");
                } else if (isEmpty(belong)) {
                    t("不可以有空项");
                } else {
                    final ProgressDialog dialog2 = showProgress("正在上传");
                    // Images upload first. The School record is saved only from the upload
                    // callback, holding the returned files through setPic.
                    String[] filePaths = schoolPath.toArray(new String[schoolPath.size()]);
                    BmobFile.uploadBatch(context, filePaths, new UploadBatchListener() {
                        @Override
                        public void onSuccess(List<BmobFile> list, List<String> list1) {
                            School school = new School();
                            school.setIntroduce(introduce.getText().toString());
                            school.setBelong(belong.getText().toString());
                            school.setName(name.getText().toString());
                            school.setPic(list);
                            school.save(context, new SaveListener() {
                                @Override
                                public void onSuccess() {
                                    introduce.setText("");
                                    name.setText("");
                                    belong.setText("");
                                    // Clearing schoolPath means the next school needs its images
                                    // chosen again before it can be saved.
                                    schoolPath = new ArrayList<>();
                                    t(getStr(R.string.setting_success));
                                    dialog2.dismiss();
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    dialog2.dismiss();
                                    t(getStr(R.string.error) + s);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int i, int i1, int i2, int i3) {

                        }

                        @Override
                        public void onError(int i, String s) {
                            // Upload and save errors both close the progress dialog and show the
                            // server message after the error prefix.
                            dialog2.dismiss();
                            t(getStr(R.string.error) + s);
                        }
                    });
                }
                break;
            case R.id.booksave://按类型关联内容
                // Links the note whose id was typed to the content entry of the typed type. It
                // updates the first entry found, or creates one when none exists.
                if (isEmpty(type) || isEmpty(objectid)) {
                    t("不可以有空项");
                } else {

                    final ProgressDialog dialog2 = showProgress("正在上传");
                    BmobQuery<Content> query2 = new BmobQuery<>();
                    query2.addWhereEqualTo("type", type.getText().toString());
                    query2.findObjects(context, new FindListener<Content>() {
                        @Override
                        public void onSuccess(List<Content> list) {
                            Note note = new Note();
                            note.setObjectId(objectid.getText().toString());
                            BmobRelation relation = new BmobRelation();
                            relation.add(note);
                            Content content = new Content();
                            content.setType(type.getText().toString());
                            content.setIncludes(relation);
                            // With a match, setting its objectId makes update change that existing
                            // entry. For example, a type with one stored entry updates it, while a
                            // type with none saves a new entry.
                            if (list.size() > 0) {
                                content.setObjectId(list.get(0).getObjectId());
                                content.update(context, new UpdateListener() {
                                    @Override
                                    public void onSuccess() {
                                        type.setText("");
                                        objectid.setText("");
                                        t(getStr(R.string.setting_success));
                                        dialog2.dismiss();
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        dialog2.dismiss();
                                        t(getStr(R.string.error) + s);
                                    }
                                });
                            } else {
                                content.save(context, new SaveListener() {
                                    @Override
                                    public void onSuccess() {
                                        type.setText("");
                                        objectid.setText("");
                                        t(getStr(R.string.setting_success));
                                        dialog2.dismiss();
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        dialog2.dismiss();
                                        t(getStr(R.string.error) + s);

                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            dialog2.dismiss();
                            t(getStr(R.string.error) + s);
                        }
                    });

                }
                break;
            default:

        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Dispatches on the request code given to startActivityForResult. A cancelled picker, or
        // any code other than 0, 1 and 2, changes nothing.
        switch (requestCode) {
            case 0://轮播图选中回调照片
                if (resultCode == RESULT_OK) {
                    // The result replaces the previous selection instead of adding to it. The log
                    // line prints the same count twice, e.g. 3s3.
                    picPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    final String[] filePaths = picPath.toArray(new String[picPath.size()]);
                    i(filePaths.length + "s" + picPath.size());
                    final ProgressDialog dialog = showProgress("正在上传");
                    BmobFile.uploadBatch(context, filePaths, new UploadBatchListener() {
                        @Override
                        public void onSuccess(final List<BmobFile> list, List<String> list1) {

                            // The carousel is written only once the URL list has one entry per
                            // selected path, e.g. 3 of 3; before that, this callback does nothing.
                            if (list1.size() == filePaths.length) {
                                BmobQuery<Content> query = new BmobQuery<>();
                                query.addWhereEqualTo("type", "轮播图");
                                //执行查询方法
                                query.findObjects(context, new FindListener<Content>() {
                                    @Override
                                    public void onSuccess(List<Content> list3) {
                                        // The old carousel entry is deleted before the new one is
                                        // saved. The delete has no listener and is not awaited,
                                        // and only the first match is removed.
                                        if (list3.size() > 0) {
                                            Content content = new Content();
                                            content.setObjectId(list3.get(0).getObjectId());
                                            content.delete(context);
                                        }
                                        // Saves the uploaded files as the new carousel entry,
                                        // under the same type value that the clear action and this
                                        // query search by.
                                        final Content content = new Content();
                                        content.setPics(list);
                                        content.setType("轮播图");
                                        content.save(context, new SaveListener() {
                                            @Override
                                            public void onSuccess() {
                                                dialog.dismiss();
                                                picPath = new ArrayList<String>();
                                                t(getStr(R.string.setting_success));
                                            }

                                            @Override
                                            public void onFailure(int i, String s) {
                                                t(getStr(R.string.error) + s);
                                                dialog.dismiss();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        t(getStr(R.string.error) + s);
                                        dialog.dismiss();
                                    }
                                });

                            }
                        }

                        @Override
                        public void onProgress(int i, int i1, int i2, int i3) {
                        }

                        @Override
                        public void onError(int i, String s) {
                            t(getStr(R.string.error) + s);
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case 1://学校图片选中后回调照片
                if (resultCode == RESULT_OK) {
                    // Only records the paths; the upload happens when schoolsave is tapped.
                    schoolPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                }
                break;
            case 2://选中后回调照片
                if (resultCode == RESULT_OK) {
                    jifenPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is read, which is the first permission in the request. For code 0
        // that is always the camera, whether or not storage was asked for too, so storage is
        // rechecked directly before the picker opens.
        if (requestCode == 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                t(getStr(R.string.camera_error));
            } else {
                // If storage is still missing, nothing opens and no message is shown. The next tap
                // on picchange then asks for storage with code 1.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(DevelopActivity.this, MultiImageSelectorActivity.class);
                    //是否显示照相
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    //最大可选择图片数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                    //选择模式
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    //传入之前已选的照片
                    intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, picPath);
                    startActivityForResult(intent, 0);
                }
            }
        } else if (requestCode == 1) {
            // Code 1 asked only for storage, so grantResults[0] is its answer. The picker opens
            // only if the camera is already granted.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                t(getStr(R.string.write_error));
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(DevelopActivity.this, MultiImageSelectorActivity.class);
                    //是否显示照相
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    //最大可选择图片数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                    //选择模式
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    //传入之前已选的照片
                    intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, picPath);
                    startActivityForResult(intent, 0);
                }
            }
        } else if (requestCode == 10) {
            // Codes 10 and 11 mirror 0 and 1 for the school images, reopening the picker with
            // request code 1 and schoolPath as the preselection.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                t(getStr(R.string.camera_error));
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(DevelopActivity.this, MultiImageSelectorActivity.class);
                    //是否显示照相
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    //最大可选择图片数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                    //选择模式
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    //传入之前已选的照片
                    intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, schoolPath);
                    startActivityForResult(intent, 1);
                }
            }
        } else if (requestCode == 11) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                t(getStr(R.string.write_error));
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(DevelopActivity.this, MultiImageSelectorActivity.class);
                    //是否显示照相
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    //最大可选择图片数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                    //选择模式
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    //传入之前已选的照片
                    intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, schoolPath);
                    startActivityForResult(intent, 1);
                }
            }
        } else if (requestCode == 20) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                t(getStr(R.string.camera_error));
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(DevelopActivity.this, MultiImageSelectorActivity.class);
                    //是否显示照相
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    //最大可选择图片数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                    //选择模式
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    //传入之前已选的照片
                    intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, jifenPath);
                    startActivityForResult(intent, 2);
                }
            }
        } else if (requestCode == 21) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                t(getStr(R.string.write_error));
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(DevelopActivity.this, MultiImageSelectorActivity.class);
                    //是否显示照相
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    //最大可选择图片数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                    //选择模式
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    //传入之前已选的照片
                    intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, jifenPath);
                    startActivityForResult(intent, 2);
                }
            }
        }
    }


    /**
     * Loads one school name per line from the raw school resource into schoollist and newschool as
     * two separate lists, and returns schoollist. Any read failure prints the stack trace and
     * returns null.
     */
    public ArrayList<String> GetSchool(Context context) {
        InputStream is;
        String res;
        try {
            schoollist = new ArrayList<String>();
            newschool = new ArrayList<String>();
            is = context.getResources().openRawResource(R.raw.school);
            res = readText(is);
            // readText ends every line with a newline, and split drops the trailing empty piece.
            // So A newline B newline gives exactly the two entries A and B.
            String[] lines = res.split("\n");
            for (int i = 0; i < lines.length; i++) {
                schoollist.add(lines[i]);
                newschool.add(lines[i]);
            }

            return schoollist;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps the schools whose name contains keyword anywhere. For example, with ["北京大学", "清华大学"], "北京"
     * gives ["北京大学"], and "" gives both. The result also replaces the schoollist field.
     */
    public ArrayList<String> xuanschool(String keyword) {
        // Builds a new list rather than clearing the old one, so an adapter still holding the
        // previous list keeps its contents.
        schoollist = new ArrayList<String>();
        for (int i = 0; i < newschool.size(); i++) {
            if (newschool.get(i).indexOf(keyword) != -1) {
                schoollist.add(newschool.get(i));
            }
        }
        // get(0) throws on an empty list, and the catch then adds a single hint row. For example,
        // a keyword that matches nothing returns a one-entry list holding only the hint.
        try {
            schoollist.get(0);
        } catch (Exception e) {
            schoollist.add("没找到学校，请直接输入");
        }
        return schoollist;
    }

    /**
     * Reads the stream line by line in the default charset and ends each line with a newline.
     * Since readLine accepts LF, CR or CRLF endings, the output always uses LF. The reader, and
     * with it the stream, is closed after the last line.
     */
    public String readText(InputStream is) throws Exception {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer("");
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            buffer.append(line);
            buffer.append("\n");
        }
        bufferedReader.close();
        return buffer.toString();
    }
}
