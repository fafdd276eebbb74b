/*
 * Shared singleton that links every paired Bluetooth device named MindWave Mobile to a ThinkGear
 * TGDevice, connects it, and turns the messages its handler receives into MindwaveEvent objects
 * for all registered listeners. init builds the device list once, and a timer then calls reconnect
 * every two seconds to revive devices that dropped out. A device's index is both its position in
 * devices and the tag on its events. The latest attention and meditation values per index are kept
 * for polling.
 */
package de.dorvitra.mindclash.game.mindwave;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.neurosky.thinkgear.TGDevice;
import com.neurosky.thinkgear.TGEegPower;

import de.dorvitra.mindclash.data.HolderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Beobachtet die gekoppelten Mindwaves und verteilt deren Events an die
 * angemeldeten Listener
 * 
 * FIXME Verbindungsabbrüche unschön
 *
 */
public class MindwaveObserver {

	private static MindwaveObserver instance = null;

	// Subject-Logik
	// --------------------------------------------------------------

	private BluetoothAdapter btAdapter;
	private List<IMindwaveListener> listeners = new ArrayList<IMindwaveListener>();
	/**
	 * Copy-on-write, because the timer thread iterates it while the UI thread may replace an
	 * entry; each loop works on a snapshot.
	 */
	private List<MindwaveTriplet> devices = new CopyOnWriteArrayList<MindwaveTriplet>();

	/**
	 * Keyed by device index; an index has an entry only after its first stored reading.
	 */
	private Map<Integer, Integer> lastAttentionValues = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> lastMeditationValues = new HashMap<Integer, Integer>();

	/**
	 * While true, the handler drops every message, state changes included, so nothing is
	 * dispatched or recorded.
	 */
	private boolean pause = false;

	// Konstruktor
	// --------------------------------------------------------------

	private MindwaveObserver() {
		init();

		new Timer().scheduleAtFixedRate(new TimerTask() {
			public void run() {
				reconnect();
			}
		}, 0, 2000);
	}

	public static MindwaveObserver getInstance() {
		if (instance == null)
			instance = new MindwaveObserver();

		return instance;
	}
	
	/**
	 * Looks only at the pairing list, so a paired headset that is switched off still gives true;
	 * it also refreshes btAdapter.
	 */
	public boolean isMindwaveConnected() {
		btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (btAdapter == null) {
			return false;
		} else {
			Set<BluetoothDevice> deviceSet = btAdapter.getBondedDevices();
			boolean found = false;
			for (BluetoothDevice device : deviceSet) {
				if ("MindWave Mobile".equalsIgnoreCase(device.getName())) {
					found = true;
				}
			}
			return found;
		}
	}

	// Initialisierung
	// --------------------------------------------------------------

	private void init() {
		btAdapter = BluetoothAdapter.getDefaultAdapter();

		if (btAdapter != null) {
			Set<BluetoothDevice> devices = btAdapter.getBondedDevices();
			// Counts matching devices only, so the first headset gets index 0 and the next 1,
			// matching each triplet's position in devices.
			int i = 0;
			for (BluetoothDevice device : devices) {
				if ("MindWave Mobile".equalsIgnoreCase(device.getName())) {
					TGDevice newDevice = new TGDevice(btAdapter,
							getMindwaveHandler(i));
					this.devices.add(new MindwaveTriplet(newDevice, device, i));
					newDevice.connect(device);
					newDevice.start();
					i++;
				}
			}
		}

	}

	// Überwacher
	// --------------------------------------------------------------

