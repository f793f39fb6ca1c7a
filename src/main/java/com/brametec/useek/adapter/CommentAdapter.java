package com.brametec.useek.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.bean.UKTaskComModels.UKComModels;
import com.brametec.useek.emoji.EmojiConverter;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;

/**
 * 评论列表: a service's or a tip request's comments, each with its replies under it. The list is
 * the caller's own; replyClickListener (may be null) hears taps on a reply.
 */
public class CommentAdapter extends BaseAdapter {
	private List<UKComModels> comments;
	private Context context;
	private AdapterView.OnItemClickListener replyClickListener;

	public CommentAdapter(List<UKComModels> comments, Context context,
			AdapterView.OnItemClickListener replyClickListener) {
		this.comments = comments;
		this.context = context;
		this.replyClickListener = replyClickListener;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.uk_task_commnet_item, null);
		}
		ImageView photoImg = AppUtils.findCachedView(convertView, R.id.commnet_photo_img);
		TextView nameTv = AppUtils.findCachedView(convertView, R.id.commnet_name_tv);
		TextView timeTv = AppUtils.findCachedView(convertView, R.id.commnet_time_tv);
		TextView contentTv = AppUtils.findCachedView(convertView, R.id.commnet_content_tv);
		ListView replyListView = AppUtils.findCachedView(convertView, R.id.comment_reply_listview);
		View lineView = AppUtils.findCachedView(convertView, R.id.comment_line_view);

		UKComModels comment = comments.get(position);
		if (comment.user != null) {
			ImageLoaderHelper.displayWithPlaceholder(context, R.drawable.face2, comment.user.getAvatar(), photoImg);
			nameTv.setText(comment.user.getUsername());
		} else {
			photoImg.setImageResource(R.drawable.face2);
			nameTv.setText("");
		}
		contentTv.setText(EmojiConverter.getInstance().convert(context, comment.content));
		timeTv.setText(DateTimeUtils.formatRelativeTime(DateTimeUtils.formatTimestamp(null, comment.created)));

		List<String> replies = new ArrayList<String>();
		for (UKComModels reply : comment.replyList) {
			// A reply to a reply names the user it answers.
			String name = reply.user == null ? "" : reply.user.getUsername();
			if (reply.at_user != null && !comment.id.equals(reply.comment_id)) {
				name += " 回复 " + reply.at_user.getUsername();
			}
			replies.add(name + ": " + reply.content);
		}
		replyListView.setVisibility(replies.size() > 0 ? View.VISIBLE : View.GONE);
		lineView.setVisibility(replies.size() > 0 ? View.VISIBLE : View.GONE);
		replyListView.setAdapter(new ArrayAdapter<String>(context, R.layout.uk_comment_reply_item,
				R.id.reply_content_tv, replies));
		replyListView.setOnItemClickListener(replyClickListener);
		return convertView;
	}
}
