package de.dorvitra.mindclash.activities.listadapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.game.mindwave.IMindwaveListener;
import de.dorvitra.mindclash.game.mindwave.MindwaveDevice;
import de.dorvitra.mindclash.game.mindwave.MindwaveEvent;
import de.dorvitra.mindclash.game.mindwave.MindwaveObserver;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows each Mindwave device with its latest value and highlights the selected one; it registers
 * itself with the observer and refreshes once per second.
 */
public class MindwaveDeviceAdapter extends AbstractAdapter<MindwaveDevice> implements IMindwaveListener {

	// Attribute
	// Written on the UI thread and read on the timer thread.
	private Map<Integer, Long> lastUpdate = new ConcurrentHashMap<Integer, Long>();
	private Timer timer = new Timer();

	// Konstruktor
	public MindwaveDeviceAdapter(AbstractActivity activity, List<MindwaveDevice> devices) {
		super(activity, devices);

		MindwaveObserver.getInstance().addListener(this);
		// The timer runs on its own thread, so updateValues posts the list refresh to the UI
		// thread.
		// Starts at once and repeats every 1000 ms until close cancels it.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				updateValues();
			}
		}, 0, 1000);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_item_mindwave_device, null);

		// Find views
		MindwaveDevice device = data.get(position);
		TextView name = (TextView) vi.findViewById(R.id.list_item_mindwave_device_name);
		TextView value = (TextView) vi.findViewById(R.id.list_item_mindwave_device_value);

		// Set font
		AbstractActivity.setFontForViews(name, value);

		// Bind data
		name.setText("Device " + device.getIndex());
		value.setText(String.valueOf(device.getValue()));

		// Highlight selected device
		if (device.isSelected()) {
			vi.setBackgroundColor(activity.getResources().getColor(R.color.win_overlay));
			name.setTextColor(Color.WHITE);
			value.setTextColor(Color.WHITE);
		} else {
			vi.setBackgroundColor(Color.TRANSPARENT);
			name.setTextColor(Color.BLACK);
			value.setTextColor(Color.BLACK);
		}

		return vi;
	}

	private void updateValues() {
		// Reset devices without update for more than 1.5 seconds
		for (Integer key : lastUpdate.keySet()) {
			long currentTime = System.currentTimeMillis();
			// A device with no update for more than 1500 ms falls back to 0; for example, last at
			// 10000 ms and now 11600 ms gives 1600, so it resets.
			if (currentTime - lastUpdate.get(key) > 1500)
				getItem(key).setValue(0);
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public void processEvent(MindwaveEvent e) {
		// Only positive values of event type 4 update the device
		if (e.getType() == 4 && e.getValue() > 0) {
			// The device index is used as the list position, as in updateValues.
			getItem(e.getDeviceIndex()).setValue(e.getValue());
			lastUpdate.put(e.getDeviceIndex(), System.currentTimeMillis());
			notifyDataSetChanged();
		}
	}

	/**
	 * Stops the refresh and the headset events; the screen calls this when it is destroyed.
	 */
	public void close() {
		timer.cancel();
		MindwaveObserver.getInstance().removeListener(this);
	}

	public void hightlightItem(int deviceIndex) {
		for (int i = 0; i < getCount(); i++)
			getItem(i).setSelected(false);
		// All devices are cleared first so at most one is selected.
		getItem(deviceIndex).setSelected(true);
		notifyDataSetInvalidated();
	}

	public void removeHighlighting() {
		for (int i = 0; i < getCount(); i++)
			getItem(i).setSelected(false);
		notifyDataSetChanged();
	}

}
