/*
 * Shows one Bmob IM conversation, passed as serializable extra "c", and lets the user send text
 * and held-down voice messages. initView wires the controls and loads the newest PAGE messages;
 * pulling down loads older pages above them. Sending adds the row at once, and the send listener
 * refreshes it with the final status. Received messages come as EventBus MessageEvent or
 * OfflineMessageEvent on the main thread and are shown only when they belong to this conversation.
 * Recording shares recorder and recordFile between startRecording and stopRecording, playback
 * keeps one player, and onStop ends both and posts RefreshEvent.
 */
package com.simple.eshutao.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.newim.bean.BmobIMAudioMessage;
import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMMessage;
import cn.bmob.newim.bean.BmobIMMessageType;
import cn.bmob.newim.bean.BmobIMTextMessage;
import cn.bmob.newim.event.MessageEvent;
import cn.bmob.newim.event.OfflineMessageEvent;
import cn.bmob.newim.listener.MessageSendListener;
import cn.bmob.newim.listener.MessagesQueryListener;
import cn.bmob.v3.exception.BmobException;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.evevt.RefreshEvent;
import com.simple.eshutao.im.ChatAdapter;
import com.simple.eshutao.im.OnRecyclerViewListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.List;

/**
 * 聊天：the conversation of extra "c". Sends text and held-down voice, plays voice rows when
 * tapped, and shows this conversation's new messages as they arrive.
 */
public class ChatActivity extends BaseActivity implements OnRecyclerViewListener {

    /**
     * Messages per query, both for the first load and for each older page.
     */
    private static final int PAGE = 20;
    /**
     * Request code for the microphone permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_AUDIO = 1;

    private BmobIMConversation conversation;
    private ChatAdapter adapter;
    private RecyclerView recycler;
    private SwipeRefreshLayout refresh;
    private EditText edit;
    private Button voice;
    /**
     * Non-null only while a recording runs; stopRecording treats null as nothing to stop.
     */
    private MediaRecorder recorder;
    /**
     * The current recording's file, kept so that stopRecording can send it or delete it.
     */
    private File recordFile;
    /**
     * At most one player exists; stopPlaying releases it before a new one is made.
     */
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rest of the activity uses this conversation for the title, the adapter, the queries
        // and the sends.
        conversation = (BmobIMConversation) getIntent().getSerializableExtra("c");
        setContentView(R.layout.chat_layout);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(conversation.getConversationTitle());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatAdapter(this, conversation, this);
        recycler.setAdapter(adapter);

