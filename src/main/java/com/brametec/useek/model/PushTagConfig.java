/*
 * Parses push-tag settings given as an array of arrays of {switch, tag} objects. A first inner
 * array with exactly one entry becomes the global tag. Every other inner array, including a first
 * one of any other length, has its entries appended to listPushTag in order. Parse errors are
 * logged, and the partly filled config is returned.
 */
package com.brametec.useek.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTagConfig implements Serializable {

    /**
     * One setting: switch_tag holds the JSON "switch" value, since switch is a reserved word in
     * Java.
     */
    public static class PushTag implements Serializable {
        public int switch_tag;
        public String tag;
    }

    static public PushTagConfig parseJsonObj(String json) {

        PushTagConfig pushTagConfig = new PushTagConfig();

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);

            if (jsonArray != null) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONArray jsonArrayInner = jsonArray.optJSONArray(i);

                    // A single-entry first array holds the global tag
                    if (jsonArrayInner.length() == 1 && i == 0) {

                        for (int j = 0; j < jsonArrayInner.length(); j++) {

                            JSONObject jsonObj = jsonArrayInner.optJSONObject(j);

                            PushTag objPushTag = new PushTag();

                            // optInt gives 0 when switch is absent, so a missing flag reads as 0.
                            objPushTag.switch_tag = jsonObj.optInt("switch");
                            objPushTag.tag = jsonObj.optString("tag");

                            pushTagConfig.tagGlobal = objPushTag;
                        }

                    } else {

                        // Example: [[{"switch":1,"tag":"a"}],[{...},{...}]] sets tagGlobal to a
                        // and adds the two later entries to the list, while [[x,y]] puts both x
                        // and y in the list.
                        for (int m = 0; m < jsonArrayInner.length(); m++) {
                            JSONObject jsonObj = jsonArrayInner.optJSONObject(m);
                            PushTag objPushTag = new PushTag();
                            objPushTag.switch_tag = jsonObj.optInt("switch");
                            objPushTag.tag = jsonObj.optString("tag");
                            pushTagConfig.listPushTag.add(objPushTag);
                        }

                    }

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pushTagConfig;
    }

    /**
     * Filled in input order; tagGlobal stays null unless the first inner array has exactly one
     * entry.
     */
    public List<PushTag> listPushTag = new ArrayList<PushTag>();
    public PushTag tagGlobal;

}
