/*
 * Shows a four-tab catalogue: each of four buttons selects an XML data file, whose menu entries
 * are parsed on a background thread and listed in a ListView with an image and a name. Each tab
 * parses its file once, caches the result in one of four fields and reuses it while it is
 * non-empty. Worker threads never touch views; instead they post message codes to a main-thread
 * Handler, which shows the spinner, binds the adapter and dismisses the spinner in that order.
 * Tapping a row opens DetailsActivity with that row's Menu, and Back asks before exiting.
 */
package org.vv.menu.own;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.feiwo.manage.FwRecommendManage;
import com.feiwo.view.FwBannerManager;
import com.feiwo.view.FwInterstitialManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.vv.business.ChineseCode;
import org.vv.vo.Menu;

public class MainActivity extends Activity {

	Button btn1;
	Button btn2;
	Button btn3;
	Button btn4;
	ListView lv1;
	Handler handler;
	/**
	 * Parsed entries for data0.xml to data3.xml, one field per tab. An empty list means the tab is
	 * not loaded yet, so its button starts a load. The worker thread replaces the whole list
	 * rather than appending to it.
	 */
	List<Map<String, Object>> menus0;
	List<Map<String, Object>> menus1;
	List<Map<String, Object>> menus2;
	List<Map<String, Object>> menus3;
	/** 进度条对话框 */
	ProgressDialog progressDialog;

