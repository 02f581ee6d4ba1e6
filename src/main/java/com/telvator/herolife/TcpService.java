/*
 * Runs as a started Android service that keeps a TCP link to a push server and turns the JSON
 * frames it receives into app broadcasts. onCreate resolves the host on a background thread and
 * then calls startTcpSocket, which opens the socket, starts the client's reader thread and writes
 * a login frame. onStartCommand starts a heartbeat loop that sends a heartbeat every two seconds
 * and reconnects when too many go unanswered. Incoming bytes arrive in receive, which joins
 * partial chunks, splits out length-prefixed frames and passes each JSON body to checkMsgType.
 * checkMsgType dispatches on hrpush.type, usually updating AddDeviceUtils and then sending a
 * broadcast. Other app components can send raw frames through the Tcp_Send_Broadcast receiver.
 */
package com.telvator.herolife;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.entity.HRSCPushSettingEntity;
import com.telvator.herolife.entity.TcpAuthorityEntity;
import com.telvator.herolife.entity.TcpChatEntity;
import com.telvator.herolife.entity.TcpHRDOEntity;
import com.telvator.herolife.entity.TcpHRSCEntity;
import com.telvator.herolife.entity.TcpHRSceneEntity;
import com.telvator.herolife.entity.TcpIRACEntity;
import com.telvator.herolife.entity.TcpIRGMEntity;
import com.telvator.herolife.entity.TcpLoginBackEntity;
import com.telvator.herolife.entity.TcpStateEntity;
import com.telvator.herolife.socket.SocketHelper;
import com.telvator.herolife.socket.TcpImpl;
import com.telvator.herolife.socket.TcpSocketClient;
import com.telvator.herolife.utils.AddDeviceUtils;
import com.telvator.herolife.utils.MyLog;
import com.telvator.herolife.utils.Utils;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TcpService extends Service implements TcpImpl,MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	/**
	 * Current connection, replaced on each reconnect and read by the heartbeat thread, the socket
	 * callbacks and the send receiver. Null before the first connect and after closeTcpSocket.
	 */
	private TcpSocketClient tcpSocketClient;
	/**
	 * Thread running the client's Runnable, which delivers data through the TcpImpl callbacks.
	 */
	private Thread rcpThread;
	private List<String> msgBodyList = new ArrayList<String>();
	private String host;
	private Intent intent1;
	/**
	 * Heartbeats sent without an answer. The heartbeat loop increments it, and a heartbeat reply,
	 * a login reply or a reconnect sets it back to 0.
	 */
	private int index;
	/**
	 * Keeps the heartbeat loop alive and stops startHeartThread from starting a second loop. It is
	 * cleared in onDestroy and stopService.
	 */
	private volatile boolean isRunning;
	/**
	 * Set in onDestroy so that a connect still in progress closes its socket rather than logging
	 * in.
	 */
	private volatile boolean isDestroyed;
	private String result = "";
	private String httpUrl = "";
	private boolean isPrepare = true;
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;

	private int imgId;
	/**
	 * Writes the String extra of each Tcp_Send_Broadcast to the open socket as it is. The bytes
	 * come from the platform default charset, and nothing is written while disconnected or when
	 * the extra is absent.
	 */
	private BroadcastReceiver tcpBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.telvator.herolife.broadcast.Tcp_Send_Broadcast".equals(action)) {
				String send = intent.getStringExtra("com.telvator.herolife.intent.Extra_String");
				if (tcpSocketClient != null && send != null) {
					tcpSocketClient.write(send.getBytes());
				}
			}
		}
	};


	private ArrayList<String> content = new ArrayList<>();
	private int num = 1;


	/**
	 * 连接服务器
	 */
	private void startTcpSocket() {
		// Connects on a new thread because opening a socket blocks and must stay off the main
		// thread. host must already be resolved; onCreate does that before calling here.
		new Thread() {
			@Override
			public void run() {
				super.run();

				try {
					// A failed connect only prints the exception, so tcpSocketClient keeps its
					// earlier value, which may be null.
					tcpSocketClient = new TcpSocketClient(host,
							9888, TcpService.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Checked after the connect returns, since onDestroy may have run while it was
				// still blocking.
				if (isDestroyed) {
					closeTcpSocket();
					return;
				}

				rcpThread = new Thread(tcpSocketClient);
				rcpThread.start();
				try {
					// Gives the reader thread time to start before the login frame goes out.
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The login frame carries the device UUID and the credentials held in
				// MainActivity's static fields, so those fields must be set before the service
				// connects.
				String send1 = Utils.frameFormat(getUUid(), "login", MainActivity.userName, MainActivity.localDevName, "huaruicloud", "telvatorPushServer", MainActivity.password);
				tcpSocketClient.write(send1.getBytes());

			}
		}.start();

	}

	/**
	 * 断开连接
	 */
	private void closeTcpSocket() {
		// Dropping rcpThread only forgets the reference. Closing the client is left to
		// TcpSocketClient.close.
		if (rcpThread != null) {
			rcpThread = null;
		}
		if (tcpSocketClient != null) {
			tcpSocketClient.close();
		}
		tcpSocketClient = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service can be started but not bound, so any bindService call gets this exception.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MyLog.d_print("TcpService onCreate");
		// The name lookup is blocking network I/O, so it runs off the main thread. On
		// UnknownHostException host stays null and startTcpSocket still runs with it.
		new Thread() {
			@Override
			public void run() {
				InetAddress ia = null;
				try {
					ia = InetAddress.getByName("www.push-server.example");
					host = ia.getHostAddress();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
				startTcpSocket();
			}
		}.start();

		IntentFilter intent = new IntentFilter();
		intent.addAction("com.telvator.herolife.broadcast.Tcp_Send_Broadcast");
		// Only senders holding the given permission can deliver Tcp_Send_Broadcast to this
		// receiver.
		registerReceiver(tcpBroadcast, intent, Manifest.permission.MIPUSH_RECEIVE, null);

		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start request. The isRunning guard in startHeartThread makes repeat starts
		// harmless.
		startHeartThread();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns false for a null context or when there is no active network. Otherwise it returns
	 * whether the active network is available.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	private void sendLogin() {
		// Lazily creates one Intent for the "ready to login" action and reuses it for every
		// reconnect notice.
		if (intent1 == null) {
			intent1 = new Intent("ready to login");
		}
		sendBroadcast(intent1);
	}

	private void startHeartThread() {
		// Only one heartbeat loop may run. A second start request returns here.
		if (isRunning) {
			return;
		}
		isRunning = true;
		new Thread() {
			public void run() {
				index = 0;

				// Each pass sleeps two seconds. At index 0 to 5 a heartbeat is sent and index
				// rises, so index reaches 6 after six unanswered heartbeats (about 12 s), and the
				// next pass reconnects.
				while (isRunning) {
					if (tcpSocketClient != null) {
						if (index > 5) {
							Logger.d("断开连接");
							// 重新连接
							sendLogin();
							index = 0;
							try {
								// Closes, waits 3 s, reconnects, then waits 2 s. startTcpSocket
								// itself logs in after 500 ms on its own thread, and another login
								// frame is written below once the wait ends.
								closeTcpSocket();
								sleep(3 * 1000);
								startTcpSocket();
								sleep(2 * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							String send1 = Utils.frameFormat(getUUid(), "login",
									MainActivity.userName,
									MainActivity.localDevName, "huaruicloud",
									"telvatorPushServer", MainActivity.password);
							// Copied to a local so that the null check and the write use the same
							// instance even if another thread swaps the field.
							TcpSocketClient client = tcpSocketClient;
							if (client != null) {
								client.write(send1.getBytes());
							}
							Logger.d("重新连接");
						} else {
							// Heartbeat frame. receive treats a chunk that equals this exact
							// string as the reply.
							tcpSocketClient
									.write("hrhb\r\n\0".getBytes());
							index++;
						}
					}
					try {
						sleep(2 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	public String getUUid() {
		TelephonyManager tm = (TelephonyManager) this.getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null result into the text "null", so hashCode below never
		// meets null.
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		String androidId = "" + Settings.Secure.getString(
				this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// The UUID is derived from string hashes: the high 64 bits come from the Android ID hash,
		// and the low bits combine the device ID hash shifted left 32 with the SIM serial hash.
		// The same inputs always give the same UUID string.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uniqueId = deviceUuid.toString();
		return uniqueId;
	}

	@Override
	public void onDestroy() {
		// The flag is set before closing so that a connect thread still running sees it and closes
		// its own socket.
		isDestroyed = true;
		closeTcpSocket();
		try {

			unregisterReceiver(tcpBroadcast);
		} catch (Exception eOnDestroy) {
			eOnDestroy.printStackTrace();
		}
		// Ends the heartbeat loop after its current sleep.
		isRunning = false;
		super.onDestroy();
	}

	@Override
	public boolean stopService(Intent name) {
		// Tears down the same state as onDestroy before passing the stop request on.
		closeTcpSocket();
		try {

			unregisterReceiver(tcpBroadcast);
		} catch (Exception eOnDestroy) {
			eOnDestroy.printStackTrace();
		}
		isRunning = false;
		return super.stopService(name);
	}

	private void recvBroadcast(String msg) {
		JSONObject jsonObject;
		try {
			// Each frame body must be a JSON object with hrpush.type. Parse errors are printed and
			// the frame is dropped.
			jsonObject = new JSONObject(msg);
			JSONObject hrPush = jsonObject.getJSONObject("hrpush");
			String type = hrPush.getString("type");
			checkMsgType(type, msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches one frame by its hrpush.type string. Types not listed here, including "search",
	 * are ignored. The method is synchronized so frames are handled one at a time even when
	 * reconnect threads and the reader thread overlap.
	 */
	private synchronized void checkMsgType(String type, String result) {
		// 登录帧带有 token，不写入日志
		Logger.e("检查接收帧类型"+(type.equals("login") ? type : result));
		if (type.equals("login")) {
			// 登陆成功 处理
			TcpLoginBackEntity loginBackEntity = null;
			try {
				loginBackEntity = new Gson().fromJson(result, TcpLoginBackEntity.class);
				loginSucceed(loginBackEntity);
				// A login reply counts as a sign the link is alive, so the missed-heartbeat
				// counter starts again.
				index = 0;
			} catch (Exception e_out) {
				e_out.printStackTrace();
			}

		} else if (type.equals("error")) {
			// 错误信息
			normalMsg(result);
		} else if (type.equals("create")) {
			// 创建设备/权限
			createDevice(result);
		} else if (type.equals("control")) {
			// 操作设备
			controlDevice(result);

		} else if (type.equals("delete")) {
			// 删除设备
			deleteDevice(result);
		} else if (type.equals("message")) {
			// 处理消息
			dealWithMsg(result);

		} else if (type.equals("update")) {
			// 更新设备
			updateDevice(result);
		} else if (type.equals("testing")) {
			// 设备测试正确
			testingDevice(result);
		} else if (type.equals("response")) {
			// A "response" frame only sends a broadcast with no extras.
			Intent intent = new Intent(
					"com.telvator.herolife.broadcast.response");
			sendBroadcast(intent);
		} else if (type.equals("search")) {
			// 搜索，不处理

		} else if (type.equals("set")) {
			// 锁 授权
			setDevice(result);
		} else if (type.equals("state")) {
			// 锁 状态
			TcpStateEntity tcpState = new Gson().fromJson(result, TcpStateEntity.class);
			// The whole frame is parsed into TcpStateEntity and passed on under the
			// "tcp_send_state_info" extra.
			Intent intent = new Intent("state");
			intent.putExtra("tcp_send_state_info", tcpState);
			sendBroadcast(intent);
		}
	}

	/**
	 * Handles "set" frames and acts only when msg.types is "common" and msg.sy is "hrsc-al".
	 * Missing keys throw JSONException, which is ignored.
	 */
	private void setDevice(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			JSONObject hrPush = jsonObject.getJSONObject("msg");
			String types = hrPush.getString("types");
			String state = hrPush.getString("state");
			if (types.equals("common")) {
				// 锁 授权
				String sy = hrPush.getString("sy");
				if (sy.equals("hrsc-al")) {
					TcpAuthorityEntity getPushEntity = new Gson().fromJson(result, TcpAuthorityEntity.class);
					// For state "31" or "30" the broadcast also carries the hrpush header. Other
					// states send only the msg part. Receivers must match the action string
					// exactly, including the space after "broadcast.".
					if (state.equals("31") || state.equals("30")) {
						Intent in = new Intent(
								"com.telvator.herolife.broadcast. lock authority");
						in.putExtra("hrpush", getPushEntity.getHrpush());
						in.putExtra("hrsc authority",
								getPushEntity.getMsg());
						sendBroadcast(in);
					} else {
						Intent intent = new Intent(
								"com.telvator.herolife.broadcast. lock authority");
						intent.putExtra("hrsc authority",
								getPushEntity.getMsg());
						sendBroadcast(intent);
					}

				}
			}

		} catch (JSONException e) {
		}
	}

	/**
	 * Handles "control" frames by msg.types. irac and hrdo update AddDeviceUtils before the
	 * broadcast, while irgm and scene only send a broadcast.
	 */
	private void controlDevice(String result) {
		Logger.d("getPushEntity.getMsg()" + result);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			JSONObject hrPush = jsonObject.getJSONObject("msg");
			String types = hrPush.getString("types");
			if (types.equals("hrsc")) {
				// 操作锁
				TcpHRSCEntity getPushEntity = new Gson().fromJson(result,TcpHRSCEntity.class);
				Logger.d("getPushEntity.getMsg()" + getPushEntity.getMsg());
				Intent inte = new Intent(
						"com.telvator.herolife.broadcast.lock control");
				inte.putExtra("hrsc control",
						getPushEntity.getMsg());
				sendBroadcast(inte);
			} else if (types.equals("irac")) {
				// 空调控制
				TcpIRACEntity getPushEntity = new Gson().fromJson(result, TcpIRACEntity.class);
				AddDeviceUtils.getInstance().checkAC(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.ac control finish");
				intent.putExtra("irac", getPushEntity.getMsg());
				sendBroadcast(intent);
			} else if (types.equals("irgm")) {
				// 电视控制
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.gm control finish");
				sendBroadcast(intent);
			} else if (types.equals("hrdo")) {
				// 改变门禁状态
				TcpHRDOEntity getPushEntity = new Gson().fromJson(result,TcpHRDOEntity.class);
				AddDeviceUtils.getInstance().updateDO(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.do control finish");
				// The status extra is the fourth element (index 3) of msg.parameter, so that list
				// needs at least four entries.
				intent.putExtra("status", getPushEntity.getMsg().getParameter().get(3));
				sendBroadcast(intent);
			} else if (types.equals("scene")) {
				// 改变场景状态
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.scene control finish");
				sendBroadcast(intent);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Forwards the msg part of a chat frame under the "message" action. Any exception, including a
	 * Gson parse failure, drops the frame silently.
	 */
	private void dealWithMsg(String result) {
		TcpChatEntity tcpChatEntity = null;
		try {
			tcpChatEntity = new Gson().fromJson(result, TcpChatEntity.class);
			Intent intent = new Intent("message");
			intent.putExtra("message", tcpChatEntity.getMsg());
			sendBroadcast(intent);
		} catch (Exception eDealWithMsg) {
		}
	}

	/**
	 * Handles "testing" frames for irgm and hrdo types only.
	 */
	private void testingDevice(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			JSONObject hrPush = jsonObject.getJSONObject("msg");
			String types = hrPush.getString("types");
			if (types.equals("irgm")) {
				// 测试遥控
				TcpIRGMEntity getPushEntity = new Gson().fromJson(result,TcpIRGMEntity.class);
				// The fourth op entry is compared with this device's name. A match sends "gm
				// testing finish", and any other value sends "other gm testing".
				if (getPushEntity.getMsg().getOp().get(3)
						.equals(MainActivity.localDevName)) {
					Intent intent = new Intent(
							"com.telvator.herolife.broadcast.gm testing finish");
					intent.putExtra("irgm", getPushEntity.getMsg());
					sendBroadcast(intent);
				} else {
					Intent intent = new Intent(
							"com.telvator.herolife.broadcast.other gm testing");
					intent.putExtra("irgm", getPushEntity.getMsg());
					sendBroadcast(intent);
				}
				// Runs for every irgm test result whichever branch above ran, followed by a
				// refresh broadcast.
				AddDeviceUtils.getInstance().updateGM(getPushEntity.getMsg());
				Intent intents = new Intent(
						"com.telvator.herolife.broadcast.gm testing finish refresh");
				sendBroadcast(intents);
			} else if (types.equals("hrdo")) {
				Intent in = new Intent(
						"com.telvator.herolife.broadcast.do testing finish");
				TcpHRDOEntity getPushEntity = new Gson().fromJson(result,TcpHRDOEntity.class);
				in.putExtra("hrdo", getPushEntity.getMsg());
				sendBroadcast(in);
			}

		} catch (JSONException e) {
		}
	}

	/**
	 * Handles "delete" frames. For each device type the entry is removed through AddDeviceUtils
	 * before the finish broadcast is sent.
	 */
	private void deleteDevice(String result) {
		JSONObject jsonObject;
		JSONObject hrPush;
		try {
			jsonObject = new JSONObject(result);
			hrPush = jsonObject.getJSONObject("msg");
			Logger.d("");
			String types = hrPush.getString("types");
			if (types.equals("irac")) {
				// 删除空调
				TcpIRACEntity getPushEntity = new Gson().fromJson(result,TcpIRACEntity.class);
				AddDeviceUtils.getInstance().deleteAC(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.ac delete finish");
				sendBroadcast(intent);
			} else if (types.equals("irgm")) {
				// 删除电视

				TcpIRGMEntity getPushEntity = new Gson().fromJson(result,TcpIRGMEntity.class);

				AddDeviceUtils.getInstance().deleteGM(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.gm delete finish");
				sendBroadcast(intent);
			} else if (types.equals("hrdo")) {
				// 删除门禁
				TcpHRDOEntity getPushEntity = new Gson().fromJson(result,TcpHRDOEntity.class);
				AddDeviceUtils.getInstance().deleteDO(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.do delete finish");
				sendBroadcast(intent);
			} else if (types.equals("scene")) {
				// 删除场景
				TcpHRSceneEntity getPushEntity = new Gson().fromJson(result,TcpHRSceneEntity.class);
				AddDeviceUtils.getInstance().deleteScene(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.scene delete finish");
				sendBroadcast(intent);
			} else if (types.equals("common")) {
				// Lock-authority deletes need msg.sy. No entity is parsed, and the broadcast has
				// no extras.
				String sy = hrPush.getString("sy");
				if (sy.equals("hrsc-al")) {
					// 删除锁授权
					Intent intent = new Intent(
							"com.telvator.herolife.broadcast. lock authority delete");
					sendBroadcast(intent);
				}

			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Handles "update" frames. The second if chain is separate from the first, so "common" and
	 * "hrsc" frames are checked after the device types; a types value matches at most one branch.
	 */
	private void updateDevice(String result) {
		JSONObject jsonObject;
		JSONObject hrPush;
		try {
			jsonObject = new JSONObject(result);
			hrPush = jsonObject.getJSONObject("msg");
			String types = hrPush.getString("types");
			if (types.equals("irac")) {
				// 空调扫描
				TcpIRACEntity getPushEntity = new Gson().fromJson(result,TcpIRACEntity.class);
				AddDeviceUtils.getInstance().checkAC(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.ac update finish");
				sendBroadcast(intent);
			} else if (types.equals("irgm")) {
				// 电视扫描
				TcpIRGMEntity getPushEntity = new Gson().fromJson(result,TcpIRGMEntity.class);
				AddDeviceUtils.getInstance().updateGM(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.gm update finish");
				intent.putExtra("title", getPushEntity.getMsg().getTitle());
				intent.putStringArrayListExtra("op", getPushEntity.getMsg().getOp());
				sendBroadcast(intent);
			} else if (types.equals("hrdo")) {
				// 门禁扫描
				TcpHRDOEntity getPushEntity = new Gson().fromJson(result,TcpHRDOEntity.class);
				AddDeviceUtils.getInstance().updateDO(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.do update finish");
				sendBroadcast(intent);
			} else if (types.equals("scene")) {
				// 场景扫描
				TcpHRSceneEntity getPushEntity = new Gson().fromJson(result,TcpHRSceneEntity.class);
				AddDeviceUtils.getInstance().updateScene(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.scene update finish");
				sendBroadcast(intent);
			}
			// Only "common" frames are expected to carry msg.sy. Reading it here throws
			// JSONException when it is absent, and the frame is then dropped.
			if (types.equals("common")) {
				String sy = hrPush.getString("sy");
				if (sy.equals("hrsc-al")) {
					// 锁 授权
					Intent in = new Intent(
							"com.telvator.herolife.broadcast. lock authority update");
					sendBroadcast(in);
				}
			} else if (types.equals("hrsc")) {
				// push设置相关
				HRSCPushSettingEntity pushSettingEntity = new Gson().fromJson(result, HRSCPushSettingEntity.class);
				// For msg.types "hrsc" the frame is treated as push settings and its msg goes out
				// under the "hrsc push setting" extra.
				Intent intent = new Intent("com.telvator.herolife.broadcast.push setting");
				intent.putExtra("hrsc push setting", pushSettingEntity.getMsg());
				sendBroadcast(intent);
			}

		} catch (JSONException e) {
		}
	}

	/**
	 * Handles "create" frames by adding or checking the entry in AddDeviceUtils and then
	 * broadcasting. "common"/"hrsc-al" frames are handled by the separate if below.
	 */
	private void createDevice(String result) {
		JSONObject jsonObject;
		JSONObject hrPush;
		try {
			jsonObject = new JSONObject(result);
			hrPush = jsonObject.getJSONObject("msg");
			String types = hrPush.getString("types");
			if (types.equals("irac")) {
				// 添加空调
				TcpIRACEntity getPushEntity = new Gson().fromJson(result,
						TcpIRACEntity.class);
				AddDeviceUtils.getInstance().checkAC(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.ac add finish");
				sendBroadcast(intent);
			} else if (types.equals("irgm")) {
				// 添加电视
				TcpIRGMEntity getPushEntity = new Gson().fromJson(result,
						TcpIRGMEntity.class);
				AddDeviceUtils.getInstance().addGM(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.gm add finish");
				sendBroadcast(intent);
			} else if (types.trim().equals("hrdo")) {
				// 添加门禁

				TcpHRDOEntity getPushEntity = new Gson().fromJson(result,TcpHRDOEntity.class);
				// Only this branch trims types, so "hrdo" padded with whitespace is still accepted
				// here.
				AddDeviceUtils.getInstance().checkDO(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.do add finish");
				sendBroadcast(intent);
			} else if (types.equals("scene")) {
				// 添加场景
				TcpHRSceneEntity getPushEntity = new Gson().fromJson(result,TcpHRSceneEntity.class);
				AddDeviceUtils.getInstance().checkScene(getPushEntity.getMsg());
				Intent intent = new Intent(
						"com.telvator.herolife.broadcast.scene add finish");
				sendBroadcast(intent);
			}
			// A new lock authority goes out under the same action that setDevice uses, with the
			// msg part only.
			if (types.equals("common")) {
				String sy = hrPush.getString("sy");
				if (sy.equals("hrsc-al")) {
					// 多用户 授权
					TcpAuthorityEntity getPushEntity = new Gson().fromJson(result, TcpAuthorityEntity.class);
					Intent intent = new Intent("com.telvator.herolife.broadcast. lock authority");
					intent.putExtra("hrsc authority", getPushEntity.getMsg());
					sendBroadcast(intent);
				}
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Every "error" frame is first broadcast with its hrpush JSON as a string. If hrpush.status is
	 * missing, JSONException is thrown after that broadcast and is printed.
	 */
	private void normalMsg(String result) {

		JSONObject jsonObject;
		JSONObject hrPush;
		try {
			jsonObject = new JSONObject(result);
			hrPush = jsonObject.getJSONObject("hrpush");
			Intent intent = new Intent("error");
			intent.putExtra("error", hrPush.toString());
			sendBroadcast(intent);
			String status = hrPush.getString("status");
			// Status "202" starts a full reconnect on a new thread, following the same close, wait
			// 3 s, connect, wait 2 s, login order as the heartbeat loop.
			if (status.equals("202")){
				new Thread() {
					@Override
					public void run() {
						try {
							Logger.d("断开连接");
							// 重新连接
							sendLogin();
							index = 0;
							closeTcpSocket();
							sleep(3 * 1000);
							startTcpSocket();
							sleep(2 * 1000);
							String send1 = Utils.frameFormat(getUUid(), "login",
									MainActivity.userName,
									MainActivity.localDevName, "huaruicloud",
									"telvatorPushServer", MainActivity.password);
							// This write reads the field directly, so if the connect failed and
							// left it null, the NullPointerException is caught by the catch below.
							tcpSocketClient.write(send1.getBytes());
							Logger.d("重新连接");
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}.start();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the token and announces success only when the reply's type is "login" and its status
	 * is "240". Any other status is only logged.
	 */
	private void loginSucceed(TcpLoginBackEntity loginBackEntity) {

		MyLog.d_print("登录成功");

		String msgType = loginBackEntity.getHrpush().getType();
		String status = loginBackEntity.getHrpush().getStatus();
		if (msgType.equals("login") && status.equals("240")) {
			MainActivity.token = loginBackEntity.getMsg().getToken();

			Intent loginSucceed = new Intent("tcp login succeed");
			sendBroadcast(loginSucceed);

		}

	}



	/**
	 * Runs for each new connection, giving the reassembly buffer a fresh 8 KB and discarding any
	 * leftover from an earlier link. It must run before receive, which reads buffSurplus.
	 */
	@Override
	public void connected() {
		buffSurplus = new byte[8192];
        surplusLen = 0;
	}

	/**
	 * Bytes of an incomplete frame kept from the last receive call, and their count. The buffer
	 * grows when a larger remainder must be kept.
	 */
	private byte[] buffSurplus;
	private int surplusLen;
	/**
	 * Called from the reader thread with each raw chunk. A complete frame is head, CRLF, length
	 * key, CRLF, decimal length, CRLF, then that many data bytes, and three more bytes must be
	 * present before the frame is taken.
	 */
	@Override
	public void receive(byte[] buffer) {
		String re = new String(buffer);

		// A heartbeat reply arrives as a chunk on its own and is matched whole. It resets the
		// missed count and skips reassembly.
		if(re.equals("hrhb\r\n\0")){
			index = 0;
			return ;
		}
		String protocolHead = SocketHelper.TCPHead.HEAD_1_0.getHead();
        String protocolLengthKey = SocketHelper.TCPHead.HEAD_1_0.getLengthKey();
        // Each of headLen and lengthKeyLen adds 2 to cover the CRLF that follows that field.
        int headLen = protocolHead.length() + 2;
        int lengthKeyLen = protocolLengthKey.length() + 2;
        // The leftover goes first and the new chunk after it, so a frame split across chunks is
        // parsed as one. The extra byte past the data stays zero, which getDataLength depends on.
        byte[] buffCache = new byte[Math.max(8192, surplusLen + buffer.length + 1)];
        if (surplusLen > 0) {//有上一次的剩余数据
            System.arraycopy(buffSurplus, 0, buffCache, 0, surplusLen);
        }
        System.arraycopy(buffer, 0, buffCache, surplusLen, buffer.length);
        int cacheLen = surplusLen + buffer.length;
        surplusLen = 0;
        if (buffSurplus.length < cacheLen) {
            buffSurplus = new byte[cacheLen];
        }
        int i = 0;
        while (i < cacheLen) {
            // When fewer bytes remain than a head and length key need, they are kept for the next
            // chunk.
            if (cacheLen <= i + headLen + lengthKeyLen) {
                surplusLen = cacheLen - i;
                System.arraycopy(buffCache, i, buffSurplus, 0, surplusLen);
                break;
            }
            if (checkHead(protocolHead, buffCache, i)) {
                if (checkLengthKey(protocolLengthKey, buffCache, i + headLen)) {
                    String dataLenStr = getDataLength(buffCache, i + headLen + lengthKeyLen);
                    if (!TextUtils.isEmpty(dataLenStr)) {
                        try {
                            int dataLen = Integer.parseInt(dataLenStr);
                            int lengthValueLen = dataLenStr.length() + 2;
                            // Example with head length H, key length K and length text "12":
                            // headLen is H+2, lengthKeyLen is K+2 and lengthValueLen is 4. The
                            // frame is taken only once cacheLen is at least i+H+K+8+12+3.
                            // Otherwise the bytes from i onward are kept.
                            if (cacheLen < i + headLen + lengthKeyLen + lengthValueLen + dataLen + 3) {
                                surplusLen = cacheLen - i;
                                System.arraycopy(buffCache, i, buffSurplus, 0, surplusLen);
                                break;
                            } else {
                                byte[] data = new byte[dataLen];
                                System.arraycopy(buffCache, i + headLen + lengthKeyLen + lengthValueLen, data, 0, dataLen);
                                try {
									String aa = new String(data, "UTF8").trim();
									recvBroadcast(aa);
									// Moves past the data bytes. The trailing bytes after them
									// fail checkHead and are stepped over one at a time.
									i += (headLen + lengthKeyLen + lengthValueLen + dataLen);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    surplusLen = cacheLen - i;
                                    System.arraycopy(buffCache, i, buffSurplus, 0, surplusLen);
                                    break;
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // A length field that is not a number makes the scan restart one byte
                            // later.
                            i ++;
                        }
                    } else if (dataLenStr == null) {// 长度行还没收完
                        // The length line has no CRLF yet, so the partial frame is kept for the
                        // next chunk.
                        surplusLen = cacheLen - i;
                        System.arraycopy(buffCache, i, buffSurplus, 0, surplusLen);
                        break;
                    } else {
                        i ++;
                    }
                } else {
                    i ++;
                }
            } else {
                i ++;
            }
        }
	}

	/**
	 * Only the leftover count is cleared. The buffer itself is kept until the next connected call
	 * replaces it.
	 */
	@Override
	public void disconnect() {
		surplusLen = 0;
	}

	@Override
	public void netError() {

	}


	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	/**
	 * Marks the player ready and fills msgBodyList with "network" and the current httpUrl.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepare = true;
		msgBodyList.clear();
		msgBodyList.add("network");
		msgBodyList.add(httpUrl);
	}

	/**
	 * Returns true when a CRLF sits right after the head bytes and those bytes, trimmed, equal
	 * protocolHead. The CRLF is checked first, so the string decode runs only for likely matches.
	 */
	private boolean checkHead(String protocolHead, byte[] checkBuff, int startIndex) {

        return (checkBuff[protocolHead.length() + startIndex] & 0xff) == 0x0d &&
                (checkBuff[protocolHead.length() + startIndex + 1] & 0xff) == 0x0a &&
                checkHeadContent(protocolHead, checkBuff, startIndex);

    }

    /**
     * Decodes the head-length bytes at startIndex as UTF-8 and trims them before comparing, so
     * padding whitespace around the head still matches.
     */
    private boolean checkHeadContent(String protocolHead, byte[] checkBuff, int startIndex) {
        boolean result = false;
        byte[] head = new byte[protocolHead.length()];
        System.arraycopy(checkBuff, startIndex, head, 0, head.length);
        try {
            String headStr = new String(head,"UTF8").trim();
            result = protocolHead.equals(headStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same comparison as checkHeadContent, applied to the length key that follows the head's CRLF.
     */
    private boolean checkLengthKey(String protocolLengthKey, byte[] checkBuff, int startIndex) {
        boolean result = false;
        byte[] lengthKey = new byte[protocolLengthKey.length()];
        System.arraycopy(checkBuff, startIndex, lengthKey, 0, lengthKey.length);
        try {
            String lengthKeyStr = new String(lengthKey,"UTF8").trim();
            result = protocolLengthKey.equals(lengthKeyStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    // Returns null while the length line's \r\n has not arrived (the buffer is zero past the data)
    // and "" for an empty line.
    private String getDataLength(byte[] checkBuff, int startIndex) {
        String result = null;
        int len = -1;
        // Scans from startIndex for the first CRLF. len becomes the count of bytes before it, and
        // the trimmed text of those bytes is returned.
        for (int i = 0; i < checkBuff.length; i++) {
            if ((startIndex + i < checkBuff.length) &&
                    ((checkBuff[startIndex + i] & 0xff) == 0x0d &&
                            (checkBuff[startIndex + i + 1] & 0xff) == 0x0a)) {
                len = i;
                break;
            }
        }
        if (len >= 0) {
            byte[] dataLen = new byte[len];
            System.arraycopy(checkBuff, startIndex, dataLen, 0, len);
            try {
                result = new String(dataLen,"UTF8").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
