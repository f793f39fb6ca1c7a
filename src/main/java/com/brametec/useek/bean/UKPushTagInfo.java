/*
 * Builds push tag switches from a JSON array of arrays of {switch, tag} objects. Only when the
 * first inner array holds exactly one object does that object become tagGlobal; every other inner
 * array, including a first one of another size, is appended to listPushTag. For
 * [[{switch:1,tag:a}],[{switch:0,tag:b},{switch:1,tag:c}]], tagGlobal is a and the list holds b
 * then c.
 */
package com.brametec.useek.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UKPushTagInfo implements Serializable{

    public UKPushTagSwitch tagGlobal;
    public List<UKPushTagSwitch> listPushTag  = new ArrayList<UKPushTagSwitch>();


    public static UKPushTagInfo parseJsonObj(String obj){
        UKPushTagInfo pushTagInfo = new UKPushTagInfo();
        try{
            JSONArray jsonArray = new JSONArray(obj);
            if (jsonArray != null){
                for (int i = 0; i < jsonArray.length();i++){
                    // Only JSONException is caught, so an element that is not an array leaves
                    // itemJson null and the NullPointerException reaches the caller.
                    JSONArray itemJson = jsonArray.optJSONArray(i);
                    if (itemJson.length() == 1 && i == 0){
                        for (int j = 0; j < itemJson.length(); j++) {
                            JSONObject itemObj = itemJson.optJSONObject(j);
                            UKPushTagSwitch pushSwitch = new UKPushTagSwitch();
                            pushSwitch.switch_tag = itemObj.optInt("switch");
                            pushSwitch.tag = itemObj.optString("tag");
                            pushTagInfo.tagGlobal = pushSwitch;
                        }
                    }else{
                        for (int j = 0; j < itemJson.length(); j++) {
                            JSONObject itemObj = itemJson.optJSONObject(j);
                            UKPushTagSwitch pushSwitch = new UKPushTagSwitch();
                            pushSwitch.switch_tag = itemObj.optInt("switch");
                            pushSwitch.tag = itemObj.optString("tag");
                            pushTagInfo.listPushTag.add(pushSwitch);
                        }
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return pushTagInfo;
    }

    /**
     * switch is a Java keyword, so that key is stored as switch_tag.
     */
    public static class UKPushTagSwitch implements Serializable{
        public int switch_tag;
        public String tag;
    }
}
