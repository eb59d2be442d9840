/*
 * Shows a support ticket's messages in a RecyclerView, one item_chat row each. A row is aligned
 * right when the message type is "UserReply" and left otherwise, and any attachment URL is
 * appended to its text. The list is kept as passed, not copied.
 */
package app.caldaro.core.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.SupportAllTicketListModel;

import java.util.List;

/**
 * A support ticket's thread: the user's replies on the right, the support team's on the left.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private final Context context;
    private final List<SupportAllTicketListModel.Message> messages;

    public MessageAdapter(Context context, List<SupportAllTicketListModel.Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // Rows are recycled, so the alignment is set on every bind for both cases; item_chat's
        // root must be a LinearLayout or the cast below fails.
        SupportAllTicketListModel.Message message = messages.get(position);
        ((LinearLayout) holder.itemView).setGravity("UserReply".equals(message.getType()) ? Gravity.END : Gravity.START);
        // A null attachment URL adds nothing; otherwise the URL follows on its own line after a
        // marker.
        holder.text.setText(message.getText() + (message.getAttachmentURL() != null ? "\n\uD83D\uDCCE " + message.getAttachmentURL() : ""));
        // The shared chat row's image and action button aren't used for ticket messages, so they
        // are hidden on each bind.
        holder.itemView.findViewById(R.id.ivChatImage).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.btnChatAction).setVisibility(View.GONE);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        MessageViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.tvChatText);
        }
    }
}
