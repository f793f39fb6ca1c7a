/*
 * Parses a paged JSON response of completed orders into a result code, paging values and a list of
 * OrderInfo items. parseJsonObj reads code and msg first, then the optional data object, and maps
 * each items entry through JsonHttpClient.getObject. Any exception is printed and the partly
 * filled object is still returned.
 */
package com.brametec.useek.activity.skill.bean;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKMsgResult;
import com.brametec.useek.bean.UKTaskUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKOrderCompleteInfo implements Serializable {

         
         /**
          * Paging cursor taken from data.next; it stays 0 when data is absent.
          */
         public int next;
         public int count;
         public List<OrderInfo> listOrder = new ArrayList<>();
         /**
          * Set before data is read, so a response without data still yields its code and msg.
          */
         public UKMsgResult msgResult;

         
         public static UKOrderCompleteInfo parseJsonObj(Object obj) {
             UKOrderCompleteInfo info = new UKOrderCompleteInfo();
             try {
                 JSONObject jsonObject = new JSONObject(obj.toString());

                 UKMsgResult result = new UKMsgResult();
                 result.code = jsonObject.optInt("code");
                 result.msg = jsonObject.optString("msg");

                 info.msgResult = result;

                 JSONObject dataObject = jsonObject.optJSONObject("data");
                 if (dataObject != null)
                 {
                     info.next = dataObject.optInt("next");
                     info.count = dataObject.optInt("count");

                     JSONArray itemArray = dataObject.optJSONArray("items");

                     // Each entry is turned into a string and mapped onto a fresh OrderInfo; the
                     // list keeps the array's order.
                     for (int i = 0; i < itemArray.length(); i++) {
                         OrderInfo item = JsonHttpClient.getObject(itemArray.opt(i).toString(), new OrderInfo());
                         info.listOrder.add(item);
                     }
                 }

             } catch (Exception e) {
                 e.printStackTrace();

             }
             return info;
         }

         public static class OrderInfo implements Serializable {
             public String id;
             public String uid;
             public String skill_id;
             public String order_price;
             public String created;
             public int skill_nums;
             public UKTaskUserInfo user;
         }

}
