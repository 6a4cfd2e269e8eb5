/*
 * Holds the single application-wide Mcu and Board and relays their events, plus its own
 * project-lifecycle and low-memory events, to external PropertyChangeListeners through one
 * MXPropertyChangeSupport. getMxSystem builds the instance on first use. releaseMcu drops that
 * instance and the JVM memory listener, so the next getMxSystem call starts fresh. Project load,
 * creation, save, import and close override the ImportProjectFactory steps and wrap them in start
 * and finish events, and forwarded Mcu events are muted while a load runs. Static helpers keep the
 * target family name, a loading flag, a version-to-number converter and a console fallback for
 * message output.
 */
package com.st.microxplorer.mxsystem;

import com.st.components.util.UtilMem;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.pinoutcompatible.PinoutCompatibleSearch;
import com.st.microxplorer.util.IOutputUI;
import com.st.microxplorer.util.MXPropertyChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryNotificationInfo;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationEmitter;
import javax.management.NotificationListener;

import org.apache.log4j.Logger;

public class MxSystem extends ImportProjectFactory implements PropertyChangeListener, MxSystemChangeEvents {
	public final static String STM8_TARGET_NAME = "STM8";
	public final static String STM32_TARGET_NAME = "STM32";
	/**
	 * The shared instance; null until the first getMxSystem call and again after releaseMcu.
	 */
	private static MxSystem mMxSystem;
	private static String mTargetName = STM32_TARGET_NAME;

	// Used to push event to external Listeners
	protected MXPropertyChangeSupport mExternalBoundSupport; // Facade used to publish MXsystem events
	// to external listeners

	private static IOutputUI mOutputGui = null;

	/**
	 * When true, propertyChange discards incoming events instead of re-firing them;
	 * startLoadConfig sets it only around each super.startLoadConfig call.
	 */
	private boolean mDropExternalMcuEvents = false;

	private String mRepositoryFolder = "";

	/**
	 * Private, so instances come only from getMxSystem; the memory listener is installed after the
	 * Mcu, Board and event support exist because its callbacks fire through mExternalBoundSupport.
	 */
	private MxSystem() {
		// Specific to MX
		mMcu = new Mcu(this);
		mBoard = new Board(this);
		mExternalBoundSupport = new MXPropertyChangeSupport(this);
		addLowMemoryListener();

	}

	static NotificationEmitter mEmitter;
	private static NotificationListener mLowMemoryListener;

	/**
	 * Timestamp of the previous threshold notification of either kind, 0 until one arrives;
	 * collection notifications measure their interval from it.
	 */
	protected long mLastMemThresholdNotificationTime = 0;
	/**
	 * Interval between the two previous collection-threshold notifications; the next interval is
	 * compared with it to judge whether the pace is steady.
	 */
	protected long mLastElapsedTimed;
	/**
	 * Run length of steady-paced collection notifications; it never drops below 0, and reaching 3
	 * fires the severe low-memory event.
	 */
	protected int mNotificationCount = 0;

