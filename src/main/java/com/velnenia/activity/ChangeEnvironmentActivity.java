/*
 * Lets a tester choose which server environment the app talks to, and overwrite stored login
 * values. initData sets the layout, initListener looks up views in it, and initEvents wires this
 * activity as click listener and an EnvironmentSelectListener on the spinner. initAppVersion fills
 * the spinner with names whose positions onResume rebuilds from the static environmentId. The
 * static applyEnvironment rewrites the shared ServerConfig URLs and records the id that onResume
 * reads. saveEnvironment and loadEnvironment keep a serialized NetEnvironment in ne.out at the
 * external storage root, and loading admits only java.lang classes and NetEnvironment's own class
 * chain.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.NetEnvironment;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.example.businesshall.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class ChangeEnvironmentActivity extends NetworkActivity implements View.OnClickListener
{
	private LinearLayout sessionOutOfDateItem = null;
	private LinearLayout passwordItem = null;
	
	private Spinner environmentSpinner = null;
	private ArrayAdapter<String> environmentAdapter;
	private ArrayList<String> environmentNames = null;
	
	private ImageView backButton;
	private TextView  titleView;
	
	private TextView h5TestView;
	
	/**
	 * Static, so it outlives this activity. Only applyEnvironment writes it and onResume reads it
	 * to restore the spinner position; it is 0 until an environment is applied.
	 */
	private static int environmentId = 0;
	
	public static NetEnvironment currentEnvironment ;

	@Override
	public void initData()
	{
		// Must run before initListener, because every findViewById there searches this layout.
		setContentView(R.layout.activity_changeenvironment);
	}
	
	@Override
	public void initListener() 
	{
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		h5TestView = (TextView) findViewById(R.id.testh5);
		
		sessionOutOfDateItem = (LinearLayout) findViewById(R.id.item_session_outofdate);
		passwordItem = (LinearLayout) findViewById(R.id.item_password);
		environmentSpinner = (Spinner) findViewById(R.id.spinner);

	}

	@Override
	public void initEvents()
	{
		backButton.setOnClickListener(this);
		titleView.setText("切换环境");
		
		sessionOutOfDateItem.setOnClickListener(this);
		passwordItem.setOnClickListener(this);
		
		// Spinner selections go to EnvironmentSelectListener, which receives this activity.
		environmentSpinner.setOnItemSelectedListener(new EnvironmentSelectListener(ChangeEnvironmentActivity.this));
		h5TestView.setOnClickListener(this);
	}
	
	@Override
	public void initAppVersion()
	{
		// A name's list position is its spinner position. onResume maps each environment id to one
		// of these 41 indexes (0–40), so inserting or reordering a name here shifts every later
		// mapping there.
		environmentNames = new ArrayList<String>();
		environmentNames.add("生产");						// 0 ->  生产
		environmentNames.add("准发布非上线"); 				// 1 -> 准发布非上线
		environmentNames.add("准发布上线");					// 2 ->  准发布上线
		environmentNames.add("外网测试");					// 3	->  外网测试
		environmentNames.add("内网测试");					// 4	->  内网测试
		environmentNames.add("新测试外网8181");				// 5	->  新测试外网8181
		environmentNames.add("新测试外网8182");				// 6	->  新测试外网8182
		environmentNames.add("新测试外网8183");				// 7	->  新测试外网8183
		environmentNames.add("新测试外网8184");				// 8	->  新测试外网8184
		environmentNames.add("新测试外网8185");				// 9	->  新测试外网8185
		environmentNames.add("新测试外网8186");				// 10	->  新测试外网8186
		environmentNames.add("新测试外网8187");				// 11	->  新测试外网8187
		environmentNames.add("新测试外网8188");				// 12	->  新测试外网8188
		environmentNames.add("新测试外网8189");				// 13	->  新测试外网8189
		environmentNames.add("新测试外网8190");				// 14	->  新测试外网8190
		environmentNames.add("新测试外网8191");				// 15	->  新测试外网8191
		environmentNames.add("新测试外网8192");				// 16	->  新测试外网8192
		environmentNames.add("新测试外网8193");				// 17	->  新测试外网8193
		environmentNames.add("新测试外网8194");				// 18	->  新测试外网8194
		environmentNames.add("新测试外网8195");				// 19	->  新测试外网8195
		environmentNames.add("新测试外网8196");				// 20	->  新测试外网8196
		environmentNames.add("新测试外网8197");				// 21	->  新测试外网8197
		environmentNames.add("新测试外网8198");				// 22	->  新测试外网8198
		environmentNames.add("新测试外网8199");				// 23	->  新测试外网8199
		environmentNames.add("测试内网8181");				// 24	->  测试内网8181
		environmentNames.add("测试内网8182");				// 25	->  测试内网8182
		environmentNames.add("测试内网8183");				// 26	->  测试内网8183
		environmentNames.add("测试内网8184");				// 27	->  测试内网8184
		environmentNames.add("测试内网8185");				// 28	->  测试内网8185
		environmentNames.add("测试内网8186");				// 29	->  测试内网8186
		environmentNames.add("测试内网8187");				// 30	->  测试内网8187
		environmentNames.add("测试内网8188");				// 31	->  测试内网8188
		environmentNames.add("测试外网8181");				// 32	->  测试外网8181
		environmentNames.add("测试外网8182");				// 33	->  测试外网8182
		environmentNames.add("测试外网8183");				// 34	->  测试外网8183
		environmentNames.add("测试外网8184");				// 35	->  测试外网8184
		environmentNames.add("测试外网8185");				// 36	->  测试外网8185
		environmentNames.add("测试外网8186");				// 37	->  测试外网8186
		environmentNames.add("测试外网8187");				// 38	->  测试外网8187
		environmentNames.add("测试外网8188");				// 39	->  测试外网8188
		environmentNames.add("测试外网8189");				// 40	->  测试外网8189
		
		// The closed spinner uses the app's own item layout, while the opened list uses the
		// platform's standard dropdown row.
		environmentAdapter = new ArrayAdapter<String>(this, R.layout.simple_environment_item, environmentNames);
		environmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		environmentSpinner.setAdapter(environmentAdapter);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.item_session_outofdate:
				// A stored session is replaced with the literal "123" only when one already
				// exists. With no stored session nothing is written and no toast is shown.
				try
				{
					String sessionString;
					sessionString = PreferenceUtils.getString(this, "user", "session", "");
					if (sessionString != null && sessionString.length() > 0)
					{
						PreferenceUtils.putString(this, "user", "session", "123"); // 强制session过期
						ToastUtil2.showToast(this, "Session强制过期成功!");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			break;
			
			case R.id.item_password:
				// Same pattern as the session row: an existing stored password is overwritten with
				// "123", and an empty one is left alone.
				try
				{
					String passwordString;
					passwordString = PreferenceUtils.getString(this, "user", "userPwd", "");
					if (passwordString != null && passwordString.length() > 0)
					{
						PreferenceUtils.putString(this, "user", "userPwd", "123"); // 强制密码修改
						ToastUtil2.showToast(this, "密码修改成功!");
						
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			break;
			
			case R.id.testh5:
				// Passes a fixed demo page and title as the "url" and "title" extras, then
				// finishes, so going back from the web view does not return here.
				Intent intent = new Intent(this, WebviewActivity.class);
				intent.putExtra("url", "http://www.h5demo.example/uploads/sjyyt/WPF/takephotos/takePhotoDemo.html");
				intent.putExtra("title", "我的h5页面");
				startActivity(intent);
				finish();
			break;
			
			case R.id.tv_commonback:
				finish();
			break;
			
			default:
			break;
		}
	}
	
	/**
	 * Points the app at the given environment by rewriting static ServerConfig fields that request
	 * builders read, such as ChargeRecordActivity's baseUrlHttps + "OpChargeRecord.do". Nothing
	 * changes for an empty address. A null address, or a null name with a non-empty address,
	 * throws a NullPointerException.
	 */
	public static void applyEnvironment(NetEnvironment netEnvironment)
	{
		// "".endsWith(x) is true only when x is empty, so the negated test below admits every
		// non-empty address.
		String baseAddress = netEnvironment.getAddress();
		// 地址非空时才切换
		if (!"".endsWith(baseAddress))
		{
			// The plain, HTTPS and test URLs all start as the same address; only the production
			// branch below replaces the HTTPS one.
			ServerConfig.baseUrl = baseAddress;
			ServerConfig.baseUrlHttps = baseAddress;
			// Logged before the production override, so for the 生产 entry the log shows the
			// environment address rather than the fixed HTTPS one set below.
			LogUtil.infoWithTag("cp", "url================"+ServerConfig.baseUrlHttps);
			ServerConfig.testUrl = baseAddress;
			
			// Cleared first so that a trace URL from an earlier environment never survives a
			// switch; only id 1 sets a new one.
			ServerConfig.traceUrl = "";
			// Remembered for onResume, which turns it back into a spinner position.
			environmentId = netEnvironment.getId();
			if(environmentId == 1)
			{
				ServerConfig.traceUrl = "http://trace.example:8080/TRACEProbeService/accept";
			}
			
			// 生产环境使用固定的 HTTPS 地址
			if(netEnvironment.getName().equals("生产"))
			{
				// Matched by display name, not id, so this depends on the name being exactly 生产,
				// as in the spinner's first entry.
				ServerConfig.baseUrlHttps = "https://app.operator.example/zjweb/";
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Turns the stored id back into a spinner position. For example, id 28185 gives position 9
		// (新测试外网8185) and id 18181 gives position 32. Ids 0 and 1 both give 0, ids 2–5 give
		// positions 1–4, and 8181–8188 give 24–31. Any id not listed leaves the spinner where it
		// is.
		switch(environmentId)
		{
			case 0:
				environmentSpinner.setSelection(0);
				break;
			
			case 1:
				environmentSpinner.setSelection(0);
				break;
				
			case 2:
				environmentSpinner.setSelection(1);
				break;
			
			case 3:
				environmentSpinner.setSelection(2);
				break;
			
			case 4:
				environmentSpinner.setSelection(3);
				break;
				
			case 5:
				environmentSpinner.setSelection(4);
				break;
			
			case 28181:
				environmentSpinner.setSelection(5);
				break;
				
			case 28182:
				environmentSpinner.setSelection(6);
				break;
				
			case 28183:
				environmentSpinner.setSelection(7);
				break;
				
			case 28184:
				environmentSpinner.setSelection(8);
				break;
				
			case 28185:
				environmentSpinner.setSelection(9);
				break;
				
			case 28186:
				environmentSpinner.setSelection(10);
				break;
			
			case 28187:
				environmentSpinner.setSelection(11);
				break;
				
			case 28188:
				environmentSpinner.setSelection(12);
				break;
				
			case 28189:
				environmentSpinner.setSelection(13);
				break;
				
			case 28190:
				environmentSpinner.setSelection(14);
				break;
				
			case 28191:
				environmentSpinner.setSelection(15);
				break;
			
			case 28192:
				environmentSpinner.setSelection(16);
				break;
				
			case 28193:
				environmentSpinner.setSelection(17);
				break;
				
			case 28194:
				environmentSpinner.setSelection(18);
				break;
				
			case 28195:
				environmentSpinner.setSelection(19);
				break;
				
			case 28196:
				environmentSpinner.setSelection(20);
				break;
			
			case 28197:
				environmentSpinner.setSelection(21);
				break;
				
			case 28198:
				environmentSpinner.setSelection(22);
				break;
				
			case 28199:
				environmentSpinner.setSelection(23);
				break;
				
			case 8181:
				environmentSpinner.setSelection(24);
				break;
				
			case 8182:
				environmentSpinner.setSelection(25);
				break;
				
			case 8183:
				environmentSpinner.setSelection(26);
				break;
			
			case 8184:
				environmentSpinner.setSelection(27);
				break;
				
			case 8185:
				environmentSpinner.setSelection(28);
				break;
				
			case 8186:
				environmentSpinner.setSelection(29);
				break;
				
			case 8187:
				environmentSpinner.setSelection(30);
				break;
				
			case 8188:
				environmentSpinner.setSelection(31);
				break;
				
			case 18181:
				environmentSpinner.setSelection(32);
				break;
			
			case 18182:
				environmentSpinner.setSelection(33);
				break;
				
			case 18183:
				environmentSpinner.setSelection(34);
				break;
				
			case 18184:
				environmentSpinner.setSelection(35);
				break;
			
			case 18185:
				environmentSpinner.setSelection(36);
				break;
				
			case 18186:
				environmentSpinner.setSelection(37);
				break;
			
			case 18187:
				environmentSpinner.setSelection(38);
				break;
				
			case 18188:
				environmentSpinner.setSelection(39);
				break;
				
			case 18189:
				environmentSpinner.setSelection(40);
				break;
		}
	}
	 
	/**
	 * Serializes the environment into ne.out at the external storage root, replacing any earlier
	 * file. When storage is not mounted it does nothing, and write errors are only printed.
	 */
	public static void saveEnvironment(NetEnvironment netEnvironment)
	{
		String saveState = Environment.getExternalStorageState();
		if (saveState.equals(Environment.MEDIA_MOUNTED))
		{
			FileOutputStream outputStream = null;
			ObjectOutputStream objectOutputStream = null;
			
			File sdCardDir;
			sdCardDir = Environment.getExternalStorageDirectory();
			
			File netEnvironmentFile = new File(sdCardDir, "ne.out");
			try
			{
				outputStream = new FileOutputStream(netEnvironmentFile);
				objectOutputStream = new ObjectOutputStream(outputStream);
				objectOutputStream.writeObject(netEnvironment);
				outputStream.close();
			}
			catch (FileNotFoundException fileNotFoundException)
			{
				fileNotFoundException.printStackTrace();
			}
			catch (IOException ioException)
			{
				ioException.printStackTrace();
			}
			finally
			{
				// Runs on both success and failure, so the file handle is released even when
				// writeObject throws.
				closeQuietly(outputStream);
			}
		}
	}
	
	/**
	 * Closes and only logs a failure, so a close error inside a finally block cannot replace the
	 * method's result or its original exception. Null is accepted for streams that were never
	 * opened.
	 */
	private static void closeQuietly(java.io.Closeable closeable)
	{
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (IOException ioException)
			{
				ioException.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads back what saveEnvironment wrote. Returns null when the file is missing or cannot be
	 * opened or deserialized. It does not check whether external storage is mounted.
	 */
	public static NetEnvironment loadEnvironment()
	{
		FileInputStream inputStream = null;
		ObjectInputStream objectInputStream = null;
		NetEnvironment netEnvironment = null;
		
		File sdCardDir;
		sdCardDir = Environment.getExternalStorageDirectory();
		
		File netEnvironmentFile = new File(sdCardDir, "ne.out");
		try
		{
			inputStream = new FileInputStream(netEnvironmentFile);
			// This subclass checks every class named in the stream before it is loaded. A rejected
			// name throws InvalidClassException, an IOException, which the IOException handler
			// catches, so the method returns null.
			objectInputStream = new ObjectInputStream(inputStream)
			{
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					String className = desc.getName();
					if (!isEnvironmentClass(className))
					{
						throw new InvalidClassException(className, "unexpected class in environment file");
					}
					return super.resolveClass(desc);
				}
			};
			
			netEnvironment = (NetEnvironment) objectInputStream.readObject();
			objectInputStream.close();
		}
		catch (StreamCorruptedException streamCorruptedException)
		{
			// These two handlers sit before the IOException handler because both are its
			// subclasses, and Java rejects a catch clause that follows one for its superclass.
			streamCorruptedException.printStackTrace();
		}
		catch (OptionalDataException optionalDataException)
		{
			optionalDataException.printStackTrace();
		}
		catch (FileNotFoundException fileNotFoundException)
		{
			fileNotFoundException.printStackTrace();
		}
		catch (IOException ioException)
		{
			ioException.printStackTrace();
		}
		catch (ClassNotFoundException classNotFoundException)
		{
			classNotFoundException.printStackTrace();
		}
		finally
		{
			// Closes the underlying file even when building the object stream or readObject
			// failed.
			closeQuietly(inputStream);
		}
		
		return netEnvironment;
	}
	
	/**
	 * Accepts any java.lang name (for example java.lang.String) and the exact names on
	 * NetEnvironment's superclass chain, walked upward until getSuperclass returns null after
	 * java.lang.Object. Any other class in the stream, such as one from java.util, makes
	 * loadEnvironment return null.
	 */
	private static boolean isEnvironmentClass(String className)
	{
		if (className.startsWith("java.lang."))
		{
			return true;
		}
		for (Class<?> type = NetEnvironment.class; type != null; type = type.getSuperclass())
		{
			if (type.getName().equals(className))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only the name is set here; address and id keep whatever NetEnvironment leaves by default.
	 * applyEnvironment changes nothing until the object carries a non-empty address.
	 */
	public static NetEnvironment createEnvironment(String name)
	{
		NetEnvironment netEnvironment = new NetEnvironment();
		netEnvironment.setName(name);
		return netEnvironment;
	}
}
