/*
 * Lets the user create a group from a name, a description, an optional 540 by 540 photo and an
 * optional password. A photo comes from the camera or the gallery and always passes through the
 * system crop activity. The cropped file at croppedPath is then decoded into photoBitmap for the
 * preview. On Done, submitGroup uploads that file first when photoBitmap is set, handing the name
 * and description to SubmitCallback, and otherwise calls createGroup at once. photoUri,
 * croppedPath, photoBitmap and password carry state between these steps across separate activity
 * results.
 */
package com.brametec.useek.group.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.PasswordEditText;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @desc:创建友赏圈
 */
public class UKCreatedGroupActivity extends UKBaseActivity implements View.OnClickListener {

    private EditText detailInput; // 友赏圈描述输入框
    private EditText nameInput; // 友赏圈名称输入框
    private ImageView photoView; // 友赏圈相片
    private CheckBox showCheck; // 是否设置曾私密圈复选框
    TextView promptText; // 提示文字
    /**
     * Non-null only after a crop was decoded; submitGroup uses it as the sign that a photo file
     * exists to upload.
     */
    private Bitmap photoBitmap; // 相片的Bitmap
    /**
     * 用于拍照存储照片的Uri
     */
    private Uri photoUri;
    /**
     * 用于保存拍照后原始照片路径
     */
    private String capturePath = "";
    /**
     * 用于保存剪切后的临时照片的sd卡路径
     */
    private String croppedPath;
    PasswordEditText passwordInput; // 密码输入编辑框
    /**
     * createGroup sends it as avatar only when it is non-null.
     */
    String avatarPath = null; // 图片
    /**
     * Set from the pwd extra of the REQUEST_PASSWORD result; a non-empty value makes createGroup
     * send it and mark the group private.
     */
    String password = null; // 密码

    private String emptyText = "";
    /**
     * Request codes that onActivityResult switches on; the camera and gallery results both lead to
     * a crop request, whose result is then shown.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;
    /**
     * Package-visible, unlike the other codes; its result carries the password in the pwd extra.
     */
    static final int REQUEST_PASSWORD = 3;

    /**
     * photoUri is kept across recreation because the camera result is cropped from it, not from
     * the returned intent, and the activity can be recreated while the camera app is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        if (arg0 != null) {
            photoUri = arg0.getParcelable("photoUri");
        }
        setContentView(R.layout.uk_creategroup);
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {

        detailInput = (EditText) findViewById(R.id.group_detail_input);
        nameInput = (EditText) findViewById(R.id.group_name_input);
        photoView = (ImageView) findViewById(R.id.group_photo);
        showCheck = (CheckBox) findViewById(R.id.group_ishow_check);
        promptText = (TextView) findViewById(R.id.created_group_prompt_tv);
        passwordInput = (PasswordEditText) findViewById(R.id.create_group_pwd_edt);
        passwordInput.setShowSoftInput(false);

        TitleBar titleBar = new TitleBar(this);
        titleBar.title.setText(getString(R.string.uk_group_created_title));
        titleBar.rightText.setVisibility(View.VISIBLE);
        titleBar.rightText.setText(getString(R.string.uk_created_finish));
        titleBar.rightText.setOnClickListener(this);

        photoView.setOnClickListener(this);

        showCheck.setOnCheckedChangeListener(new CheckedChangeListener(this));
    }

    /**
     * 创建新的友赏圈
     *
     * @param groupName
     *            圈名称
     * @param groupDesc
     *            圈描述
     */
    final void createGroup(String groupName, String groupDesc) {
        // All fields are put into params before getSorturlParams derives the request parameters
        // from them.
        showLoading();
        RequestParams params = ApiUrls.geturlParamsList(this);
        params.put("name", groupName);
        params.put("desc", groupDesc);
        // For password 1234 the request carries password=1234 and private=1; with no password
        // neither is sent.
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
            params.put("private", "1");
        }

        if (avatarPath != null) {
            params.put("avatar", avatarPath);
        }