	private void addLowMemoryListener() {
		mLastMemThresholdNotificationTime = 0;
		// mEmitter is static, so the JVM listener is installed once; releaseMcu removes it so
		// that a new MxSystem installs its own.
		if (mEmitter == null) {
			// Set usage and collection thresholds at 85% of the max of each heap pool
			for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
				if (pool.getType() == MemoryType.HEAP && pool.isUsageThresholdSupported()
						&& pool.getUsage().getMax() >= 0) {
					// Thresholds sit at 85% of each heap pool's max, e.g. a 1000 MB pool triggers
					// at 850 MB. A pool whose max is undefined reports -1 and is skipped.
					pool.setCollectionUsageThreshold((long) Math.floor(pool.getUsage().getMax() * 0.85));
					pool.setUsageThreshold((long) Math.floor(pool.getUsage().getMax() * 0.85));
				}
			}

			log.debug("Add memory consumption listener on emitter:" + mEmitter);
			MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
			mEmitter = (NotificationEmitter) mbean;
			// The anonymous listener holds the MxSystem that installed it until releaseMcu
			// removes it.
			mLowMemoryListener = new NotificationListener() {

				@Override
				public void handleNotification(Notification n, Object handback) {
					// Only the two memory threshold types are handled; any other notification type
					// falls through the switch untouched.
					switch (n.getType()) {
					case MemoryNotificationInfo.MEMORY_THRESHOLD_EXCEEDED:
						// Recording this time means the next collection notification measures its
						// interval from this usage warning as well.
						mLastMemThresholdNotificationTime = n
								.getTimeStamp();
						firePropertyChange(MxSystem.EVENT_MXSYSTEM_EARLY_LOW_MEMORY, "Don't Care",
								"Never Mind");
						log.debug("memory threshold exceeded !!! : \n" + UtilMem.MemoryStatus());
						break;

					case MemoryNotificationInfo.MEMORY_COLLECTION_THRESHOLD_EXCEEDED:
						long time = n.getTimeStamp();
						long elapsedTimebetweenLastNotification = time
								- mLastMemThresholdNotificationTime;

						// delta is the absolute change between this interval and the previous one,
						// e.g. intervals of 200 then 230 ms give 30 (steady), while 200 then 400
						// give 200 (not steady).
						long delta;
						if (elapsedTimebetweenLastNotification > mLastElapsedTimed) {
							delta = elapsedTimebetweenLastNotification - mLastElapsedTimed;
						} else {
							delta = mLastElapsedTimed - elapsedTimebetweenLastNotification;
						}

						// Low Memory
						if (delta < 50) {
							// Faster and faster notification ....
							mNotificationCount++;
						} else {
							// decrease counter but then clip to 0
							mNotificationCount--;
							if (mNotificationCount < 0) {
								mNotificationCount = 0;
							}
						}
						// Three steady notifications take the count 0, 1, 2, 3 and fire the severe
						// event, then it drops back to 2, so each further steady notification
						// fires again until an irregular one lowers the count.
						if (mNotificationCount == 3) {
							log.debug("Low Memory Event notified ");
							firePropertyChange(MxSystem.EVENT_MXSYSTEM_SEVERE_LOW_MEMORY,
									"Don't Care", "Never Mind");
							// reset notification level
							mNotificationCount--;
						}

						mLastElapsedTimed = elapsedTimebetweenLastNotification;
						mLastMemThresholdNotificationTime = time;
						log.debug("memory collection threshold exceeded !!! :"+UtilMem.MemoryStatus());
						log.debug("Time in GC: " + UtilMem.getTimeSpentInGarbageCollector()
								+ " / Elapsed Time :"
								+ elapsedTimebetweenLastNotification);

						break;
					}
				}
			};
			// A null filter and handback mean every notification from the memory bean reaches the
			// listener.
			mEmitter.addNotificationListener(mLowMemoryListener, null, null);
		}
	}

	public static MxSystem getMxSystem() {
		if (mMxSystem == null) {
			mMxSystem = new MxSystem();
		}
		return mMxSystem;
	}

	public static Mcu getMxMcu() {
		return getMxSystem().getMcu();
	}

	public static Board getMxBoard() {
		return getMxSystem().getBoard();
	}

	// ---------------------- Event Stuff --------------------------------------/

	public static void MxFirePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// Static shortcut that creates the singleton if needed, so events can be fired before
		// anything else has touched MxSystem.
		getMxSystem().getExternalBoundSupport().firePropertyChange(propertyName, oldValue,
				newValue);

	}

	// ********* PUBLIC STATIC ***********//
	public static void setTarget(String targetName) {
		// Any string is accepted; the two constants above are the names this class defines.
		mTargetName = targetName;
	}

	public static String getTarget() {
		return mTargetName;
	}

	/**
	 * Examples: "1.2.3" becomes 1,002,003,000 (3 tokens, first weight 1000^3), and "DB.4.10"
	 * becomes 4,010,000. A token longer than 3 characters makes substring throw, and a
	 * non-numeric token throws NumberFormatException.
	 */
	public static long versionToLong(String strVersion) {
		// Version may start with a database name prefix: remove it
		if (strVersion.startsWith("DB.")) {
			// replace removes every occurrence of the prefix text, not only the leading one.
			strVersion = strVersion.replace("DB.", "");
		}
		if (strVersion.startsWith("MX.")) {
			strVersion = strVersion.replace("MX.", "");
		}

		// Each item is left-padded to 3 digits and weighted by a power of 1000
		long longVersion = 0;
		StringTokenizer stok = new StringTokenizer(strVersion, ".");
		int cnt = stok.countTokens();
		// Starting at 1000 to the power of the token count and dividing once per token gives the
		// last token a weight of 1000, e.g. "1.2.3" uses 1e9, 1e6, 1e3; the double product is
		// truncated by the compound assignment into the long.
		double coef = Math.pow(1000, cnt);
		for (int cpt = 0; (stok.hasMoreTokens()) && (cpt < cnt); cpt++) {
			String item = stok.nextToken();
			// Left-pads to three characters, e.g. "7" becomes "007", which Integer.valueOf parses
			// back to 7.
			String formatted = ("000".substring(item.length())) + item;
			int idigit = Integer.valueOf(formatted);
			longVersion += idigit * coef;
			coef /= 1000;
		}
		return longVersion;
	}

	/* Property Change Handling */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		// Replace PropertyChangeListener if already present
		for (PropertyChangeListener cur : mExternalBoundSupport.getPropertyChangeListeners()) {
			// Matching uses equals, so a listener with a custom equals replaces any registered
			// listener it is equal to.
			if (cur.equals(l)) {
				// Replace the listener
				mExternalBoundSupport.removePropertyChangeListener(cur);
				break;
			}
		}
		mExternalBoundSupport.addPropertyChangeListener(l);
		if (l != null) {
			// Index 0 is getStackTrace itself and 1 is this method, so 2 is the code that called
			// addPropertyChangeListener.
			StackTraceElement caller = Thread.currentThread().getStackTrace()[2];
			log.debug("Added " + l.getClass().getCanonicalName() + "@"
					+ Integer.toHexString(System.identityHashCode(l)) + " by " + caller.getClassName()
					+ "." + caller.getMethodName() + " / Number of listeners = "
					+ mExternalBoundSupport.getPropertyChangeListeners().length);
		}
	}

	public void addPropertyChangeListener(String p, PropertyChangeListener l) {
		// Replace PropertyChangeListener if already present
		for (PropertyChangeListener cur : mExternalBoundSupport.getPropertyChangeListeners(p)) {
			// Same replace-then-add step as the unnamed overload, but limited to listeners
			// registered for property p.
			if (cur.equals(l)) {
				// Replace the listener
				mExternalBoundSupport.removePropertyChangeListener(p, cur);
				break;
			}
		}
		mExternalBoundSupport.addPropertyChangeListener(p, l);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		mExternalBoundSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void removePropertyChangeListener(String p, PropertyChangeListener l) {
		mExternalBoundSupport.removePropertyChangeListener(p, l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		mExternalBoundSupport.removePropertyChangeListener(l);
		if (l != null) {
			// As in addPropertyChangeListener, element 2 names the caller for the debug trace.
			StackTraceElement caller = Thread.currentThread().getStackTrace()[2];
			log.debug("Removed " + l.getClass().getCanonicalName() + "@"
					+ Integer.toHexString(System.identityHashCode(l)) + " by " + caller.getClassName()
					+ "." + caller.getMethodName() + " / Number of listeners = "
					+ mExternalBoundSupport.getPropertyChangeListeners().length);
		}
	}

	public void removeAllExternalPropertyChangeListener() {
		// Removes only listeners returned by the unnamed getPropertyChangeListeners call; each is
		// removed through the unnamed overload.
		for (PropertyChangeListener cur : mExternalBoundSupport.getPropertyChangeListeners()) {
			mExternalBoundSupport.removePropertyChangeListener(cur);
		}
		log.debug("Removed all external listeners / Number of listeners = "
				+ mExternalBoundSupport.getPropertyChangeListeners().length);
	}

	// -----------<<< Property Change Handling
	// --------------------------------------/

	@Override
	public Mcu getMcu() {
		// Make sure that Mcu is instantiated
		if (mMcu == null) {
			// Re-creates an Mcu on this instance after releaseMcu, although releaseMcu also clears
			// mMxSystem, so getMxSystem will build a new MxSystem instead.
			mMcu = new Mcu(this);
		}
		return mMcu;
	}

	public void releaseMcu() {
		// Clearing mMxSystem makes the next getMxSystem call construct a new instance, and
		// clearing mEmitter lets that instance install its own memory listener.
		mMcu = null;
		mMxSystem = null;
		if (mEmitter != null) {
			try {
				mEmitter.removeNotificationListener(mLowMemoryListener);
			} catch (ListenerNotFoundException e) {
				log.debug("Memory consumption listener already removed");
			}
			mEmitter = null;
		}

	}

	/**
	 * Releases the Mcu when newMcu is null; any other value is ignored.
	 * 
	 * param newMcu
	 */
	public void setMcu(Mcu newMcu) {
		if (newMcu == null) {
			releaseMcu();
		}
	}

	public Board getBoard() {
		if (mBoard == null) {
			mBoard = new Board(this);
		}
		return mBoard;
	}

	public MXPropertyChangeSupport getExternalBoundSupport() {
		return mExternalBoundSupport;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events that MxSystem receives as a listener are re-fired unchanged to external
		// listeners, except while a project load has muted them.
		if (mDropExternalMcuEvents == false) {
			mExternalBoundSupport.firePropertyChange(evt);
		}

	}

	private void dropExternalMcuEvents(boolean drop) {
		mDropExternalMcuEvents = drop;
	}

	private void displayAllListeners() {
		// Display Remaining listeners
		PropertyChangeListener listeners[] = mExternalBoundSupport.getPropertyChangeListeners();
		log.debug("MXSystem listeners Count: " + listeners.length);
		for (PropertyChangeListener lst : listeners) {
			log.debug((lst.getClass().getCanonicalName() + "@"
					+ Integer.toHexString(System.identityHashCode(lst))));
		}
	}

	// --------------------------------------------------------------------------------//
	// --------------------------------- IO Output ----------------------------------//
	// --------------------------------------------------------------------------------//

	/**
	 * MX Output (message and error output)
	 * 
	 * @param output
	 */
	public static void setOutput(IOutputUI output) {
		mOutputGui = output;
	}

	/**
	 * The console fallback is created once and stored, so later calls return the same object until
	 * setOutput replaces it.
	 */
	public static IOutputUI output() {
		// Return a default output that displays on console if none is set
		if (mOutputGui == null) {
			// Create default console MX output that can display message and error
			mOutputGui = new IOutputUI() {
				String indentSpace = ""; // default no indentation

				@Override
				public int showDialog(Object message, String dlgTitle, int optionType, int messageType) {
					System.out.println(message);
					// Only prints the message; -1 is returned because the console offers no choice
					// to pick.
					return -1;
				}

				@Override
				public void printMessage(String msg) {
					System.out.println(indentSpace + msg);
				}

				@Override
				public void printError(String msg) {
					System.out.println(indentSpace + msg);
				}

				@Override
				public void printWarning(String msg) {
					System.out.println(indentSpace + msg);
				}

				@Override
				public void setIndent(int nbSpace) {
					indentSpace = "";
					if (nbSpace > 0) {
						// A width of nbSpace right-aligns a single space, producing nbSpace
						// spaces, e.g. 4 gives four spaces; zero or negative leaves no indent.
						indentSpace = String.format("%" + nbSpace + "s", " ");
					}
					System.out.print(indentSpace);
				}

				@Override
				public void optionalMessage(int messageType, String message) {
					final String OptionalInfoTag = "(OptionalMessage_INFO) ";
					final String OptionalWarningTag = "(OptionalMessage_WARN) ";
					final String OptionalErrorTag = "(OptionalMessage_ERROR) ";
					// Type 0 prints as error, 1 and 3 as info, 2 as warning; any other type prints
					// nothing.
					switch (messageType) {
					case 0: {
						System.out.println(indentSpace + OptionalErrorTag + message);
						break;
					}
					case 1: {
						System.out.println(indentSpace + OptionalInfoTag + message);
						break;
					}
					case 2: {
						System.out.println(indentSpace + OptionalWarningTag + message);
						break;
					}
					case 3: {
						System.out.println(indentSpace + OptionalInfoTag + message);
						break;
					}
					}

				}

				@Override
				public void setOptionalMessageFlag(boolean optionalMessageFlag) {
				}

				@Override
				public boolean getOptionalMessageFlag() {
					return true;
				}

			};
		}
		return mOutputGui;
	}

	@Override
	public boolean startLoadConfig(String configFileName) {
		output().printMessage("Loading: " + configFileName + " project");
		// Reset External Event Postponement
		mExternalBoundSupport.resetEventPostponement();
		mExternalBoundSupport.firePropertyChange(MxSystem.EVENT_MXSYSTEM_START_LOAD_PROJECT,
				"don't care", "never mind");

		// Drop external Mcu events during load
		dropExternalMcuEvents(true);
		// Mcu events raised while the project is being parsed are dropped; external listeners are
		// told about the load only through the start, failure and change events.
		boolean ret = super.startLoadConfig(configFileName);
		dropExternalMcuEvents(false);

		// Inform GUI of project load failure
		if (!ret) {
			mExternalBoundSupport.firePropertyChange(MxSystem.EVENT_MXSYSTEM_LOAD_PROJECT_FAILED,
					"don't care", "never mind");
		}
		else
		{
			// Clear cached data
			PinoutCompatibleSearch.clearData();
		}

		// Check some CMSIS PACK are missing
		if (isMissedPack()) {
			// Listeners receive a separate ArrayList built from getMissedPack rather than the
			// collection itself.
			List<String> packMissing = new ArrayList<String>();
			packMissing.addAll(getMissedPack());

			mExternalBoundSupport.firePropertyChange(MxSystem.EVENT_MXSYSTEM_LOAD_PROJECT_MISSED_PACK,
					packMissing, "never mind");

			dropExternalMcuEvents(true);
			// The load runs again after listeners have been told which packs are missing, and its
			// result replaces ret; the failure event above reflects only the first attempt.
			ret = super.startLoadConfig(configFileName);
			dropExternalMcuEvents(false);
			clearMissedPack();
		}
		// Inform GUI some CMSIS Packs have been loaded
		if (isLoadedPack()) {
			// Fires only when isLoadedPack reports packs, passing getLoadedPack as the event's old
			// value.
			mExternalBoundSupport.firePropertyChange(MxSystem.EVENT_MXSYSTEM_LOAD_CMSIS_PACKS,
					getLoadedPack(), "never mind");
		}

		return ret;
	}

	@Override
	public void completeLoadConfig() {
		// Signals that the loaded project is in place; listeners use this same event after a
		// successful new-project creation.
		mExternalBoundSupport.firePropertyChange(MxSystem.EVENT_MXSYSTEM_CHANGE_PROJECT, "don't care",
				"never mind");
	}

	@Override
	public boolean completeSaveConfig(Mcu thisMcu) {
		// The save runs first, so listeners get the event and getPath even when the save returned
		// false.
		boolean ret = super.completeSaveConfig(thisMcu);
		mExternalBoundSupport.firePropertyChange(MxSystem.EVENT_MXSYSTEM_SAVE_PROJECT, "don't care",
				getPath());
		return ret;
	}

	@Override
	public boolean createV3NewConfig(String strFamily, String strMcu, String strPackage,
			String refName) {
		// Reset External Event Postponement
		mExternalBoundSupport.resetEventPostponement();
		mExternalBoundSupport.firePropertyChange(MxSystem.EVENT_MXSYSTEM_START_NEW_PROJECT,
				"don't care", "never mind");
		// Start event, then creation, then either the change event with the cache cleared, or the
		// same failure event a project load uses.
		boolean ret = super.createV3NewConfig(strFamily, strMcu, strPackage, refName);
		if (ret) {
			mExternalBoundSupport.firePropertyChange(MxSystem.EVENT_MXSYSTEM_CHANGE_PROJECT, "don't care",
					"never mind");
			// Clear cached data
			PinoutCompatibleSearch.clearData();
		} else {
			mExternalBoundSupport.firePropertyChange(MxSystem.EVENT_MXSYSTEM_LOAD_PROJECT_FAILED,
					"don't care", "never mind");
		}
		return ret;
	}

	@Override
	public void closeConfig() {
		super.closeConfig();
		// Fired after super.closeConfig has finished, then the listeners still registered are
		// written to the debug log.
		mExternalBoundSupport.firePropertyChange(MxSystem.EVENT_MXSYSTEM_CLOSE_PROJECT,
				"Don't care", "Never Mind");
		displayAllListeners();
	}

	@Override
	public boolean createV3NewConfig(String strFamily, String strMcu, String strPackage) {
		// Delegates with an empty refName.
		return createV3NewConfig(strFamily, strMcu, strPackage, "");
	}

	@Override
	public void completeImportConfig() {
		super.completeImportConfig();
		mExternalBoundSupport.firePropertyChange(MxSystem.EVENT_MXSYSTEM_IMPORT_PROJECT,
				"don't care", "never mind");

	}

	public void refreshing(boolean state) {
		// Passes the same refreshing state to the Mcu and to the event support; mMcu is read
		// directly, not through getMcu.
		mMcu.refreshingMcu(state);
		mExternalBoundSupport.refreshing(state);
	}

	/**
	 * Target Repository folder
	 */
	public void setRepositoryFolder(String repo) {
		mRepositoryFolder = repo;
	}

	public String getRepositoryFolder() {
		return mRepositoryFolder;
	}

	// ****************************
	private static boolean isloadingIOC = false;

	public static boolean isloadingIOC() {
		return isloadingIOC;
	}

	public static void loadingIOC(boolean state) {
		// Static flag that other code can set and read; nothing in this class reads it.
		isloadingIOC = state;
	}

	// Log
	static final Logger log = Logger.getLogger(MxSystem.class.getName());
}
