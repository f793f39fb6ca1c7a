/*
 * Lets the user set the reward of a task being published, in coin when the entry type is 0 and in
 * cash otherwise. submitReward validates the typed amount against the configured maximum and, for
 * coin, the user's balance, writes it into the Task and shows the loading dialog. With photos it
 * starts ImageUploadRunnable on a new thread, which fills uploadedPhotos through addPhotoInfo,
 * builds photosJson and calls postReward back on the UI thread; without photos postReward runs at
 * once. postReward sends the task's fields and hands the response to RewardSubmitCallback.
 */
package com.brametec.useek.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.model.AppUpdate;
import com.brametec.useek.model.Task;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.LoadingDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class SetRewardFragment extends Fragment
{
  private static final String logTag = "==UKSetRewardUzuanFragment";
  /**
   * 0 means a coin reward and any other value a cash reward; read from the arguments in onCreate,
   * default 0.
   */
  private int entryType;
  /**
   * Task from the arguments; submitReward writes the amount into it and postReward reads its
   * fields.
   */
  Task taskInfo;
  private final int coinType = 0;
  private final int cashType = 1;

  private int rewardAmount = 0;

  private int myCoin;

  private TextView typeText;

  private TextView hintText;

  private EditText rewardInput;

  private TextView submitButton;
  /**
   * Written by the upload runnable with the path of the photo being sent.
   */
  String currentPhotoPath = null;

  /**
   * Parsed result of the latest upload; addPhotoInfo reads its name and md5, so it must be set
   * before that call.
   */
  AppUpdate uploadResult = null;
  String uploadResponse = null;
  /**
   * One name/md5 map per uploaded photo in upload order; recreated on each submit that has photos.
   */
  List<Map<String, String>> uploadedPhotos = null;
  /**
   * JSON array of uploadedPhotos, sent as the photo field by postReward when not empty.
   */
  String photosJson = null;
  /**
   * Count of photos that uploaded with code 0 in the current attempt; compared with the number of
   * photos to decide success.
   */
  int uploadedCount = 0;
  LoadingDialog loadingDialog;
  /**
   * One runnable is reused; each submit with photos runs it on a new Thread.
   */
  Runnable uploadRunnable = new ImageUploadRunnable(this);

  public SetRewardFragment()
  {
  }

  /**
   * Arguments go through a Bundle so they are there again when the fragment is re-created;
   * onCreate reads them back.
   */
  public static SetRewardFragment newInstance(int entertype, Task taskinfo)
  {
    SetRewardFragment fragment = new SetRewardFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("entertype", entertype);
    bundle.putSerializable("taskinfo", taskinfo);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    this.taskInfo = ((Task)args.getSerializable("taskinfo"));
    this.entryType = args.getInt("entertype", 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.uk_fragment_setreward, container, false);

    this.typeText = ((TextView)rootView.findViewById(R.id.setreward_type_tv));
    this.hintText = ((TextView)rootView.findViewById(R.id.setreward_hint_tv));

    this.rewardInput = ((EditText)rootView.findViewById(R.id.setreward_num_et));
    // Starts at 5 with the cursor after it, so the user can type on directly.
    this.rewardInput.setText("5");
    Editable etext = this.rewardInput.getText();
    Selection.setSelection(etext, etext.length());

    this.submitButton = ((TextView)rootView.findViewById(R.id.setreward_btn));

    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    updateViews();

    bindListeners();
  }

  private void updateViews() {
    if (this.entryType == 0) {
      this.typeText.setText("U钻");
    } else {
      this.typeText.setText("元");
    }
    // The hint shows the coin balance only for coin rewards; with no user logged in the hint keeps
    // its layout text.
    if (ApiUrls.mUserInfo != null)
      if (this.entryType == 0)
        this.hintText.setText(getResources().getString(R.string.publish_setreward_have) + "：" + AppUtils.formatToInt(ApiUrls.mUserInfo.coin));
      else
        this.hintText.setText(getResources().getString(R.string.publish_setreward_paymoneyhint));
  }

  private void bindListeners()
  {
    this.submitButton.setOnClickListener(new RewardFragmentClickListener(this));
  }

  /**
   * Checks run in this order: parse, maximum, coin balance, zero. Example: with a maximum of 100,
   * typing 150 shows the maximum dialog even when the balance is also too small.
   */
  final void submitReward()
  {
    // Requires ApiUrls.mUserInfo to be set.
    this.myCoin = AppUtils.formatToInt(ApiUrls.mUserInfo.coin);

    String rewardStr = this.rewardInput.getText().toString().trim();

    // An empty field counts as 0 and ends at the enter-amount dialog below; text that is not an
    // integer, such as 2.5, gets the same dialog at once.
    if (TextUtils.isEmpty(rewardStr))
      this.rewardAmount = 0;
    else {
      try {
        this.rewardAmount = Integer.parseInt(rewardStr);
      } catch (NumberFormatException e) {
        DialogUtils.showConfirmDialog(getActivity(), "请输入悬赏赏金", null);
        return;
      }
    }
    // The maximum applies to coin and cash alike and is skipped while no app config is loaded.
    if ((ApiUrls.mAppConfig != null) && (this.rewardAmount > ApiUrls.mAppConfig.TASK_MAX_CASH)) {
      DialogUtils.showConfirmDialog(getActivity(), "赏金最多不超过" + ApiUrls.mAppConfig.TASK_MAX_CASH, null);
    }
    else if ((this.entryType == 0) && (this.myCoin < this.rewardAmount))
    {
      // Not enough coin: the dialog's listener, ExitToMyselfTaskDialogListener, handles the choice
      // between the user's own tasks and publishing.
      DialogUtils.showDetailDialog(getActivity(), getResources().getString(R.string.dialog_notcoin_title), 
        getResources().getString(R.string.dialog_notcoin_content), R.drawable.win_icon_warning, null, 
        getResources().getString(R.string.dialog_notcoin_seemyselftask), getResources().getString(R.string.dialog_notcoin_publish), 
        new ExitToMyselfTaskDialogListener(this), 2);
    }
    else if (this.rewardAmount == 0)
      DialogUtils.showConfirmDialog(getActivity(), "请输入悬赏赏金", null);
    else
    {
      // Only the field of the chosen type is written; the other keeps whatever value the task
      // already had.
      if (this.entryType == 0)
        this.taskInfo.coin = this.rewardAmount;
      else {
        this.taskInfo.cash = this.rewardAmount;
      }

      showLoading();

      // With photos, posting waits until every upload is done; without them the task is posted
      // straight away.
      if ((this.taskInfo.photo != null) && (this.taskInfo.photo.length > 0)) {
        this.uploadedPhotos = new ArrayList();
        // count only the uploads of this attempt
        this.uploadedCount = 0;
        new Thread(this.uploadRunnable).start();
      } else {
        postReward();
      }
    }
  }

  /**
   * Called on the upload thread, so it only touches the list and no views.
   */
  protected void addPhotoInfo() {
    Map photo = new HashMap();
    photo.put("name", this.uploadResult.name);
    photo.put("md5", this.uploadResult.md5);

    this.uploadedPhotos.add(photo);
  }

  /**
   * Optional fields are sent only when set: strings when not empty, coin and cash when above 0.
   */
  final void postReward() {
    String publishUrl = ApiUrls.getUKSetRewardUrl();
    RequestParams params = ApiUrls.geturlParamsList(getActivity());
    if (!TextUtils.isEmpty(this.taskInfo.content))
      params.put("content", this.taskInfo.content);
    if (!TextUtils.isEmpty(this.taskInfo.latitude))
      params.put("latitude", this.taskInfo.latitude);
    if (!TextUtils.isEmpty(this.taskInfo.longitude))
      params.put("longitude", this.taskInfo.longitude);
    if (!TextUtils.isEmpty(this.taskInfo.location))
      params.put("location", this.taskInfo.location);
    if (!TextUtils.isEmpty(this.taskInfo.address))
      params.put("address", this.taskInfo.address);
    if (this.taskInfo.coin > 0.0D) {
      params.put("coin", String.valueOf(this.taskInfo.coin));
    }
    if (this.taskInfo.cash > 0.0D) {
      params.put("cash", String.valueOf(this.taskInfo.cash));
    }

    if (!TextUtils.isEmpty(this.photosJson))
      params.put("photo", this.photosJson);
    // Tags are joined with commas and no trailing comma, e.g. {a, b, c} gives "a,b,c".
    if ((this.taskInfo.tag != null) && (this.taskInfo.tag.length > 0)) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < this.taskInfo.tag.length; i++) {
        sb.append(this.taskInfo.tag[i]);
        if (i != this.taskInfo.tag.length - 1) {
          sb.append(",");
        }
      }
      params.put("tag", sb.toString());

      Log.i("==UKSetRewardUzuanFragment", "==ukTaskInfo.tag=ukTaskInfo.tag" + sb.toString());
    }

    // getSorturlParams receives the complete set, after every optional field has been added.
    params = ApiUrls.getSorturlParams(params);
    Log.i("==UKSetRewardUzuanFragment", "==requestParams==" + params.toString());
    JsonHttpClient.postJsonInfo(getActivity(), publishUrl, params, new RewardSubmitCallback(this));
  }

  /**
   * The dialog is built once and kept, and it cannot be cancelled by the user; showing is skipped
   * while the activity is finishing.
   */
  void showLoading() {
    if (this.loadingDialog == null) {
      this.loadingDialog = LoadingDialog.show(getActivity());
      this.loadingDialog.setCancelable(false);
    }
    if (!getActivity().isFinishing())
      this.loadingDialog.show();
  }

  /**
   * Clearing the reference makes the next showLoading build a new dialog.
   */
  void hideLoading()
  {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
    }
    this.loadingDialog = null;
  }
}
