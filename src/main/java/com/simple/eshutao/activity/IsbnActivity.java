/*
 * Shows a book's details from the "book" parcelable extra. It then queries Bmob for up to 20 notes
 * with the same ISBN whose issale is false, newest first, each with its user. If notes are found,
 * they fill a list whose height is set to 100 dp per row, and tapping one opens NoteActivity with
 * that note. If none are found, the empty view is shown instead. A query error leaves the screen
 * unchanged.
 */
package com.simple.eshutao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.R;
import com.simple.eshutao.adapter.ZhuanZhuanAdapter;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.Book;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.tools.ScreenTools;

import java.util.List;

public class IsbnActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.bookname)
    TextView bookname;
    @Bind(R.id.newprice)
    TextView newprice;
    @Bind(R.id.author)
    TextView author;
    @Bind(R.id.isbn)
    TextView isbn;
    @Bind(R.id.rate)
    TextView rate;
    @Bind(R.id.summary)
    TextView summary;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.baseview)
    LinearLayout baseview;
    @Bind(R.id.emptyview)
    TextView emptyview;
    Book book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isbn_layout);
    }

    @Override
    protected void initView() {
        // The "book" extra must be present, because every field below reads from it.
        book = getIntent().getParcelableExtra("book");
        back.setOnClickListener(v -> finish());
        try {
            ImageLoader.getInstance().displayImage(book.getUrl(), image,
                    MyApplacation.getOptions(),
                    new MyApplacation.AnimateFirstDisplayListener());
        } catch (Exception e) {

        }
        bookname.setText(book.getTitle());
        newprice.setText(book.getPrice());
        // Author and publisher share one line, separated by "|".
        author.setText(book.getAuthor() + "|" + book.getPublisher());
        isbn.setText("ISBN:" + book.getISBN());
        rate.setText("评分:" + book.getRate());
        summary.setText("图书摘要:" + book.getSummary());
        BmobQuery<Note> query = new BmobQuery<Note>();
        // Notes are matched by the ISBN string, and only notes with issale false are kept.
        query.addWhereEqualTo("isbn", book.getISBN());
        query.addWhereEqualTo("issale", false);
        query.order("-createdAt");
        query.setLimit(20);
        // include("user") asks Bmob to return each note's linked user together with the note.
        query.include("user");
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> object) {
                if (object.size() > 0) {
                    baseview.setVisibility(View.VISIBLE);
                    ZhuanZhuanAdapter adapter = new ZhuanZhuanAdapter(context,
                            object);
                    listView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {

                        @Override
                        public void ItemClickListener(Note note) {
                            Intent i = new Intent(context, NoteActivity.class);
                            i.putExtra("note", note);
                            startActivity(i);
                        }
                    });
                    // The height is set after the adapter so it matches the number of rows
                    // returned.
                    changeHeight(object.size(), listView);
                } else {
                    emptyview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void changeHeight(int size, ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Each row gets a fixed 100 dp whatever its real content, so 3 notes give 300 dp, which
        // dip2px then converts to pixels.
        params.height = ScreenTools.dip2px(context, size * 100);
        listView.setLayoutParams(params);
    }
}
