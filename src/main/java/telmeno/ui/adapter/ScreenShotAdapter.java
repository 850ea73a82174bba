/*
 * Lists saved screenshots as rows with a thumbnail, a title with a formatted reading, a date and a
 * selection radio button. setItems supplies the list and toggleChoose flips one entry's choose
 * flag; both call notifyDataSetChanged so getView redraws the checked state and its drawable.
 * getView decodes the thumbnail from the entry's file path and maps the entry's pid string to a
 * title resource and a value formatted through UnitSettings. It also attaches a click listener
 * that opens the image in a full-screen zoomable dialog. Day mode, read once at construction,
 * picks alternate drawables and ThemeManager styling.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanDashboardsScreenShort;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.NumberParser;

import com.telmeno.obdmate.R;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ScreenShotAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private ArrayList<BeanDashboardsScreenShort> items;
	/**
	 * Read once in the constructor; it selects both radio drawables and the row restyling below.
	 */
	private boolean whiteMode;// 是否是白天模式
	private ThemeManager themeManager;

	public ScreenShotAdapter(Context context) {
		whiteMode = false;
		this.context = context;
		whiteMode = UnitSettings.isFeatureDisabled(context);
		themeManager = ThemeManager.getInstance();
	}

	public void setItems(ArrayList<BeanDashboardsScreenShort> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// setItems must have been called before the list view asks for the count.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Flips the flag on the entry itself, so the change lives in the caller's list, and the notify
	 * makes getView redraw the radio. An out-of-range position throws from ArrayList.get.
	 */
	public void toggleChoose(int position) {
		items.get(position).setChoose(!items.get(position).getChoose());
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_screenshort,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When the file is missing, the image view is cleared.
		final File file = new File(items.get(position).getFilePath());
		if (file.exists()) {
			// Decodes the whole file on every bind with no cache or sampling, so each row shown
			// while scrolling repeats the decode.
			Bitmap bitMap = BitmapFactory.decodeFile(items.get(position)
					.getFilePath());
			holder.screenshotIcon.setImageBitmap(bitMap);
		} else {
			holder.screenshotIcon.setImageDrawable(null);
		}
		// Prefixing "" turns a null date into the text "null" rather than throwing.
		holder.dateText.setText("" + items.get(position).getRiqi());
		// Switching on a String throws a NullPointerException if getPid returns null. A pid
		// matching no case leaves the title and value views as the last bind set them.
		switch (items.get(position).getPid()) {
		case "车速":
			holder.titleText.setText(context.getResources().getString(R.string.screentitleone));
			try {
				// Example: if convertToMetric returns 88.6, Math.round gives 89, stored as 89.0,
				// and the "0" pattern prints 89 followed by the unit name at index 0. Any
				// exception in this block is swallowed, and timeText keeps its prior text.
				float speed=UnitSettings.convertToMetric(context,NumberParser.parseFloat(items.get(position).getDate(), 0), UnitSettings.getUnitName(context, 0));
				float rounded=Math.round(speed);
				DecimalFormatMyUseNoDouHao decimalFormat=new DecimalFormatMyUseNoDouHao("0");
				holder.timeText.setText(decimalFormat.format(rounded)+UnitSettings.getUnitName(context, 0));
			} catch (Exception e) {
			}
			break;
		// Same title and formatting as the case above, for the second pid string.
		case "性能车速":
			holder.titleText.setText(context.getResources().getString(R.string.screentitleone));
			try {
				float speed=UnitSettings.convertToMetric(context,NumberParser.parseFloat(items.get(position).getDate(), 0), UnitSettings.getUnitName(context, 0));
				float rounded=Math.round(speed);
				DecimalFormatMyUseNoDouHao decimalFormat=new DecimalFormatMyUseNoDouHao("0");
				holder.timeText.setText(decimalFormat.format(rounded)+UnitSettings.getUnitName(context, 0));
			} catch (Exception e) {
			}
			break;
		case "转速":
			holder.titleText.setText(context.getResources().getString(R.string.screentitletwo));
			try {
				DecimalFormatMyUseNoDouHao decimalFormat=new DecimalFormatMyUseNoDouHao("0");
				// The reading is formatted without any unit conversion, and the RPM string
				// resource is appended.
				holder.timeText.setText(decimalFormat.format(NumberParser.parseFloat(items.get(position).getDate(), 0))+context.getString(R.string.unit_setting_metric_RPM));
			} catch (Exception e) {
			}
			break;
		case "性能转速":
			holder.titleText.setText(context.getResources().getString(R.string.screentitletwo));
			try {
				DecimalFormatMyUseNoDouHao decimalFormat=new DecimalFormatMyUseNoDouHao("0");
				holder.timeText.setText(decimalFormat.format(NumberParser.parseFloat(items.get(position).getDate(), 0))+context.getString(R.string.unit_setting_metric_RPM));
			} catch (Exception e) {
			}
			break;
		case "点火":
			holder.titleText.setText(context.getResources().getString(R.string.screentitlethree));// 提前角度单位%
			// The raw string is shown unparsed with a percent sign appended, so this case bypasses
			// NumberParser and has no try block.
			holder.timeText.setText(items.get(position).getDate() + "%");
			break;
		case "水温":
			holder.titleText.setText(context.getResources().getString(R.string.screentitlefour));
			try {
				// Same rounding path as speed, but with the unit name at index 3, used both for
				// conversion and as the suffix.
				float temperature=UnitSettings.convertToMetric(context,NumberParser.parseFloat(items.get(position).getDate(), 0), UnitSettings.getUnitName(context, 3));
				float rounded=Math.round(temperature);
				DecimalFormatMyUseNoDouHao decimalFormat=new DecimalFormatMyUseNoDouHao("0");
				holder.timeText.setText(decimalFormat.format(rounded)+UnitSettings.getUnitName(context, 3));
			} catch (Exception e) {
			}
			break;
		}
		// The drawable is set for each state because a reused row may still carry the other
		// state's drawable.
		holder.checkBox.setChecked(items.get(position).getChoose());
		if (items.get(position).getChoose()) {
			if (whiteMode) {
				holder.checkBox.setButtonDrawable(R.drawable.pidselect_whitemode);
			} else {
				holder.checkBox.setButtonDrawable(R.drawable.pidselect);
			}
		} else {
			if (whiteMode) {
				holder.checkBox
						.setButtonDrawable(R.drawable.pidnotselect_whitemode);
			} else {
				holder.checkBox.setButtonDrawable(R.drawable.pidnotselect);
			}
		}
		// A new listener is set on every bind, replacing the one from the row's previous position,
		// so a click opens the entry this row now shows. The final File above is captured so the
		// listener can check it again.
		holder.screenshotIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final CommonDialog dialog = new CommonDialog(context);
				View dialogView = LayoutInflater.from(context).inflate(
						R.layout.dialog_screen_show, null);
				PhotoView photoview = (PhotoView) dialogView
						.findViewById(R.id.ic_screen_show);
				// The file is checked again at click time; if it has since gone, the dialog opens
				// with an empty PhotoView.
				if (file.exists()) {
					Bitmap bitMaps = BitmapFactory.decodeFile(items.get(
							position).getFilePath());
					photoview.setImageBitmap(bitMaps);
				}
				ImageView closeIcon = (ImageView) dialogView
						.findViewById(R.id.mainback_ivscreenfinish);
				closeIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// The dialog view is handed to HomeManager for showing, and the close icon above
				// dismisses that same dialog instance.
				HomeManager.getInstance().showFullScreenDialog(dialog, true, dialogView,
						true);
			}
		});
		// The background goes through applyWhiteBackground here, whereas the other adapters call
		// applyBackground with the context.
		if (whiteMode) {// 白天模式
			themeManager.applyWhiteBackground(holder.mainLayout);
			themeManager.applyTextStyle(holder.titleText, 1);
			themeManager.applyTextStyle(holder.timeText, 1);
			themeManager.applyTextStyle(holder.dateText, 1);
		}
		return convertView;
	}

	/**
	 * Caches the six row widgets; checkBox is a RadioButton whose state getView sets from the
	 * entry's choose flag.
	 */
	class ViewHolder {
		private ImageView screenshotIcon;// 截图图片
		private TextView titleText; // 标题
		private TextView timeText; // 车速
		private RadioButton checkBox;
		private TextView dateText;
		private RelativeLayout mainLayout;

		public ViewHolder(View convertView) {
			screenshotIcon = (ImageView) convertView
					.findViewById(R.id.iv_itemscreenshort);
			titleText = (TextView) convertView
					.findViewById(R.id.tv_screenshort_title);
			timeText = (TextView) convertView
					.findViewById(R.id.tv_screenshort_time);
			checkBox = (RadioButton) convertView
					.findViewById(R.id.radbtn_screenshort);
			dateText = (TextView) convertView
					.findViewById(R.id.tv_screenshort_date);
			mainLayout = (RelativeLayout) convertView
					.findViewById(R.id.mainback);
		}

	}

}
