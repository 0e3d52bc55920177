/*
 * Stands in for the platform's backend server: goods management of the takeaway catalogue and the
 * e-commerce catalogue (categories, sale status of goods, of their specs and of whole categories, stock).
 */
package com.dorvafen.sj.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.dorvafen.sj.server.BackendServer.obj;
import static com.dorvafen.sj.server.BackendState.*;

/** 商品管理。sale_status / status：0 在售，1 下架，2 失效 */
class GoodsApi {

    static void register(BackendServer s) {
        catalogue(s, "GOODS_CLASS", "GOODS_STATE", "GOODS_ALL_STATE", "UPDATE_TASTS_CLASS", "UPDATE_GOODS_NUMBER", st -> st.goods);
        catalogue(s, "SHOPGOODS_CLASS", "SHOPGOODS_STATE", "SHOPGOODS_ALL_STATE", "SHOPUPDATE_TASTS_CLASS", "MS_UPDATE_GOODS_NUMBER", st -> st.shop_goods);
    }

    private static void catalogue(BackendServer s, String classes, String state, String allState, String taste, String stock,
                                  Function<BackendState, List<GoodsClass>> of) {
        s.on(classes, r -> {
            if (!r.need("ShopId").equals(AccountApi.str(r.s.shop, "shopId"))) throw new BackendServer.Fail("404", "Shop not found");
            List<Object> list = new ArrayList<>();
            for (GoodsClass c : of.apply(r.s)) {
                List<Object> goods = new ArrayList<>();
                for (Goods g : c.goods) {
                    Map<String, Object> groups = obj();
                    List<String> ids = new ArrayList<>();
                    for (Map.Entry<String, List<Taste>> e : g.taste.entrySet()) {
                        List<Object> items = new ArrayList<>();
                        for (Taste t : e.getValue()) {
                            items.add(obj("id", t.id, "goods_id", g.id, "name", t.name, "status", t.status));
                            ids.add(t.id);
                        }
                        groups.put(e.getKey(), items);
                    }
                    goods.add(obj("id", g.id, "goods_name", g.name, "sale_status", g.sale_status, "stock", g.stock,
                            "tasteId", String.join(",", ids), "taste", groups));
                }
                list.add(obj("id", c.id, "name", c.name, "goodsList", goods));
            }
            return obj("list", list);
        });
        s.on(state, r -> {
            Goods g = r.s.goods(of.apply(r.s), r.need("goodsId"));
            String status = status(r);
            if (g.sale_status.equals("2")) throw new BackendServer.Fail("400", g.name + " is no longer valid");
            g.sale_status = status;
            r.msg = g.name + (status.equals("0") ? " is on sale" : " is taken off the shelf");
            return "";
        });
        s.on(allState, r -> {
            GoodsClass c = find(of.apply(r.s), r.need("goodsClassId"), x -> x.id, "Category");
            String status = status(r);
            for (Goods g : c.goods) if (!g.sale_status.equals("2")) g.sale_status = status;
            r.msg = c.name + (status.equals("0") ? ": all items on sale" : ": all items taken off the shelf");
            return "";
        });
        s.on(taste, r -> {
            Goods g = r.s.goods(of.apply(r.s), r.need("goodsId"));
            String status = status(r), id = r.need("id");
            Taste found = null;
            boolean orderable = true;
            for (List<Taste> group : g.taste.values()) {
                boolean anyOn = false;
                for (Taste t : group) {
                    if (t.id.equals(id)) (found = t).status = status;
                    anyOn |= t.status.equals("0");
                }
                orderable &= anyOn;
            }
            if (found == null) throw new BackendServer.Fail("404", "Spec not found");
            // 某一组规格全部下架时商品下架，每组都有在售规格时商品在售
            if (!g.sale_status.equals("2")) g.sale_status = orderable ? "0" : "1";
            r.msg = g.name + " (" + found.name + ")" + (status.equals("0") ? " is on sale" : " is taken off the shelf");
            return obj("goodsId", g.id, "goods_status", g.sale_status);
        });
        s.on(stock, r -> {
            Goods g = r.s.goods(of.apply(r.s), r.need("goodsId"));
            String number = r.need("number");
            if (!number.matches("\\d{1,6}")) throw new BackendServer.Fail("400", "Please enter a whole number of items");
            g.stock = String.valueOf(Integer.parseInt(number));
            r.msg = "Stock of " + g.name + " is now " + g.stock;
            return obj("goodsId", g.id, "goods_status", g.sale_status);
        });
    }

    private static String status(BackendServer.Req r) {
        String status = r.need("sale_status");
        if (!status.equals("0") && !status.equals("1")) throw new BackendServer.Fail("400", "Invalid sale status " + status);
        return status;
    }
}