        // Pulling down loads the page before the oldest row.
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refresh.setColorSchemeResources(R.color.colorPrimary);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With rows present, row 0 is the oldest, so the query asks for the page before
                // it; with no rows, null asks for the newest page.
                loadMessages(adapter.getItemCount() == 0 ? null : adapter.getItem(0));
            }
        });

        edit = (EditText) findViewById(R.id.edit);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edit.getText().toString();
                // Blank or whitespace-only input is not sent, but other text is sent as typed,
                // surrounding spaces included.
                if (text.trim().isEmpty()) {
                    return;
                }
                BmobIMTextMessage msg = new BmobIMTextMessage();
                msg.setContent(text);
                send(msg);
                // The box is cleared only after a real send, so blank input stays where it was.
                edit.setText("");
            }
        });

        // Hold to record; the hold time (event times) is the voice's length.
        voice = (Button) findViewById(R.id.voice);
        voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event, so the button still gets ACTION_UP or
                // ACTION_CANCEL after its ACTION_DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: down at 5000 ms and up at 7400 ms gives 2400 ms, which
                        // stopRecording sends as a 2-second voice.
                        stopRecording(event.getEventTime() - event.getDownTime());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // -1 marks a cancel, so the file is deleted without the too-short warning.
                        stopRecording(-1);
                        break;
                }
                return true;
            }
        });

        // Marks the conversation read in the local cache on opening, as addReceived does for each
        // new message.
        conversation.updateLocalCache();
        // null loads the newest page, and because from is null the list then scrolls to the newest
        // row.
        loadMessages(null);
    }

    /** Loads the page before from (null: the newest page) above the rows. */
    private void loadMessages(final BmobIMMessage from) {
        conversation.queryMessages(from, PAGE, new MessagesQueryListener() {
            @Override
            public void done(List<BmobIMMessage> list, BmobException e) {
                // The spinner stops on both success and error.
                refresh.setRefreshing(false);
                if (e != null) {
                    t(getStr(R.string.error) + e.getMessage());
                    return;
                }
                adapter.addOlder(list);
                // Only the first load scrolls; loading an older page makes no scroll call.
                if (from == null) {
                    scrollToBottom();
                }
            }
        });
    }

    private void send(BmobIMMessage msg) {
        // The listener's done passes the message back with its final status, and adapter.refresh
        // redraws that row.
        conversation.sendMessage(msg, new MessageSendListener() {
            @Override
            public void onStart(BmobIMMessage msg) {
            }

            @Override
            public void done(BmobIMMessage msg, BmobException e) {
                // The row shows the final send status.
                adapter.refresh(msg);
            }
        });
        // sendMessage has set the sender, time and SENDING status.
        adapter.add(msg);
        scrollToBottom();
    }

    private void scrollToBottom() {
        // With no rows, position -1 would be invalid, so nothing scrolls.
        if (adapter.getItemCount() > 0) {
            recycler.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void startRecording() {
        // Without the permission, this press only asks for it and records nothing; recorder stays
        // null, so the following ACTION_UP does nothing, and the user presses again after
        // granting.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
            return;
        }
        // The current millis make the name unique, and the .amr extension matches the AMR_NB
        // format set below.
        recordFile = new File(getFilesDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, start; calls out of order throw IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            voice.setText("松开 结束");
        } catch (Exception e) {
            // On any failure the recorder is released and set to null, so the ACTION_UP that
            // follows does nothing.
            recorder.release();
            recorder = null;
            t(getStr(R.string.error) + e.getMessage());
        }
    }

    /** Ends the recording and sends it if held for a second or more; heldMillis < 0 drops it. */
    private void stopRecording(long heldMillis) {
        if (recorder == null) {
            return;
        }
        try {
            // stop() throws RuntimeException when no valid audio was captured, for example when it
            // is called right after start.
            recorder.stop();
        } catch (RuntimeException e) {
            // Nothing usable was recorded.
            heldMillis = -1;
        }
        recorder.release();
        recorder = null;
        voice.setText("按住 说话");
        // The cutoff is one second: 999 ms is deleted with a warning, 1000 ms is sent. A negative
        // value, from a cancel or a failed stop, deletes the file without a warning.
        if (heldMillis < 1000) {
            recordFile.delete();
            if (heldMillis >= 0) {
                t("说话时间太短");
            }
            return;
        }
        BmobIMAudioMessage msg = new BmobIMAudioMessage(recordFile.getAbsolutePath());
        // Integer division rounds down to whole seconds: 2400 ms gives 2 and 1999 ms would give 1.
        msg.setDuration((int) (heldMillis / 1000));
        send(msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial is reported; a grant starts nothing, and the next press records.
        if (requestCode == REQUEST_AUDIO
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            t("没有录音权限");
        }
    }

    /** A tap on a voice row plays its local file. */
    @Override
    public void onItemClick(View view, int position) {
        // A negative position, such as RecyclerView's NO_POSITION (-1), is ignored.
        if (position < 0) {
            return;
        }
        BmobIMMessage msg = adapter.getItem(position);
        // Only voice rows react to a tap; other message types do nothing.
        if (!BmobIMMessageType.VOICE.getType().equals(msg.getMsgType())) {
            return;
        }
        // Releases any voice already playing, so a second tap switches to the new row.
        stopPlaying();
        player = new MediaPlayer();
        try {
            // The adapter's sent-or-received flag goes to buildFromDB, which rebuilds the audio
            // message and gives its local file path.
            player.setDataSource(BmobIMAudioMessage.buildFromDB(adapter.isSend(msg), msg).getLocalPath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            // prepare() blocks until the player is ready; the source is a local file path.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // On failure the half-built player is released before the error is shown.
            stopPlaying();
            t(getStr(R.string.error) + e.getMessage());
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Long presses are consumed and do nothing.
        return true;
    }

    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        addReceived(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfflineMessageEvent(OfflineMessageEvent event) {
        // Offline messages arrive grouped in lists inside a map; each one goes through the same
        // conversation filter as a live message.
        for (List<MessageEvent> list : event.getEventMap().values()) {
            for (MessageEvent e : list) {
                addReceived(e);
            }
        }
    }

    // Shows a message of this conversation and marks it read.
    private void addReceived(MessageEvent event) {
        // Messages from other conversations are ignored here.
        if (!conversation.getConversationId().equals(event.getConversation().getConversationId())) {
            return;
        }
        adapter.add(event.getMessage());
        scrollToBottom();
        // Marking read after each shown message keeps the conversation read while it is open.
        conversation.updateLocalCache();
    }

    @Override
    protected void onStop() {
        // -1 discards an unfinished recording when the screen stops; if none is running,
        // stopRecording returns at once.
        stopRecording(-1);
        stopPlaying();
        // A last read mark before RefreshEvent is posted.
        conversation.updateLocalCache();
        // The conversation list and the badge below show the read count again.
        EventBus.getDefault().post(new RefreshEvent());
        super.onStop();
    }
}
