/*
 * Screen for sending a coin or token from a stored wallet: it collects a recipient address and an
 * amount, and the amount can be typed in coin units or in a fiat currency. Fee estimates, the
 * nonce and the signed send all go through a hidden DotWebView, whose replies arrive in
 * jsCallBack. The main-looper mHandler ties the flow together: it debounces the amount preview,
 * polls every second for a missing estimate or nonce, moves web replies onto the main thread and
 * times out a pending send. A send runs onRightClick, then showFeeDialog, then submit, then dealGo
 * for keyguard or pay-password authorisation, then goTransfer, then dealTransaction, and finally
 * addBlockTransaction, which records the transfer and opens its detail screen. The shared state
 * gasOracleData, gasPrice, gasLimit, fee, tokensDataDB and currentWallet is filled along this
 * path, and the static WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN flag is raised in initView and
 * cleared when the screen is left or a send fails.
 */
package com.obmevo.wallet.modleNew2.zTransfer;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.obmevo.basic.utils.ArithUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.finger.FingerprintCore;
import com.obmevo.wallet.finger.KeyguardLockScreenManager;
import com.obmevo.wallet.http.api.AddBlockTransactionApi;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.obmevo.wallet.http.model.ExchangeGasOracleData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.modleNew.tokenDetails.TokenTransationRecordData;
import com.obmevo.wallet.modleNew.tokenDetails.TransDetailActivity;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.CurrencyUnitManage;
import com.obmevo.wallet.other.DoubleClickHelper;
import com.obmevo.wallet.other.eth.utils.BalanceUtils;
import com.obmevo.wallet.other.eth.utils.ETHWalletUtils;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.other.utils.StringUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.ScanCodeQuickZxingActivity;
import com.obmevo.wallet.ui.adapter.SelectAddressItemAdapter;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.ui.dialog.PayPasswordDialog;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.PayUtils;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.widget.dotweb.DotWebView;
import com.obmevo.wallet.widget.editview.PxUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TransferActivity extends BaseMustLoginActivity implements OnTitleBarListener {
	private TitleBar titleBar;
	LinearLayout tra_root;
	LinearLayout num_ll;
	LinearLayout address_ll;
	private TextView usd_amount;
	private TextView paste_address;
	private TextView changeToken;
	private TextView address_hint;
	private TextView num_hint;
	private EditText inAddEt;
	private EditText outNumEt;
	private TextView inAddTipTv;
	private TextView inNumTipTv;
	/**
	 * True while the amount field holds coin units; false means it holds fiat in unitStr, and
	 * tokenAmount, showOutNum and showFeeDialog convert it with the coin price.
	 */
	private boolean isToken = true;
	TextView send_confirm;
	/**
	 * Fiat value of the fee, computed in the fee sheet and added to the fiat amount for the total;
	 * it stays 0 until a fee has been computed.
	 */
	double feeNum = 0;
	/**
	 * Screen coordinates of each field and its floating hint, filled once after layout by the post
	 * in initView; the focus animations use the differences between them as start offsets.
	 */
	private int[] position1 = new int[2];
	private int[] position2 = new int[2];
	private int[] position3 = new int[2];
	private int[] position4 = new int[2];
	/**
	 * Text sizes in sp: index 0 is the address field's and index 1 is the address hint's. Both
	 * hints animate between these two sizes, so the amount views are assumed to use the same
	 * sizes.
	 */
	private float[] fonts = new float[2];
	/**
	 * Sender wallet and the coin row being sent, both loaded in initData; submit and dealGo refuse
	 * to send while the wallet, or the coin row in submit's case, is null.
	 */
	private WalletDataDB currentWallet;
	private NewCoinDB tokensDataDB;
	/**
	 * Fee in main-coin units as a decimal string, taken from the fast estimate or from a 222
	 * result; the -101 error toast also shows it.
	 */
	private String fee = "";
	/**
	 * Null until the fee sheet or a 222 result sets it; submit and dealGo stop the send while it
	 * is null.
	 */
	private BigDecimal gasPrice;
	/**
	 * Set in initData from the coin row's isDefault; any non-zero value sends through
	 * jsTransactionToken with the contract address, while 0 sends through jsTransaction.
	 */
	private boolean sendToken = false;
  private BigInteger gasLimit = WalletDaoUtils.WALLET_ETH_GAS_LIMIT;

	/**
	 * Filled by the receivedNonce callback; while it stays 0 the 200 poll keeps asking for it.
	 */
	private int nonce = 0;
	/**
	 * Latest estimate parsed from receivedEstimateFee and edited by the advance-settings dialog;
	 * while it is null, onRightClick refuses to open the fee sheet and the 200 poll keeps
	 * requesting one.
	 */
	private ExchangeGasOracleData gasOracleData;

	private String numHint;
	private String addressHint;
	private String address;
  /**
   * Raw JSON of the last send reply; it is written in jsCallBack and read when mHandler handles
   * 202 or 203.
   */
  private String transactionData;
	private double out;
  private  CurrencyUnitData mUnitData;
	/**
	 * Fiat symbol and rate applied to the coin price, which is read as USD; initView sets them
	 * from mUnitData or falls back to "$" and 1.0.
	 */
	private String unitStr;
	private double unitRate;
	/**
	 * Countdown for message 200. It drops by one each second, and each time it reaches 0 it is
	 * reset to maxTime and any missing estimate or nonce is requested again.
	 */
	private final int maxTime = 5;
	private int currentTime = maxTime;
  private DotWebView webView;
	/**
	 * Set by a 222 result; once true, getGasOracle stops asking for estimates, so the custom fee
	 * is kept.
	 */
	private boolean diyFee = false;
  /**
   * Built on the first dealGo and reused afterwards, so its listener must not depend on values
   * captured at build time.
   */
  PayPasswordDialog.Builder payDialog;
	private FingerprintCore mFingerprintCore;   // 指纹管理类
	private KeyguardLockScreenManager mKeyguardLockScreenManager;

	@Override
	protected boolean enabledLogin() {
		return false;
	}
	@Override
	public boolean httpAutoShowToast() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getGasOracle does nothing while pauseRefresh is true, so estimates are requested only
		// while the screen is in front; the field starts true, which also turns the getGasOracle
		// call in initData into a no-op.
		pauseRefresh = false;
		EasyLog.print("TransferCActivity onResume() pauseRefresh:"+pauseRefresh);

	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseRefresh = true;
		EasyLog.print("TransferCActivity onPause() pauseRefresh:"+pauseRefresh);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared refresh flag raised in initView and drops queued 100, 200 and 300
		// messages so none of them runs after the screen is gone.
		WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN=false;
    mHandler.removeCallbacksAndMessages(null);
		mKeyguardLockScreenManager.onDestroy();
	}

	/**
	 * Opens the screen for one coin; the third argument is stored as the walletAddress extra,
	 * which picks the sending wallet, and no recipient is pre-filled.
	 */
	public static void goShowActivity(Activity mActivity,String mainCoinName,String coinName,String address) {
		Intent intent=new Intent(mActivity, TransferActivity.class);
		intent.putExtra("mainCoinName",mainCoinName);
		intent.putExtra("coinName",coinName);
		intent.putExtra("walletAddress",address);
		mActivity.startActivity(intent);

	}

	/**
	 * Same as the shorter form, and also pre-fills the recipient field from the address extra in
	 * initData.
	 */
	public static void goShowActivity(Activity mActivity,String mainCoinName,String coinName,String address,String walletAddress) {
		Intent intent=new Intent(mActivity, TransferActivity.class);
		intent.putExtra("mainCoinName",mainCoinName);
		intent.putExtra("coinName",coinName);
		intent.putExtra("address",address);
		intent.putExtra("walletAddress",walletAddress);
		mActivity.startActivity(intent);
	}

	/**
	 * value pre-fills the amount field unless it is exactly "0".
	 */
	public static void goShowActivity(Activity mActivity,String mainCoinName,String coinName,String address,String walletAddress,String value) {
		Intent intent=new Intent(mActivity, TransferActivity.class);
		intent.putExtra("mainCoinName",mainCoinName);
		intent.putExtra("coinName",coinName);
		intent.putExtra("address",address);
		intent.putExtra("walletAddress",walletAddress);
		intent.putExtra("value",value);
		mActivity.startActivity(intent);
	}
	
	@Override
	protected int getLayoutId() {
	  return R.layout.activity_transfer_layout_trust;
	}

	@Override
	protected void initView() {
		// The fingerprint and keyguard helpers and the hidden web view are created before anything
		// else, because onDestroy calls the keyguard manager and the estimate and nonce requests
		// need webView.
		initFingerprintCore();
	  showDotWeb();
		mUnitData = CurrencyUnitManage.getInstance().getData();
	  addressHint=getString(R.string.str_address);
	  titleBar = findViewById(R.id.titleBar);
	  tra_root = findViewById(R.id.tra_root);
	  usd_amount = findViewById(R.id.usd_amount);
	  num_ll = findViewById(R.id.num_ll);
	  address_ll = findViewById(R.id.address_ll);
	  paste_address = findViewById(R.id.paste_address);
	  changeToken = findViewById(R.id.changeToken);
	  address_hint=findViewById(R.id.address_hint);
	  num_hint=findViewById(R.id.num_hint);
	  inAddEt = findViewById(R.id.inAddEt);
	  outNumEt = findViewById(R.id.outNumEt);
	  inAddTipTv = findViewById(R.id.inAddTipTv);
	  inNumTipTv = findViewById(R.id.inNumTipTv);
	  setOnClickListener(R.id.iv_address_scan, R.id.allNumTv, R.id.debug,R.id.paste_address,R.id.changeToken);
	  // Positions are read in a post so they are taken after layout; read immediately they would
	  // be zero and the hints would get no slide offset.
	  inAddEt.post(() -> {
		  inAddEt.getLocationOnScreen(position1);
		  address_hint.getLocationOnScreen(position2);
		  outNumEt.getLocationOnScreen(position3);
		  num_hint.getLocationOnScreen(position4);
	  });
	  // Converted to sp because the TextSize animator property goes through
	  // TextView.setTextSize(float), which takes sp.
	  fonts[0] = PxUtils.px2sp(this,inAddEt.getTextSize());
	  fonts[1] = PxUtils.px2sp(this,address_hint.getTextSize());
	  inAddEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		  @Override
		  public void onFocusChange(View view, boolean b) {
			  // On focus, the hint starts at the field's text position and slides to its own place
			  // while shrinking to its own size. For example, a field at (40,300) and a hint at
			  // (30,270) give a start offset of (10,30).
			  if (b) {
				  float addX = position1[0] - position2[0];
				  float addY = position1[1] - position2[1];
				  startAnim(address_hint, addX, 0, addY, 0,fonts[0], fonts[1]);
				  address_hint.setVisibility(View.VISIBLE);
				  address_hint.setText(addressHint);
				  inAddEt.setHint("");
				  GradientDrawable gradientDrawable = (GradientDrawable)getDrawable(R.drawable.drawble_line_blue_5);
				  //第一个参数为描边宽度，第二个参数为描边颜色
				  gradientDrawable.setStroke(1, PaletteColor.color);
				  address_ll.setBackground(gradientDrawable);
			  } else {
				  float addX = position1[0] - position2[0];
				  float addY = position1[1] - position2[1];
				  startAnim(address_hint,0,addX, 0,addY,fonts[1], fonts[0]);
				  if (TextUtils.isEmpty(inAddEt.getText().toString())) {
					  inAddEt.setHint(addressHint);
					  address_hint.setVisibility(View.GONE);
				  }
				  address_ll.setBackground(getResources().getDrawable(R.drawable.drawble_line_grey_5));
			  }
		  }
	  });
		outNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					float addX = position3[0] - position4[0];
					float addY = position3[1] - position4[1];
					startAnim(num_hint, addX, 0,addY,0, fonts[0], fonts[1]);
					num_hint.setVisibility(View.VISIBLE);
					num_hint.setText(numHint);
					outNumEt.setHint("");
					GradientDrawable gradientDrawable = (GradientDrawable)getDrawable(R.drawable.drawble_line_blue_5);
					//第一个参数为描边宽度，第二个参数为描边颜色
					gradientDrawable.setStroke(1, PaletteColor.color);
					num_ll.setBackground(gradientDrawable);
				} else {
					float addX = position3[0] - position4[0];
					float addY = position3[1] - position4[1];
					startAnim(num_hint, 0, addX, 0,addY, fonts[1], fonts[0]);
					if (TextUtils.isEmpty(outNumEt.getText().toString())) {
						outNumEt.setHint(numHint);
						num_hint.setVisibility(View.GONE);
					}
					num_ll.setBackground(getResources().getDrawable(R.drawable.drawble_line_grey_5));
				}
			}
		});
		inAddEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				// Any edit hides the invalid-address tip and replaces the red border that
				// onRightClick set with the highlighted one.
				inAddTipTv.setVisibility(View.GONE);
				GradientDrawable gradientDrawable = (GradientDrawable)getDrawable(R.drawable.drawble_line_blue_5);
				//第一个参数为描边宽度，第二个参数为描边颜色
				gradientDrawable.setStroke(1, PaletteColor.color);
				address_ll.setBackground(gradientDrawable);
			}
		});
		outNumEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				inNumTipTv.setVisibility(View.GONE);
			  // Debounce: each edit cancels the queued 100 message and queues a new one 300 ms
			  // later, so showOutNum runs once typing pauses.
			  mHandler.removeMessages(100);
			  mHandler.sendEmptyMessageDelayed(100,300);
			  GradientDrawable gradientDrawable = (GradientDrawable)getDrawable(R.drawable.drawble_line_blue_5);
			  //第一个参数为描边宽度，第二个参数为描边颜色
			  gradientDrawable.setStroke(1, PaletteColor.color);
			  num_ll.setBackground(gradientDrawable);
			}
		});

		// Raised for as long as this screen is open; onDestroy, onLeftClick, result code 1001 and
		// failed sends clear it again.
		WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN=true;
		// For example, a unit of "€" with rate 0.92 gives unitStr "€" and unitRate 0.92; a null
		// unit, the text "null" or a zero rate falls back to "$" and 1.0, which keeps later
		// divisions by unitRate away from zero.
		if (mUnitData==null){
			unitStr="$";
			unitRate=1.0d;
		}else {
			if (mUnitData.getUnit()!=null&&!mUnitData.getUnit().equals("null")&&0.0!=mUnitData.getRate()){
				unitStr=mUnitData.getUnit();
				unitRate=mUnitData.getRate();
			}else {
				unitStr="$";
				unitRate=1.0d;
			}
		}
	}

	@Override
	protected void initData() {
		if (getIntent()!=null){
			// Extras from goShowActivity pre-fill the recipient and the amount before the coin row
			// is loaded.
			if (getIntent().hasExtra("address")){
				inAddEt.setText(getIntent().getStringExtra("address"));
			}
			if (getIntent().hasExtra("value")){
				String result = getString("value");
				if (!"0".equals(result)){
					outNumEt.setText(result);
				}
			}

			if (getIntent().hasExtra("mainCoinName")&&getIntent().hasExtra("coinName")){
				String mainCoinName=getIntent().getStringExtra("mainCoinName");
				String coinName=getIntent().getStringExtra("coinName");
				String walletAddress=getIntent().getStringExtra("walletAddress");
				EasyLog.print("转账 mainCoinName："+mainCoinName+ " coinName:"+coinName+"  walletAddress:"+walletAddress);
				tokensDataDB=NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddressNew(mainCoinName,coinName,walletAddress);
				if (tokensDataDB!=null){
					// BTC coins find their wallet through the Note variant of the lookup and other
					// coins through the plain variant; the wallet found here becomes the sender.
					if(coinName.equalsIgnoreCase("BTC")){
						currentWallet= WalletDBHelper.getWalletsByUserIdTokenNameNote(tokensDataDB.getMainCoinName());
					}else {
						currentWallet= WalletDBHelper.getWalletsByUserIdTokenName(tokensDataDB.getMainCoinName());
					}
					if (currentWallet!=null){
						// Without a walletAddress extra, the coin row is fetched again with the
						// found wallet's address so that the row and the wallet match.
						if (StringCheckUtil.isEmpty(walletAddress)){
							EasyLog.print("转账已获取wallet: mainCoinName："+mainCoinName+ " coinName:"+coinName+"  walletAddress:"+currentWallet.getAddress());
							tokensDataDB=NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddress(mainCoinName,coinName,currentWallet.getAddress());
						}
					}
				}
			}else {
				EasyLog.print("数据参数异常！");
			}
		}else {
			EasyLog.print("数据参数异常！");
		}
		if (tokensDataDB!=null){
			titleBar.setTitle(getString(R.string.str_send)+" "+tokensDataDB.getCoinName());
			changeToken.setText(tokensDataDB.getCoinName());
			// maxLoadingTime is the number of one-second 300 ticks a send may wait before the
			// screen gives up: 30 for BTC and 15 otherwise.
			if (tokensDataDB.getMainCoinName().equalsIgnoreCase("BTC")){
				maxLoadingTime=30;
			}else {
				maxLoadingTime=15;
			}
			numHint = getString(R.string.str_num) + " " + tokensDataDB.getCoinName();
			sendToken=!(tokensDataDB.getIsDefault()==0);
		}
		// The estimate request is skipped here while pauseRefresh is still true, so the first
		// estimate comes from onPageFinished or the 200 poll, which starts one second later.
		getGasOracle();
		getNonce();
		mHandler.sendEmptyMessageDelayed(200, 1000);
		if (ThemeTypes.isDarkMode(this)){
			tra_root .setBackground(getDrawable(R.color.black));
			num_hint.setBackground(getDrawable(R.color.black));
			address_hint.setBackground(getDrawable(R.color.black));
		}else {
			num_hint.setBackground(getDrawable(R.color.white));
			address_hint.setBackground(getDrawable(R.color.white));
			tra_root .setBackground(getDrawable(R.color.white));
		}

	}

	@Override
	@SingleClick
	public void onClick(View view) {
	  switch (view.getId()) {
			case R.id.changeToken:
				// Switches the amount between coin units and the fiat label "USD"; the typed
				// number is kept and only its meaning, the hints and the preview change.
				if (isToken) {
					isToken = false;
					changeToken.setText("USD");
					numHint = getString(R.string.str_num)+" USD";
				} else {
					isToken = true;
					changeToken.setText(tokensDataDB.getCoinName());
					numHint = getString(R.string.str_num)+" "+tokensDataDB.getCoinName();
				}
				outNumEt.setHint(numHint);
				num_hint.setText(numHint);
			  showOutNum();
				break;
			case R.id.paste_address:
				inAddEt.setText(StringUtil.paste(this));
				break;
			case R.id.iv_address_scan:
				requsetCameralPermission();
				break;
			case R.id.allNumTv:
				dealAll();
				break;
	  }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
		EasyLog.print("onActivityResult "+requestCode+"  "+resultCode+"  "+data);
	  if (resultCode == RESULT_OK && data!=null) {
		  // Code 102 is the scanner started in requsetCameralPermission; code 200 returns a chosen
		  // address in its address extra.
		  if (102 == requestCode||200==requestCode) {
			  if (102 == requestCode) { //扫码
				  String qrCode = data.getStringExtra("qrCode");
				  if ((qrCode.contains(":")&&qrCode.contains("?"))||(qrCode.contains(":")&&qrCode.contains("?")&&qrCode.contains("&"))){
					  Uri data1 = Uri.parse(qrCode.replace(":","://"));
					  String scheme = data1.getScheme();
					  String host = data1.getHost();
					  String amount  = data1.getQueryParameter("amount");
					  String contractAddress  = data1.getQueryParameter("contractAddress");
					  inAddEt.setText(host);
					  inAddEt.setSelection(host.length());
					  if (!TextUtils.isEmpty(amount)){
						  if ("0".equals(amount)){
							  return;
						  }
						  outNumEt.setText(amount);
						  outNumEt.setSelection(amount.length());
					  }
				  }else {
					  inAddEt.setText(qrCode);
					  inAddEt.setSelection(qrCode.length());
				  }

			  } else {
				  String address = data.getStringExtra("address");
				  inAddEt.setText(address);
				  inAddEt.setSelection(address.length());
			  }
		  }else if (222 == requestCode) {
			  // Code 222 carries custom fee values: they replace gasLimit, gasPrice and fee, and
			  // diyFee is set so that later estimates do not overwrite them.
			  if (data.hasExtra("gasPrice")) {
				  if (tokensDataDB == null) {
					  return;
				  }
				   diyFee=true;
					String gasName = data.getStringExtra("name");
					String gasStr = data.getStringExtra("gasPrice");
					String gasUnitStr = data.getStringExtra("priceUnitCoin");
					String gasLimit1= data.getStringExtra("gasLimit");
				  gasLimit=new BigInteger(gasLimit1);
				  gasPrice = new BigDecimal(gasStr);
				  fee = gasUnitStr;
				  EasyLog.print("showFree gasPrice:"+gasPrice+ "  fee:"+fee);
				  if (tokensDataDB!=null&& StringCheckUtil.isNotEmpty(tokensDataDB.getPrice())){
					  double price = ArithUtils.mul(Double.valueOf(tokensDataDB.getPrice()),Double.valueOf(fee));
				  }
			  }
		  }
	  }else if (1000==resultCode){
		  String tokenDB = data.getStringExtra("tokenDB");
		  tokensDataDB=NewCoinDBHelper.getCurrentWalletTokenInformation(currentWallet.getAddress(),tokenDB);
	  } else if (1001 == resultCode) {
		  WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN=false;
		  finish();
	  }

	  // Request code 0 is handled as the result of the device credential check started in dealGo.
	  // OK sends to the address stored by submit; anything else shows the failure toast and
	  // re-enables Send.
	  if (requestCode == 0) {
		  if (resultCode == RESULT_OK) {
				goTransfer(address);
		  } else {
			  toast(R.string.fingerprint_recognition_failed);
				send_confirm.setEnabled(true);
		  }
	  }
	}

	@Override
	public void onLeftClick(View view) {
		super.onLeftClick(view);
		// Clears the shared refresh flag when leaving through the title bar's back action.
		WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN=false;
	}

	@Override
	public void onRightClick(View view) {
		super.onRightClick(view);
		if (DoubleClickHelper.isFastClick()) {
			return;
		}
		// Light check before opening the fee sheet: both fields must be filled and the address
		// must pass the format check for the coin's main net. The balance and self-send checks
		// wait until submit runs.
		address = inAddEt.getText().toString().trim();
		String num = outNumEt.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			inAddTipTv.setVisibility(View.VISIBLE);
			address_ll.setBackground(getDrawable(R.drawable.drawble_line_red_5));
			return;
		}else {
			if (!ETHWalletUtils.address0k(address,tokensDataDB.getMainCoinName())){
				address_ll.setBackground(getDrawable(R.drawable.drawble_line_red_5));
				inAddTipTv.setVisibility(View.VISIBLE);
				return;
			}
		}

		if (TextUtils.isEmpty(num)) {
			inNumTipTv.setVisibility(View.VISIBLE);
			num_ll.setBackground(getDrawable(R.drawable.drawble_line_red_5));
			return;
		}
		// The fee sheet needs an estimate to show, so without one only an error toast appears.
		if (gasOracleData != null) {
		  //提交
			showFeeDialog();
		}else {
			ToastUtils.show(R.string.str_gasfee_error);
		}
	}

	private void requsetCameralPermission(){
		String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		String[] CAMERA_LOW_R = { Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,};
		String[] CAMERA_R;
		// Android 13 and above read images through READ_MEDIA_IMAGES
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
			CAMERA_R=CAMERA_LOW_R;
		}else {
			CAMERA_R=CAMERA;
		}
		// When the permission is granted, the scanner opens with request code 102 and its result
		// is handled in onActivityResult; a permanent denial shows a different toast from a
		// one-time denial.
		XXPermissions.with(this)
				.permission(
						CAMERA_R)
				.request(new OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean all) {
						//扫码
						Intent intent = new Intent(TransferActivity.this, ScanCodeQuickZxingActivity.class);
						intent.putExtra("requestCode", 102);
						startActivityForResult(intent, 102);
					}

					@Override
					public void onDenied(List<String> permissions, boolean never) {
						if (never) {
							toast(R.string.str_scan_permisson_notice);
						} else {
							toast(getString(R.string.str_permisson_no_notice));
						}
					}
				});
	}

  /**
   * Full check run by Send in the fee sheet, in this order: coin row, then wallet and fee values,
   * then address presence and format, then self-send (compared exactly and then ignoring case),
   * then the amount. The amount is converted to coin units by tokenAmount and stored in out; it
   * must not exceed the stored balance and must not be zero. For example, a balance of "2.5" with
   * 3 typed fails, and so does 0.
   */
  private boolean submit() {
  	address = inAddEt.getText().toString().trim();
		String num = outNumEt.getText().toString().trim();
		if (tokensDataDB==null){
			ToastUtils.show(R.string.str_change_type_coin);
			return false;
		}
		if (currentWallet == null||gasPrice==null||fee==null) {
			ToastUtils.show(R.string.common_unknown_error);
			return false;
		}
		if (StringCheckUtil.isEmpty(address)) {
			ToastUtils.show(R.string.str_please_enter_collect_address);
			return false;
		}

		if (!ETHWalletUtils.address0k(address,tokensDataDB.getMainCoinName())) {
			ToastUtils.show(R.string.str_verify_address_content);
			return false;
		}
		if(currentWallet.getAddress().equals(address)){
			ToastUtils.show(R.string.str_transfer_addreone);
			return false;
		}
		if(currentWallet.getAddress().toLowerCase().equals(address.toLowerCase())){
			ToastUtils.show(R.string.str_transfer_addreone);
			return false;
		}
		if (StringCheckUtil.isEmpty(num)) {
			ToastUtils.show(R.string.str_collect_num);
			return false;
		}
		out = Double.valueOf(tokenAmount());
		double balance = Double.valueOf(tokensDataDB.getBalance());
		if (out > balance) {
			ToastUtils.show(R.string.withdraw_tip1);
			return false;
		}
		if (0.0 == out) {
			ToastUtils.show(R.string.str_collect_num);
			return false;
		}
		return true;
	}

	/**
	 * Runs the translation and text-size animators together over 200 ms. Passing the offsets first
	 * and zeros last moves the view into its laid-out place, and the reverse order moves it back
	 * out.
	 */
	private void startAnim(TextView view,float tranX,float endX,float tranY,float endY, float from, float end){
	  AnimatorSet animatorSet = new AnimatorSet();
	  animatorSet.playTogether(
			  ObjectAnimator.ofFloat(view,"TranslationX",tranX,endX),
			  ObjectAnimator.ofFloat(view,"TranslationY",tranY,endY),
			  ObjectAnimator.ofFloat(view,"TextSize",from,end)
	  );
	  animatorSet.setDuration(200);
	  animatorSet.start();
	}


	/** The amount to send in tokens: as typed, or in fiat mode the fiat amount over price and rate. */
	private String tokenAmount() {
		String num = outNumEt.getText().toString().trim();
		if (isToken) {
			return num;
		}
		// Fiat mode divides by price times rate, keeps 8 decimals rounded down and strips trailing
		// zeros. For example, 100 at price "2000" and rate 1 gives 0.05. A zero price makes the
		// BigDecimal division throw ArithmeticException.
		return new BigDecimal(num).divide(new BigDecimal(tokensDataDB.getPrice()).multiply(BigDecimal.valueOf(unitRate)), 8, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
	}

	private void dealAll() {
		if (tokensDataDB != null) {
			// Fills the amount field with the whole stored balance, formatted to at most 18
			// decimals, and puts the cursor at the end; the text watcher then refreshes the
			// preview.
			double balance = Double.valueOf(tokensDataDB.getBalance());
			String result = StringUtil.getDoubleWithFormat(balance, 18);
			outNumEt.setText(result);
			String input = outNumEt.getText().toString();
			if (StringCheckUtil.isNotEmpty(input)) {
				outNumEt.setSelection(input.length());
			}
		} else {
			ToastUtils.show(R.string.str_no_data);
		}
	}
	/**
	 * 初始化指纹
	 */
	private void initFingerprintCore() {
		// 初始化指纹管理类
		mFingerprintCore = new FingerprintCore(this);
		mFingerprintCore.setFingerprintManager(mResultListener);
		mKeyguardLockScreenManager = new KeyguardLockScreenManager(this);
	}
	/**
	 * Reports fingerprint results only as toasts and ignores error and start results; a send
	 * continues only through the pay dialog or the keyguard result.
	 */
	private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {

		@Override
		public void onAuthenticateSuccess() {
			toast(R.string.fingerprint_recognition_success);
		}

		@Override
		public void onAuthenticateFailed(int helpId) {
			toast(R.string.fingerprint_recognition_failed);
		}

		@Override
		public void onAuthenticateError(int errMsgId) {
		}

		@Override
		public void onStartAuthenticateResult(boolean isSuccess) {
		}
	};

	/**
	 * Shows the loading dialog, converts the amount to coin units and passes the wallet's
	 * encrypted key, mnemonic and id, together with gas price and limit, to the web view. A token
	 * send also passes the contract address, and a plain coin send also passes the sender address.
	 * The outcome comes back through jsCallBack into dealTransaction.
	 */
	private void goTransfer(String address ) {
		EasyLog.print("goTransfer address  ====  " +address);
		if (currentWallet == null||tokensDataDB==null) {
			EasyLog.print("goTransfer 数据异常...");
		}
	  showDialog();
		String outMoney = tokenAmount();
		if (sendToken) {
			webView.jsTransactionToken(
				currentWallet.getEncryptPrivate(),
				currentWallet.getEncryptMnemonic(),
				address,
				outMoney,
				gasPrice.toString(),
				gasLimit.toString(),
				gasPrice.toString(), tokensDataDB.getMainCoinName(),tokensDataDB.getTokenAddress(),
				currentWallet.getEncryptId(),"");
		} else {
			webView.jsTransaction(
				currentWallet.getEncryptPrivate(),
				currentWallet.getEncryptMnemonic(),
			    currentWallet.getAddress(),
				address,
				outMoney,
				gasPrice.toString(),
				gasLimit.toString(),
				tokensDataDB.getMainCoinName(), gasPrice.toString(),
				currentWallet.getEncryptId(),
			"","",six?1:0);
		}
		// Resets the counter before the first 300 tick, which is sent at once, so a repeated send
		// gets the full maxLoadingTime.
		loadingTime = 0;
		mHandler.sendEmptyMessage(300);
	}

  /**
   * Runs on the main looper through message 202 or 203. It first stops the 300 timeout and
   * re-enables Send. When success is 1, the result is handled as a sent transfer. Otherwise
   * errorCode picks the toast: -100, -101 (which shows the fee and the main coin name) or -103,
   * with a generic toast for any other code. A missing field, such as an absent errorCode, throws
   * and ends in the generic error toast.
   */
  private void dealTransaction(String type,String transactionData) {
		try {
			mHandler.removeMessages(300);
			send_confirm.setEnabled(true);
			JSONObject jsonObject = new JSONObject(transactionData);
			int code = jsonObject.getInt("success");
			if (1 == code) {
				// Event 1001 carrying the sender address is posted before anything else. A reply
				// with both url and body goes to sendLogAction; any other reply is recorded by
				// addBlockTransaction.
				EventBus.getDefault().post(new EventBusData(1001, currentWallet.getAddress()));
				if (jsonObject.has("url") && jsonObject.has("body")) {
					sendLogAction(jsonObject.getString("url"), jsonObject.getJSONObject("body"));
				} else {
					addBlockTransaction(transactionData);
					hideDialog();
					ToastUtils.show( R.string.c_tr_jfsd);
				}
			} else if (-100 == jsonObject.getInt("errorCode")) {
				hideDialog();
				WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN=false;
				ToastUtils.show(getString(R.string.str_transfer_moneyno));
			} else if (-101 == jsonObject.getInt("errorCode")) {
				hideDialog();
				WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN=false;
				ToastUtils.show(getString(R.string.str_trans_need_fee,fee,tokensDataDB.getMainCoinName()));
			}else if (-103 == jsonObject.getInt("errorCode")) {
				hideDialog();
				WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN=false;
				ToastUtils.show(getString(R.string.str_transfer_price));
			} else {
				hideDialog();
				WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN=false;
				ToastUtils.show(getString(R.string.g_trans_error));
			}
		} catch (Exception e) {
			e.printStackTrace();
			hideDialog();
			WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN=false;
			ToastUtils.show( R.string.g_trans_error);
		}
	}

  /**
   * Preview under the amount field. In coin mode it shows amount × price × unitRate, so 2 coins at
   * price 1.5 with rate 7 show "~" + unitStr + "21.00". In fiat mode it shows amount ÷ price ÷
   * unitRate in coin units. Empty input, or input starting with '.', shows zero.
   */
  private void showOutNum(){
  	if (isToken){
  		if (tokensDataDB==null||StringCheckUtil.isEmpty(tokensDataDB.getPrice())){
  			EasyLog.print("token 异常！");
				if (mUnitData!=null){
				  usd_amount.setText("≈"+unitStr+"0.00");
				}else {
				  usd_amount.setText("≈$0.00");
				}
  			return;
  		}
  		String outMoney = outNumEt.getText().toString().trim();
  		double result= 0;
  		if (StringCheckUtil.isNotEmpty(outMoney)&&!outMoney.startsWith(".")){
				result = ArithUtils.mul(Double.valueOf(outMoney), Double.valueOf(tokensDataDB.getPrice()));
				if (mUnitData!=null){
				  usd_amount.setText("~"+unitStr+StringUtil.getDoubleWithFormat(result*unitRate,2));
				}else {
				  usd_amount.setText("~$"+StringUtil.getDoubleWithFormat(result,2));
				}
			}else {
				if (mUnitData!=null){
				  usd_amount.setText("~"+unitStr+"0.00");
				}else {
				  usd_amount.setText("~$0.00");
				}
			}
		}else {
			if (tokensDataDB==null||StringCheckUtil.isEmpty(tokensDataDB.getPrice())){
				EasyLog.print("token 异常！");
				usd_amount.setText("≈0.00");
				return;
			}
			String outMoney = outNumEt.getText().toString().trim();
			double result= 0;
			if (StringCheckUtil.isNotEmpty(outMoney)&&!outMoney.startsWith(".")){
				result = ArithUtils.div(Double.parseDouble(outMoney), Double.valueOf(tokensDataDB.getPrice()));
				if (mUnitData!=null){
					usd_amount.setText("~"+StringUtil.getDoubleWithFormat(result/unitRate,2)+" "+tokensDataDB.getCoinName());
				}else {
					usd_amount.setText("~"+StringUtil.getDoubleWithFormat(result,2)+" "+tokensDataDB.getCoinName());
				}
			}else {
				usd_amount.setText("~"+"0.00"+tokensDataDB.getCoinName());
			}
		}
	}

	/**
	 * Lists the wallets on the coin's main net and preselects the current one by address. Picking
	 * a wallet makes it the sender and loads its row for the same coin; if that wallet has no such
	 * row, the previous row is kept.
	 */
	private void showChangeWallet() {
  	if (tokensDataDB==null){
  		return;
		}
		FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.select_address_dialog_layout) {
			@Override
			public void onBind(FullScreenDialog dialog, View v) {
				RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
				ImageView cancel = v.findViewById(R.id.cancel);
				List<WalletDataDB> list = WalletDBHelper.getNetType(tokensDataDB.getMainCoinName());
				SelectAddressItemAdapter adapter = new SelectAddressItemAdapter(TransferActivity.this, list,tokensDataDB.getCoinName());
				recyclerView.hasFixedSize();
				recyclerView.setLayoutManager(new LinearLayoutManager(TransferActivity.this));
				recyclerView.setAdapter(adapter);
				if (currentWallet != null&&list!=null&&list.size()>0) {
					for (int i = 0;i< list.size();i++) {
						if (currentWallet.getAddress().equals(list.get(i).getAddress())) {
							adapter.setSelectedPosition(i);
						}
					}
				}
				adapter.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
						currentWallet = list.get(position);
						if (currentWallet!=null){
							NewCoinDB mTokenDB=NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddress(tokensDataDB.getMainCoinName(),tokensDataDB.getCoinName(),currentWallet.getAddress());
							if (mTokenDB!=null){
								tokensDataDB=mTokenDB;
							}
						}
						dialog.dismiss();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
			}
		});
	}

  private void showFeeDialog(){
  	// Confirmation sheet showing the amount, the fiat total, the chain, the sender, the recipient
  	// and the fee. Binding it copies the fast estimate into gasPrice, gasLimit and fee, so opening
  	// the sheet replaces the values from any earlier 222 result. The confirm button is stored in
  	// send_confirm so the later steps can enable it again.
  	FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.send_fee_dialog_layout) {

			@Override
			public void onBind(FullScreenDialog dialog, View v) {
				LinearLayout fee_root = v.findViewById(R.id.fee_root);
				ImageView setting = v.findViewById(R.id.setting);
				TextView send_count = v.findViewById(R.id.send_count);
				TextView send_total = v.findViewById(R.id.send_total);
				TextView send_token = v.findViewById(R.id.send_token);
				TextView send_wallet = v.findViewById(R.id.send_wallet);
				TextView send_address = v.findViewById(R.id.send_address);
				TextView send_fee = v.findViewById(R.id.send_fee);
				TextView send_amount = v.findViewById(R.id.send_amount);
				TextView send_error = v.findViewById(R.id.send_error);
				send_confirm = v.findViewById(R.id.send_confirm);
				ImageView back = v.findViewById(R.id.back);
				TextView title = v.findViewById(R.id.title);
				TextView zichan = v.findViewById(R.id.zichan);
				TextView from = v.findViewById(R.id.from);
				TextView to = v.findViewById(R.id.to);
				TextView netfee = v.findViewById(R.id.netfee);
				TextView total = v.findViewById(R.id.total);
				LinearLayout ll1 = v.findViewById(R.id.ll_1);
				LinearLayout ll2 = v.findViewById(R.id.ll_2);
				View line0 = v.findViewById(R.id.line0);
				View line1 = v.findViewById(R.id.line1);
				View line2 = v.findViewById(R.id.line2);
				LinearLayout title_ll = v.findViewById(R.id.title_ll);
				if (ThemeTypes.isDarkMode(TransferActivity.this)){
					back.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.white))) ;
				}else {
					back.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.black))) ;
				}
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				// index is used only to hide the fee settings button for TRX.
				int index = -1;
				switch (tokensDataDB.getMainCoinName()) {
					case "BTC":
						index = 0;
						break;
					case "ETH":
						index = 1;
						break;
					case "TRX":
						index = 2;
						break;
					case "MATIC":
						index = 3;
						break;
					case "HECO":
						index = 4;
						break;
					case "BSC":
						index = 5;
						break;
					default:
						break;
				}
				if (index==2){
					setting.setVisibility(View.INVISIBLE);
				}
				address = inAddEt.getText().toString().trim();
				String num = outNumEt.getText().toString().trim();
				// In fiat mode the typed amount is turned into coin units by dividing by price and
				// by the rate, for example 100 ÷ 2000 ÷ 1 = 0.05; finalOutNum then converts that
				// back to fiat for the total.
				if (isToken) {
					send_count.setText("-" + num + " " + tokensDataDB.getCoinName());
				} else {
					if (mUnitData!=null){
						num = FilterHelper.filterDoubleValue(Double.parseDouble(num)/Double.parseDouble(tokensDataDB.getPrice())/mUnitData.getRate());
						send_count.setText("-" + num + " " + tokensDataDB.getCoinName());
					}else {
						num = FilterHelper.filterDoubleValue((Double.parseDouble(num) / Double.parseDouble(tokensDataDB.getPrice())));
						send_count.setText("-" + num + " " + tokensDataDB.getCoinName());
					}
				}
				double finalOutNum;
				if (mUnitData != null) {
					finalOutNum = Double.parseDouble(num) * Double.parseDouble(tokensDataDB.getPrice()) * mUnitData.getRate();
				} else {
					finalOutNum = Double.parseDouble(num) * Double.parseDouble(tokensDataDB.getPrice());
				}
				send_total.setText("≈" + unitStr + FilterHelper.filterDoubleValue(String.valueOf(finalOutNum)));
				send_token.setText(tokensDataDB.getChainName()+"("+tokensDataDB.getCoinName()+")");
				String addr_name = GlobalHelper.getWalletName(tokensDataDB.getUserId(), AppApplication.getInstance().getString(R.string.str_main_wallet) + "1");
				String addr = currentWallet.getAddress();
				// Shortens the address by replacing the part from index 4 to five characters
				// before the end with "...", so "abcdefghijklmn" becomes "abcd...jklmn". An
				// address shorter than 9 characters makes substring throw.
				String addr_simple = addr.replace(addr.substring(4, addr.length() - 5), "...");
				send_wallet.setText(addr_name + "(" + addr_simple+")");
				send_address.setText(address);
				try {
					fee = gasOracleData.getFastGasPriceUnitCoin();
					gasPrice = new BigDecimal(gasOracleData.getFastGasPrice());
					gasLimit=new BigInteger(gasOracleData.getGasLimit()+"");
					EasyLog.print("showFree 1 gasPrice:"+gasPrice+ "  fee:"+fee);
					if (tokensDataDB!=null&&StringCheckUtil.isNotEmpty(tokensDataDB.getPrice())){
						// Fee in fiat is the main coin's price × the fee in coin units × the rate,
						// rounded to 6 decimals; for example, price 2000, fee 0.0021 and rate 1
						// give 4.2. A failure here is only logged, and feeNum keeps its previous
						// value.
						double price = ArithUtils.mul(Double.valueOf(CoinManageDBHelper.getMainCoin(tokensDataDB.getMainCoinName()).getPrice()),Double.valueOf(fee));
						NewCoinDB newCoinDB = NewCoinDBHelper.getMainCoin(tokensDataDB.getMainCoinName(), tokensDataDB.getChainName());
						if (mUnitData != null) {
							feeNum = Double.parseDouble(StringUtil.getDoubleWithFormat(price * mUnitData.getRate(),6));
							String result = FilterHelper.filterDoubleValue(feeNum);
							send_fee.setText(fee + " " + newCoinDB.getAppShowSymbol() + "(≈" + unitStr + result + ")");
						} else {
							feeNum = Double.parseDouble(StringUtil.getDoubleWithFormat(price,6));
							send_fee.setText("≈$" + FilterHelper.filterDoubleValue(feeNum));
						}
					}else {
						if (mUnitData != null) {
							send_fee.setText("≈"+unitStr+"0.00");
						}else {
							send_fee.setText("≈$0.00");
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				send_error.setVisibility(View.GONE);
				// Total spend in fiat is the fee plus the amount, for example 4.2 + 100 = 104.2.
				send_amount.setText(unitStr + FilterHelper.filterDoubleValue(feeNum + finalOutNum));
				// Receives the advance dialog's message 0, reads gasOracleData again and redraws
				// the fee and the total, reusing this sheet's finalOutNum; the Handler is bound to
				// the looper of the thread that binds the sheet.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						try {
							fee = gasOracleData.getFastGasPriceUnitCoin();
							gasPrice = new BigDecimal(gasOracleData.getFastGasPrice());
							gasLimit=new BigInteger(gasOracleData.getGasLimit()+"");
							EasyLog.print("showFree 2 gasPrice:"+gasPrice+ "  fee:"+fee);
							if (tokensDataDB!=null&&StringCheckUtil.isNotEmpty(tokensDataDB.getPrice())){
								double price = ArithUtils.mul(Double.valueOf(CoinManageDBHelper.getMainCoin(tokensDataDB.getMainCoinName()).getPrice()),Double.valueOf(fee));
								if (mUnitData != null) {
									feeNum = Double.parseDouble(StringUtil.getDoubleWithFormat(price * unitRate,6));
									String result = FilterHelper.filterDoubleValue(feeNum);
									send_fee.setText("≈" + unitStr + result );
								} else {
									feeNum = Double.parseDouble(StringUtil.getDoubleWithFormat(price,6));
									send_fee.setText("≈$" + FilterHelper.filterDoubleValue(feeNum));
								}
							}else {
								if (mUnitData != null) {
									send_fee.setText("≈"+unitStr+"0.00");
								}else {
									send_fee.setText("≈$0.00");
								}

							}
							send_amount.setText(unitStr + FilterHelper.filterDoubleValue(finalOutNum + feeNum));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				setting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showAdvanceSettingDialog(handler);
					}
				});
				send_confirm.setText(getString(R.string.str_send));
				send_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// submit validates first, then the button is disabled until dealGo,
						// verifyPsw, the keyguard result or dealTransaction enables it again,
						// which blocks a second send while one is pending.
						if (!submit()) {
							return;
						}
						send_confirm.setEnabled(false);
						dealGo(address);
					}
				});
			}
		}).setRadius(20f).setTheme(DialogX.THEME.AUTO);
	}

  /**
   * Fee editor for each main net. BTC shows a single fee field. ETH and MATIC show the base,
   * suggested and fast fees, the gas limit, the nonce and data. BSC and HECO show the bsc fields
   * as well as the eth section. Next writes the edited values into gasOracleData and signals the
   * fee sheet's handler.
   */
  private void showAdvanceSettingDialog(Handler handler){
		FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.advance_setting_layout) {
			@Override
			public void onBind(FullScreenDialog dialog, View v) {
				LinearLayout eth_ll = v.findViewById(R.id.eth_ll);
				FrameLayout btc_ll = v.findViewById(R.id.btc_ll);
				LinearLayout bsc_ll = v.findViewById(R.id.bsc_ll);
				TextView title = v.findViewById(R.id.title);
				TextView base_hint = v.findViewById(R.id.base_hint);
				TextView gas_hint = v.findViewById(R.id.gas_hint);
				TextView fast_hint = v.findViewById(R.id.fast_hint);
				TextView gaslimit_hint = v.findViewById(R.id.gaslimit_hint);
				TextView trans_hint = v.findViewById(R.id.trans_hint);
				TextView nonce_hint = v.findViewById(R.id.nonce_hint);
				TextView netfee_hint = v.findViewById(R.id.netfee_hint);
				TextView gasprice_hint = v.findViewById(R.id.gasprice_hint);
				TextView bsc_gaslimit_hint = v.findViewById(R.id.bsc_gaslimit_hint);
				TextView bsc_nonce_hint = v.findViewById(R.id.bsc_nonce_hint);
				TextView bsc_trans_hint = v.findViewById(R.id.bsc_trans_hint);
				LinearLayout ad_root = v.findViewById(R.id.ad_root);
				ImageView back = v.findViewById(R.id.back);
				LinearLayout ad_title = v.findViewById(R.id.ad_title);
				if (ThemeTypes.isDarkMode(TransferActivity.this)){
					title.setTextColor(getColor(R.color.white));
					ad_title.setBackgroundColor(getColor(R.color.color_444));
					base_hint.setBackgroundColor(getColor(R.color.color_333));
					ad_root.setBackgroundColor(getColor(R.color.color_333));
					gas_hint.setBackgroundColor(getColor(R.color.color_333));
					fast_hint.setBackgroundColor(getColor(R.color.color_333));
					gaslimit_hint.setBackgroundColor(getColor(R.color.color_333));
					trans_hint.setBackgroundColor(getColor(R.color.color_333));
					nonce_hint.setBackgroundColor(getColor(R.color.color_333));
					netfee_hint.setBackgroundColor(getColor(R.color.color_333));
					gasprice_hint.setBackgroundColor(getColor(R.color.color_333));
					bsc_gaslimit_hint.setBackgroundColor(getColor(R.color.color_333));
					bsc_trans_hint.setBackgroundColor(getColor(R.color.color_333));
					bsc_nonce_hint.setBackgroundColor(getColor(R.color.color_333));
					back.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.white))) ;
				}else {
					back.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.black))) ;
				}
				EditText suggestFeeEt = v.findViewById(R.id.suggestFee);
				EditText fastFeeEt = v.findViewById(R.id.fastFee);
				EditText gasLimitEt = v.findViewById(R.id.gasLimit);
				EditText transDataEt = v.findViewById(R.id.transData);
				TextView nonceTv = v.findViewById(R.id.nonce);
				TextView next = v.findViewById(R.id.next);
				switch (tokensDataDB.getMainCoinName()) {
					case "BTC":
						fastFeeEt = v.findViewById(R.id.btcBaseFee);
						fastFeeEt.setText(gasOracleData.getFastGasPrice());
						btc_ll.setVisibility(View.VISIBLE);
						break;
					case "ETH":
					case "MATIC":
						eth_ll.setVisibility(View.VISIBLE);
						TextView baseFeeTv = v.findViewById(R.id.baseFee);
						suggestFeeEt = v.findViewById(R.id.suggestFee);
						fastFeeEt = v.findViewById(R.id.fastFee);
						transDataEt = v.findViewById(R.id.transData);
						gasLimitEt = v.findViewById(R.id.gasLimit);
						nonceTv = v.findViewById(R.id.nonce);
						nonceTv.setText(String.valueOf(nonce));
						baseFeeTv.setText(gasOracleData.getSafeGasPrice());
						suggestFeeEt.setText(gasOracleData.getSuggestBasePrice());
						fastFeeEt.setText(gasOracleData.getFastGasPrice());
						gasLimitEt.setText(String.valueOf(gasOracleData.getGasLimit()));
						transDataEt.setText("");
						break;
					case "BSC":
					case "HECO":
						fastFeeEt = v.findViewById(R.id.bsc_fastFee);
						transDataEt = v.findViewById(R.id.bsctransData);
						gasLimitEt = v.findViewById(R.id.bscgasLimit);
						nonceTv = v.findViewById(R.id.bscnonce);
						eth_ll.setVisibility(View.VISIBLE);
						nonceTv.setText(String.valueOf(nonce));
						fastFeeEt.setText(gasOracleData.getFastGasPrice());
						gasLimitEt.setText(String.valueOf(gasOracleData.getGasLimit()));
						transDataEt.setText("");
						bsc_ll.setVisibility(View.VISIBLE);
						break;
					default:
				}
				// Effectively-final copies for the listener; they point at whichever fee and limit
				// fields the switch chose for this net.
				EditText finalFastFeeEt = fastFeeEt;
				EditText finalGasLimitEt = gasLimitEt;
				next.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String fastFeeStr = finalFastFeeEt.getText().toString();
						String gasLimitStr = finalGasLimitEt.getText().toString();
						// BTC keeps the typed fee as the price and stores the fee in coin units as
						// the typed value divided by 1000000000; text that is not a number shows
						// an error and keeps the dialog open.
						if (tokensDataDB.getMainCoinName().equalsIgnoreCase("BTC")){
							try {
								gasOracleData.setFastGasPriceUnitCoin(String.valueOf(Double.parseDouble(fastFeeStr)/1000000000));
								gasOracleData.setFastGasPrice(fastFeeStr);
							} catch (NumberFormatException e) {
								ToastUtils.show(R.string.common_unknown_error);
								return;
							}
						}else {
							try {
								// Other nets turn gwei into wei and multiply by the gas limit; for
								// example, 5 gwei and limit 21000 give 105000000000000 wei, which
								// weiToEth formats with 4 decimals as the fee in coin units.
								BigInteger price = BalanceUtils.gweiToWei(new BigDecimal(fastFeeStr));
								BigInteger gasFee = price.multiply(BigInteger.valueOf(Long.parseLong(gasLimitStr)));
								String feeEth = BalanceUtils.weiToEth(gasFee, 4);
								gasOracleData.setFastGasPrice(fastFeeStr);
								gasOracleData.setFastGasPriceUnitCoin(feeEth);
								gasOracleData.setGasLimit(Integer.parseInt(gasLimitStr));
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.show(R.string.common_unknown_error);
								return;
							}
						}
						// Message 0 makes the fee sheet recompute its fee and total from the
						// updated gasOracleData before this dialog closes.
						handler.sendEmptyMessage(0);
						dialog.dismiss();
					}
				});
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
			}
		}).setRadius(20f).setTheme(DialogX.THEME.AUTO);
	}

	/**
	 * Asks for authorisation before sending. Lock types 1 and 4 use the device keyguard, whose
	 * result returns to onActivityResult with request code 0; any other type uses the pay-password
	 * dialog. Without a wallet or gas price it only shows an error and re-enables Send.
	 */
	private void dealGo( String address){
		if (currentWallet!=null&&gasPrice!=null){
			int type=AccountManage.getInstance().gettLockType();
			if (type==1||type==4){
				mKeyguardLockScreenManager.showAuthenticationScreen(TransferActivity.this);
			}else {
				if (payDialog == null) {
					payDialog = new PayPasswordDialog.Builder(getActivity())
							.setTitle(getString(R.string.pay_title))
							.setAutoDismiss(false)
							.setListener(new PayPasswordDialog.OnListener() {
								@Override
								public void onCompleted(BaseDialog dialog, String password) {
									// Reads the field rather than the dealGo argument because the
									// dialog is built once: the argument captured on the first
									// build would go stale, while submit refreshes the field on
									// every Send.
									verifyPsw(password,TransferActivity.this.address);
									dialog.dismiss();
									payDialog.clearInput();
								}
								@Override
								public void onCancel(BaseDialog dialog) {
									send_confirm.setEnabled(true);
									dialog.dismiss();
								}
							});
				}
				payDialog.show();
			}
		}else {
			ToastUtils.show(R.string.common_unknown_error);
			send_confirm.setEnabled(true);
		}
	}

  private void verifyPsw(String psw,String address) {
		// verifyPsw returns 0 on success and otherwise an error count. A count from 1 to 4 shows 5
		// − err tries left, so err 2 shows 3; a higher count shows c_tr_asf. Every failure
		// re-enables Send.
		int err = PayUtils.verifyPassword(psw);
		if (err == 0) {
			goTransfer(address);
		} else {
			if (err <= 4) {
				ToastUtils.show(getString(R.string.str_pwd_error_num, 5 - err));
			} else {
				ToastUtils.show(R.string.c_tr_asf);
			}
			send_confirm.setEnabled(true);
		}
	}

	/**
	 * Main-looper handler: 100 redraws the preview, 200 is the one-second poll, 201 does nothing,
	 * 202 and 203 pass the stored reply to dealTransaction, and 300 is the send timeout.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					showOutNum();
					break;
				case 200:
					// With maxTime 5, the first retry happens on the sixth tick and then on every
					// fifth tick, because the counter is reset to 5 and decremented in the same
					// pass.
					if (currentTime <= 0) {
            currentTime = maxTime;
            if (gasOracleData == null) {
							getGasOracle();
						}
						if (nonce == 0) {
							getNonce();
						}
					}
					currentTime--;
					// Removing before rescheduling keeps only one 200 message queued.
					mHandler.removeMessages(200);
					mHandler.sendEmptyMessageDelayed(200, 1000);
				break;
				case 201:
				break;
				case 202:
					dealTransaction("receivedTransaction",transactionData);
				break;
				case 203:
					dealTransaction("receivedTransferToken",transactionData);
					break;
				case 300:
					loadingTime++;
					// goTransfer sends the first tick at once, so with maxLoadingTime 30 the 31st
					// tick, about 30 seconds later, hides the dialog, shows the timeout toast and
					// closes the screen.
					if (loadingTime>maxLoadingTime){
						hideDialog();
						toast(R.string.str_loading_timeout);
						finish();
					}else {
						mHandler.sendEmptyMessageDelayed(300,1000);
					}
					break;
			}
		}
	};

	/**
	 * Message dialog with one button that cannot be cancelled; dismissing it clears the pay
	 * dialog's input if that dialog has been built.
	 */
	private void showPswTipDialog(String content){
		((MessageDialog.Builder) new MessageDialog.Builder(this)
				.setCancelable(false)
				.setTitle(getString(R.string.c_tr_fsl))
				.setMessage(content)
				// 确定按钮文本
				.setConfirm(getString(R.string.common_confirm))
				// 设置 null 表示不显示取消按钮
				.setCancel(null))
				.addOnDismissListener(dialog -> {
					if (payDialog!=null){
						payDialog.clearInput();
					}
				})
				.setOkTextColor(PaletteColor.color)
				.show();
	}

	/**
	 * Creates the web view that does the chain work, adds it to the content view at its own size,
	 * loads its bundled page and routes replies by method name; the estimate is requested once the
	 * page has finished loading.
	 */
	private void showDotWeb() {
		webView = new DotWebView(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(webView.getWebWith(),webView.getWebHeight());
		webView.setLayoutParams(layoutParams);
		getContentView().addView(webView);
		webView.loadAssetIndex();
		webView.setListener(new DotWebView.DotWebOnListener() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				EasyLog.print("h0xa onPageStarted " + url);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				EasyLog.print("h0xa onPageFinished " + url);
				getGasOracle();
			}

			@Override
			public void jsCallBack(String method, String data) {
				super.jsCallBack(method, data);
				// Fee-estimate reply: gasOracleData is replaced only when success is 1, with the
				// three fees formatted to 8 decimals. Message 201 is sent even after a parse
				// error.
				if (method.equals("receivedEstimateFee")) {
					if (StringCheckUtil.isEmpty(data)) {
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(data);
						JSONObject result = jsonObject.getJSONObject("estimateResult");
						if (result != null) {
							if (1 == jsonObject.getInt("success")) {
								gasOracleData = new ExchangeGasOracleData();
								gasOracleData.setSafeGasPrice(result.getString("SafeGasPrice"));
								gasOracleData.setSuggestBasePrice(result.getString("suggestBasePrice"));
								gasOracleData.setFastGasPrice(result.getString("FastGasPrice"));
								gasOracleData.setSafeGasPriceUnitCoin(StringUtil.getDoubleWithFormat(Double.valueOf(result.getString("SafeGasFee")),8));
								gasOracleData.setSuggestBasePriceUnitCoin(StringUtil.getDoubleWithFormat(Double.valueOf(result.getString("suggestGasFee")),8));
								gasOracleData.setFastGasPriceUnitCoin(StringUtil.getDoubleWithFormat(Double.valueOf(result.getString("FastGasFee")),8));
								gasOracleData.setSafeText(result.getString("SafeText"));
								gasOracleData.setSuggestText(result.getString("suggestText"));
								gasOracleData.setFastText(result.getString("FastText"));
								gasOracleData.setGasLimit(result.getInt("gasLimit"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(201);
				} else if (method.equals("receivedTransaction")) {
					// The reply is stored and handed to mHandler, so dealTransaction runs on the
					// main looper whichever thread delivers the callback.
					transactionData = data;
					mHandler.sendEmptyMessage(202);
				}else if(method.equals("receivedTransferToken")){
					transactionData = data;
					mHandler.sendEmptyMessage(203);
				} else if (method.equals("receivedNonce")) {
					JSONObject jsonObject = null;
					try {
						// Expects {"nonce":{"data":n}}. Without data the nonce keeps its value; a
						// parse error sets it to 1, which stops the 200 poll from asking again.
						jsonObject = new JSONObject(data).getJSONObject("nonce");
						if (jsonObject.has("data")){
							nonce = jsonObject.getInt("data");
						}
					} catch (JSONException e) {
						nonce = 1;
						e.printStackTrace();
					}

				}
			}
		});
		webView.setVisibility(View.GONE);
	}

	/**
	 * True before onResume and again after onPause.
	 */
	private boolean pauseRefresh=true;
  /**
   * Asks the web view for an estimate unless a custom fee is set or the screen is paused. Native
   * coins (isDefault 0) pass an empty token address. The reply arrives as receivedEstimateFee.
   */
  private void getGasOracle() {
		EasyLog.print("getGasOracle diy:"+diyFee+" tokensDataDB:" +(tokensDataDB!=null)+"  web:"+(webView!=null));
		if (!diyFee&&!pauseRefresh) {
			if (tokensDataDB != null&&webView!=null) {
				String tokenAddr=(tokensDataDB.getIsDefault()==0)?"":tokensDataDB.getTokenAddress();
        webView.jsEstimateFee(tokensDataDB.getMainCoinName(),tokenAddr,currentWallet.getAddress());
			}
		}
	}

	private void getNonce() {
		Timber.v("javascript:UllaWeb.getNonce " + " 1");
		try {
			JSONObject map = new JSONObject();
			// Uses the token contract address when there is one, otherwise the wallet address,
			// together with the coin's main net; the value arrives later through receivedNonce, so
			// the direct evaluate result is only logged. Any exception, such as one from a missing
			// coin row or wallet, is caught and logged.
			String address = TextUtils.isEmpty(tokensDataDB.getTokenAddress()) ? currentWallet.getAddress() : tokensDataDB.getTokenAddress();
			map.put("address", address);
			map.put("net", tokensDataDB.getMainCoinName());
			String hashMapString = map.toString();
			Timber.v("javascript:UllaWeb.getNonce " + " === " + hashMapString);
			webView.evaluateJavascript("javascript:UllaWeb.getNonce(" + hashMapString + ")", s -> {
				Timber.v("javascript:UllaWeb.getNonce " + " ===== " + s);
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * loadingTime counts the 300 ticks since goTransfer; maxLoadingTime is their limit, set in
	 * initData.
	 */
	private int loadingTime=0;
  private int maxLoadingTime=15;
	/**
	 * Reached when a successful reply carries url and body. It hides the loading dialog, shows the
	 * sent toast and closes the screen; only url is logged.
	 */
	private void sendLogAction(String url, JSONObject body) {
		EasyLog.print("sendLogAction "+url);
		if (!StringCheckUtil.isEmpty(url) && body != null) {
			hideDialog();
			ToastUtils.show(R.string.c_tr_jfsd);
			finish();

		} else {
			hideDialog();
			ToastUtils.show(R.string.c_tr_jfsd);
			finish();
		}
	}
  /**
   * Passed to jsTransaction as 1 when true and 0 when false.
   */
  private boolean six=false;
	/**
	 * Runs after a successful plain reply. From the reply's data object it builds a server record,
	 * which is posted without waiting for the answer, and a local detail record, which opens
	 * TransDetailActivity before this screen closes.
	 */
	private void addBlockTransaction(String data) {
    try{
			JSONObject json = new JSONObject(data).getJSONObject("data");
			AddBlockTransactionApi addBlockTransactionBean = new AddBlockTransactionApi();
			BigDecimal result = new BigDecimal(tokenAmount());
			// When data has value, that value replaces tokenAmount() and the server amount is
			// value × 10^decimal; for example, 1.5 with decimal "6" gives "1500000.0". An empty
			// decimal counts as 0.
			if (json.has("value")) {
				result = BigDecimal.valueOf(json.getDouble("value"));
				String decimal = json.getString("decimal");
				if (TextUtils.isEmpty(decimal)) {
					decimal = "0";
				}
				int transferDecimal = Integer.parseInt(decimal);
				addBlockTransactionBean.setAmount(String.valueOf(BigDecimal.TEN.pow(transferDecimal).multiply(result)));
			}
			String contractAddr = "";
			// The contract address is read only when the raw reply text contains "contractAddr"
			// anywhere.
			if (!data.contains("contractAddr")) {
				contractAddr = "";
			} else {
				contractAddr = json.getString("contractAddr");
			}
			addBlockTransactionBean.setTxHash(json.getString("txHash"));
			addBlockTransactionBean.setDecimal(json.getString("decimal"));
			addBlockTransactionBean.setContract(contractAddr);
			addBlockTransactionBean.setFromAddr(json.getString("from"));
			addBlockTransactionBean.setToAddr(json.getString("to"));
			addBlockTransactionBean.setUsedFee("0");
			addBlockTransactionBean.setSymbol(json.getString("symbol"));
			addBlockTransactionBean.setNet(json.getString("net"));
			addBlockTransactionBean.setTxType(json.getString("coinType"));
			addBlockTransactionBean.setCoinType(json.getString("coinType"));
			addBlockTransactionBean.setBlockTime((System.currentTimeMillis() / 1000));
			TokenTransationRecordData toTransationRecorDetailsDB = new TokenTransationRecordData();
			toTransationRecorDetailsDB.setDiff(result);
			toTransationRecorDetailsDB.setNet(json.getString("net"));
			toTransationRecorDetailsDB.setTxHash(json.getString("txHash"));
			toTransationRecorDetailsDB.setTransactionFee("0");
			toTransationRecorDetailsDB.setCoinPrice(tokensDataDB.getPrice());
			toTransationRecorDetailsDB.setFromAddr(SingleItemList.of(json.getString("from")));
			toTransationRecorDetailsDB.setToAddr(SingleItemList.of(json.getString("to")));
			toTransationRecorDetailsDB.setTransactionStatus(1);
			toTransationRecorDetailsDB.setType(3);
			toTransationRecorDetailsDB.setBlockTime((System.currentTimeMillis() / 1000));
			// Fiat value is the amount × the coin price, or "0" when the coin has no price.
			toTransationRecorDetailsDB.setCoinValue(StringCheckUtil.isEmpty(tokensDataDB.getPrice()) ? "0" : String.valueOf(result.multiply(new BigDecimal(tokensDataDB.getPrice()))));
			((PostRequest) EasyHttp.post(TransferActivity.this).api(addBlockTransactionBean)).request(new OnHttpListener<HttpData<String>>() {
				@Override
				public void onSucceed(HttpData<String> result) {
				}
				@Override
				public void onFail(Exception e) {
					e.printStackTrace();
				}

			});
			Intent intent = new Intent(TransferActivity.this, TransDetailActivity.class);
			intent.putExtra("TokenTransationRecordData", toTransationRecorDetailsDB);
			intent.putExtra("TokenName", tokensDataDB.getCoinName());
			intent.putExtra("uni", tokensDataDB.getUniquelyIdentifies());
			intent.putExtra("MainCoinName", currentWallet.getMainNet());
			startActivity(intent);
      // Queued messages, including the 300 timeout, are dropped before closing so no timeout toast
      // follows the detail screen.
      mHandler.removeCallbacksAndMessages(null);
      finish();
		} catch (JSONException  e) {
      e.printStackTrace();
      finish();
		}

	}

}
