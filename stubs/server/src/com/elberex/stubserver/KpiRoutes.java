// Stand-in for the app's REST server (see StubServer): the results module's KPI.
package com.elberex.stubserver;

import static com.elberex.stubserver.StubServer.array;
import static com.elberex.stubserver.StubServer.byId;
import static com.elberex.stubserver.StubServer.integer;
import static com.elberex.stubserver.StubServer.object;
import static com.elberex.stubserver.StubServer.string;

import com.elberex.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * KPI over the data's "kpi" key: the period, the categories and every user's transactions. A category's
 * totals and last change, and the user's total, are summed from the user's transactions.
 */
final class KpiRoutes {

    private KpiRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "kpi", r -> categories(s, r));
        s.route("GET", "kpi/transactions", r -> transactions(s, r));
    }

    private static JsonObject kpi(StubServer s) {
        return object(s.data, "kpi");
    }

    /** The user's transactions, newest first; only those of the category kpi_id when given. */
    private static List<JsonObject> transactions(StubServer s, Request r, int kpiId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array(kpi(s), "transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            if (integer(transaction, "user_id") == integer(r.user, "id")
                    && (kpiId == 0 || integer(transaction, "kpi_id") == kpiId)) {
                list.add(transaction);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject t) -> t.get("date").getAsLong()).reversed());
        return list;
    }

    private static int total(List<JsonObject> transactions) {
        int total = 0;
        for (JsonObject transaction : transactions) {
            total += integer(transaction, "amount");
        }
        return total;
    }

    /** The summary line and the user's last transaction. */
    private static JsonObject info(StubServer s, List<JsonObject> transactions) {
        JsonObject info = new JsonObject();
        String unit = string(kpi(s), "unit");
        info.addProperty("info_string", total(transactions) + " " + unit);
        JsonObject last = transactions.isEmpty() ? new JsonObject() : transactions.get(0);
        info.addProperty("last_transaction_date", last.has("date") ? last.get("date").getAsLong() : 0);
        info.addProperty("last_transaction_amount", last.has("amount") ? integer(last, "amount") : 0);
        info.addProperty("last_transaction_amount_unit", unit);
        return info;
    }

    private static Object categories(StubServer s, Request r) {
        JsonObject kpi = kpi(s);
        String unit = string(kpi, "unit");
        JsonArray categories = new JsonArray();
        for (JsonElement element : array(kpi, "categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            List<JsonObject> own = transactions(s, r, integer(category, "id"));
            category.addProperty("total_amount", total(own));
            category.addProperty("last_amount", own.isEmpty() ? 0 : integer(own.get(0), "amount"));
            category.addProperty("last_update", own.isEmpty() ? 0 : own.get(0).get("date").getAsLong());
            category.addProperty("total_amount_unit", unit);
            category.addProperty("last_amount_unit", unit);
            categories.add(category);
        }
        List<JsonObject> all = transactions(s, r, 0);
        JsonObject answer = new JsonObject();
        answer.add("kpi_start_date", kpi.get("start_date"));
        answer.add("kpi_end_date", kpi.get("end_date"));
        answer.addProperty("total_amount", total(all));
        answer.add("kpi", categories);
        answer.add("info", info(s, all));
        return answer;
    }

    /** One page (page 1 first) of the user's transactions, each with its category's name and unit. */
    private static Object transactions(StubServer s, Request r) {
        List<JsonObject> all = transactions(s, r, r.intQuery("kpi_id", 0));
        int perPage = Math.max(1, r.intQuery("per_page", 20));
        int page = Math.max(1, r.intQuery("page", 1));
        JsonArray transactions = new JsonArray();
        for (JsonObject transaction : all.subList(Math.min(all.size(), (page - 1) * perPage), Math.min(all.size(), page * perPage))) {
            JsonObject item = transaction.deepCopy();
            item.remove("user_id");
            item.addProperty("kpi_name", string(byId(array(kpi(s), "categories"), integer(transaction, "kpi_id")), "name"));
            item.addProperty("unit", string(kpi(s), "unit"));
            transactions.add(item);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("pages_count", (all.size() + perPage - 1) / perPage);
        JsonObject answer = new JsonObject();
        answer.addProperty("total_amount", total(all));
        answer.add("transactions", transactions);
        answer.add("info", info(s, all));
        answer.add("meta", meta);
        return answer;
    }
}
