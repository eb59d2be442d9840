/*
 * Displays insurance order records, each row showing order and customer details with a status
 * badge. onBindViewHolder turns two dates into dd-MMM-yyyy form; for example, a DOB of 1990-04-05
 * becomes 05-Apr-1990, and a field that fails to convert is left blank. A status of SUCCESS in any
 * letter case gets the success drawable and green text. Any other status gets the background and
 * text colours the holder captured from its layout when it was created. Each row's views are
 * looked up once in OrderViewHolder.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOInsuranceOrderModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {

    Context context;
    List<EPFOInsuranceOrderModel> orders;

    public OrderListAdapter(Context context, List<EPFOInsuranceOrderModel> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
        final EPFOInsuranceOrderModel order = orders.get(position);

        // format1 reads the stored yyyy-MM-dd DOB and formatter writes dd-MMM-yyyy. Locale.ENGLISH
        // keeps month abbreviations in English whatever the device locale is.
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

        String dob = "";
        String pdate = "";
        // Each conversion has its own try block, so a parse failure on the DOB does not skip the
        // payment date, and a value that cannot be converted is shown blank.
        try{
            dob = formatter.format(format1.parse(order.getCustomerDOB()));
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // The payment date is passed straight to format, which accepts only a Date or a
            // millisecond Number. Anything else throws, is caught, and leaves pdate blank.
            pdate = formatter.format(order.getPaymentDoneOn());
        }catch (Exception e){
            e.printStackTrace();
        }

        // equalsIgnoreCase lets "success" or "Success" match as well.
        if(order.getStatus().equalsIgnoreCase("SUCCESS")){
            // setBackground exists only from API 16 (Jelly Bean), so older devices use the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.statusBackground.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.insurance_order_success));
            } else {
                holder.statusBackground.setBackground(ContextCompat.getDrawable(context,R.drawable.insurance_order_success));
            }
            holder.status.setTextColor(Color.parseColor("#60cc6e"));
        } else {
            // Restoring the defaults is needed because holders are recycled: a row last bound to a
            // SUCCESS order would otherwise keep the green styling.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.statusBackground.setBackgroundDrawable(holder.defaultStatusBackground);
            } else {
                holder.statusBackground.setBackground(holder.defaultStatusBackground);
            }
            holder.status.setTextColor(holder.defaultStatusColors);
        }

        holder.orderId.setText(order.getOrderId());
        holder.paymentDate.setText(""+pdate);
        holder.planDescription.setText(order.getDescription());
        holder.amount.setText("₹ "+order.getOrderAmount());
        holder.customerName.setText(order.getCustomerName());
        holder.customerEmail.setText(order.getCustomerEmail());
        holder.customerDob.setText(""+dob);
        // Concatenating with "" always passes a String. A bare int given to TextView.setText would
        // be treated as a string resource id.
        holder.pincode.setText(""+order.getPincode());
        holder.customerPhone.setText(""+order.getCustomerPhone());
        holder.status.setText(""+order.getStatus());

    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.epfo_insurance_order_list_item_layout,parent,false);
        return new OrderViewHolder(v);
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder{

        TextView orderId;
        TextView paymentDate;
        TextView planDescription;
        TextView amount;
        TextView customerName;
        TextView customerEmail;
        TextView customerDob;
        TextView pincode;
        TextView customerPhone;
        TextView status;
        LinearLayout statusBackground;
        /**
         * Captured in the constructor, before any bind changes the views, so it holds the layout's
         * own background and text colours.
         */
        Drawable defaultStatusBackground;
        ColorStateList defaultStatusColors;

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.orderIdTextView);
            paymentDate = (TextView) itemView.findViewById(R.id.paymentDateTextView);
            planDescription = (TextView) itemView.findViewById(R.id.orderPlantextView);
            amount = (TextView) itemView.findViewById(R.id.orderAmounttextView);
            customerName = (TextView) itemView.findViewById(R.id.orderCousterName);
            customerEmail = (TextView) itemView.findViewById(R.id.orderCousterEmail);
            customerDob = (TextView) itemView.findViewById(R.id.orderCousterDob);
            pincode = (TextView) itemView.findViewById(R.id.orderCousterPin);
            customerPhone = (TextView) itemView.findViewById(R.id.orderCousterPhone);
            status = (TextView) itemView.findViewById(R.id.orderstatustextView);
            statusBackground = (LinearLayout) itemView.findViewById(R.id.orderStatusBack);
            defaultStatusBackground = statusBackground.getBackground();
            defaultStatusColors = status.getTextColors();
        }
    }
}
