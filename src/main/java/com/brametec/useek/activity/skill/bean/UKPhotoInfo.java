/*
 * Plain serializable holder for one photo's name, path, md5 and pixel size.
 */
package com.brametec.useek.activity.skill.bean;

import java.io.Serializable;

public class UKPhotoInfo implements Serializable {
    public String name;
    public String path;
    public String md5;
    public int width;
    public int height;
}
