package com.galvinex.club.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvinex.club.R;
import com.galvinex.club.activity.OrderDetailsActivity;
import com.galvinex.club.activity.PayOrderActivity;
import com.galvinex.club.model.OrderView;
import com.galvinex.club.utils.LoadImg;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a page of orders. buttonText picks the row action: "支付" opens payment, "查看" opens details,
 * and any other text does nothing on click.
 */
public class OrderListAdapter extends BaseAdapter {
	private List<OrderView> list;
	private List<OrderView> viewList;
	private Context ctx;
	private LoadImg load;
	String buttonText = null;
	
	public OrderListAdapter(List<OrderView> list, Context ctx,String buttonText) {
		super();
		this.list = list;
		this.ctx = ctx;
		this.buttonText=buttonText;
		load = new LoadImg(ctx);
	}

	public int getCount() {
		// viewList is null until setViewList runs.
		return viewList.size();
	}

	public Object getItem(int i) {
		return viewList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * page is a row count, capped at the list size. For example, page 10 with 4 orders shows 4.
	 */
	public void setViewList(int page) {
		viewList = new ArrayList<OrderView>();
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
			view = View.inflate(ctx, R.layout.view_order, null);
		}
		Holder hold = new Holder();
		
		hold.clubName = (TextView) view.findViewById(R.id.clubName);
		hold.itemName = (TextView) view.findViewById(R.id.itemName);
		hold.total = (TextView) view.findViewById(R.id.total);
		hold.status = (TextView) view.findViewById(R.id.status);
		hold.buttonText= (TextView) view.findViewById(R.id.buttonText);
		hold.orderTime = (TextView) view.findViewById(R.id.orderTime);
		

		hold.clubName.setText(viewList.get(position).getClubName());
		hold.itemName.setText(viewList.get(position).getItemName());
		// The total is wrapped in fixed text, so a total of 200 shows as "消费200元".
		hold.total.setText("消费" + viewList.get(position).getTotal() + "元");
		hold.status.setText(viewList.get(position).getStatus());
		hold.orderTime.setText(viewList.get(position).getOrderTime());
		hold.buttonText.setText(buttonText);
		
		hold.buttonText.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(buttonText.equals("支付")){
					Intent intent = new Intent(ctx, PayOrderActivity.class);
					Bundle bund = new Bundle();
					// The order ID is nested under "OrderID" in both the Bundle and the extra. The
					// receiving screen must read it the same way.
					bund.putSerializable("OrderID", viewList.get(position).getID());
					intent.putExtra("OrderID", bund);
					ctx.startActivity(intent);	
				}
				if(buttonText.equals("查看")){
					Intent intent = new Intent(ctx, OrderDetailsActivity.class);
					Bundle bund = new Bundle();
					bund.putSerializable("OrderID", viewList.get(position).getID());
					intent.putExtra("OrderID", bund);
					ctx.startActivity(intent);	
				}
				
				
			}
		});

		return view;
	}

	static class Holder {
		TextView clubName;
		TextView itemName;
		TextView total;
		TextView orderTime;
		TextView status;
		TextView buttonText;
	}

}
