/*
 * Parses a reply listing task receive records together with paging and role values. parseJsonObj
 * first maps the whole data object onto a new TaskReceiveList to pick up its top-level values. It
 * then turns each element of data.items into a TaskReceiveRecord. When role equals
 * ApiUrls.REC_ROLE_RECEIVEMAN, each record's task_user is also mapped as a UserBrief. A single
 * record under data.receive is mapped separately into receive.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class TaskReceiveList  {

    public MsgResult mResult;

    public List<TaskReceiveRecord> mListReceive = new ArrayList<TaskReceiveRecord>();

    public TaskReceiveRecord receive;
    public int next;
    public int role;
    public int period;
    public String[] period_time;

    /**
     * The result is never null; msgResult is attached only when no exception occurs before the end
     * of the try block.
     */
    public static TaskReceiveList parseJsonObj(Object json) {

        TaskReceiveList retVal = new TaskReceiveList();

        try {

            JSONObject jObj = new JSONObject(json.toString());
            MsgResult msgResult = new MsgResult();
            msgResult.code = jObj.optInt("code");
            msgResult.msg = jObj.optString("msg");

            String data = jObj.optString("data");
            // Empty or "[]" data leaves the record list empty, with role, next and period at 0.
            if (!TextUtils.isEmpty(data) && !data.equals("[]")) {

                JSONObject object = new JSONObject(data);
                // The role read here decides, for each record below, whether task_user is mapped
                // explicitly.
                TaskReceiveList publishInfo = JsonHttpClient.getObject(object.toString(), new TaskReceiveList());
                if (publishInfo != null) {
                    retVal = publishInfo;
                }

                if (object.has("items")) {
                    // items is re-parsed from its text, so a value that is not an array throws and
                    // ends parsing, keeping the records added so far.
                    JSONArray items = new JSONArray(object.optString("items"));

                    for (int i = 0; i < items.length(); i++) {
                        JSONObject object1 = items.getJSONObject(i);
                        TaskReceiveRecord recInfo = JsonHttpClient.getObject(object1.toString(), new TaskReceiveList.TaskReceiveRecord());


                        // task_user is mapped explicitly only in the receiver role; otherwise it
                        // keeps whatever the record mapping gave it.
                        if(publishInfo.role == ApiUrls.REC_ROLE_RECEIVEMAN){
                            recInfo.task_user = JsonHttpClient.getObject(object1.optString("task_user"), new UserBrief());
                        }

                        // Null records are not added to the list; they are only reported on
                        // standard output.
                        if (recInfo != null){
                            retVal.mListReceive.add(recInfo);
                        }
                        else
                            System.out.println("recInfo==null");
                    }
                }

                // receive is mapped on its own as one TaskReceiveRecord, kept apart from the items
                // list.
                if(object.has("receive")){
                    retVal.receive = JsonHttpClient.getObject(object.optString("receive"), new TaskReceiveRecord());
                }
            }
            // Set outside the data check so that an empty reply still carries code and msg.
            retVal.mResult = msgResult;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * One receive entry with ids, cash, content, photo, coordinates kept as text, and numeric
     * state flags paired with their time strings; user and task_user hold the nested people.
     */
    public static class TaskReceiveRecord implements Serializable {

        private static final long serialVersionUID = -2235776757188009756L;
        public int id;
        public int uid;
        public int task_uid;
        public int task_id;
        public double cash;
        public String content;
        public String created;
        public String updated;
        public String photo;
        public String latitude;
        public String longitude;
        public int status;
        public int agreed;
        public String agree_time;
        public int adopted;
        public String adopt_time;
        public int finished;
        public String finish_time;
        public int thanked;

        public UserInfo user;
        public UserBrief task_user;
    }
}
