package com.st.microxplorer.mcufinder.db.crossselector;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus.Importance;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * An MCU of the cross-reference database (own or other vendor) with one parametric per
 * {@link ParametricsConstants} entry it has. It is read from one row of the table "mcu" or from the
 * web service answer seen as a {@link FlatResultSet}.
 */
public class CrossMcu {

	private static final Logger LOG = Logger.getLogger(CrossMcu.class.getName());

	/** "LQFP64" gives type "LQFP" and 64 pins */
	private static final Pattern PACKAGE_PATTERN = Pattern.compile("^(.*?)(\\d+)$");
	/** "10x10x1.4" gives width, height and depth */
	private static final Pattern DIMENSION_PATTERN = Pattern.compile("^\\s*([\\d.]+)\\s*x\\s*([\\d.]+)\\s*(?:x\\s*([\\d.]+))?\\s*$");

	private final int id;
	private final String refname;
	private String rpn;
	private String family;
	private final String normedPackage;
	private final String marketingStatus;
	private final McuVendor vendor;
	/**
	 * Insertion order follows ParametricsConstants, which buildQuery and assertEqual iterate in.
	 */
	private final Map<String, Parametric> parametrics = new LinkedHashMap<>();
	private float matchingRatio = 0.0f;
	private boolean fetchedFromRemote = false;

	/**
	 * Reads the current row of the result set.
	 * @param vendor the vendor of the MCU
	 * @param rs the row (database table "mcu" or web-service parametrics)
	 * @throws SQLException if a column is missing or not a number
	 */
	public CrossMcu(McuVendor vendor, ResultSet rs) throws SQLException {
		this.vendor = vendor;
		this.id = rs.getInt("id");
		this.refname = rs.getString("refname");
		this.rpn = rs.getString("rpn");
		this.family = rs.getString("family");
		this.normedPackage = rs.getString("normedPackage");
		this.marketingStatus = rs.getString("marketingStatus");

		// Every entry is tried. Those reading as null are left out, so getParametric returns null
		// for them.
		for (ParametricsConstants pc : ParametricsConstants.values()) {
			Parametric p = readParametric(pc, rs);
			if (p != null) {
				parametrics.put(pc.getName(), p);
			}
		}
		if (LOG.isTraceEnabled()) {
			LOG.trace("CrossMcu read: " + refname + " " + parametrics.keySet());
		}
	}

	private Parametric readParametric(ParametricsConstants pc, ResultSet rs) throws SQLException {
		switch (pc) {
		case CORE_PARAM:
			return CoreParametric.createParametric(
					CoreElement.createCoreElement(rs.getInt(pc.getValue(0)), rs.getString(pc.getValue(1)), rs.getInt(pc.getValue(2))),
					CoreElement.createCoreElement(rs.getInt(pc.getValue(3)), rs.getString(pc.getValue(4)), rs.getInt(pc.getValue(5))));
		case ETHERNET_PARAM:
			// A count is read only when its flag column is above 0, otherwise it is 0.
			return EthernetElement.createParametric(
					rs.getInt(pc.getValue(0)) > 0 ? rs.getInt(pc.getValue(1)) : 0,
					rs.getInt(pc.getValue(2)) > 0 ? rs.getInt(pc.getValue(3)) : 0);
		case USB_PARAM:
			return UsbElement.createParametric(
					rs.getInt(pc.getValue(0)), rs.getString(pc.getValue(1)), rs.getString(pc.getValue(2)),
					rs.getInt(pc.getValue(3)), rs.getString(pc.getValue(4)), rs.getString(pc.getValue(5)),
					rs.getInt(pc.getValue(6)), rs.getString(pc.getValue(7)), rs.getString(pc.getValue(8)));
		case PACKAGE_PARAM:
			return readPackage(rs.getString(pc.getValue(0)), rs.getString(pc.getValue(1)));
		case ADC_PARAM:
			return AdcElement.createParametric(rs.getInt(pc.getValue(0)), rs.getInt(pc.getValue(1)),
					rs.getInt(pc.getValue(2)), rs.getInt(pc.getValue(3)));
		case I2S_PARAM:
			// I2S and SAI share one parametric built from both columns.
			return I2sSaiElement.createParametric(rs.getInt(pc.getValue()), rs.getInt(ParametricsConstants.SAI_PARAM.getValue()));
		case TIM_PARAM:
			return TimerElement.createParametric(rs.getInt(pc.getValue(0)), rs.getInt(pc.getValue(1)), rs.getInt(pc.getValue(2)));
		case UART_PARAM:
			return UartElement.createParametric(rs.getInt(pc.getValue(0)), rs.getInt(pc.getValue(1)), rs.getInt(pc.getValue(2)));
		case TEMPERATURE_RANGE_PARAM:
		case VOLTAGE_RANGE_PARAM:
			float min = rs.getFloat(pc.getValueMin());
			// wasNull refers to the last getter, so the min flag must be saved before max is read.
			boolean noMin = rs.wasNull();
			float max = rs.getFloat(pc.getValueMax());
			// Only both bounds null drops the parametric. A single null bound reads as 0 from
			// getFloat.
			if (noMin && rs.wasNull()) {
				return null;
			}
			// Voltage is shown with 2 decimals and temperature with none.
			return new RangeParametric(pc.getName(), min, max, pc.getUnit(), pc == ParametricsConstants.VOLTAGE_RANGE_PARAM ? 2 : 0);
		case BUS_ARCH_PARAM:
			return BusArchitectureParametric.createParametric(rs.getInt(pc.getValue()), pc.getUnit());
		case PRICE_PARAM:
			float price = rs.getFloat(pc.getValue());
			// getFloat gives 0 for NULL, so a missing or zero price gives no parametric.
			return (price > 0.0f) ? new PriceParametric(pc.getName(), price, pc.getUnit(), 2) : null;
		default:
			int count = rs.getInt(pc.getValue());
			// NULL gives no parametric, while a count of 0 is kept.
			if (rs.wasNull()) {
				return null;
			}
			try {
				// Entries with a unit are counters (flash, channels, I/Os), the others are features
				// that an MCU has or not
				return new IntParametric(pc.getName(), count, pc.getUnit());
			} catch (ArrayIndexOutOfBoundsException noUnit) {
				return new BooleanParametric(pc.getName(), count > 0);
			}
		}
	}

