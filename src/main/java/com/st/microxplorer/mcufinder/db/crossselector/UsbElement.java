package com.st.microxplorer.mcufinder.db.crossselector;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

import com.st.microxplorer.mcufinder.db.crossselector.AggregatedParametric;
import com.st.microxplorer.mcufinder.db.crossselector.CssClasses;
import com.st.microxplorer.mcufinder.db.crossselector.Parametric;
import com.st.microxplorer.mcufinder.db.crossselector.ParametricElement;
import com.st.microxplorer.mcufinder.db.crossselector.ParametricsConstants;

/**
 * {@link ParametricElement} corresponding to an Usb interface.
 * This interface is composed by a usbType and usbSpeed.
 * This parametric contains three USB connector for cross and compare
 * Usb Type is string : Dev, host or OTG
 * Usb speed is string : Full Speed, High Speed or SuperSpeed
 * Usb comparison criteria is:
 * Compare Usb types
 * Then compare usb interface speed
 *
 */
public class UsbElement implements ParametricElement<UsbElement> {
	private static final Logger LOG =Logger.getLogger(UsbElement.class.getName());

	/* Constants definition */
	// Speed label list
	private static final List<String> USB_SPEEDS = Arrays.asList("FS", "HS", "SS");
	// Interface label list
	private static final List<String> USB_TYPES = Arrays.asList("Dev","Host","OTG");
	// Indexes
	private static final int OTG_TYPE_INDEX = USB_TYPES.indexOf("OTG");

	private final int usbTypeIndex;
	private final int usbSpeedIndex;


	/**
	 * Constructor for an usb interface
	 * @param usbType : interface type
	 * @param usbSpeed : usb speed for the interface
	 */
	private UsbElement(final String usbType, final String usbSpeed) {
		// Only createElement calls this, after checking both labels are in the lists, so both
		// indexes are never -1.
		this.usbTypeIndex = USB_TYPES.indexOf(usbType);
		this.usbSpeedIndex = USB_SPEEDS.indexOf(usbSpeed);
	}

	/**
	 * @param nbUsb1 : Number of first Usb type 
	 * @param usbType1 : First Usb type 
	 * @param usbSpeed1 : First Usb Speed
	 * @param nbUsb2 : Number of second Usb type
	 * @param usbType2 : Second Usb type
	 * @param usbSpeed2 : Second Usb speed
	 * @param nbUsb3 : Number of third Usb type
	 * @param usbType3 : Third Usb type
	 * @param usbSpeed3 : Third Usb speed
	 * @return corresponding USB parametric
	 */
	public static Parametric createParametric(
			final int nbUsb1, final String usbType1, final String usbSpeed1,
			final int nbUsb2, final String usbType2, final String usbSpeed2,
			final int nbUsb3, final String usbType3, final String usbSpeed3) {
		AggregatedParametric<UsbElement> parametric = new AggregatedParametric<>(ParametricsConstants.USB_PARAM.getName());
		// createElement returns null when the count is zero or a label is unknown; that null is
		// passed on to addElement as is.
		parametric.addElement(nbUsb1, createElement(nbUsb1, usbType1, usbSpeed1));
		parametric.addElement(nbUsb2, createElement(nbUsb2, usbType2, usbSpeed2));
		parametric.addElement(nbUsb3, createElement(nbUsb3, usbType3, usbSpeed3));

		return parametric.getValidatedParameter();
	}

	private static UsbElement createElement(int nbUsb,
			final String usbType, final String usbSpeed) {
		UsbElement usbElement = null;
		// Both type and speed must be known labels, otherwise no element is built.
		if ( (nbUsb > 0) &&
				(usbType != null) &&
				(USB_TYPES.contains( usbType ))) {
			if ((usbSpeed != null) &&
					(USB_SPEEDS.contains( usbSpeed ))) {
				usbElement = new UsbElement(usbType, usbSpeed);
			}
		} 
		return usbElement;
	}

	protected String getUsbType() {
		return USB_TYPES.get(this.usbTypeIndex);
	}

	protected String getUsbSpeed() {
		return USB_SPEEDS.get(this.usbSpeedIndex);
	}

	@Override
	public String toString() {
		return this.getUsbType() + " " + this.getUsbSpeed();
	}


	@Override
	public int nbElemMayBeReplacedBy(final UsbElement newElement, final boolean partiallyCompare) {
		return this.mayBeReplacedBy(newElement, partiallyCompare) ? 1 : 0;
	}

	public boolean mayBeReplacedBy(final UsbElement newElement, final boolean partiallyCompare) {
		if (newElement == null) {
			return false;
		}
		// In strict mode a slower candidate is always rejected; partial mode ignores speed.
		if(!partiallyCompare && (this.usbSpeedIndex > newElement.usbSpeedIndex)) {
			return false;
		}
		if (newElement.usbTypeIndex == this.usbTypeIndex) {
			return true;
		}

		// An OTG interface may stand in for any type, e.g. Dev HS may be replaced by OTG HS but
		// not by Host HS.
		if (newElement.usbTypeIndex == OTG_TYPE_INDEX) {
			return true;
		}

		return false;
	}

	@Override
	public int compareTo(UsbElement other) {
		// Type rank decides first and speed only breaks ties, so Host FS sorts above Dev SS.
		int result = this.usbTypeIndex - other.usbTypeIndex;
		if (result == 0) {
			result = this.usbSpeedIndex - other.usbSpeedIndex;
		}
		return result;
	}

	@Override
	public String toStringWithDifferences(UsbElement priorElement) {
		CssClasses cssType;
		// A lower type is shown as matched, not worse; only speed can be marked worse.
		// priorElement must be non-null.
		if (this.usbTypeIndex > priorElement.usbTypeIndex) {
			cssType = CssClasses.CROSSMCU_CSS_BETTER;
		} else {
			cssType = CssClasses.CROSSMCU_CSS_MATCHED;
		}
		CssClasses cssSpeed;
		if (this.usbSpeedIndex > priorElement.usbSpeedIndex) {
			cssSpeed = CssClasses.CROSSMCU_CSS_BETTER;
		} else if ( this.usbSpeedIndex == priorElement.usbSpeedIndex) {
			cssSpeed = CssClasses.CROSSMCU_CSS_MATCHED;
		} else {
			cssSpeed = CssClasses.CROSSMCU_CSS_WORSE;
		}
		return String.format("%s %s", 
				cssType.stylify(this.getUsbType()), 
				cssSpeed.stylify(this.getUsbSpeed()));
	}

}
