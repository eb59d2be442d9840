/*
 * Renders the chatbot conversation in a RecyclerView, one item_chat row per control. The list is
 * the caller's own, so addItem both changes it and notifies the new position. Binding picks the
 * side by type and resets what a recycled row may carry. It then fills in text, a decoded image, a
 * file label, or an action button that opens a named screen.
 */
package pf.balance.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.ChatbotModel;

import java.util.List;
import java.util.Map;

/**
 * The chatbot conversation: the bot's labels, images, files and screen buttons on the left, the
 * user's answers and choices on the right.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    private final Context context;
    private final List<ChatbotModel.ChatbotControl> items;

    public ChatAdapter(Context context, List<ChatbotModel.ChatbotControl> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only the inserted position is notified, so existing rows are not rebound.
     */
    public void addItem(ChatbotModel.ChatbotControl item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatbotModel.ChatbotControl item = items.get(position);
        // User answers and the options the user picked sit on the right (END); everything else
        // sits on the left.
        boolean sent = item instanceof ChatbotModel.SentLabelControl || item instanceof ChatbotModel.ControlElements;
        holder.root.setGravity(sent ? Gravity.END : Gravity.START);
        holder.text.setText(item.getMessage());
        // A recycled holder may still show an image or button from its last item, so both are
        // hidden before the type is checked.
        holder.image.setVisibility(View.GONE);
        holder.action.setVisibility(View.GONE);
        if (item instanceof ChatbotModel.ImageBoxControl) {
            ChatbotModel.ImageBoxControl image = (ChatbotModel.ImageBoxControl) item;
            // Bytes that aren't an image make BitmapFactory return null, which leaves the view
            // blank.
            byte[] bytes = Base64.decode(image.getBase64Image(), Base64.DEFAULT);
            holder.text.setText(image.getText());
            holder.image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            holder.image.setVisibility(View.VISIBLE);
        } else if (item instanceof ChatbotModel.FileBoxControl) {
            ChatbotModel.FileBoxControl file = (ChatbotModel.FileBoxControl) item;
            // Without text, the file name is shown instead.
            holder.text.setText(file.getText() != null ? file.getText() : file.getFileName());
        } else if (item instanceof ChatbotModel.ActivityButtonControl) {
            final ChatbotModel.ActivityButtonControl button = (ChatbotModel.ActivityButtonControl) item;
            holder.text.setText(button.getMessage());
            holder.action.setText(button.getMessage());
            holder.action.setVisibility(View.VISIBLE);
            // The button replaces the text, and the early return below skips making the text
            // visible again.
            holder.text.setVisibility(View.GONE);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the screen the bot names, with the data it sends as extras
                    try {
                        // The class name must be fully qualified; an unknown one is only logged
                        // and the tap does nothing.
                        Intent intent = new Intent(context, Class.forName(button.getActivityClassName()));
                        if (button.getData() instanceof Map) {
                            for (Map.Entry<?, ?> extra : ((Map<?, ?>) button.getData()).entrySet()) {
                                // Keys and values both go in as strings, so a number 5 arrives as
                                // "5" and a null value as "null"; data that isn't a Map adds no
                                // extras.
                                intent.putExtra(String.valueOf(extra.getKey()), String.valueOf(extra.getValue()));
                            }
                        }
                        context.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        // Every path except the button's ends here, which restores the text a recycled button row
        // had hidden.
        holder.text.setVisibility(View.VISIBLE);
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout root;
        final TextView text;
        final ImageView image;
        final Button action;

        ChatViewHolder(View view) {
            super(view);
            // The layout's root must be a LinearLayout, or this cast throws.
            root = (LinearLayout) view;
            text = view.findViewById(R.id.tvChatText);
            image = view.findViewById(R.id.ivChatImage);
            action = view.findViewById(R.id.btnChatAction);
        }
    }
}
