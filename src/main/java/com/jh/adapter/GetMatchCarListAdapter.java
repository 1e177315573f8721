/*
 * Binds CarOutPlanModel rows to recycled list items that show a vehicle plan's date, route,
 * driver, plate number, car details and photo, and lets the user act on each row. The flag and
 * action strings of each row pick its status texts and which views take clicks. Those clicks open
 * a confirmation dialog; confirming builds a query URL on the application's server address and
 * hands it to a new GetMatchToOrderDoneTask. The goods plan id given at construction is shared by
 * every request the adapter sends. A phone tap opens another dialog that records the call through
 * AddCallLog and then dials the driver.
 */
package com.jh.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.goodsforsupply.GetMatchCarsActivity;
import com.jh.goodsforsupply.LocationApplication;
import com.jh.goodsforsupply.R;
import com.jh.httpAsync.GetImageView;
import com.jh.httpAsync.GetMatchToOrderDoneTask;
import com.jh.moudle.CarOutPlanModel;
import com.jh.util.AddCallLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GetMatchCarListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CarOutPlanModel> list = new ArrayList<CarOutPlanModel>();
	GetMatchCarsActivity getMatchCarsActivity;
	private int[] colors = new int[] {  0xFF626569, 0xFF4F5257 };
	ListView mDetailImgList;
	String goodsplanid="";
	/**
	 * The list is kept by reference, not copied, so the owner must call notifyDataSetChanged after
	 * changing it; getView and every click listener index into it directly.
	 */
	public GetMatchCarListAdapter(Context context, List<CarOutPlanModel> list,GetMatchCarsActivity getMatchCarsActivity,ListView mDetailImgList,String goodsplanid) {
		this.mContext = context;
		this.getMatchCarsActivity = getMatchCarsActivity;
		this.list = list;
		this.mDetailImgList=mDetailImgList;
		// goodsplanid becomes the goodsplanid query value in both the grab request and the order
		// request, and it is appended without encoding.
		this.goodsplanid=goodsplanid;
	}

	public int getCount() {
		return list.size();
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int pos) {
		return true;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Row ids are the positions themselves, so an id names a different row once the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The item layout is inflated only when no recycled view is given, and its child views are
	 * cached in a ViewHolder stored as the view's tag; a reused view gets its holder back from
	 * that tag. Each text, photo and listener a row may set is assigned again on every call, so a
	 * recycled view keeps nothing from the row it showed before.
	 */
	public View getView(final int itemPosition, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.getmatchcaritem, null);
			viewholder = new ViewHolder();
			viewholder.title = (TextView) convertView.findViewById(R.id.color_title);
			viewholder.startPlace = (TextView) convertView.findViewById(R.id.color_startPlace);
			viewholder.endPlace = (TextView) convertView.findViewById(R.id.color_endPlace);
			viewholder.carnumber = (TextView) convertView.findViewById(R.id.color_carnumber);
			viewholder.image = (ImageView) convertView.findViewById(R.id.color_order);
			viewholder.tvYU = (TextView) convertView.findViewById(R.id.tvYU);
			viewholder.drivername = (TextView) convertView.findViewById(R.id.drivername);
			viewholder.tvphone=(TextView)convertView.findViewById(R.id.tvPhone);;
			viewholder.ivphone=(ImageView)convertView.findViewById(R.id.ivphone);
			viewholder.carphoto=(ImageView)convertView.findViewById(R.id.carphoto);;
			viewholder.linear_Info=(LinearLayout)convertView.findViewById(R.id.linear_Info);
			viewholder.tvmsg=(TextView)convertView.findViewById(R.id.tvmsg);
			viewholder.color_beizhu=(TextView)convertView.findViewById(R.id.color_beizhu);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.title.setText(list.get(itemPosition).plandate);
		viewholder.startPlace.setText(list.get(itemPosition).startplace);
		viewholder.endPlace.setText(list.get(itemPosition).endplace);
		viewholder.drivername.setText(list.get(itemPosition).drivername);
		viewholder.carnumber.setText(list.get(itemPosition).carnumber);
		// One line is built from car sort, length and load: sort "A", length "9.6" and load "20"
		// give "A长9.6载重20". A null field shows as the text null through string concatenation.
		viewholder.color_beizhu.setText(list.get(itemPosition).carsort+"长"+list.get(itemPosition).carlength+"载重"+list.get(itemPosition).carload);
		// A recycled row drops the photo of the row it showed, and that row's download.
		GetImageView.clear(viewholder.carphoto);
		// carphoto must be non-null, since equals is called on it. The exact text "null" sets the
		// placeholder drawable as the view's background, and any other value is loaded from the
		// server.
		if(list.get(itemPosition).carphoto.equals("null")){
			viewholder.carphoto.setBackgroundResource(R.drawable.noimage);
		}else{
			setViewValue(list.get(itemPosition).carphoto,viewholder.carphoto);
		}
		// Flag "1" rows can be selected once action is "2". Flag "2" rows can be grabbed while
		// action is "1". Action "3" and any other value keep the layout's texts and no action,
		// which a recycled row gets back first.
		viewholder.tvmsg.setText("");
		viewholder.tvYU.setText("已成交");
		viewholder.image.setOnClickListener(null);
		viewholder.tvYU.setOnClickListener(null);
		viewholder.tvmsg.setOnClickListener(null);
		// flag and action must also be non-null, since equals is called on them. A flag other than
		// "1" or "2" leaves the reset texts and no listeners.
		if(list.get(itemPosition).flag.equals("1")){
			if(list.get(itemPosition).action.equals("1")){
				viewholder.tvmsg.setText("司机确认中...");
				viewholder.tvYU.setText("等待确认");
			}else if(list.get(itemPosition).action.equals("2")){
				viewholder.tvmsg.setText("司机已确认,请选择！");
				viewholder.tvYU.setText("选他");
				// The order icon and the status text open the same selection dialog. Each listener
				// reads the list at click time through the captured position, so it acts on
				// whatever row sits at that index then.
				viewholder.image.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						
						try {
							// Start and end place are percent-encoded as GB2312 bytes before the
							// dialog opens; a space, for example, becomes +. If the charset is
							// missing, the exception is printed and no dialog opens.
							creatdialogToOrder(list.get(itemPosition).planid,list.get(itemPosition).carnumber,URLEncoder.encode(list.get(itemPosition).startplace, "gb2312"),URLEncoder.encode(list.get(itemPosition).endplace, "gb2312"),list.get(itemPosition).plandate,list.get(itemPosition).channelid,list.get(itemPosition).flag,list.get(itemPosition).matchid);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
					}
				});
				viewholder.tvYU.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						
						try {
							creatdialogToOrder(list.get(itemPosition).planid,list.get(itemPosition).carnumber,URLEncoder.encode(list.get(itemPosition).startplace, "gb2312"),URLEncoder.encode(list.get(itemPosition).endplace, "gb2312"),list.get(itemPosition).plandate,list.get(itemPosition).channelid,list.get(itemPosition).flag,list.get(itemPosition).matchid);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
					}
				});
			}else if(list.get(itemPosition).action.equals("3")){
				
			}
		}else if(list.get(itemPosition).flag.equals("2")){
			// Here the states are the reverse of flag "1": action "1" offers the grab and action
			// "2" only shows the waiting texts.
			if(list.get(itemPosition).action.equals("1")){
				viewholder.tvmsg.setText("请在有效时间内抢车");
				viewholder.tvYU.setText("抢车");
				// In the grab state the message text, not the icon, takes clicks together with the
				// status text. Both pass the literal action "2" to the grab dialog.
				viewholder.tvmsg.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						try {
							creatdialogto(list.get(itemPosition).planid,list.get(itemPosition).flag,URLEncoder.encode(list.get(itemPosition).startplace, "gb2312"),URLEncoder.encode(list.get(itemPosition).endplace, "gb2312"),list.get(itemPosition).plandate,list.get(itemPosition).channelid,list.get(itemPosition).matchid,"2");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
					}
				});
				viewholder.tvYU.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						try {
							creatdialogto(list.get(itemPosition).planid,list.get(itemPosition).flag,URLEncoder.encode(list.get(itemPosition).startplace, "gb2312"),URLEncoder.encode(list.get(itemPosition).endplace, "gb2312"),list.get(itemPosition).plandate,list.get(itemPosition).channelid,list.get(itemPosition).matchid,"2");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						
					}
				});
			}else if(list.get(itemPosition).action.equals("2")){
				viewholder.tvmsg.setText("司机确认中...");
				viewholder.tvYU.setText("等待确认");
			}else if(list.get(itemPosition).action.equals("3")){
				
			}
		}
		// The phone listeners are set on every bind, whatever the flag and action, so a recycled
		// row always calls the driver at its current position.
		viewholder.tvphone.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				creatdialog(list.get(itemPosition).userphone, list.get(itemPosition).drivername);
				
			}
		});
		viewholder.ivphone.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				creatdialog(list.get(itemPosition).userphone, list.get(itemPosition).drivername);
				
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView color_beizhu;
		ImageView image = null;
		TextView tvYU = null;
		TextView title = null;
		TextView tvmsg=null;
		TextView startPlace = null;
		TextView endPlace=null;
		TextView carnumber=null;
		TextView drivername=null;
		TextView tvphone=null;
		ImageView ivphone=null;
		ImageView carphoto=null;
		LinearLayout linear_Info=null;
		
	}
	
	
	/**
	 * carnumber appears only in the prompt; the other arguments are passed on to getOrder when the
	 * positive button is pressed. This dialog is built on mContext, while the other dialogs use
	 * the activity.
	 */
	protected void creatdialogToOrder(final String carplanid,final String carnumber,final String startplace,final String endplace,final String plandate,
			final String channelid,final String flag,final String matchid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("您确定要选择车号为"+carnumber+"的车辆吗?");
		builder.setTitle("选择车辆");
		builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
							
							
							public void onClick(DialogInterface dialog, int which) {
								// The dialog is dismissed first, so it is already gone if building
								// or starting the request fails; any exception is only printed.
								dialog.dismiss();
								try {
									// startplace and endplace arrive here already encoded by
									// getView, and getOrder appends them unchanged.
									getOrder(carplanid,startplace, endplace, plandate, channelid, flag, matchid);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
						});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	protected void creatdialogto(final String carplanid,final String flag,final String startplace,final String endplace,final String plandate,
			final String channelid,final String matchid,final String action) {
		// Confirming appends goodsplanid, carplanid, flag, both places, plandate, channelid,
		// matchid and action to the updateTempMatch request. The caller encoded only the two
		// places; the rest go in as given. The task gets "1" as its second argument, while
		// getOrder passes "2".
		AlertDialog.Builder builder = new AlertDialog.Builder(getMatchCarsActivity);
		builder.setMessage("您确定要抢单？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
							
							
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								String base_url = ((LocationApplication) getMatchCarsActivity.getApplication()).getSERVER_URL()
										+ "GoodsOutPlanService.do?method=updateTempMatch&goodsplanid="+goodsplanid+"&carplanid="+carplanid+"&flag="+flag+"&startplace="+startplace+"&endplace="+endplace+"&plandate="+plandate+"&channelid="+channelid+"&matchid="+matchid+"&action="+action+"";
								try {
									new GetMatchToOrderDoneTask(getMatchCarsActivity,"1").execute(base_url);
								} catch (Exception ee) {
									ee.printStackTrace();
								}
								
							}
						});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * The end place is sent under the query key "endplace", and the method name is "crateOrder".
	 * Both are sent exactly as written here.
	 */
	public void getOrder(String carplanid,String startplace,String endplace,String plandate,String channelid,String flag,String matchid) throws UnsupportedEncodingException{
		// With goodsplanid "7" and carplanid "9", the query starts
		// method=crateOrder&goodsplanid=7&carplanid=9, and the remaining values follow in
		// parameter order, ending with matchid.
		String base_url = ((LocationApplication) getMatchCarsActivity.getApplication()).getSERVER_URL()
				+ "SearchCarService.do?method=crateOrder&goodsplanid="+goodsplanid+"&carplanid="+carplanid+"&startplace="+startplace+"&endpland="+endplace+"&plandate="+plandate+"&channelid="+channelid+"&flag="+flag+"&matchid="+matchid+"";
		try {
			new GetMatchToOrderDoneTask(getMatchCarsActivity,"2").execute(base_url);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
	private void setViewValue(String carphoto, ImageView carphotoView) {
		// The photo value is appended directly to the server address, so it must be a path
		// relative to it: base "B/" and photo "p.jpg" give "B/p.jpg".
		String fullUrl = ((LocationApplication) getMatchCarsActivity.getApplication()).getSERVER_URL()+carphoto;
		try {
			// A new GetImageView task is started on each bind. The catch only prints a failure to
			// start it, and the image view is then left as it was cleared.
			new GetImageView(carphotoView).execute(fullUrl);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		
	}
	protected void creatdialog(final String userphone,final String drivername) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getMatchCarsActivity);
		builder.setMessage(drivername);
		builder.setTitle("电话联系");
		builder.setPositiveButton("联系",new android.content.DialogInterface.OnClickListener() {
							
							
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								try {
									// The call is logged before dialing, using the activity's
									// supplyphone and supplyname. If logging throws
									// UnsupportedEncodingException, the exception is printed and
									// the dial is skipped. ACTION_CALL dials at once and needs the
									// CALL_PHONE permission.
									AddCallLog.addCallLog(getMatchCarsActivity.supplyphone,getMatchCarsActivity.supplyname, userphone, drivername);
									getMatchCarsActivity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
											+ userphone)));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								
							}
						});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	public boolean areAllItemsEnabled1() {
		return true;
	}
}
