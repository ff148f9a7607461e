package com.torvara.delic.finance;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/**
 * What the finance tests share: orders added to the server's state, and reading the lists.
 */
final class Helpers {

    /** Adds an order of the merchant to the server's state. */
    static void addOrder(StubServer server, String id, String merchant, String status, String amount, Date finished) {
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("coreMerchantId", merchant);
        order.addProperty("status", status);
        order.addProperty("amount", amount);
        order.addProperty("finishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(finished));
        server.state.array("orders").add(order);
    }

    /** The row the list's own adapter makes for the position. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
