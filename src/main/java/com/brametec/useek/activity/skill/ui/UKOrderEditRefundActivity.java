/*
 * Collects a refund request: one of five fixed reasons, required text and up to three photos taken
 * with the camera or picked in AlbumActivity. Each photo is decoded and compressed to a JPEG by
 * addPhoto, then kept twice in matching order: the file path in photoPaths and a 200x200 thumbnail
 * in photoBitmaps, which PhotoAdapter draws with a trailing add cell. submitRefund checks the
 * reason and the text, then either starts uploadTask on a new thread when photos exist or posts
 * directly through submitRefundWithText. The static ApiUrls.maxImgLength is reset to 3 on create
 * and lowered for each added photo.
 */
package com.brametec.useek.activity.skill.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.skill.bean.UKSkillOrderInfo;
import com.brametec.useek.bean.UKUploadPhoneInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.jni.CompressJNI;
import com.brametec.useek.photo.activity.AlbumActivity;
import com.brametec.useek.photo.util.PhotoItem;
import com.brametec.useek.photo.util.SelectedPhotos;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Refund request: one reason from a fixed list, required text, and up to 3 photos. Photos are
 * written into StorageUtils.IMAGE_DIR, which onDestroy deletes.
 */
public class UKOrderEditRefundActivity extends UKBaseActivity implements
        OnClickListener {
    private static final int REQUEST_CODE_CAMERA = 0;
    private static final int REQUEST_CODE_ALBUM = 1;
    private static final int REQUEST_CODE_OTHER = 2;
    /**
     * Holds the activity itself; ReasonAdapter, the photo chooser dialog and the toasts use it as
     * their Context.
     */
    Context context = this;

    private TextView commitText;
    private ListView reasonList;
    private TextView balanceText;
    private EditText contentEdit;
    private List<String> reasons;
    /**
     * Paths of the compressed copies in IMAGE_DIR, not of the source images; index i pairs with
     * index i of photoBitmaps.
     */
    public ArrayList<String> photoPaths = new ArrayList<String>();//照片本地地址
    public List<Bitmap> photoBitmaps = new ArrayList<Bitmap>();
    private GridView photoGrid;

    /**
     * Recreated on each submit that has photos; buildUploadParams appends one name and md5 map per
     * call.
     */
    List<Map<String, String>> uploadParams;
    PhotoAdapter photoAdapter;
    /**
     * Set by openCamera and read when the camera result arrives; the camera writes its full-size
     * image to this file.
     */
    private Uri cameraUri;
    String reasonInput;
    String pendingPath;
    /**
     * buildUploadParams reads name and md5 from this object, so it must be set before each call.
     */
    UKUploadPhoneInfo uploadInfo;
    String pendingPhotoName = null;

    private void setupTitleBar() {
        TitleBar titleBar = new TitleBar(this, R.id.common_title_bar);
        titleBar.titleText.setText("申请退款");
        titleBar.rightButton.setVisibility(View.GONE);
      
    }

    /**
     * Sent as refund_photo only when it is not empty; a text-only submit leaves it null.
     */
    String uploadedPhoto = null;//已上传的相片地址

    private String cameraFilePath = "";// 照相机照的相片地址
    private UKSkillOrderInfo orderInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_order_refund);
        orderInfo = (UKSkillOrderInfo) getIntent().getSerializableExtra("orderinfo");

        // Reset to 3 on every create; addPhoto lowers it by one for each photo it stores.
        ApiUrls.maxImgLength = 3; //最多图片的数量
        findViews();
        setupViews();
        setupTitleBar();
    }

    private void findViews() {
        commitText = (TextView) findViewById(R.id.commit_tv);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        commitText.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        reasonList = (ListView) findViewById(R.id.lv_reason);
        photoGrid = (GridView) findViewById(R.id.noScrollgridview);
    }

    private void setupViews() {
        // submitRefundWithText also needs orderInfo to be present, because it sends orderInfo.id.
        if (orderInfo != null) {

            balanceText.setText(Html.fromHtml(getString(R.string.order_skill_refund_tv, orderInfo.skill_info.price)));
        }

        // Order matters: selectedReason indexes this list, and the chosen string itself is sent as
        // refund_reason.
        reasons = new ArrayList<String>();
        reasons.add("卖家自身原因无法服务");
        reasons.add("对服务质量不满意");
        reasons.add("未按时交服务费");
        reasons.add("双方协商好退款");
        reasons.add("其他原因");
        final ReasonAdapter reasonAdapter = new ReasonAdapter();
        reasonList.setAdapter(reasonAdapter);
        // ReasonAdapter ticks only the row whose index equals selectedReason; the listener also
        // receives the adapter.
        reasonList.setOnItemClickListener(new RefundReasonItemClickListener(this, reasonAdapter));

        photoAdapter = new PhotoAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new RefundPhotoGridClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled capture adds nothing, and the limit counts only photos that addPhoto
            // actually stored in photoPaths.
            case REQUEST_CODE_CAMERA:
                // 从拍照中添加图片，仅当选取照片数量小于3张时才添加
                if (photoPaths.size() < 3 && resultCode == RESULT_OK) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // RGB_565 uses 2 bytes per pixel instead of 4, halving the decoded size of
                        // a full camera image.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        // Any failure to open or decode the file is caught below and printed, and
                        // then no photo is added.
                        FileInputStream cameraStream = new FileInputStream(cameraUri.getPath());
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(cameraStream, null, options);
                        } finally {
                            cameraStream.close();
                        }
                        // The path is null because the source is the camera file, not an album
                        // item.
                        addPhoto(bitmap, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // This branch reads the shared static SelectedPhotos.items whatever the resultCode is.
            case REQUEST_CODE_ALBUM:
                // 从相册中添加图片
                addAlbumPhotos(SelectedPhotos.items);
                break;
        }
    }

    private void addAlbumPhotos(ArrayList<PhotoItem> selectPhotos) {
        for (int i = 0; i < selectPhotos.size(); i++) {
            try {
                // A missing file skips just that item, and the loop goes on with the rest.
                FileInputStream fileInputStream = new FileInputStream(selectPhotos.get(i).path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                try {
                    Bitmap bm = BitmapFactory.decodeStream(fileInputStream, null, options);
                    addPhoto(bm, selectPhotos.get(i).path);
                    if (bm != null && !bm.isRecycled()) {
                        System.gc();
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    // An out-of-memory decode skips this photo with a toast, and the loop
                    // continues.
                    ToastUtils.showShortText(context, "获取图片失败,请重新选择");
                    System.gc();
                } finally {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Clearing the shared list keeps the same selection from being added again on the next
        // album result.
        selectPhotos.clear();
        photoAdapter.notifyDataSetInvalidated(); // 需调用才能刷新显示
    }

    // 添加图片
    private void addPhoto(Bitmap bm, String pathAlbum) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            // Appending photoNameCounter keeps names distinct even when the timestamp repeats, as
            // it does for two photos added in the same second.
            String fileName = dateFormat.format(new Date()) + photoNameCounter++;
            if (!StorageUtils.exists("")) {
                StorageUtils.createDir("");
            }
            String ph;
            ph = StorageUtils.IMAGE_DIR + fileName + ".jpg";
            // The JPEG is written before either list grows; if compress throws, the catch below
            // leaves photoPaths, photoBitmaps and maxImgLength unchanged.
            CompressJNI.compress(bm, ph, true);
            photoPaths.add(ph);
            // The grid shows this 200x200 copy, so the full-size bitmap is not kept in any list.
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bm, 200, 200);
            photoBitmaps.add(thumbnail);
            ApiUrls.maxImgLength--;
            photoAdapter.notifyDataSetInvalidated(); // 需调用才能刷新显示
            if (bm != null && !bm.isRecycled()) {
                System.gc();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // 释放所有Bitmap
        StorageUtils.delete(StorageUtils.IMAGE_DIR);
        for (int i = 0; i < photoBitmaps.size(); i++) {
            // Recycled here because the grid no longer draws them once the activity is destroyed.
            photoBitmaps.get(i).recycle();
        }
        photoBitmaps.clear();
        photoPaths.clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press counts; the back key is consumed either way, so with
        // text typed the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBackKey();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uploadLayout:
                AppUtils.hideKeyboard(this, v);
                break;
            case R.id.commit_tv:
                submitRefund();
                break;

        }
    }

    /**
     * -1 means no reason is chosen, which submitRefund rejects with a toast.
     */
    int selectedReason = -1;

    private void submitRefund() {

        // Trimmed, so text made only of spaces counts as empty.
        reasonInput = contentEdit.getText().toString().trim();
        if (selectedReason < 0) {
            ToastUtils.showShortText(UKOrderEditRefundActivity.this, "请选择退款原因");

        } else if (TextUtils.isEmpty(reasonInput)) {
            ToastUtils.showShortText(UKOrderEditRefundActivity.this, "请输入退款原因");

        } else {
            showLoading();
            // With photos, uploadTask runs on a new thread so the uploads stay off the main
            // thread; uploadParams is recreated so each submit starts empty.
            if (photoPaths != null && photoPaths.size() > 0) {
                uploadParams = new ArrayList<Map<String, String>>();
                new Thread(uploadTask).start();

            } else {
                submitRefundWithText(reasonInput);
            }
        }
    }

    /**
     * Grows with each addPhoto call and is never reset, so file names stay distinct for the life
     * of this activity.
     */
    int photoNameCounter = 0;

    /*
    * 获取上传信息
    */
    protected void buildUploadParams() {
        // One map per uploaded file, holding the keys name and md5 taken from uploadInfo.
        Map<String, String> landIdPair = new HashMap<String, String>();
        landIdPair.put("name", uploadInfo.name);
        landIdPair.put("md5", uploadInfo.md5);
        uploadParams.add(landIdPair);
    }

    void submitRefundWithText(String content) {

        // Base params come first, then the fields, then getSorturlParams last so every field is
        // part of what gets posted.
        RequestParams urlParams = ApiUrls.geturlParamsList(UKOrderEditRefundActivity.this);
        urlParams.put("id", orderInfo.id);
        urlParams.put("refund_reason", reasons.get(selectedReason));
        urlParams.put("refund_input", content);
        if (!TextUtils.isEmpty(uploadedPhoto)) {
            urlParams.put("refund_photo", uploadedPhoto);
        }
        urlParams = ApiUrls.getSorturlParams(urlParams);
        JsonHttpClient.postJsonInfo(UKOrderEditRefundActivity.this, ApiUrls.getOrderAskRefundUrl(), urlParams, new AskRefundResponseHandler(this));
    }

    /**
     * 退出确认
     */
    private void handleBackKey() {
        // Only an empty text box lets back close the screen; otherwise the key press does nothing
        // further.
        if (contentEdit.getText().toString().length() == 0) {
            this.finish();
        }
    }

    class ReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reasons.size();
        }

        @Override
        public Object getItem(int position) {
            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReasonHolder holder = null;
            if (convertView == null) {
                holder = new ReasonHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_order_cancelreason, null);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.cb_order_cancel);
                convertView.setTag(holder);
            } else {
                holder = (ReasonHolder) convertView.getTag();
            }

            // The check state is set on every bind because rows are recycled.
            if (selectedReason == position) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setText(reasons.get(position));
            return convertView;
        }

        public class ReasonHolder {
            public CheckBox checkBox;
        }
    }

    /*点击+号，显示底部窗口*/
    final void showPhotoChooser() {
        // Index 0 is the camera and 1 is the album; the listener receives this array along with
        // the activity.
        String[] btnTitles = new String[]{"拍照", "我的相册"};
        DialogUtils.showRadioDialog(context, null, btnTitles, new PhotoChooserClickListener(this, btnTitles));
    }

    final void openAlbum() {
        Intent in = new Intent(this, AlbumActivity.class);
        // REQUEST_CODE_ALBUM routes the result to addAlbumPhotos through onActivityResult.
        startActivityForResult(in, REQUEST_CODE_ALBUM);
        overridePendingTransition(R.anim.activity_translate_in,
                R.anim.activity_translate_out);
    }

    public void openCamera() {
        try {
            // With EXTRA_OUTPUT set, the camera app writes the full image to the given file rather
            // than returning a small thumbnail.
            Intent it = new Intent("android.media.action.IMAGE_CAPTURE");

            // 指定存储路径，这样就可以保存原图了
            String path = "";
            // 判断是否挂载了SD卡
            String storageState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                path = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";// 自定义文件夹路径
            } else {
                // Without mounted external storage the camera is not opened, and nothing is shown
                // to the user.
                return;
            }
            File mkFile = new File(path);
            // 创建文件夹
            if (!mkFile.exists()) {
                mkFile.mkdirs();
            }
            // 照片的命名，目标文件夹下，以当前时间数字串为名称，即可以保证每张照片一个名字
            String fileName = path + String.valueOf(System.currentTimeMillis()) + ".png";
            File localFile = new File(fileName);
            if (null != localFile) {
                cameraFilePath = localFile.getPath();
                cameraUri = Uri.fromFile(localFile);
                it.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(it, REQUEST_CODE_CAMERA);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public class PhotoAdapter extends BaseAdapter {
        final UKOrderEditRefundActivity activity = UKOrderEditRefundActivity.this;
        private LayoutInflater inflater;
        private int selectedPosition = -1;

        public PhotoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // While there are fewer than three photos, one extra cell holds the add button: 2
            // photos give 3 cells with the add cell at index 2, and 3 photos give 3 cells with no
            // add cell.
            return photoBitmaps.size() < 3 ? photoBitmaps
                    .size() + 1 : photoBitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            return photoBitmaps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PhotoHolder holder;
            if (convertView == null) {

                holder = new PhotoHolder();
                convertView = inflater.inflate(R.layout.item_photoview, null);
                holder.photoImage = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.deleteButton = (Button) convertView
                        .findViewById(R.id.item_grida_bt);
                convertView.setTag(holder);
            } else {

                holder = (PhotoHolder) convertView.getTag();
            }
            // The cell just past the last photo is the add button while room remains, and it has
            // no delete button.
            if (position == photoBitmaps.size()
                    && photoBitmaps.size() < 3) {

                holder.photoImage.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.post_task_photo));
                holder.deleteButton.setVisibility(View.GONE);
                if (position == 3) {
                    holder.photoImage.setVisibility(View.GONE);
                }

            } else {

                holder.photoImage.setImageBitmap(photoBitmaps.get(position));
                holder.photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.deleteButton.setVisibility(View.VISIBLE);
                // A new DeletePhotoClickListener is bound on each bind, so a recycled row always
                // deletes the position it now shows.
                holder.deleteButton.setOnClickListener(new DeletePhotoClickListener(this, position));
            }
            return convertView;
        }

        public class PhotoHolder {
            public ImageView photoImage;
            public Button deleteButton;
        }
    }

    // 上传所选图片
    Runnable uploadTask = new RefundPhotoUploadRunnable(this);
}
