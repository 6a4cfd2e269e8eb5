package com.st.microxplorer.mcu;

import com.st.microxplorer.util.ConstraintSolver;
import com.st.microxplorer.util.SortableDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ac.kobe_u.cs.cream.IntVariable;
import jp.ac.kobe_u.cs.cream.Network;
import jp.ac.kobe_u.cs.cream.Relation;

import org.apache.log4j.Logger;

public class PinoutRecombination {
	final static Logger log = Logger.getLogger(PinoutRecombination.class
			.getName());


	/**
	 * This class will associate a pin to a signal. Basically this class will be
	 * store in a ArrayList four kind of data : - Movable signals with a
	 * candidate pin (Good movable end point) - Movable signals with a no
	 * candidate pin (Movable starting point) - Not movable signals with a fix
	 * pin (final end point or End point to be verify) - Not Movable signals
	 * with unknown pin (initial start point)
	 * 
	 * **/
	private class PinAndSignal {
		boolean reuse = false;
		Signal signal;

		Pin pin;

		Mode mode;

		Map<String, String> initialIoConfig;

		public PinAndSignal(Pin p, Signal sig) {

			signal = sig;
			pin = p;
			mode = pin.getMappedMode();
			initialIoConfig = new HashMap<String, String>(
					pin.gpioCurrentParameterValues);
		}

		public PinAndSignal(Pin p, Signal sig, Mode md) {

			signal = sig;
			pin = p;
			mode = md;
			initialIoConfig = new HashMap<String, String>(
					pin.gpioCurrentParameterValues);
		}
		
		PinAndSignal(Pin p, Signal sig, Mode md, boolean bool) {
			reuse = bool;
			signal = sig;
			pin = p;
			mode = md;
			initialIoConfig = new HashMap<String, String>(
					pin.gpioCurrentParameterValues);
		}
	}

	List<PinAndSignal> listofInitialMovableSignals = new ArrayList<PinAndSignal>();

	ArrayList<PinAndSignal> listofMovableSignals = new ArrayList<PinAndSignal>();

	List<PinAndSignal> listofInitialFixedSignals = new ArrayList<PinAndSignal>();

	List<PinAndSignal> listofFixedSignals = new ArrayList<PinAndSignal>();

	ArrayList<PinAndSignal> listofGPIOSignals = new ArrayList<PinAndSignal>();

	boolean[] arrayPinsUsage;

	Mcu currmcu = null;

	Mode currMode = null;

	List<PinAndSignal> listofSignalToSet;

	private int initialCountOfPhysicalSignals = 0;

	/**
	 * Here we initialise the pinout recombination class with the current MCU.
	 * The list of movable and fixed signals in the MCU will be automatically
	 * sorted in the constructor.
	 * 
	 * @param mcu
	 */
	public PinoutRecombination(Mcu mcu) {

		currmcu = mcu;

		// Create a list of all MCU pins (normal pins and virtual pins)
		List<Pin> allpins = new ArrayList<Pin>(currmcu.pinOut);

		allpins.addAll(mcu.virtualPinout);

		for (Pin pin : allpins) {
			if (!pin.isFree()) {
				if (!pin.isLocked()) {
					// If the current pin/signal is not locked and mapped with a
					// GPIO it will be stored in a specific ArrayList
					if (pin.isMappedWithGPIO()) {
						listofGPIOSignals.add(new PinAndSignal(pin,
								pin.mappedSignal));
					} else if (pin.mappedSignal.getAlternatePins().size() == 1) {
						// If the current pin/signal has no conflict it will be
						// added to the fixed ArrayList
						listofInitialFixedSignals.add(new PinAndSignal(pin,
								pin.mappedSignal));
					} else {
						// If the current pin/signal has orther pin candidate
						// and is not locked and not mapped with GPIO, it will
						// be added to the movable ArrayList
						addSorted(listofInitialMovableSignals, new PinAndSignal(
								pin, pin.mappedSignal));
					}
				} else {
					// This loop will check if the current pin/signal is part of
					// a Block (Signal or silent IP). If the current signal is
					// not part of a block it will be added to the fixed
					// ArrayList
					if (pin.isMappedWithGPIO()) {
						listofInitialFixedSignals.add(new PinAndSignal(pin,
								pin.mappedSignal));
					} else if (!pin.mappedSignal.getBlocks().isEmpty()) {
						if (pin.mappedSignal.getAlternatePins().size() == 1) {
							listofInitialFixedSignals.add(new PinAndSignal(pin,
									pin.mappedSignal));
						} else {
							addSorted(listofInitialMovableSignals,
									new PinAndSignal(pin, pin.mappedSignal));
						}
					} else {
						// If the current signal is not part of a block it will
						// be stored in the fixed ArrayList
						listofInitialFixedSignals.add(new PinAndSignal(pin,
								pin.mappedSignal));
					}
				}
				if (!pin.mappedSignal.isVirtual()) {
					initialCountOfPhysicalSignals++;
				}
			} else {
				// If the current pin is not mapped with a signal but it is
				// locked, it will be added to the fixed ArrayList
				if (pin.isLocked()) {
					listofInitialFixedSignals.add(new PinAndSignal(pin, null));
				}
			}
		}

		arrayPinsUsage = new boolean[currmcu.pinOut.size()
				+ currmcu.virtualPinout.size() + 1];

	}

	private int gpioCount = -1;

