/*
 * Lists the current goods plans of the logged-in user in a pull-to-refresh list. onCreate binds
 * the views, then fetches with pull state 0. A pull gesture fetches again with the list's own
 * refresh type, and onRestart fetches again with 0 whenever the screen comes back to the front.
 * Each fetch is a GetCurrGoodsOutPlanTask that receives this activity, the inner ListView and the
 * pull state. The "no info" image and the history text both open PlanGoodsActivity with flag "1"
 * to add a plan.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.adapter.CurrGoodsOutPlanListAdapter;
import com.jh.httpAsync.GetCurrGoodsOutPlanTask;
import com.jh.moudle.GoodsOutPlanModel;
import com.jh.three.widget.PullToRefreshBase;
import com.jh.three.widget.PullToRefreshListView;
import com.jh.util.CheckNetWork;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源内容
 * @function  getCurrGoodsOutPlan 当前计划
 * 
 * */
public class CurrGoodsPlanListActivity extends Activity {
	
	public PullToRefreshListView  LvFriend;
	private ListView  LvFriendTwo;
	private TextView historyIV;
	private ImageView noinfo;//无数据的时候 添加信息
	public LinearLayout ll_info,ll_progress,ll_pullList;
	
	public ProgressBar pb;
	
	
	public CurrGoodsOutPlanListAdapter adapter;
	/**
	 * This shared list is the backing data that creatListView hands to the adapter.
	 */
	public List<GoodsOutPlanModel> l = new ArrayList<GoodsOutPlanModel>();//货源列表对象的集合
	
	public SharedPreferences preferences;
	
	String server_url="";//服务器url地址
	public String userphone="";//当前账号ID
	
	String flag="1";

	public CurrGoodsOutPlanListAdapter goodsOutPlanAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_currgoodsplanlist);
		
	
		LocationApplication _locationApplication = (LocationApplication)getApplication();
		server_url=_locationApplication.getSERVER_URL();
		preferences = getSharedPreferences("goodsforsupply", MODE_PRIVATE);
  		userphone = preferences.getString("userphone", "");
		
		
		if(!CheckNetWork.isConnectingToInternet(getApplicationContext()))
	    {
	    	Toast.makeText(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u5f53\u524d\u65e0\u53ef\u7528\u7f51\u7edc\uff01", Toast.LENGTH_LONG).show();
	    }
		
		
		// iniView must run before getCurrGoodsOutPlan, because the task is given LvFriendTwo,
		// which is null until iniView looks it up.
		iniView();
		getCurrGoodsOutPlan(0);
		setClickListener();
		addGoodsPlan();
		
		noinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(CurrGoodsPlanListActivity.this, PlanGoodsActivity.class);
				_intent.putExtra("flag", "1");
                startActivityForResult(_intent,100);
			}
		});

	}
    
  
     /**
     * UI初始化
     */
    private void iniView()
    {
    	LvFriend = (PullToRefreshListView)findViewById(R.id.LvCurrCarOutPlan);
    	// The wrapper's inner ListView is the view that adapters are set on and that the fetch
    	// task receives.
    	LvFriendTwo = LvFriend.getRefreshableView();    	
    	ll_info = (LinearLayout)findViewById(R.id.ll_info);
    	noinfo =(ImageView)findViewById(R.id.noinfo);
    	ll_progress = (LinearLayout)findViewById(R.id.ll_progress);
    	ll_pullList = (LinearLayout)findViewById(R.id.ll_pullList);
		pb = (ProgressBar)findViewById(R.id.pb);
    	historyIV=(TextView)findViewById(R.id.historyIV);
    }
    
    /**
     * 初始化列表对象
     */
    public void creatListView()
    {  
    	// Each call builds a new adapter over the same list l and replaces the one the ListView
    	// had.
    	goodsOutPlanAdapter = new CurrGoodsOutPlanListAdapter(getApplicationContext(), l, this,LvFriendTwo);
        LvFriendTwo.setAdapter(goodsOutPlanAdapter);   	   
    }
    
    /**
     * 设置事件监听器
     */
     private void setClickListener()
     {
    	 LvFriend.setOnRefreshListener(mOnrefreshListener);
     }
     
     int pullState;
     /**
      * The refresh type comes from the pull widget at the moment of the pull and is passed
      * straight through as the task's pull state. This lets the task tell a pull gesture apart
      * from the plain reload that uses 0.
      */
     PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() { 
       	 @Override 
         public void onRefresh() { 
       		//下拉刷新业务代码 
       		getCurrGoodsOutPlan(LvFriend.getRefreshType());
         } 
     }; 

     /**
     * 货源查询 货主查询货源列表信息
      */
    public void getCurrGoodsOutPlan(int pullState)
    {
    	// The user phone comes from preferences and is "" when nobody is stored. It is appended
    	// without encoding.
    	String base_url=server_url+"GoodsOutPlanService.do?method=getCurrGoodsPlan&userphone="+userphone;
    	try {
    		new GetCurrGoodsOutPlanTask(this,this.LvFriendTwo,pullState).execute(base_url);    
    	}
    	catch(  Exception   ee){   
    		ee.printStackTrace();
            
    	}    
    }  
    
    /**
     * 添加货源信息
     */
    private void addGoodsPlan() {
    	historyIV.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				Intent _intent = new Intent(CurrGoodsPlanListActivity.this, PlanGoodsActivity.class);
  				_intent.putExtra("flag", "1");
                // Unlike the "no info" image, this launch does not wait for a result. Coming back
                // relies on onRestart to refresh the list.
                startActivity(_intent);        
  			}
  		});
		
	}
    
    
    @Override
	protected void onRestart() {
		super.onRestart();
		// Reloads with pull state 0 when the user returns from another screen, for example after
		// adding a plan in PlanGoodsActivity.
		getCurrGoodsOutPlan(0);
	}
   
}
