/*
 * An order-confirmation screen. Once the command connector is ready, it reads the account and
 * builds an OrderFormSureMainLayout from the default address and the product extras of the
 * launching intent; with no mobile number it opens the account manager instead. The layout calls
 * back into click, which forwards the order to MActivity, and into refrushAdress, which opens
 * either address settings or ChooseActivity. Resumes after launch rebuild or refresh the screen
 * from the account and address APIs, and a missing account broadcasts a payment error and
 * finishes.
 */
package com.selsarix.sky.ccapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selsarix.ccapi.ApiDefData;
import com.selsarix.order.OrderFormSureMainLayout;
import com.selsarix.wbpay.PayBackData;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.user.api.SkyUserApi;
import com.elraro.user.api.address.SkyAddressData;
import com.elraro.user.api.address.SkyAddressList;

import org.json.JSONObject;

import java.util.Map;
import java.util.Objects;

public class OrderActivity extends BaseActivity implements OrderFormSureMainLayout.OnBtnClickListener{

	private OrderFormSureMainLayout mainLayout;
	/**
	 * Static handle to the running instance, set in onCreate and cleared in onexit.
	 */
	public static Activity activity;
	/**
	 * Counts resumes; reset in onCreate so the first resume after launch gives 1.
	 */
	private int count=0;
	private Intent mIntent;
	/**
	 * Set true by onActivityResult; onResume skips its reload while it is true.
	 */
	private boolean addressChosen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
	      count=0;
	}
	//发送支付失败的回调广播并退出
	public void onexit() {
		// Listeners registered for the "com.selsarix.onpurchBack" action get the PAYERROR status
		// and the other PayBackData fields as extras.
		PayBackData pb = new PayBackData(ApiDefData.PAYERROR, null, "", null, 0.00, "-1", "");
		Intent intent = new Intent("com.selsarix.onpurchBack");

		intent.putExtra("status", pb.payStatus);
		intent.putExtra("tradeID", pb.tradeID);
		intent.putExtra("userlever", pb.userlever);
		intent.putExtra("retmsg", pb.retMsg);
		intent.putExtra("purchWay", pb.purchWay);
		activity=null;
		sendBroadcast(intent);
		this.finish();
	}
	protected void onResume()
	{
		super.onResume();
		count++;
		// The first resume follows launch, where onCmdConnectorInit builds the screen. Later
		// resumes come back from the account manager or address pages, so the account is read
		// again here. After a ChooseActivity result, addressChosen skips this so the chosen
		// address stays.
		if(count>1&&!addressChosen){
			addressChosen=false;
			Map<String,Object> account=api.getAccoutInfo();
			if(account!=null){
				// mainLayout is still null here when onCmdConnectorInit took the account-manager
				// branch, so the screen is first built on the resume after sign-in; dataBound is
				// set only on this path.
				if(mainLayout==null){
					mainLayout=new OrderFormSureMainLayout(this);
					mainLayout.setOnbtnClickLisener(this);
					setContentView(mainLayout);
					mIntent=getIntent();
					SkyAddressList addressList=addressApi.getAddressList();
					SkyAddressData defaultAddress=null;
					if(addressList.list!=null){
						for(SkyAddressData datas:addressList.list){
							if(datas.isDefault==1){
								defaultAddress=datas;
								break;
							}
						}
					}
					mainLayout.setData(defaultAddress,mIntent.getStringExtra("imgUrl"),mIntent.getStringExtra("ProductName"),
							mIntent.getStringExtra("ProductSubName"),mIntent.getIntExtra("count", 0),mIntent.getStringExtra("spec"), mIntent.getDoubleExtra("amount", 0.0),addressList);
					dataBound=true;
				}
				// Runs on every reload so addresses added in the settings page appear.
				mainLayout.refrushAddAdress(addressApi.getAddressList());
			}else{
				//没有取到帐号只能退出了
				onexit();
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Ends the whole process before the superclass teardown runs.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	/**
	 * 收到的参数
	 *
	 * ProductName商品主标题
	 *
	 * ProductSubName商品子标题
	 *
	 * spec商品规格
	 *
	 * count商品数量
	 *
	 * amount商品价格
	 *
	 * imgUrl商品图片
	 *
	 */
	private boolean dataBound;
	@Override
	public void onCmdConnectorInit() {
		super.onCmdConnectorInit();
		Map<String,Object> account=api.getAccoutInfo();
		// Objects.toString gives null when "mobile" is absent, so the account manager opens;
		// onResume, by contrast, accepts any non-null account.
		if(account!=null&&!TextUtils.isEmpty(Objects.toString(account.get("mobile"), null))){
			mainLayout=new OrderFormSureMainLayout(this);
			mainLayout.setOnbtnClickLisener(this);
			setContentView(mainLayout);
			mIntent=getIntent();
			SkyAddressList addressList=addressApi.getAddressList();
			SkyAddressData defaultAddress=null;

			if(addressList.list!=null){
				// The first entry with isDefault 1 is used. If none matches, defaultAddress stays null.
				for(SkyAddressData datas:addressList.list){
					if(datas.isDefault==1){
						defaultAddress=datas;
						break;
					}
				}
			}
			mainLayout.setData(defaultAddress,mIntent.getStringExtra("imgUrl"),mIntent.getStringExtra("ProductName"),
					mIntent.getStringExtra("ProductSubName"),mIntent.getIntExtra("count", 0),mIntent.getStringExtra("spec"), mIntent.getDoubleExtra("amount", 0.0),addressList);
		}else{

			SkyUserApi.showAccountManager(this,true);
		}


	}

	/**
	 * Passes commands to the base handler unchanged.
	 */
	@Override
	public byte[] onHandler(String target, String cmd, byte[] body) {
		return super.onHandler(target, cmd, body);
	}
	/**
	 * 送货信息
	 *address送货地址 addressId地址ID
	 *cityCn送货地址城市 cityCnId城市ID
	 *districtCn送货地址乡 districtCnId乡ID
	 *name收货人
	 *provinceCn送货地址省 provinceCnId省ID
	 *tel收货人电话
	 */
	@Override
	public void click(SkyAddressData data) {
		// Reuses the launch intent, so MActivity receives the original product extras, with count
		// replaced by the layout's pay count.
		ComponentName cn=new ComponentName("com.selsarix.sky.ccapi","com.selsarix.sky.ccapi.MActivity");
		mIntent.setComponent(cn);
		mIntent.putExtra("count", mainLayout.getPayCount());
		// The address JSON is assembled by hand; String.valueOf turns a null field into "null",
		// and JSONObject.quote escapes quotes, e.g. a null consignee yields "name":"null".
		mIntent.putExtra("order_Address", "{\"name\":"+JSONObject.quote(String.valueOf(data.consignee))+","
				+"\"tel\":"+JSONObject.quote(String.valueOf(data.mobile))+",\"provinceCn\":"+JSONObject.quote(String.valueOf(data.provinceCn))
				+",\"provinceCnId\":"+JSONObject.quote(String.valueOf(data.province))+",\"cityCn\":"+JSONObject.quote(String.valueOf(data.cityCn))
				+",\"cityCnId\":"+JSONObject.quote(String.valueOf(data.city))+",\"districtCn\":"+JSONObject.quote(String.valueOf(data.districtCn))
				+",\"districtCnId\":"+JSONObject.quote(String.valueOf(data.district))+",\"address\":"+JSONObject.quote(String.valueOf(data.address))
				+",\"addressId\":"+JSONObject.quote(String.valueOf(data.addressId))+"}");
		startActivity(mIntent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches startActivityForResult in refrushAdress; a result with no data
		// intent is ignored.
		if(requestCode ==1&&data != null){
			addressChosen=true;
			SkyAddressData crtData =(SkyAddressData)data.getSerializableExtra("data");
			mainLayout.setAddress(crtData);
		}
	}
	@Override
	public void refrushAdress() {
		//先判断是否为空
		if(addressApi.getAddressList().list==null||addressApi.getAddressList().list.size()==0){
			Intent intent=new Intent();
				// Started through SkyContext.context with FLAG_ACTIVITY_NEW_TASK and not for a
				// result; returning goes through onResume, which refreshes the list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentName cn=new ComponentName("com.elraro.setting"
		   		 ,"com.elraro.setting.accountaddress.AccountAddressSetting");
				intent.setComponent(cn);
				SkyContext.context.startActivity(intent);
		}else{
					Intent intent=new Intent();
						ComponentName cn=new ComponentName("com.selsarix.sky.ccapi"
				   		 ,"com.selsarix.sky.ccapi.ChooseActivity");
						intent.setComponent(cn);
						startActivityForResult(intent,1);
		}
	}
}
