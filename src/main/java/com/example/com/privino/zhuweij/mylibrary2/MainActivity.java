/*
 * Unity game activity that sends in-game purchases and exit through DistributeAgent and reports
 * each successful purchase back to Unity. Before paying, buy saves the purchase id under the
 * preference key "smscode", and it clears that id when the payment ends. Seven seconds after
 * onCreate, chekpayhw replays a leftover id and asks the agent to check payments. Lifecycle
 * callbacks are passed on to the analytics agents and to DistributeAgent.
 */
package com.example.com.privino.zhuweij.mylibrary2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zhexin.distribute.DistributeAgent;
import com.zhexin.distribute.GameExitCallback;
import com.zhexin.distribute.PayCallback;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * onCreate sets this to the newest instance. Payment callbacks, exits and the resume and pause
	 * handlers use it instead of this.
	 */
	public static Activity inist=null;
	
	//以下为计费点
	public final String[] dxCode = new String[] { "", "","" };// 计费代码
	/**
	 * Runs parallel to dxCode: buy(id) reads both arrays at index id, so id must be 0, 1 or 2.
	 */
	public final int[] dxMoney = new int[]{200,1000,1000};//计费金额
	
	//以上为计费点
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inist=this;
		UMGameAgent.init(this);
		DistributeAgent.onCreate(this);
		// Posted to the main looper with a 7000 ms delay, so the pending-payment check runs after
		// startup.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

	        @Override
	        public void run() {
	            chekpayhw();
	        }
	    }, 7000);
	}
	
	//补发本地记录的未完成计费，并检查计费结果
	 public void chekpayhw(){
			// The value is the id that buy wrote as a decimal string. The empty default means no
			// payment was left open.
			String flag=SpUtils.getString(this, "smscode", "");
			if(!flag.equals("")){
				// Only ids 1 and 2 are replayed to Unity; a leftover 0 is just cleared.
				if(Integer.valueOf(flag).intValue()!=0){
					if(Integer.valueOf(flag).intValue()==1){
						buyballsuccess("");
					}
					if(Integer.valueOf(flag).intValue()==2){
						buyballsuccess("");
					}
				}
				///清空
				SpUtils.removeValue(inist, "smscode");
			}
			
			// Every callback here is empty, so the results of this check never reach the game.
			DistributeAgent.checkPay(this,
					new PayCallback() {

						@Override
						public void success(String keyThirdpay, String payCode) {
						}

						@Override
						public void paying(String keyThirdpay) {
						}

						@Override
						public void failed(String keyThirdpay, String payCode,
								String msg) {
						}

						@Override
						public void cancel(String keyThirdpay, String payCode) {
						}
					});
		}
	
	public String buy(int id){
		// Saved before paying so the id stays recorded if the app ends before a callback arrives.
		// Success, failure and cancel clear it; paying leaves it in place.
		SpUtils.saveString(this, "smscode", id+"");
		final int index = id;
		DistributeAgent.pay(this, 
										dxCode[id],
										dxMoney[id], "", new PayCallback() {

							@Override
							public void success(String keyThirdpay, String payCode) {
								// Each of the three ids sends the same empty message to Unity.
								if(index==0){
									buyballsuccess("");
								}
							    if(index==1){
								   buyballsuccess("");
								}
								if(index==2){
									buyballsuccess("");
								}
								//清空
								SpUtils.removeValue(inist, "smscode");
							}

							@Override
							public void paying(String keyThirdpay) {
							}

							@Override
							public void failed(String keyThirdpay, String payCode,
									String msg) {
								SpUtils.removeValue(inist, "smscode");
							}

							@Override
							public void cancel(String keyThirdpay, String payCode) {
								SpUtils.removeValue(inist, "smscode");
							}
						});
					return "";
	}
	
	public String exits(){
		  DistributeAgent.exit(this, //退出
                  new GameExitCallback() {
                      @Override
                      public void onConfirm() {
                      	// When the player confirms, finishing the activity and then calling
                      	// System.exit(0) ends the whole process.
                      	inist.finish();
						System.exit(0);
                      }

                      @Override
                      public void onCancel() {
                      }
                  });
		 return "";
 }
	
	public  void buyballsuccess(String msg){
		// Calls the method buyballsuccess on the Unity GameObject named boll; every shown caller
		// passes an empty string.
		UnityPlayer.UnitySendMessage("boll", "buyballsuccess", msg);
	}
	 public static void openAd(){
	 }
	
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(inist);
		MobclickAgent.onResume(inist);
		DistributeAgent.onResume(this);
	}
	protected void onPause() { 
		super.onPause();
		UMGameAgent.onPause(inist);
		MobclickAgent.onPause(inist);
		DistributeAgent.onPause(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		DistributeAgent.onRestart(this);
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		DistributeAgent.onDestroy(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		DistributeAgent.onActivityResult(this, requestCode, resultCode, data);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DistributeAgent.onNewIntent(this, intent); 
	}
	@Override
	protected void onStop() {
		super.onStop();
		DistributeAgent.onStop(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		DistributeAgent.onStart(this);
	} 
}
