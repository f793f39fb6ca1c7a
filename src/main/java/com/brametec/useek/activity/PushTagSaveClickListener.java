/*
 * Turns the settings screen's state into the JSON text passed to updatePushTag. The global tag
 * comes from pushTagInfo.tagGlobal and the per-tag entries from the activity's tags list, whose
 * switch values the checkbox listeners keep at 0 or 1.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PushTagSaveClickListener implements View.OnClickListener {
    final UKPushTagSettingActivity activity;

    PushTagSaveClickListener(UKPushTagSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new GsonBuilder().create().toJson(this.activity.pushTagInfo.tagGlobal);
        Map hashMap = new HashMap();
        hashMap.put("tag", this.activity.pushTagInfo.tagGlobal.tag);
        // switch is sent as the int 0 or 1 that TagGlobalSwitchListener stores.
        hashMap.put("switch", Integer.valueOf(this.activity.pushTagInfo.tagGlobal.switch_tag));
        JSONObject jSONObject = new JSONObject(hashMap);
        // Payload: [[global tag], [each tag with its switch]]
        JSONArray jSONArray = new JSONArray();
        try {
            JSONArray jSONArray2 = new JSONArray();
            jSONArray2.put(jSONObject);
            jSONArray.put(jSONArray2);
            JSONArray jSONArray3 = new JSONArray();
            // E.g. global tag A on and tags B off and C on give
            // [[{"tag":"A","switch":1}],[{"tag":"B","switch":0},{"tag":"C","switch":1}]]; an empty
            // tags list leaves the second array empty.
            for (int i = 0; i < this.activity.tags.size(); i++) {
                Map hashMap2 = new HashMap();
                hashMap2.put("tag", this.activity.tags.get(i).tag);
                hashMap2.put("switch", Integer.valueOf(this.activity.tags.get(i).switch_tag));
                jSONArray3.put(new JSONObject(hashMap2));
            }
            jSONArray.put(jSONArray3);
            this.activity.updatePushTag(jSONArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