        RequestParams urlParams = ApiUrls.getSorturlParams(params);
        JsonHttpClient.postJsonInfo(this, ApiUrls.getCreatedGroupUrl(), urlParams, new CreateGroupCallback(this));
    }

    /**
     * 点击处理
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.group_photo:
                showPhotoChooser();
                break;
            case R.id.titlebar_right_tv:
                String groupName = nameInput.getText().toString().trim();
                String groupDesc = detailInput.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(groupDesc)) {
                    ToastUtils.showShortText(this, "友赏圈名称和描述不能为空");
                } else {
                    submitGroup(groupName, groupDesc);
                }
                break;
        }

    }

    /**
     * 展示选择照片获取方式的对话框
     */
    private void showPhotoChooser() {
        String[] items = {"拍照", "我的相册"};
        // The listener is given the same items array that the dialog shows.
        DialogUtils.showRadioDialog(this, null, items, new PhotoChooserListener(this, items));
    }

    /**
     * 跳转到选择照片获取页面
     */
    final void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chosen image comes back as the result intent's data Uri, which onActivityResult
        // hands to cropPhoto.
        startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * 跳转到拍照页面
     */
    public void takePhoto() {
        try {
            Intent intent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            String state = Environment.getExternalStorageState();
            String cameraPath = Environment.getExternalStorageDirectory()
                    .getPath() + "/tempImage/";
            File filePath = null;
            // When external storage is not mounted, filePath stays null and no camera is started,
            // with no message to the user.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                filePath = new File(cameraPath);

                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                // Each capture gets a new file under tempImage, named by the current time in
                // milliseconds.
                filePath = new File(cameraPath + System.currentTimeMillis()
                        + ".png");
            }
            if (filePath != null) {
                capturePath = filePath.getPath();
                photoUri = Uri.fromFile(filePath);
                // With EXTRA_OUTPUT the camera writes the image to this file, which is why the
                // REQUEST_CAMERA branch crops photoUri and ignores data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 结果返回处理方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a canceled result is ignored; any other result code is processed.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {

                case REQUEST_CAMERA:
                    cropPhoto(photoUri);
                    break;
                case REQUEST_PICK:
                    try {
                        // A gallery result without an intent throws NullPointerException here;
                        // catching it means nothing is cropped.
                        cropPhoto(data.getData());
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case REQUEST_CROP:
                    if (data != null) {
                        try {
                            // The previous preview bitmap is released before a new crop is
                            // decoded, so cropping again does not keep two bitmaps.
                            if (photoBitmap != null) {
                                photoBitmap.recycle();
                                photoBitmap = null;
                                System.gc();
                            }
                            // Because the crop intent sets return-data to false, the image is read
                            // from croppedPath rather than from data.
                            FileInputStream in = new FileInputStream(croppedPath);
                            try {
                                photoBitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                in.close();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If decoding failed, photoBitmap is null here, the preview is cleared and
                        // submitGroup later skips the upload.
                        photoView.setImageBitmap(photoBitmap);
                    }
                    break;
                case REQUEST_PASSWORD:
                    if (data != null) {
                        // An empty or missing password makes applyPassword uncheck the private
                        // box.
                        password = data.getStringExtra("pwd");
                        applyPassword(password);
                    }
                    break;
            }
        }
    }

    /**
     * An empty password unchecks the private box, shows the prompt and hides the password field;
     * otherwise the field is reset, then filled and shown.
     */
    public void applyPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            showCheck.setChecked(false);
            promptText.setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.GONE);
        } else {
            passwordInput.reset();
            promptText.setVisibility(View.GONE);
            passwordInput.setVisibility(View.VISIBLE);
            passwordInput.setPWD(password);
        }
    }

    /**
     * 调用裁剪应用裁剪图片
     *
     * @param surceUri
     *            原图Uri
     */
    private void cropPhoto(Uri surceUri) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
            String time = format.format(new Date());
            if (!StorageUtils.exists("")) {
                StorageUtils.createDir("");
            }

            // croppedPath is read back after cropping, and cropUri is where the crop activity
            // writes. Both use the same time string, and StorageUtils.IMAGE_DIR must resolve to the
            // same directory as the URI, or REQUEST_CROP finds no file.
            croppedPath = StorageUtils.IMAGE_DIR + time + ".png";
            Uri cropUri = Uri.parse("file:///sdcard/fuk/" + time + ".png");

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(surceUri, "image/*");
            intent.putExtra("crop", "true");
            // A 1:1 aspect ratio with a 540 by 540 output gives a square PNG avatar.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 540);
            intent.putExtra("outputY", 540);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", false);
            // The crop activity returns no bitmap in the result, so the file at cropUri is its
            // only output.
            intent.putExtra("return-data", false);

            startActivityForResult(intent, REQUEST_CROP);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 提交创建圈请求
     *
     * @param groupName
     *            圈名
     * @param groupDesc
     *            描述
     */
    private void submitGroup(final String groupName, final String groupDesc) {
        // Without a cropped photo the group is created at once; with one, the file is uploaded and
        // SubmitCallback receives the upload reply together with the name and description.
        showLoading();
        RequestParams params = ApiUrls.geturlParamsList(this);
        if (photoBitmap != null) {
              File file = new File(croppedPath);
            RequestParams urlParams = ApiUrls
                    .getSorturlParams(params);

            try {
                params.put("biz", "group");
                // The image goes in as the upload part of urlParams; a missing file throws
                // FileNotFoundException, which is printed, and the request is still sent without
                // it.
                urlParams.put("upload", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            JsonHttpClient.postJsonInfo(this, ApiUrls.getUKuploadImageUrl(),
                    urlParams, new SubmitCallback(UKCreatedGroupActivity.this,
                            groupName, groupDesc));
        } else { // 如果没有修改图片
            createGroup(groupName, groupDesc);
        }
    }
}
