/*
 * Shows all skill types in a grid that is loaded once from the server when the screen is created.
 * onCreate stores the activity in the shared context field. It then calls initViews, which sets up
 * the title bar and grid and starts loadSkillTypes. That method posts the request and, on success,
 * parses the body into a list and installs a new SkillTypeAdapter. The adapter reads the same
 * context field to inflate cells and load icons, so the field must be set before any request goes
 * out.
 */
package com.brametec.useek.activity.skill.ui;

import com.brametec.useek.util.AppUtils;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.skill.bean.UKSkillTypeListInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.List;

/**
 *	服务列表
 */

public class UKSkillTypeActivity extends UKBaseActivity {
    public Context context;
    GridView gridView;
    SkillTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_comm_gridview);

        // This is assigned before initViews because the adapter built later in the response
        // callback depends on it for inflation and image loading.
        context = this;
        initViews();
    }

    private void initViews() {
        TitleBar titleBar = new TitleBar(this, R.id.common_title_bar);
        titleBar.titleView.setText("所有服务");
        titleBar.backView.setVisibility(View.VISIBLE);

        gridView = (GridView) findViewById(R.id.skilltype_gridview);
        // The listener field is initialised when the activity is constructed, so it is already
        // non-null here.
        gridView.setOnItemClickListener(itemClickListener);
        loadSkillTypes();
    }

    private void loadSkillTypes() {
    	showLoading();
		RequestParams params = ApiUrls.getSorturlParams(ApiUrls.geturlParamsList(this));
		JsonHttpClient.postJsonInfo(this , ApiUrls.getSkillTypeUrl() , params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Failure only clears the indicator, and the grid keeps whatever adapter it had,
				// which is none on the first load.
				hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The indicator is hidden before parsing, so it goes away even if parsing later
				// throws.
				hideLoading();

				// The body is decoded with the platform default charset.
				String jsontag = new String(responseBody);
				List<UKSkillTypeListInfo.UKSkillTypeInfo> items = JsonHttpClient.getListObject(jsontag, UKSkillTypeListInfo.UKSkillTypeInfo.class);
				// A null or empty list leaves the grid untouched instead of installing an empty
				// adapter.
				if (items != null && items.size() > 0) {
					adapter = new SkillTypeAdapter(items);
					gridView.setAdapter(adapter);
				}
			}
		});
    }

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

		}
	};

	/**
	 * Binds each skill type to one cell. It holds the list passed in by reference and does not
	 * copy it.
	 */
	public class SkillTypeAdapter extends BaseAdapter {
		List<UKSkillTypeListInfo.UKSkillTypeInfo> items;
		public SkillTypeAdapter(List<UKSkillTypeListInfo.UKSkillTypeInfo> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View rootView, ViewGroup viewGroup) {
			// A new cell is inflated only when the grid offers no recycled one, and a recycled
			// cell is refilled below.
			if (rootView == null) {
				rootView = LayoutInflater.from(context).inflate(R.layout.uk_skill_type_item, null);
			}
			ImageView ivSkillTypeImg = (ImageView) AppUtils.findCachedView(rootView, R.id.skill_type_image);
			TextView tvSkillTypeName = (TextView) AppUtils.findCachedView(rootView, R.id.skill_type_tv);
			View vLine = AppUtils.findCachedView(rootView, R.id.line_right);

			UKSkillTypeListInfo.UKSkillTypeInfo item = items.get(position);
			if (item != null) {
				tvSkillTypeName.setText(item.name);
				ImageLoaderHelper.displayWithPlaceholder(context, R.drawable.icon_tagloading, item.icon, ivSkillTypeImg);
			}

			// right divider only on the left column
			if (position % 2 == 1) {
				// With two columns, position 3 is odd and sits on the right, so its divider is
				// hidden, while position 4 shows it. The else branch matters because a recycled
				// cell may still carry the other state.
				vLine.setVisibility(View.GONE);
			} else {
				vLine.setVisibility(View.VISIBLE);
			}
			return rootView;
		}
	}
}
