/*
 * One task entry that TaskGroupList fills from task JSON through JsonHttpClient.getObject. Every
 * field is kept as text except the nested RewardInfo.
 */
package com.brametec.useek.model;

public class TaskItem {

    public String id;
    public String uid;
    public String quest_id;
    public String quest_level;
    public String quest_type;
    public String created;
    public String status;
    public String desc;
    public String receive;
    public String quest_group;
    public String quest_title;
    public String quest_name;
    public String quest_icon;
    public String step_name;
    public String step_desc;
    public String action;
    public String progress_rate;
    public RewardInfo reward;


    /**
     * Produces a single-line bracketed dump of all eighteen fields, which makes the lists readable
     * when printed.
     */
    @Override
    public String toString() {
        return "UKMyselfTaskItemGG [id=" + id + ", uid=" + uid + ", quest_id=" + quest_id + ", quest_level="
                + quest_level + ", quest_type=" + quest_type + ", created=" + created + ", status=" + status + ", desc="
                + desc + ", receive=" + receive + ", quest_group=" + quest_group + ", quest_title=" + quest_title
                + ", quest_name=" + quest_name + ", quest_icon=" + quest_icon + ", step_name=" + step_name
                + ", step_desc=" + step_desc + ", action=" + action + ", reward=" + reward + ", progress_rate="
                + progress_rate + "]";
    }


}
