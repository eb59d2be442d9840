/*
 * Shows each chatbot choice as a button labelled with the element's text. A tap hands the element
 * and its position to the listener, which decides what follows.
 */
package pf.balance.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.ChatbotModel;

import java.util.List;

/**
 * The choices the chatbot offers, one button each.
 */
public class ControlElementAdapter extends RecyclerView.Adapter<ControlElementAdapter.ElementViewHolder> {

    public interface ControlElementListener {
        void onElementClick(ChatbotModel.ControlElements element, int pos);
    }

    private final Context context;
    private final List<ChatbotModel.ControlElements> elements;
    private final ControlElementListener listener;

    public ControlElementAdapter(Context context, List<ChatbotModel.ControlElements> elements, ControlElementListener listener) {
        this.context = context;
        this.elements = elements;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public ElementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ElementViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_option, parent, false));
    }

    @Override
    public void onBindViewHolder(final ElementViewHolder holder, int position) {
        // Each bind replaces the click listener, so a recycled button never reports its previous
        // element.
        holder.button.setText(elements.get(position).getText());
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured at bind, because the holder may
                // have moved since; the element is looked up again at that position.
                int pos = holder.getAdapterPosition();
                listener.onElementClick(elements.get(pos), pos);
            }
        });
    }

    static class ElementViewHolder extends RecyclerView.ViewHolder {
        final Button button;

        ElementViewHolder(View view) {
            super(view);
            // The item_chat_option layout's root must itself be the Button, or this cast throws.
            button = (Button) view;
        }
    }
}