	private void reconnect() {
		// Runs on the Timer thread; a rebuild is only posted to the UI thread, so it may take
		// effect after this loop has moved on.
		for (final MindwaveTriplet triplet : devices) {
			boolean deviceFound = true;
			boolean deviceNotDeliveringValues = true;
			boolean notConnecting = true;
			// Only not found, connecting and connected are told apart; any other state counts as
			// found, not connecting and not delivering.
			int state = triplet.getTgDevice().getState();

			// Gerät nicht gefunden
			if (state == TGDevice.STATE_NOT_FOUND) {
				deviceFound = false;
			}

			// Verbindung wird gerade aufgebaut
			if (state == TGDevice.STATE_CONNECTING) {
				notConnecting = false;
			}

			// verbunden
			if (state == TGDevice.STATE_CONNECTED) {
				deviceNotDeliveringValues = false;
			}

			// The new TGDevice is built on the UI thread, where its handler needs a looper; it takes
			// the old one's place, so list positions keep following deviceIndex.
			if (!deviceFound) {
				HolderFactory.getApplicationDataHolder().getActivity()
						.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								TGDevice newTGDevice = new TGDevice(btAdapter,
										getMindwaveHandler(triplet
												.getDeviceIndex()));
								// set returns the replaced triplet; its old TGDevice is closed
								// only after the new one holds the same index.
								devices.set(triplet.getDeviceIndex(), new MindwaveTriplet(
										newTGDevice,
										triplet.getBluetoothDevice(), triplet
												.getDeviceIndex())).getTgDevice().close();

								newTGDevice.connect(triplet
										.getBluetoothDevice());
								newTGDevice.start();
							}

						});
			}

			if (deviceFound && deviceNotDeliveringValues && notConnecting) {
				triplet.getTgDevice().connect(false);
				triplet.getTgDevice().start();
			}

		}

	}

	private Handler getMindwaveHandler(final int deviceIndex) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (pause)
					return;

				// Placeholder of type 0 and value 0: any message that is not matched, or is
				// filtered out below, is still dispatched as this.
				MindwaveEvent event = new MindwaveEvent(0, 0, deviceIndex);

				switch (msg.what) {
				// Statuswechsel
				case TGDevice.MSG_STATE_CHANGE:

					switch (msg.arg1) {
					// verbunden
					case TGDevice.STATE_CONNECTED:
						// Looks the device up by list position, which equals deviceIndex, as a
						// replacement takes the old one's place.
						devices.get(deviceIndex).getTgDevice().start();
						break;
					default:
						break;
					}
					break;

				// Aufmerksamkeit
				case 4:
					// An attention value of 0 is neither stored nor sent as type 4; listeners get
					// the placeholder instead.
					if (msg.arg1 > 0) {
						event = new MindwaveEvent(4, msg.arg1, deviceIndex);
						lastAttentionValues.put(deviceIndex, msg.arg1);
					}
					break;

				// Meditation
				case 5:
					event = new MindwaveEvent(5, msg.arg1, deviceIndex);
					lastMeditationValues.put(deviceIndex, msg.arg1);
					break;

				case 22:
					event = new MindwaveEvent(22, msg.arg1, deviceIndex);
					break;

				// Rohdaten
				case 128:
					event = new MindwaveEvent(128, msg.arg1, deviceIndex);
					break;

				// EEG-Bänder, Ausreißer werden verworfen
				case 131:
					TGEegPower power = (TGEegPower) msg.obj;
					// An outlier with a lowAlpha of, say, 200000 breaks out here, so listeners get
					// the type-0 placeholder instead of the reading.
					if (power.lowAlpha >= 150000)
						break;
					event = new MindwaveEvent(131, 0, power, deviceIndex);
					break;

				default:
					break;
				}

				processEvent(event, deviceIndex);
			}
		};
	}

	// Komfortabilitäten
	// --------------------------------------------------------------

	public boolean multipleMindwavesConnected() {
		return (devices.size() > 1);
	}

	public void pause() {
		pause = true;
	}

	public void start() {
		pause = false;
	}

	public void toggleStartPause() {
		pause = !pause;
	}

	/**
	 * Needs an entry for deviceIndex, which exists only after a positive attention value from that
	 * device; the stored Integer is unboxed.
	 */
	public int getLastAttention(int deviceIndex) {
		return lastAttentionValues.get(deviceIndex);
	}

	public int getLastMeditation(int deviceIndex) {
		return lastMeditationValues.get(deviceIndex);
	}

	/**
	 * Builds a new list of the current TGDevices; editing it leaves the observer's list unchanged.
	 */
	public List<TGDevice> getDevices() {
		List<TGDevice> tgDevices = new ArrayList<TGDevice>();
		for (MindwaveTriplet triplet : devices) {
			tgDevices.add(triplet.getTgDevice());
		}
		return tgDevices;
	}

	// Subject-Logik
	// --------------------------------------------------------------

	public void addListener(IMindwaveListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IMindwaveListener listener) {
		listeners.remove(listener);
	}

	private void processEvent(MindwaveEvent event, int deviceIndex) {
		for (IMindwaveListener listener : listeners)
			listener.processEvent(event);
	}
}
