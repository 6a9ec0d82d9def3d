/*
 * Builds the chat body from a layout and wires three flows. The send button trims the input and
 * offers a SENT ChatMessage to the listener. Keystrokes drive a start and stop typing signal,
 * debounced on the main thread. addMessage appends to an in-memory list, and the inner adapter
 * draws that list as bubbles on the left or right. The list is shared by addMessage and the
 * adapter, and every change to it is followed by notifyDataSetChanged. The typing state is the
 * isTyping flag plus at most one pending typingStopped callback.
 */
package com.dalmemex.passenger.view.chat.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.utils.DateUtils;
import com.dalmemex.passenger.view.chat.ui.models.ChatMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Chat screen body: the message list, the text input and the send button. A sent message is added
 * to the list only when the OnSentMessageListener accepts it.
 */
public class ChatView extends LinearLayout {

    public interface OnSentMessageListener {
        boolean sendMessage(ChatMessage chatMessage);
    }

    public interface TypingListener {
        void userStartedTyping();

        void userStoppedTyping();
    }

    /**
     * The actions beside the input; the screen enables and disables the send button with the
     * socket state.
     */
    public static class ActionsMenu {
        private final Button sendButton;

        ActionsMenu(Button sendButton) {
            this.sendButton = sendButton;
        }

        public Button getSendButton() {
            return sendButton;
        }
    }

    // A typing burst ends after this long without a keystroke.
    private static final long TYPING_TIMEOUT = 1000;

    private final List<ChatMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    /**
     * Posts typingStopped on the main thread, the same thread the TextWatcher and the click
     * listener run on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EditText etInput;
    private ActionsMenu actionsMenu;
    private OnSentMessageListener onSentMessageListener;
    private TypingListener typingListener;
    /**
     * True from the first non-empty edit until typingStopped runs, so userStartedTyping is
     * reported once per burst.
     */
    private boolean isTyping;

    /**
     * Ends a burst: it runs after TYPING_TIMEOUT with no edits, or at once after a send.
     */
    private final Runnable typingStopped = new Runnable() {
        @Override
        public void run() {
            isTyping = false;
            if (typingListener != null) typingListener.userStoppedTyping();
        }
    };

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_view, this, true);
        ((ListView) findViewById(R.id.lvChatMessages)).setAdapter(adapter);
        etInput = findViewById(R.id.etChatInput);
        actionsMenu = new ActionsMenu((Button) findViewById(R.id.btnChatSend));
        actionsMenu.getSendButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInput();
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, including the setText("") in sendInput, neither starts
                // typing nor pushes back the stop timer.
                if (s.length() == 0) return;
                if (!isTyping) {
                    isTyping = true;
                    if (typingListener != null) typingListener.userStartedTyping();
                }
                // Each keystroke pushes the stop back. With keys at 0 ms and 600 ms, the first
                // post is removed and a new one is made, so typingStopped fires at 1600 ms instead
                // of 1000 ms.
                handler.removeCallbacks(typingStopped);
                handler.postDelayed(typingStopped, TYPING_TIMEOUT);
            }
        });
    }

    public void setOnSentMessageListener(OnSentMessageListener onSentMessageListener) {
        this.onSentMessageListener = onSentMessageListener;
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    public ActionsMenu getActionsMenu() {
        return actionsMenu;
    }

    /**
     * Appends at the end, so the list keeps the order of calls, then redraws the whole ListView.
     */
    public void addMessage(ChatMessage chatMessage) {
        messages.add(chatMessage);
        adapter.notifyDataSetChanged();
    }

    private void sendInput() {
        // Trimmed, so input of only spaces sends nothing and "  hi " is sent as "hi".
        String text = etInput.getText().toString().trim();
        if (text.isEmpty()) return;
        ChatMessage chatMessage = new ChatMessage(text, System.currentTimeMillis(), ChatMessage.Type.SENT, false, text);
        // With no listener the message is shown locally. A listener returning false keeps the text
        // in the field and adds nothing, so the user can try again.
        if (onSentMessageListener == null || onSentMessageListener.sendMessage(chatMessage)) {
            addMessage(chatMessage);
            etInput.setText("");
            // Sending ends the burst at once. The pending callback is removed first, so
            // userStoppedTyping is not reported a second time a second later.
            if (isTyping) {
                handler.removeCallbacks(typingStopped);
                typingStopped.run();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending stop so it can't fire after the view leaves the window; an open burst
        // then never reports userStoppedTyping.
        handler.removeCallbacks(typingStopped);
        super.onDetachedFromWindow();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, which stay stable because messages are only ever appended.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, so every visual property below is set on each bind, not only when
            // the row is created.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_message, parent, false);
            }
            ChatMessage chatMessage = messages.get(position);
            boolean isSent = chatMessage.getType() == ChatMessage.Type.SENT;
            TextView tvMessage = view.findViewById(R.id.tvChatMessage);
            TextView tvOriginal = view.findViewById(R.id.tvChatOriginal);
            TextView tvTime = view.findViewById(R.id.tvChatTime);

            ((LinearLayout) view).setGravity(isSent ? Gravity.END : Gravity.START);
            tvMessage.setText(chatMessage.getMessage());
            tvMessage.setBackgroundResource(isSent ? R.drawable.bg_rounded_primary : R.drawable.bg_rounded_grey);
            tvMessage.setTextColor(ContextCompat.getColor(getContext(), isSent ? R.color.colorWhite : R.color.colorBlack));
            // A translated message also shows the text it came from.
            tvOriginal.setVisibility(chatMessage.isTranslated() ? VISIBLE : GONE);
            tvOriginal.setText(chatMessage.getOriginalText());
            // The timestamp is milliseconds since the epoch; with the pattern hh:mm a, 14:05 reads
            // 02:05 PM.
            tvTime.setText(DateUtils.getFormattedDate(new Date(chatMessage.getTimestamp()), "hh:mm a"));
            return view;
        }
    }
}
