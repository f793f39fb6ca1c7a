/*
 * Splits a task reply into five lists keyed G0 to G4. parseJsonObj reads code and msg, then
 * descends into data.items, an object whose G0 to G4 keys each hold an array of task objects. Each
 * array element is mapped into a TaskItem through JsonHttpClient.getObject and appended to the
 * matching list in order. Absent keys leave their list empty, and any other keys are ignored.
 */
package com.brametec.useek.model;

import java.util.ArrayList;
import java.util.List;

import com.brametec.useek.api.JsonHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class TaskGroupList {

    public MsgResult msgResult;

    public List<TaskItem> G0List = new ArrayList<TaskItem>();
    public List<TaskItem> G1List = new ArrayList<TaskItem>();
    public List<TaskItem> G2List = new ArrayList<TaskItem>();
    public List<TaskItem> G3List = new ArrayList<TaskItem>();
    public List<TaskItem> G4List = new ArrayList<TaskItem>();


    public static TaskGroupList parseJsonObj(Object json) {
        TaskGroupList retVal = new TaskGroupList();
        try {

            JSONObject jObj = new JSONObject(json.toString());
            MsgResult msgResult = new MsgResult();
            msgResult.msg = jObj.optString("msg");
            msgResult.code = jObj.optInt("code");
            // msgResult is set before the payload is parsed, so a failure below still returns code
            // and msg along with whatever lists were already filled.
            retVal.msgResult = msgResult;

            // data and items are re-parsed from their text; if either is missing, optString yields
            // an empty string, the JSONObject constructor throws, and the method returns with only
            // msgResult set.
            JSONObject jObj2 = new JSONObject(jObj.optString("data"));

            JSONObject jObj3 = new JSONObject(jObj2.optString("items"));

            // Every group is handled the same way: for example {"G0":[{...},{...}],"G3":[]} gives
            // G0List two items, G3List none, and the other lists stay empty.
            if (jObj3.has("G0")) {
                JSONArray allGroup = new JSONArray(jObj3.optString("G0"));
                for (int i = 0; i < allGroup.length(); i++) {
                    TaskItem taskItem = JsonHttpClient.getObject(allGroup.get(i).toString(), new TaskItem());
                    retVal.G0List.add(taskItem);
                }
                System.out.println("===========1111111====" + retVal.G0List + "===22222222");
            }

            if (jObj3.has("G1")) {
                JSONArray allGroup = new JSONArray(jObj3.optString("G1"));
                for (int i = 0; i < allGroup.length(); i++) {
                    TaskItem taskItem = JsonHttpClient.getObject(allGroup.get(i).toString(), new TaskItem());
                    retVal.G1List.add(taskItem);
                }
            }

            if (jObj3.has("G2")) {
                JSONArray allGroup = new JSONArray(jObj3.optString("G2"));
                for (int i = 0; i < allGroup.length(); i++) {
                    TaskItem taskItem = JsonHttpClient.getObject(allGroup.get(i).toString(), new TaskItem());
                    retVal.G2List.add(taskItem);
                }
            }

            if (jObj3.has("G3")) {
                JSONArray allGroup = new JSONArray(jObj3.optString("G3"));
                for (int i = 0; i < allGroup.length(); i++) {
                    TaskItem taskItem = JsonHttpClient.getObject(allGroup.get(i).toString(), new TaskItem());
                    retVal.G3List.add(taskItem);
                }
            }

            if (jObj3.has("G4")) {
                JSONArray allGroup = new JSONArray(jObj3.optString("G4"));
                for (int i = 0; i < allGroup.length(); i++) {
                    TaskItem taskItem = JsonHttpClient.getObject(allGroup.get(i).toString(), new TaskItem());
                    retVal.G4List.add(taskItem);
                }
            }

        } catch (Exception e) {
            // Errors are logged and swallowed, so the caller always receives a TaskGroupList and
            // never null.
            e.printStackTrace();
        }
        return retVal;
    }


}
