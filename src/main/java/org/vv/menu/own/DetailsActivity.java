/*
 * Displays one dish's cooking steps. The Menu arrives serialized in the starting Intent, and its
 * step list goes straight into DetailsAdapter. Each row shows the step number, the step text and
 * an image read from the classpath. The adapter reads the Menu's own list by position on every
 * getView, so that list must not change while it is shown.
 */
package org.vv.menu.own;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.vv.vo.Menu;

/** Shows the steps of the Menu passed under "menu", one row each. */
public class DetailsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		// Precondition: whoever starts this activity must put a Menu extra under "menu", since its
		// list is read at once.
		Menu menu = (Menu) getIntent().getSerializableExtra("menu");
		ListView lvDetails = (ListView) findViewById(R.id.lv_details);
		lvDetails.setAdapter(new DetailsAdapter(this, menu.getList()));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** One row per step: its sid, its text and its image. */
	static class DetailsAdapter extends BaseAdapter {

		private List<Map<String, String>> list;
		private LayoutInflater mInflater;

		DetailsAdapter(Context context, List<Map<String, String>> list) {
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
			// Inflates only when the ListView offers no recycled row; a reused row gets its sid,
			// text and image set again below, so no stale content stays.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.details_list_item, null);
			}
			Map<String, String> map = list.get(position);
			String imgName = map.get("subImgUrl");
			// Keeps only the file name, so "image/hongshaorou_1.png" becomes "hongshaorou_1.png";
			// a name with no slash gives lastIndexOf -1 and is kept whole.
			imgName = imgName.substring(imgName.lastIndexOf("/") + 1);
			((TextView) convertView.findViewById(R.id.tv_sid)).setText(map.get("sid"));
			((TextView) convertView.findViewById(R.id.tv_name)).setText(map.get("txt"));
			// Reads the image from the classpath folder org/vv/data/image; try-with-resources
			// closes the stream once decoding is done.
			try (InputStream in = getClass().getClassLoader().getResourceAsStream(
					"org/vv/data/image/" + imgName)) {
				((ImageView) convertView.findViewById(R.id.iv_logo)).setImageBitmap(BitmapFactory
						.decodeStream(in));
			} catch (IOException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
}
