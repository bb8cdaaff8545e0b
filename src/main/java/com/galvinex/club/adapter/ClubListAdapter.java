package com.galvinex.club.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvinex.club.R;
import com.galvinex.club.model.ClubInfo;
import com.galvinex.club.utils.Const;
import com.galvinex.club.utils.LoadImg;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every club in list but shows only the first entries copied into viewList.
 */
public class ClubListAdapter extends BaseAdapter {
	private List<ClubInfo> list;
	private List<ClubInfo> viewList;
	private Context ctx;
	private LoadImg load;

	public ClubListAdapter(List<ClubInfo> list, Context ctx) {
		super();
		this.list = list;
		this.ctx = ctx;
		load = new LoadImg(ctx);
	}

	/**
	 * viewList is null until setViewList runs, so call it before the adapter is attached to a list
	 * view.
	 */
	public int getCount() {
		return viewList.size();
	}

	public Object getItem(int i) {
		return viewList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * page is a row count, capped at the list size. For example, page 20 with 12 clubs shows 12,
	 * and zero or less shows none.
	 */
	public void setViewList(int page) {
		viewList = new ArrayList<ClubInfo>();
		notifyDataSetChanged();
		if(page>list.size()){
			page = list.size();
		}
		for (int i = 0; i < page; i++) {
			viewList.add(list.get(i));
		}
		notifyDataSetChanged();
	}

	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			View.inflate(ctx, R.layout.view_club, null);
		}
		Holder hold = new Holder();
		view = View.inflate(ctx, R.layout.view_club, null);
		hold.clubName = (TextView) view.findViewById(R.id.ClubName);
		hold.startWith = (TextView) view.findViewById(R.id.startWith);
		hold.address = (TextView) view.findViewById(R.id.address);
		hold.clubPic = (ImageView) view.findViewById(R.id.ClubPic);

		hold.clubName.setText(viewList.get(position).getClubName());
		hold.address.setText(viewList.get(position).getAddress());
		hold.startWith.setText(viewList.get(position).getStartWith());
		
		// The tag and the request use the same address, Const.ImageUrl plus the club's picture
		// name.
		hold.clubPic.setTag(Const.ImageUrl
				+ viewList.get(position).getClubPic());
		String imgUrl = Const.ImageUrl+ viewList.get(position).getClubPic();
		Bitmap bit = load.loadImage(hold.clubPic, imgUrl,
				new LoadImg.ImageDownloadCallBack() {

					@Override
					public void onImageDownload(ImageView imageView,
							Bitmap bitmap) {
						// The row may have been reused for another club meanwhile.
						if (imgUrl.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
		// A bitmap already held is set right away; otherwise the callback sets it.
		if (bit != null) {
			hold.clubPic.setImageBitmap(bit);
		}
		return view;
	}

	static class Holder {
		TextView clubName;
		TextView startWith;
		TextView address;
		ImageView clubPic;
	}

}