	private static IcPackage readPackage(String normedPackage, String dimensions) {
		if (normedPackage == null) {
			return null;
		}
		Matcher m = PACKAGE_PATTERN.matcher(normedPackage.trim());
		// A name with no trailing digits is kept whole as the type, with 0 pins.
		String type = m.matches() ? m.group(1) : normedPackage.trim();
		int pinCount = m.matches() ? Integer.parseInt(m.group(2)) : 0;
		Matcher d = (dimensions == null) ? null : DIMENSION_PATTERN.matcher(dimensions);
		// "10x10" gives no depth and "10 x 10 x 1.4" gives 1.4. Unmatched dimensions give a
		// package without them.
		if (d != null && d.matches()) {
			float depth = (d.group(3) == null) ? Parametric.UNKNOWN_FLOAT_VALUE : Float.parseFloat(d.group(3));
			return new IcPackage(type, pinCount, Float.parseFloat(d.group(1)), Float.parseFloat(d.group(2)), depth);
		}
		return new IcPackage(type, pinCount);
	}

	public int getId() {
		return id;
	}

	public String getRefname() {
		return refname;
	}

	public String getRpn() {
		return rpn;
	}

	public String getFamily() {
		return family;
	}

	public String getPackage() {
		return normedPackage;
	}

	public String getMarketingStatus() {
		return marketingStatus;
	}

	public McuVendor getVendor() {
		return vendor;
	}

	/**
	 * @return the parametric of that name, null when the MCU does not have it
	 */
	public Parametric getParametric(String name) {
		return parametrics.get(name);
	}

	/**
	 * Same as {@link #getParametric(String)}, including what {@link #ensureInfoPrice()} added.
	 */
	public Parametric getExtendedParametrics(String name) {
		return parametrics.get(name);
	}

	public float getMatchingRatio() {
		return matchingRatio;
	}

	public void setMatchingRatio(float matchingRatio) {
		this.matchingRatio = matchingRatio;
	}

	public boolean isFetchedFromRemote() {
		return fetchedFromRemote;
	}

	public void setFetchedFromRemote(boolean fetchedFromRemote) {
		this.fetchedFromRemote = fetchedFromRemote;
	}

	/**
	 * Completes the part number, family and price with what the MCU list (DbMcus) knows of this refname.
	 */
	public void ensureInfoPrice() {
		// An unknown refname leaves the MCU unchanged.
		McuInfo info = DbMcus.getDbManager().getMcuInfo(refname);
		if (info == null) {
			return;
		}
		// Values from the database are never overwritten, only missing or empty ones are filled.
		if (rpn == null || rpn.isEmpty()) {
			rpn = info.getRPN();
		}
		if (family == null || family.isEmpty()) {
			family = info.getFamilyName();
		}
		String priceName = ParametricsConstants.PRICE_PARAM.getName();
		// A database price takes precedence. For example, 1250 in McuInfo gives 1.25.
		if (!parametrics.containsKey(priceName) && info.getPrice() > 0) {
			// McuInfo keeps the price in thousandths
			parametrics.put(priceName, new PriceParametric(priceName, info.getPrice() / 1000.0f,
					ParametricsConstants.PRICE_PARAM.getUnit(), 2));
		}
	}

	/**
	 * Builds the query of the active criteria, each one being this MCU's parametric.
	 */
	public Query buildQuery(SwitchesStatus switchesStatus) {
		Query query = new Query();
		// Only parametrics this MCU has become criteria. Active switches for others are ignored. A
		// null switchesStatus gives an empty query.
		for (Parametric p : parametrics.values()) {
			if (switchesStatus != null && switchesStatus.isActive(p.getName())) {
				Importance importance = switchesStatus.getImportance(p.getName());
				query.activateCriteria(p, importance);
			}
		}
		return query;
	}

	/**
	 * @return true when both MCUs have the same refname and the same parametric values
	 */
	public boolean assertEqual(CrossMcu other) {
		if (other == null || !String.valueOf(refname).equals(other.refname)
				|| !parametrics.keySet().equals(other.parametrics.keySet())) {
			return false;
		}
		for (Map.Entry<String, Parametric> e : parametrics.entrySet()) {
			// Values are compared by their text, and only the first difference is logged.
			if (!String.valueOf(e.getValue()).equals(String.valueOf(other.parametrics.get(e.getKey())))) {
				LOG.warn(refname + ": " + e.getKey() + " differs: " + e.getValue() + " / " + other.parametrics.get(e.getKey()));
				return false;
			}
		}
		return true;
	}

	public void cleanUp() {
		// After this, every getParametric call returns null.
		parametrics.clear();
	}

	@Override
	public String toString() {
		return refname;
	}
}