	/**
	 * 
	 * This method shall be called after selecting a MODE. It returns true if
	 * the selected MODE is compatible with the current setting.
	 * 
	 **/
	public boolean isAvailable(Mode mode) {

		// The conflict check runs before updateMovableSignals rebuilds the lists, so a conflicting
		// mode leaves the current lists untouched.
		if (isConflictOnMode(mode))
			return false;

		updateMovableSignals(mode, false);
		if (gpioCount == -1)
			gpioCount = currmcu.getAllGPIOCount();

		// Physical signals already placed plus the new mode's signals must not exceed the GPIO
		// count. The count is fetched once and cached.
		if ((initialCountOfPhysicalSignals + mode.getSignals().size()) > gpioCount)
			return false;
		// Set the flags on pins that are already fixed, second parameter =
		// false because we are not imposing HSEM
		// this is needed because we need to know if the pin is used or not in
		// any subsequent function
		if (!createArrayOfUsedPins(false)) {
			return false;
		}

		if (listofMovableSignals.isEmpty())
			return true; // No solution to search

		// setMode and resetSem bracket the solver call. resetSem must also run when the ordering
		// fails, which the code ensures by storing the result first.
		mode.setSem();

		checkCompound(mode);

		// This must run after createArrayOfUsedPins, because it only expands pins that are already
		// marked as used.
		LockFixedSignalSubpins();

		boolean ret = getSignalsOrdering();

		mode.resetSem();

		return ret;
	}

	/**
	 * Impose the selected mode.
	 * 
	 * @param mode
	 *            into the configuration
	 */