	@Override
	protected void onResume() {
		// nextInt(8) yields 0 to 7, so about one resume in eight schedules the interstitial, shown
		// one second later.
		if (new Random().nextInt(8)==1) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					FwInterstitialManager.showInterstitial();
				}
			}, 1000);
		}
		super.onResume();
	}

	/* Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		if (System.currentTimeMillis() > 0) {
			String appKey = "YOUR_APP_KEY";
			FwBannerManager.init(this, appKey);
			FwInterstitialManager.init(this, appKey);
			FwRecommendManage.getInstance().init(this, appKey);

			// The ad layout is inflated into ll_ad, and its inner ad_layout becomes the banner's
			// parent view.
			LayoutInflater inflater = getLayoutInflater();
			View adView = inflater.inflate(R.layout.ad,
					(ViewGroup) findViewById(R.id.ll_ad));
			LinearLayout linearLayout = (LinearLayout) adView
					.findViewById(R.id.ad_layout);

			FwBannerManager.setParentView(linearLayout);
		}

		menus0 = new ArrayList<Map<String, Object>>();
		menus1 = new ArrayList<Map<String, Object>>();
		menus2 = new ArrayList<Map<String, Object>>();
		menus3 = new ArrayList<Map<String, Object>>();
		btn1 = (Button) findViewById(R.id.btn_1);
		btn2 = (Button) findViewById(R.id.btn_2);
		btn3 = (Button) findViewById(R.id.btn_3);
		btn4 = (Button) findViewById(R.id.btn_4);

		lv1 = (ListView) findViewById(R.id.lv_1);

		// Created in onCreate, so handleMessage runs on the main thread and may touch views.
		// 0x1000 shows the spinner, 0x1001 to 0x1004 bind tabs one to four, and 0x1005 dismisses
		// the spinner. A click sends 0x1000 before starting its worker, and the worker sends its
		// bind code before 0x1005, so every load is handled as show, bind, dismiss.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0x1000:
					// Each load builds a new dialog and stores it in the field, so that the later
					// 0x1005 can dismiss it.
					progressDialog = new ProgressDialog(MainActivity.this,
							ProgressDialog.STYLE_SPINNER);
					progressDialog.setTitle("提示");
					progressDialog.setMessage("正在努力读取数据...");
					progressDialog.show();
					break;
				case 0x1001:
					// Each tab switch gets a new adapter, which holds the list object the field
					// refers to at this moment.
					lv1.setAdapter(new MyListAdapter(MainActivity.this, menus0));
					break;
				case 0x1002:
					lv1.setAdapter(new MyListAdapter(MainActivity.this, menus1));
					break;
				case 0x1003:
					lv1.setAdapter(new MyListAdapter(MainActivity.this, menus2));
					break;
				case 0x1004:
					lv1.setAdapter(new MyListAdapter(MainActivity.this, menus3));
					break;

				case 0x1005:
					progressDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};

		lv1.setOnItemClickListener(onItemClickListener);

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the clicked button gets the selected background; the other three are reset.
				btn1.setBackgroundResource(R.drawable.button_sel);
				btn2.setBackgroundResource(R.drawable.button);
				btn3.setBackgroundResource(R.drawable.button);
				btn4.setBackgroundResource(R.drawable.button);
				// An empty cache starts a load of data0.xml behind a spinner. Otherwise the cached
				// list is rebound at once, with no spinner.
				if (menus0.size() <= 0) {
					handler.sendEmptyMessage(0x1000);
					new Thread(new Runnable() {
						@Override
						public void run() {
							menus0 = loadCatelog("data0.xml");
							handler.sendEmptyMessage(0x1001);
							handler.sendEmptyMessage(0x1005);
						}
					}).start();
				} else {
					handler.sendEmptyMessage(0x1001);
				}
			}
		});
		// Same flow as btn1, using menus1, data1.xml and code 0x1002.
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn1.setBackgroundResource(R.drawable.button);
				btn2.setBackgroundResource(R.drawable.button_sel);
				btn3.setBackgroundResource(R.drawable.button);
				btn4.setBackgroundResource(R.drawable.button);
				if (menus1.size() <= 0) {
					handler.sendEmptyMessage(0x1000);
					new Thread(new Runnable() {
						@Override
						public void run() {
							menus1 = loadCatelog("data1.xml");
							handler.sendEmptyMessage(0x1002);
							handler.sendEmptyMessage(0x1005);
						}
					}).start();
				} else {
					handler.sendEmptyMessage(0x1002);
				}
			}
		});
		// Same flow as btn1, using menus2, data2.xml and code 0x1003.
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn1.setBackgroundResource(R.drawable.button);
				btn2.setBackgroundResource(R.drawable.button);
				btn3.setBackgroundResource(R.drawable.button_sel);
				btn4.setBackgroundResource(R.drawable.button);
				if (menus2.size() <= 0) {
					handler.sendEmptyMessage(0x1000);
					new Thread(new Runnable() {
						@Override
						public void run() {
							menus2 = loadCatelog("data2.xml");
							handler.sendEmptyMessage(0x1003);
							handler.sendEmptyMessage(0x1005);
						}
					}).start();
				} else {
					handler.sendEmptyMessage(0x1003);
				}
			}
		});
		// Same flow as btn1, using menus3, data3.xml and code 0x1004.
		btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn1.setBackgroundResource(R.drawable.button);
				btn2.setBackgroundResource(R.drawable.button);
				btn3.setBackgroundResource(R.drawable.button);
				btn4.setBackgroundResource(R.drawable.button_sel);
				if (menus3.size() <= 0) {
					handler.sendEmptyMessage(0x1000);
					new Thread(new Runnable() {
						@Override
						public void run() {
							menus3 = loadCatelog("data3.xml");
							handler.sendEmptyMessage(0x1004);
							handler.sendEmptyMessage(0x1005);
						}
					}).start();
				} else {
					handler.sendEmptyMessage(0x1004);
				}
			}
		});
		// Loads tab one at startup, matching a btn1 click except that no button backgrounds
		// change.
		handler.sendEmptyMessage(0x1000);
		new Thread(new Runnable() {
			@Override
			public void run() {
				menus0 = loadCatelog("data0.xml");
				handler.sendEmptyMessage(0x1001);
				handler.sendEmptyMessage(0x1005);
			}
		}).start();
	}

	/**
	 * Reads org/vv/data/<xmlFileName> from the classpath with dom4j. Each menu child of the root
	 * becomes a map with keys name, imgUrl and menu; menu is a Menu whose list holds one map per
	 * details child, keyed sid, txt and subImgUrl. Document order is kept. Example: a root with
	 * two menu elements, the first holding three details, yields a two-item list whose first Menu
	 * list has three maps. Runs on worker threads and touches no views.
	 */
	private List<Map<String, Object>> loadCatelog(String xmlFileName) {
		Document document = null;
		SAXReader reader = new SAXReader();
		try {
			document = reader.read(getClass().getClassLoader()
					.getResourceAsStream("org/vv/data/" + xmlFileName));
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Element root = document.getRootElement();
		List<Element> nodeEles = root.elements("menu");
		// When ChineseCode.isTW() is true, name and txt go through ChineseCode.toLong. sid, imgUrl
		// and subImgUrl are stored unchanged in both branches. A missing attribute is stored as
		// null.
		if (ChineseCode.isTW()) {
			for (Element menuEle : nodeEles) {
				Map<String, Object> map = new HashMap<String, Object>();
				String name = menuEle.attributeValue("name");
				String imgUrl = menuEle.attributeValue("imgUrl");
				Menu menu = new Menu();
				List<Element> detailsEles = menuEle.elements("details");
				for (Element detailsEle : detailsEles) {
					String sid = detailsEle.attributeValue("sid");
					String txt = detailsEle.attributeValue("txt");
					String subImgUrl = detailsEle.attributeValue("subImgUrl");
					Map<String, String> subMap = new HashMap<String, String>();
					subMap.put("sid", sid);
					subMap.put("txt", ChineseCode.toLong(txt));
					subMap.put("subImgUrl", subImgUrl);
					menu.getList().add(subMap);
				}
				map.put("name", ChineseCode.toLong(name));
				map.put("imgUrl", imgUrl);
				map.put("menu", menu);
				list.add(map);
			}
		} else {
			for (Element menuEle : nodeEles) {
				Map<String, Object> map = new HashMap<String, Object>();
				String name = menuEle.attributeValue("name");
				String imgUrl = menuEle.attributeValue("imgUrl");
				Menu menu = new Menu();
				List<Element> detailsEles = menuEle.elements("details");
				for (Element detailsEle : detailsEles) {
					String sid = detailsEle.attributeValue("sid");
					String txt = detailsEle.attributeValue("txt");
					String subImgUrl = detailsEle.attributeValue("subImgUrl");
					Map<String, String> subMap = new HashMap<String, String>();
					subMap.put("sid", sid);
					subMap.put("txt", txt);
					subMap.put("subImgUrl", subImgUrl);
					menu.getList().add(subMap);
				}
				map.put("name", name);
				map.put("imgUrl", imgUrl);
				map.put("menu", menu);
				list.add(map);
			}
		}

		return list;
	}

	/** 列表项单击侦听 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is a map built by loadCatelog, as returned by MyListAdapter.getItem. Its
			// menu value is a Menu, which must be Serializable to go into the Bundle.
			Map<String, Object> map = (Map<String, Object>) parent
					.getItemAtPosition(position);
			Menu menu = (Menu) map.get("menu");
			Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("menu", menu);
			intent.putExtras(bundle);
			MainActivity.this.startActivity(intent);
		}
	};

	/**
	 * Builds the exit dialog; its positive button finishes the activity. Because BuildConfig.DEBUG
	 * is false, the neutral button opens this package's market: page and the negative button opens
	 * the app wall.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dlg_exit);
		builder.setMessage(R.string.dlg_exit_tip);
		builder.setPositiveButton(R.string.dlg_exit,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MainActivity.this.finish();
					}
				});
		if (!BuildConfig.DEBUG) {
			builder.setNeutralButton(R.string.dlg_support,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri
									.parse("market://details?id="
											+ getPackageName()));
							// If no app handles the market: URI, the exception is caught and
							// ignored, so the dialog simply closes.
							try {
								MainActivity.this.startActivity(intent);
							} catch (ActivityNotFoundException anfe) {

							}
						}
					});
			builder.setNegativeButton(R.string.dlg_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							FwRecommendManage.getInstance().openAppWall();
						}
					});
		}
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event of a press (repeat count 0) opens the dialog and is consumed.
		// Repeats and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Adapter over one cached list, where each item id is its position. Rows reuse convertView,
	 * with a ViewHolder stored in the view's tag so the child views are looked up only once per
	 * row view.
	 */
	class MyListAdapter extends BaseAdapter {

		private List<Map<String, Object>> list;
		private LayoutInflater mInflater;

		public MyListAdapter(Context context,
				List<Map<String, Object>> list) {
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.catelog_list_item,
						null);
				viewHolder.ivLogo = (ImageView) convertView
						.findViewById(R.id.iv_logo);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> map = list.get(position);
			String imgName = (String) map.get("imgUrl");
			// Only the text after the last slash is used, as a file name under org/vv/data/image/.
			// For example, a/b/c.png loads org/vv/data/image/c.png, and a value without a slash is
			// used whole, since lastIndexOf returns -1.
			imgName = imgName.substring(imgName.lastIndexOf("/") + 1);
			// A new bitmap is decoded from the classpath on every getView call, and its stream closed.
			Bitmap bitmap = null;
			try (InputStream in = getClass()
					.getClassLoader().getResourceAsStream(
							"org/vv/data/image/" + imgName)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// decodeStream returns null when the stream can't be decoded, which leaves the
			// ImageView empty.
			viewHolder.ivLogo.setImageBitmap(bitmap);
			viewHolder.tvName.setText((String) map.get("name"));
			return convertView;
		}

	}

	static class ViewHolder {
		ImageView ivLogo;
		TextView tvName;
	}

}
