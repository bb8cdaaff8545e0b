package com.galvinex.club.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvinex.club.R;
import com.galvinex.club.activity.MessageDetailActivity;
import com.galvinex.club.model.Message;
import com.galvinex.club.utils.DateToString;
import com.galvinex.club.utils.LoadImg;

import java.util.List;

/**
 * One row per message. The row button opens the message in MessageDetailActivity.
 */
public class MessageAdapter extends BaseAdapter {
	private List<Message> list;
	private Context ctx;
	private LoadImg load;

	public MessageAdapter(List<Message> list, Context ctx) {
		super();
		this.list = list;
		this.ctx = ctx;
		load = new LoadImg(ctx);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View view, ViewGroup viewGroup) {
		// Recycled rows are reused. Every field is set again below, so a reused row shows the
		// right message.
		if (view == null) {
			view = View.inflate(ctx, R.layout.view_message, null);
		}
		Holder hold = new Holder();
		hold.title = (TextView) view.findViewById(R.id.title);
		hold.content = (TextView) view.findViewById(R.id.content);
		hold.sendDate = (TextView) view.findViewById(R.id.sendDate);
		hold.processBtn = (TextView) view.findViewById(R.id.processBtn);

		hold.title.setText(list.get(position).getTitle());
		hold.content.setText(list.get(position).getContent());
		hold.sendDate.setText(DateToString.parse(list.get(position)
				.getSendDate()));

		hold.processBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// list is read when the button is clicked, using the position captured for this
				// row.
				Intent intent = new Intent(ctx, MessageDetailActivity.class);
				// One Bundle carrying both "title" and "content" is put under each of the two
				// extra names.
				Bundle bund = new Bundle();
				bund.putSerializable("title", list.get(position).getTitle());
				intent.putExtra("title", bund);
				bund.putSerializable("content", list.get(position).getContent());
				intent.putExtra("content", bund);

				ctx.startActivity(intent);
			}
		});

		return view;
	}

	static class Holder {
		TextView title;
		TextView content;
		TextView sendDate;
		TextView processBtn;
	}

}