	public void setMode(Mode mode) {

		updateMovableSignals(mode, true);

		// Set the flags on pins that are already fixed, second parameter =
		// true because we are imposing HSEM
		if (createArrayOfUsedPins(true)) {
			// This is the important part: call the solver to find the ordering
			// of the movable signals
			mode.setSem();
			boolean ret = getSignalsOrdering();
			mode.resetSem();

			if (ret) {
				listofSignalToSet = new ArrayList<PinAndSignal>(
						listofFixedSignals);
				listofSignalToSet.addAll(listofMovableSignals);

				// Compute IO configuration before allocated all signals
				for (PinAndSignal ps : listofSignalToSet) {
					// Entries for locked pins with no signal have a null signal and are skipped,
					// but they still count as used pins, so freeing below leaves them alone.
					if (ps.signal != null) {
						if (ps.signal.isMapped()) {
							// if the signal is already mapped to remap the IO
							// configuration
							ps.signal.getMappedPin().setIOConfiguration(
									ps.initialIoConfig);
							// The IO configuration is first restored to its value when the entry
							// was built, then moved to the chosen pin. This must happen before
							// setSignal changes the mappings.
							ps.signal.getMappedPin().moveIOConfiguration(ps.pin);
						} else {
							// if signal is not already mapped, we shall
							// initialized the IO Configuration
							ps.pin.gpioCurrentParameterValues.clear();
						}
					}
				}

				// then all signal are computed:
				for (PinAndSignal ps : listofSignalToSet) {
					if (ps.signal != null) {
						// The solution is found so set the mode on each pin
						ps.pin.setSignal(ps.mode, ps.signal);
					}
				}

				// Then free all pins that where recompute
				for (Pin pin : currmcu.pinOut) {
					if (!isPinUsed(pin))
						pin.makeFree();
				}
				// Then free all virtual pins that where recompute
				for (Pin pin : currmcu.virtualPinout) {
					if (!isPinUsed(pin))
						pin.makeFree();
				}

				// Check if some pin/signal in the current configuration where
				// mapped with GPIO.
				// if that the case we need to give them a new mapping
				for (PinAndSignal ps : listofGPIOSignals) {

					if (ps.pin.isFree() && ps.pin.isAvailable()) {
						// If the original pin is still free and available, we
						// can remap the GPIO on its same pin

						ps.pin.setSignalNoFire(ps.signal.getName());
						ps.pin.setIOConfiguration(ps.initialIoConfig);

					} else {
						// Otherwise we need to remap the GPIO on the first free
						// available pin
						for (Pin pin : currmcu.pinOut) {
							// A GPIO that lost its pin goes to the first free, available,
							// non-reserved physical pin. If no such pin exists, the GPIO is
							// dropped without notice.
							if (!pin.isReservedPin() && pin.isFree()
									&& pin.isAvailable()) {

								pin.setSignalNoFire(ps.signal.getName());
								pin.setIOConfiguration(ps.initialIoConfig);
								pin.setExtraParameters(ps.pin
										.getExtraParameters());
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * this method allow to know if a physical pin is used in an IP
	 * configuration
	 * 
	 * @param pin
	 * @return true if pin is used
	 */
	private boolean isPinUsed(Pin pin) {
		for (PinAndSignal ps : listofSignalToSet) {
			if (ps.pin == pin)
				return true;
		}
		return false;
	}

	/**
	 * This method will check for every signal in a mode if there is a conflict
	 * with the actually enable IP, no matter if the pin are free. Returns true
	 * as soon as a conflict is found.
	 * 
	 * @param mode
	 * @return
	 */
	private boolean isConflictOnMode(Mode mode) {

		for (Signal signal : mode.listOfSignals) {
			// check for each signals if there is a possible conflict with
			// actually enable IP
			if (signal.isMapped()) {
				// mapping mode in the pin for considered signal
				Mode curmode = signal.getMappedPin().getMappedMode();
				// Another mode is tolerated only under the same parent whose operator is XOR-like
				// or LIST, where one submode replaces the other.
				if (curmode != null && curmode != mode) {
					// If the current mode is same for enable IP and Current
					// mode shall be checked, ALL XOR mode shall be checked
					// One by one to prevent a confict to be open in a XOR MODE
					if (curmode.parentMode != mode.parentMode
							|| (!curmode.parentMode.submodeLogicOperator
									.startsWith("XOR") && !curmode.parentMode.submodeLogicOperator
									.equals("LIST"))) {

						// mode conflict detected.
						return true;
					}

				}
			}
		}

		return false;// no conflict, mode may be permittd
	}

	/**
	 * This method will create an array of used pins to ignore them in the solve
	 * method.
	 * 
	 * @param setMode
	 */

	private boolean createArrayOfUsedPins(boolean setMode) {

		// First put all pins to free
		for (int i = 0; i < arrayPinsUsage.length; i++)
			arrayPinsUsage[i] = false;
		boolean shrink = true;
		boolean containsCompound = false;

		// Put free all field of the array and set to true only pin already
		// reserved

		for (int i = 0; i < listofMovableSignals.size(); i++) {

			// Any movable signal that belongs to a block disables shrinking. Only a locked one
			// reserves its current pin ahead of the solver.
			if (!listofMovableSignals.get(i).signal.getBlocks().isEmpty()) {
				if (listofMovableSignals.get(i).signal.isLocked())
					// We got a movable signal that is part of fixed block.
					arrayPinsUsage[listofMovableSignals.get(i).pin.rank] = true;
				shrink = false;
			}
			if (listofMovableSignals.get(i).pin.hasCompound()) {

				containsCompound = true;
			}
		}

		for (PinAndSignal ps : listofFixedSignals) {
			if (setMode) {
				if (ps.pin.hasCompound()) {
					// for fixed signals, for all original compound pins, we
					// shall undisplay them before calling solve. This to be
					// able to set compound pins.
					for (Pin SubPin : ((CompoundPin) ps.pin.getCompound())
							.getListofPins()) {

						arrayPinsUsage[SubPin.rank] = true;

					}
				} else {
					arrayPinsUsage[ps.pin.rank] = true;
				}

			} else {
				// if the pin and signal can be mapped together
				if (ps.pin.pinAvailable(ps.signal)) {

					// A fixed pin that is already marked as used is accepted only when it is
					// unmapped or already carries the same signal. Otherwise two fixed signals
					// collide and no layout exists.
					if (!arrayPinsUsage[ps.pin.rank] || ps.signal == null
							|| ps.pin.isMappedWith(ps.signal)) {
						if (ps.pin.hasCompound()) {
							// here we shall mark cyan pins as free or used.
							CompoundPin currCompoundPin = (CompoundPin) ps.pin
									.getCompound();
							// For a compound pin, only those subpins that are themselves pins of
							// fixed signals are marked as used.
							for (Pin allCpPin : currCompoundPin.getListofPins()) {

								for (PinAndSignal ps2 : listofFixedSignals) {
									if (allCpPin == ps2.pin) {
										// if the compound pin is fixed we a key
										// on it.

										arrayPinsUsage[allCpPin.rank] = true;

									}
								}
							}
						} else {
							arrayPinsUsage[ps.pin.rank] = true;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		}

		// if a compound is used on the current solver, skip the shrink.
		if (containsCompound)
			return true;
		// Try to shrink the movable signals ONLY if all movable signal has no
		// block
		if (shrink)
			return shrinkMovableSignals();
		return true;
	}

	/**
	 * This method update the movable signals when a signal has been choosen for
	 * a fixed pin, It can shrink the ordering array because the attached signal
	 * is fixed on a specific pin.
	 */
	private boolean shrinkMovableSignals() {
		List<PinAndSignal> listNewFixedSignals = new ArrayList<PinAndSignal>();
		for (PinAndSignal ps : listofMovableSignals) {

			int busyPin = 0;
			Pin remainingPin = null;

			// We test each pin candidate and we verify the pin is free or not
			for (Pin pin : ps.signal.getAlternatePins()) {
				// A candidate counts as available only if it is unmarked and okToUsePin accepts
				// it. Every other candidate adds to busyPin.
				if (!arrayPinsUsage[pin.rank] && pin.okToUsePin(ps.signal))
					remainingPin = pin;
				else
					busyPin++;
			}
			// If all pins are busy it means there is no solution
			if (busyPin == ps.signal.getAlternatePins().size())
				return false;

			// If one pin is available on the pin candidate list it means that
			// the signal can be fixed on this pin
			if ((ps.signal.getAlternatePins().size() - busyPin) == 1) {
				listNewFixedSignals.add(ps);
				// The signal is moved onto its only remaining pin, and that pin is reserved right
				// away, so later signals in the same pass see it as taken.
				ps.pin = remainingPin;
				arrayPinsUsage[remainingPin.rank] = true;
			}
		}
		// If new fixed signals are found, update the movable and fixed signals
		// array
		for (PinAndSignal ps : listNewFixedSignals) {
			listofMovableSignals.remove(ps);
			listofFixedSignals.add(ps);
		}
		// If new fixed signal are found, call again the shrink function to
		// verify if new signals can be fixed
		if (!listNewFixedSignals.isEmpty())
			return shrinkMovableSignals();
		return true;
	}

	/**
	 * Adds an element (PinAndSignal) to the list. The element is put first,
	 * or second if the list holds a signal with fewer pin candidates than the
	 * new signal.
	 * 
	 * @param listOfPinSignal
	 * @param insertedSig
	 */
	private void addSorted(List<PinAndSignal> listOfPinSignal,
			PinAndSignal insertedSig) {
		int index = 0;
		// If the list of PinAndSignal is empty it means its the first element
		// in the list this element is simply add to the list
		if (!listOfPinSignal.isEmpty()) {
			for (PinAndSignal pinsig : listOfPinSignal) {
				// look for a signal that has fewer pin candidates than the new
				// signal
				if (pinsig.signal != null
						&& pinsig.signal.getAlternatePinsCount() < insertedSig.signal
								.getAlternatePinsCount()) {
					index++;
					break;
				}
			}
			listOfPinSignal.add(index, insertedSig);
		} else
			listOfPinSignal.add(insertedSig);
	}

	/**
	 * This method will update the movable signal array according to the
	 * concerned mode. If the method is called with setMode equals true, the
	 * mode shall applied on the current configuration, potentialy removed
	 * signals on the XOR mode shall be removed from the current user selection,
	 * potensial masters of shared signal shall be updated, etc.
	 */
	private void updateMovableSignals(Mode mode, boolean setMode) {

		// init Movable and Fixed signal list with all already selected signals
		listofMovableSignals = new ArrayList<PinAndSignal>(
				listofInitialMovableSignals);
		listofFixedSignals = new ArrayList<PinAndSignal>(
				listofInitialFixedSignals);

		// Remove all signals attached on the XOR submode (only if xor value is
		// already set)
		Mode parentmode = mode.getParentMode();
		// The submode already selected in an XOR group is withdrawn. When setting the mode, locked
		// signals are released and their entries lose their mode. Otherwise the entries are
		// dropped from the lists.
		if (parentmode.isFatherMode()
				&& (parentmode.getSubModeLogicOperator().compareTo("XOR") == 0)) {
			Mode currentmode = parentmode.getCurrentSubmode();
			if (currentmode != null) {
				for (Signal signal : currentmode.getSignals()) {
					if (signal.isLocked() && setMode) {
						signal.releaseMode(currentmode);

						List<PinAndSignal> allps = new ArrayList<PinAndSignal>(
								listofMovableSignals);
						allps.addAll(listofFixedSignals);
						Signal searchedSignal = signal;

						if (signal.isSharingSignal())
							searchedSignal = signal.getMaster();
						for (PinAndSignal ps : allps) {
							if (ps.signal == searchedSignal) {
								ps.mode = null;
								break;
							}
						}
					} else {
						// remove the signal from fixed and movable ArrayLists

						Signal removeSignal = signal;

						if (signal.isSharingSignal())
							removeSignal = (Signal) signal.getMaster();

						// The list searched depends on the candidate count, matching the sorting
						// done in the constructor. Only the first match is removed.
						if (signal.getAlternatePins().size() == 1) {
							for (PinAndSignal pf : listofFixedSignals) {
								if (pf.signal == removeSignal) {
									listofFixedSignals.remove(pf);
									break;
								}
							}
						} else {
							for (PinAndSignal pf : listofMovableSignals) {
								if (pf.signal == removeSignal) {
									listofMovableSignals.remove(pf);
									break;
								}
							}
						}
					}
				}
			}
		}

		// Next add signals present in the new mode to put in the Fixed or
		// Movable ArrayList
		for (Signal addedsignal : mode.getSignals()) {
			if (addedsignal.getAlternatePins().size() == 1) {
				// Fixed signal case
				Pin singlePin = addedsignal.getMasterPin();
				boolean found = false;
				// If the signal is present on the list, just fix it
				if (!setMode) {
					for (PinAndSignal pf : listofFixedSignals) {
						if (addedsignal.isSharingSignal()) {
							found = (addedsignal.getMaster() == pf.signal);
						} else
							found = (addedsignal == pf.signal);
						if (found)
							break;
					}
				}
				if (!found) {
					listofFixedSignals.add(new PinAndSignal(singlePin,
							addedsignal, mode));
				}
			} else {
				// Movable signal case
				if (mode.listOfBlocks.isEmpty()) {
					// there is no block impose to the modified signals

					if (addedsignal.isLocked()) {
						// mode is set, so the signal has been fixed, put in the
						// FixedSignalsList
						PinAndSignal toRemove = null;
						for (PinAndSignal pf : listofFixedSignals) {
							// An existing entry is replaced, but the pin it held is kept. For a
							// sharing signal, its master entry is matched only when it has no
							// mode.
							if ((pf.signal == addedsignal)
									|| ((addedsignal.isSharingSignal() && (addedsignal
											.getMaster() == pf.signal) && (pf.mode == null)))) {
								toRemove = pf;
								break;
							}
						}
						Pin pin = addedsignal.getMasterPin();
						if (toRemove != null) {
							pin = toRemove.pin;
							listofFixedSignals.remove(toRemove);
						}
						addSorted(listofFixedSignals, new PinAndSignal(pin,
								addedsignal, mode));

					} else {
						// if signal is not already on a locked position,
						// preserve it on the Movable ArrayList
						PinAndSignal toRemove = null;
						for (PinAndSignal pf : listofMovableSignals) {

							if (((pf.signal == addedsignal) || (addedsignal
									.isSharingSignal() && (addedsignal
									.getMaster() == pf.signal)))
									&& (pf.mode == null)) {
								toRemove = pf;
								break;
							}
						}
						Pin pin = addedsignal.getMasterPin();
						if (toRemove != null) {
							pin = toRemove.pin;
							listofMovableSignals.remove(toRemove);
						}
						addSorted(listofMovableSignals, new PinAndSignal(pin,
								addedsignal, mode));
					}
				} else if (!addedsignal.isLocked()) {
					// Movable signal case. There is a block so pin.name is not
					// necessary fixed for signals that is part of block they
					// represents the tim and pin of the main possible IP
					// mapping
					PinAndSignal toRemove = null;
					for (PinAndSignal pf : listofMovableSignals) {
						if (((pf.signal == addedsignal) || (addedsignal
								.isSharingSignal() && (addedsignal.getMaster() == pf.signal)))
								&& (pf.mode == null)) {
							toRemove = pf;
							break;
						}
					}

					// if the signal is mapped, the initial pin value shall be
					// the Mapped one, otherwise keep the first pin in the list.
					Pin pin = addedsignal.getMasterPin();
					// A mapped signal starts from its mapped pin, not its master pin, unless an
					// existing entry supplies the pin.
					if (addedsignal.isMapped())
						pin = addedsignal.getMappedPin();

					if (toRemove != null) {
						// if the pin already exist in the movable signal list
						// it should be skip to add it again
						pin = toRemove.pin;
						listofMovableSignals.remove(toRemove);
					}
					addSorted(listofMovableSignals, new PinAndSignal(pin,
							addedsignal, mode));
				} else {
					// the signal is locked, so its pin value is fixed, but it
					// shall remain movable in case of IP conflict.
					PinAndSignal toRemove = null;
					for (PinAndSignal pf : listofMovableSignals) {
						if ((pf.signal == addedsignal)
								|| (addedsignal.isSharingSignal() && (addedsignal
										.getMaster() == pf.signal))) {
							toRemove = pf;
							break;
						}
					}

					Pin pin = addedsignal.getMasterPin();
					if (addedsignal.isMapped()) {
						pin = addedsignal.getMappedPin();
					}

					if (toRemove != null) {
						// if the pin already exist in the movable signal list
						// it should be skip to add it again
						pin = toRemove.pin;
						listofMovableSignals.remove(toRemove);
					}
					addSorted(listofMovableSignals, new PinAndSignal(pin,
							addedsignal, mode));
				}
			}
		}
	}

	/**
	 * This constructor is used to verify if a solution exists.
	 * 
	 * @param mode
	 */

	public PinoutRecombination(Mode mode) {

		currMode = mode;

		currmcu = currMode.getIPOwner().getMcu();

		int restrictedPinoutSize = 0;

		for (Signal sig : mode.listOfSignals) {
			for (Pin pin : sig.getAlternatePins()) {
				if (pin.hasCompound()) {
					// In the case of a pin has compound pins, we need to check
					// if compound pins has ranks skewed from the original pins
					// We pick the max rank for this case
					for (Pin subpin : ((CompoundPin) pin.getCompound())
							.getListofPins()) {
						if (subpin.rank > restrictedPinoutSize)
							restrictedPinoutSize = subpin.rank;
					}

				} 
				
				// regardless if a pin has compound pins or not, pick the pin if it
				// has higher rank than previous pins
				if (pin.rank > restrictedPinoutSize)
					restrictedPinoutSize = pin.rank;
				
			}
		}
		// after finish calculating restrictedPinoutSize, use that instead of
		// (currmcu.pinOut.size()+currmcu.virtualPinout.size()+1)
		arrayPinsUsage = new boolean[restrictedPinoutSize + 1];
		for (int i = 0; i < arrayPinsUsage.length; i++)
			arrayPinsUsage[i] = true;

		Block inUseBlock = null;

		for (Signal sig : mode.listOfSignals) {
			boolean reuse = false;
			Pin refPin = sig.getMasterPin();
			if (sig.isMapped()) {
				refPin = sig.getMappedPin();
			}
			for (Pin pin : sig.getAlternatePins()) {
				// The usage flag stays set for this pin only when no signal listing it can use
				// it, so the pin is excluded from every solver domain. Each signal's own verdict
				// is checked again when its domain is built.
				arrayPinsUsage[pin.rank] &= (!isSignalAvailable(mode, sig, pin) || !pin
						.isBlockCompatible(sig));

				Signal mapsig = sig;
				if (sig.isSharingSignal())
					mapsig = sig.getMaster();
				// A pin that already carries this signal, or its master, is reused as the start
				// pin. Once a block is in use, only pins inside that block qualify.
				if ((pin.GetCurrentSignal() == mapsig)
						&& (pin.pinAvailable(sig))
						&& ((inUseBlock == null) || inUseBlock.contains(pin))) {
					refPin = pin;
					reuse = true;
					if (Mcu.hasBlocks())
						inUseBlock = mode.getBlock(sig, pin);
				}

			}
			addSorted(listofMovableSignals, new PinAndSignal(refPin, sig, mode,
					reuse));
		}
	}

	/**
	 * Is the selected MUST be different that XOR signal
	 * 
	 * All signal could be used only it is not mapped and the pin shall be
	 * mapped with a directly compliant IP 2 moded are exclusive
	 * 
	 * @param testedMode
	 * @param signal
	 * @param pin
	 * @return
	 */
	private boolean isSignalAvailable(Mode testedMode, Signal signal, Pin pin) {

		if (!pin.inPinout()) {
			return false;
		}

		// A pin that is part of a compound is usable only if every other subpin of that compound
		// is free.
		if (pin.getCompound() != null) {

			for (Pin subPin : ((CompoundPin) pin.getCompound()).getListofPins()) {
				if (subPin != pin) {
					if (!subPin.isFree()) {
						return false;
					}
				}
			}
		}

		if (!pin.isFree()) {
			// check if pin is mapped.
			if (pin.GetCurrentSignal() != signal) {
				// check if current pin/signal is mapped to something else than
				// the selected Mode.

				Mode curmode = pin.getMappedMode();
				if (curmode == null) {

					Signal currentSig = pin.GetCurrentSignal();

					if (currentSig.isIOSignal()) {

						return false; // current signal is GPIO so this pin is
										// not available
					}

					List<Mode> modes;

					// A shared signal that is compatible makes the pin available at once. With no
					// mapped modes, the pin is refused.
					if (currentSig instanceof SharedSignal) {

						if (((SharedSignal) currentSig).isCompatible(signal))
							return true;

						modes = ((SharedSignal) currentSig).getMappedModes();
						if (modes.isEmpty()) {
							return false;
						}
					} else {
						modes = currentSig.getModes();
					}
					// The pin is refused if any mode using the current signal has a different
					// parent.
					for (Mode mode : modes) {
						if (mode.parentMode != testedMode.parentMode) {
							return false; // Not the same parent Mode means
											// incompatibility
						}
					}

				} else {
					if ((curmode.parentMode != testedMode.parentMode)
							|| (!curmode.parentMode.submodeLogicOperator
									.startsWith("XOR") && !curmode.parentMode.submodeLogicOperator
									.equals("LIST"))) {
						return false; // not possible to selected it
					}
				}
			} else {// GetCurrentSignal() == signal
				if (!pin.okToUsePin(signal))
					return false; // BLOCK CHECK

				Mode curmode = pin.getMappedMode();
				if ((curmode != null) && (curmode != testedMode)) {
					// Pin mapped must corresponding to BLOCK selected

					// XOR Mode checked if it is possibile to consider that like
					// free pin
					if ((curmode.parentMode != testedMode.parentMode)
							|| (!curmode.parentMode.submodeLogicOperator
									.startsWith("XOR") && !curmode.parentMode.submodeLogicOperator
									.equals("LIST"))) {
						return false;
					}
				}
			}
		} else { // pin is free
			if (signal.isMapped()) {
				// must be consistent with GPIO mapping
				Mode curmode = signal.getMappedPin().getMappedMode();
				if (curmode != null && curmode != testedMode) {

					if ((curmode.parentMode != testedMode.parentMode)
							|| ((!curmode.parentMode.submodeLogicOperator
									.startsWith("XOR") && !curmode.parentMode.submodeLogicOperator
									.equals("LIST")))) {
						return false;
					}
				}
			}

			// pin and signal not mapped must be not locked
			if (pin.isLocked()) {
				return false;
			}
		}

		return true;

	}

	/**
	 * This method can only be used on a constructor using a single mode.
	 * 
	 * @return
	 */
	public boolean isAvailable() {

		currMode.setSem();

		checkCompound(currMode);

		boolean ok = getSignalsOrdering();

		currMode.resetSem();
		// If keeping the current pins gives no solution, reuse is cleared and the search runs
		// again over all candidate pins.
		if (!ok) {
			for (PinAndSignal ps : listofMovableSignals) {
				ps.reuse = false;
			}
			currMode.setSem();

			ok = getSignalsOrdering();

			currMode.resetSem();
		}
		return ok;
	}

	public void setMode() {
		if (isAvailable()) {
			listofSignalToSet = new ArrayList<PinAndSignal>(listofFixedSignals);
			listofSignalToSet.addAll(listofMovableSignals);

			// Compute IO configuration before allocated all signals
			for (PinAndSignal ps : listofSignalToSet) {
				if (ps.signal.isMapped()) {
					// if the signal is already mapped to remap the IO
					// configuration
					ps.signal.getMappedPin().setIOConfiguration(
							ps.initialIoConfig);
					ps.signal.getMappedPin().moveIOConfiguration(ps.pin);
				} else {
					// if signal is not already mapped, we shall initialized the
					// IO Configuration
					ps.pin.gpioCurrentParameterValues.clear();
				}
			}

			// then all signal are computed:
			for (PinAndSignal ps : listofSignalToSet) {
				// Other alternate pins still holding this signal are freed, so the signal ends on
				// exactly one pin.
				for (Pin pin : ps.signal.getAlternatePins()) {
					if (pin == ps.pin) {
						// The solution is found so set the mode on each pin
						ps.pin.setSignal(ps.mode, ps.signal);
					} else if (pin.GetCurrentSignal() == ps.signal) {
						pin.makeFree();
					}
				}
			}

		}
	}

	private boolean getSignalsOrdering() {

		boolean keepFirstPlace = false;

		// inits pinAndSignal Array that will be considerate in the final answer
		// (movable containing)
		int nbclauses = listofMovableSignals.size();

		// Alternates pins count can vary according with many parameters like
		// :
		// - the pattern (into a pin can use other alternates pins )
		// - IO configuration changed
		int intvars[][] = new int[nbclauses][];

		int i;

		// In this loop, we start to fill the intvars array that follow the
		// MovableArray
		for (i = 0; i < listofMovableSignals.size(); i++) {

			PinAndSignal curMovableSignals = listofMovableSignals.get(i);

			Signal sig = curMovableSignals.signal;

			// Alternates array is created using max alternate pin to prevent
			// resize the array.
			int[] alternates = new int[sig.getAlternatePins().size()];
			int pos = 0;
			// The array will be filling later with the mapped pin if there is a
			// mapped pin

			if (curMovableSignals.reuse) {
				// here I want to keep the previous solution pin for this pin.
				if (!arrayPinsUsage[curMovableSignals.pin.rank]
						&& curMovableSignals.pin.pinAvailable(sig)
						&& isUsableInMode(sig, curMovableSignals.pin)) {
					// we keep the candidate pin
					alternates[pos++] = curMovableSignals.pin.rank;
				}
			} else {
				// A signal that belongs to a block and is locked keeps its current pin as its only
				// candidate. arrayPinsUsage is not checked for it.
				if (!sig.getBlocks().isEmpty() && sig.isLocked()) {

					// if the pin is "virtually" locked, keep it as it is.
					alternates[pos++] = curMovableSignals.pin.rank;

				} else {
					// in this case, we have to search for all possible
					// candidate pins:

					for (int j = 0; j < sig.getAlternatePins().size(); j++) {
						Pin curpin = sig.getAlternatePins().get(j);

						if (curpin.pinAvailable(sig)) {
							// possible only in the case of fixed signal pin
							// must be already mapped with the signal, locked or
							// free but prevent the case where this pin can be
							// used for another signal
							if ((!sig.isLocked() || (curpin == curMovableSignals.pin))
									&& (!arrayPinsUsage[curpin.rank])) {

								if (curpin.okToUsePin(sig)
										&& isUsableInMode(sig, curpin)) {
									alternates[pos++] = curpin.rank;
								}
							}
						}
					}
				}
			}

			// If a signal cannot be affected to any pin, it is impossible to
			// find a solution return false immediately to prevent unnecessary
			// computing
			if (pos == 0) {
				return false;
			}

			// copy the candidate pin into the intvars array.
			intvars[i] = new int[pos];

			Pin mappedPin = sig.getMappedPin();
			// TODO something to check is if the mapped pin is not
			// free
			// if mapped pin not free, without discussion, that's over !

			boolean putMappedPin = false;
			if (mappedPin != null) {
				for (int k = 0; k < pos; k++) {
					if (alternates[k] == mappedPin.rank) {
						putMappedPin = true;
						break;
					}
				}
			}
			// When the mapped pin is still a candidate it is placed at index 0 of the domain. For
			// example, alternates {7, 3, 12} with the signal mapped on rank 12 become {12, 7, 3},
			// which tends to keep the current pin if the solver tries values in domain order.
			if (putMappedPin) { // if the current pin is mapped we ensure that
								// the mapped pin get the first index
				intvars[i][0] = mappedPin.rank;
				int l = 1;
				// copy the rest of the array without the mapped pin
				for (int k = 0; k < pos; k++) {
					if (alternates[k] != mappedPin.rank) {
						intvars[i][l] = alternates[k];
						l++;
					}
				}
			}

			else {
				// copy the rest of the array
				System.arraycopy(alternates, 0, intvars[i], 0, pos);

			}

		}

		// create solver object from intvars
		ConstraintSolver solver = new ConstraintSolver(intvars, keepFirstPlace);

		// fails if the problem is modified or make solver unavaible
		if (Mcu.hasBlocks())
			addBlockConstrainst(solver.getNetwork(), solver
					.getIntVariables(), solver.getSortableDomains());
		if (currmcu != null && currmcu.hasCompounds())
			addCompoundConstrainst(solver.getNetwork(), solver
					.getIntVariables(), solver.getSortableDomains(), intvars);

		// The solver returns one pin rank per movable signal, in the same order as
		// listofMovableSignals; a null result means no assignment satisfies the domains plus the
		// block and compound relations.
		int[] solution = solver.findNext();

		if (solution != null) {
			for (i = 0; i < intvars.length; i++) {
				PinAndSignal cur = listofMovableSignals.get(i);
				Signal sig = cur.signal;
				int j;
				for (j = 0; j < sig.getAlternatePins().size(); j++) {
					Pin curpin = sig.getAlternatePins().get(j);
					// The rank is mapped back to a Pin by scanning the alternates, so a rank that
					// matches no alternate in the pinout makes the whole ordering fail even though
					// the solver accepted it.
					if ((curpin.inPinout()) && (solution[i] == curpin.rank)) {
						cur.pin = curpin;
						arrayPinsUsage[curpin.rank] = true;
						break;
					}
				}
				if (j == sig.getAlternatePins().size()) {
					return false;
				}
			}

			solver.done();
			return true;
		}

		solver.done();
		return false;

	}

	private boolean isUsableInMode(Signal sig, Pin pin) {
		return currMode == null
				|| (isSignalAvailable(currMode, sig, pin) && pin
						.isBlockCompatible(sig));
	}

	private void addBlockConstrainst(Network net, IntVariable[] intvars,
			SortableDomain[] sortedvars) {
		for (int i = 0; i < sortedvars.length; i++) {
			// sortedvars[i].index points back into listofMovableSignals, while intvars[i] follows
			// the sorted order, so both are indexed with i.
			PinAndSignal ps1 = listofMovableSignals.get(sortedvars[i].index);
			for (int j = i + 1; j < sortedvars.length; j++) {

				boolean[][] match = null;

				PinAndSignal ps2 = listofMovableSignals.get(sortedvars[j].index);

				if (ps1.signal.getIpName().equals(ps2.signal.getIpName())) {
					for (int k = 0; k < ps1.signal.getBlocks().size(); k++) {
						Block block = ps1.signal.getBlocks().get(k);
						Signal sig1 = ps1.signal;
						// A shared signal is checked against blocks through its first friend
						// signal. This assumes the list of friend signals is not empty.
						if (sig1 instanceof SharedSignal)
							sig1 = ((SharedSignal) ps1.signal)
									.getFriendSignals().get(0);
						Signal sig2 = ps2.signal;
						if (sig2 instanceof SharedSignal)
							sig2 = ((SharedSignal) ps2.signal)
									.getFriendSignals().get(0);
						int l1 = block.contains(sig1, sig1.getAlternatePins());
						int l2 = block.contains(sig2, sig2.getAlternatePins());

						if (l1 >= 0 && l2 >= 0) {

							if (sig1 != sig2) {
								if (match == null)
									match = new boolean[sortedvars[i].size][sortedvars[j].size];

								// The domain could be an ordering from real Pin
								// position.(InOrderWith)
								int i1 = sig1.getAlternatePins().get(l1).rank + 1;
								int i2 = sig2.getAlternatePins().get(l2).rank + 1;
								if (i1 < sortedvars[i].size
										&& i2 < sortedvars[j].size)
									match[i1][i2] = true;
							}
						}
					}
					if (match != null) {
						// A relation is created only when both signals share an IP name and at
						// least one block holds both of them. Both domains are then marked done.
						new Relation(net, intvars[i], match, intvars[j]);
						sortedvars[i].done = true;
						sortedvars[j].done = true;
					}

				}
			}
		}

	}

	private void addCompoundConstrainst(Network net, IntVariable[] intvars,
			SortableDomain[] sortedvars, int[][] internalVars) {
		int i1 = 0;
		int i2 = 0;
		for (int i = 0; i < sortedvars.length; i++) {
			PinAndSignal ps1 = listofMovableSignals.get(sortedvars[i].index);
			for (int j = i + 1; j < sortedvars.length; j++) {
				boolean[][] match = null;
				boolean modification = false;

				PinAndSignal ps2 = listofMovableSignals.get(sortedvars[j].index);

					Signal sig1 = ps1.signal;
					if (sig1 instanceof SharedSignal)
						sig1 = ((SharedSignal) ps1.signal)
								.getFriendSignals().get(0);
					Signal sig2 = ps2.signal;
					if (sig2 instanceof SharedSignal)
						sig2 = ((SharedSignal) ps2.signal)
								.getFriendSignals().get(0);

					// find the max rank from the vars used out of the previous
					// intvars
					int maxRank_sig1 = 0;
					int maxRank_sig2 = 0;

					// get max rank from sig1
					for (int u = 0; u < internalVars[sortedvars[i].index].length; u++) {
						if (internalVars[sortedvars[i].index][u] > maxRank_sig1)
							maxRank_sig1 = internalVars[sortedvars[i].index][u];
					}

					// get max rank from sig2
					for (int v = 0; v < internalVars[sortedvars[j].index].length; v++) {
						if (internalVars[sortedvars[j].index][v] > maxRank_sig2)
							maxRank_sig2 = internalVars[sortedvars[j].index][v];
					}
					// The table is sized from the largest rank plus two, because indices are rank
					// plus one. For example, ranks {3, 9} give 11 rows, and rank 9 is stored at
					// row 10.
					match = new boolean[maxRank_sig1 + 2][maxRank_sig2 + 2];

					for (int u = 0; u < internalVars[sortedvars[i].index].length; u++) {
						for (int v = 0; v < internalVars[sortedvars[j].index].length; v++) {
							i1 = internalVars[sortedvars[i].index][u] + 1;
							i2 = internalVars[sortedvars[j].index][v] + 1;
							match[i1][i2] = true;

							// Find the pin1
							Pin pin1 = null;
							for (Pin pin : sig1.getAlternatePins()) {
								if (pin.rank == internalVars[sortedvars[i].index][u])
									pin1 = pin;
							}
							// Find the pin2
							Pin pin2 = null;
							for (Pin pin : sig2.getAlternatePins()) {
								if (pin.rank == internalVars[sortedvars[j].index][v])
									pin2 = pin;
							}

							if (pin1 != null && pin2 != null) {
								// compound hasn't to be on same pin
								if (pin1.hasCompound() && pin2.hasCompound()) {
									if ((pin1.getCompound().getName()
											.equals(pin2.getCompound()
													.getName()))) {
										// Two candidate pins that belong to the same compound pin
										// are not allowed together, so that pair is cleared. The
										// relation is added only when at least one pair was
										// cleared.
										match[i1][i2] = false;
										modification = true;
									}
								}
							}

						}
					}

					if (modification) {
						new Relation(net, intvars[i], match, intvars[j]);
					}
			}
		}
	}

	private void checkCompound(Mode mode) {
		for (Signal signal : mode.getSignals()) {

			List<Pin> pins = signal.getAlternatePins();
			// get(0) assumes every signal has at least one alternate pin. Only signals with a
			// single candidate that belongs to a compound reserve the other subpins.
			Pin solePinElement = pins.get(0);
			if ((pins.size() != 1) || (!solePinElement.hasCompound()))
				continue;

			CompoundPin currCompoundPin = ((CompoundPin) solePinElement
					.getCompound());
			for (Pin subpin : currCompoundPin.getListofPins()) {
				if (subpin != solePinElement) {
					arrayPinsUsage[subpin.rank] = true;
				}
			}
		}
	}

	private void LockFixedSignalSubpins() {

		for (PinAndSignal ps : listofFixedSignals) {
			// all these fixed pins are already list as locked and must not be
			// chosen as alternate pin.

			if (!arrayPinsUsage[ps.pin.rank])
				continue; /*
						 * this pin is not used, no need to process.
						 */
			if (ps.pin.hasCompound()) {

				for (Pin subpin : ((CompoundPin) ps.pin.getCompound())
						.getListofPins()) {
					if (subpin == ps.pin) {
						continue; /*
								 * selected pin cannot be processed.
								 */
					}
					arrayPinsUsage[subpin.rank] = true;

				}

			}
		}
	}
}
