/*
 * Models one configurable parameter of an IP: its name and optional instance id, its value type,
 * default value, numeric bounds, list of allowed values with per-value error conditions, and the
 * shape of an array value. Bounds and defaults may be literal text or expressions: a leading "="
 * is evaluated by the owning IP's parser, a leading "+" concatenates other parameters' values, and
 * a leading "/" concatenates and then applies regex replacements. isPossibleValue validates a
 * candidate value by type, after an optional numeric value condition, and getDefaultValue falls
 * back on the allowed values when the default is not acceptable. Several methods temporarily swap
 * or permanently overwrite the id field, and the display helpers set the parser's expression and
 * variables, so evaluation results depend on the order of these calls. completeConfiguration is
 * the step that substitutes parser variables into bounds, default and value texts once the IP is
 * set up.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.util.LogicalParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Copies made by clone share the possibleValues, arrayValues and dependencies collections with the
 * source, so changing one copy's lists changes the other's.
 */
public class RefParameter implements Cloneable
{
	static final Logger log = Logger.getLogger(RefParameter.class.getName());	//NOSONAR
	
	private String name = "";
	/**
	 * Set once from the constructor argument; setName changes only name, so this keeps the name
	 * the parameter was created with.
	 */
	private String originalName = "";
	private boolean duplicated = false;
	private boolean visible = true;
	/**
	 * Only ever switched to true, lazily by isReadOnly; nothing here sets it back to false.
	 */
	private boolean readonly = false;
	/**
	 * Selects the validation branch in isPossibleValue and the rounding done by getStringValue and
	 * getDisplay; types other than "double" and "list" get rounded to whole numbers.
	 */
	private String type = "list";
	/**
	 * Either a literal or an expression marked by its first character: "=" for a parser
	 * expression, "+" for a concatenation, "/" for concatenation followed by replacements.
	 */
	protected String defaultValue = null;
	private String comment = "";
	/**
	 * Cached numeric bounds; they stay infinite when no literal bound parsed, and getMin and
	 * getMax recompute them on each call when the bound string starts with "=" or "+".
	 */
	private double min = Double.NEGATIVE_INFINITY;
	private double max = Double.POSITIVE_INFINITY;
	/**
	 * Raw bound texts as given, possibly "0x" hex literals or "="/"+" expressions;
	 * getDefaultMinString and getDefaultMaxString return them unchanged.
	 */
	protected String minString = null;
	protected String maxString = null;
	/**
	 * Parser condition evaluated by isInUse; a null condition means the parameter is always in
	 * use.
	 */
	protected String condition = null;
	private String diagnostic = null;
	/**
	 * Condition evaluated with the candidate bound to the parser variable "Value"; when it fails,
	 * valueDiagnostic is copied into returnDiagnostic.
	 */
	private String valueCondition = null;
	private String valueDiagnostic = null;
	/**
	 * Outcome of the last value-condition check in isPossibleValue: the failing diagnostic, or
	 * null once a check ran without rejecting.
	 */
	private String returnDiagnostic = null;
	/**
	 * Names of the parameters this one depends on; getRefDependencies resolves them against the
	 * IP.
	 */
	private HashSet<String> dependencies = new HashSet<>();
	/**
	 * Parser expression in the variable "value" that maps a stored number to the number shown to
	 * the user; isPossibleDisplayValue applies its inverse.
	 */
	private String display = null;
	private String unit = null;
	private String ipowner = null;
	/**
	 * Instance id; it is part of getKey and equals and is passed to every parser evaluation and
	 * parameter lookup done for this parameter.
	 */
	private String id = null;

	/**
	 * Owner supplying the parser, the other parameters and the MCU; most evaluation methods
	 * dereference it without a null check.
	 */
	private IP ip = null;
	
	private String mode = null;
	private String tabName = null;
	public boolean isFromRefMode = false;

	/**
	 * Order matters: getDefaultValue falls back on the first acceptable entry, and
	 * isDifferentPossibleValueFromRefMode compares position by position.
	 */
	List<ParamValue> possibleValues = new ArrayList<>();

	List<ItemValue> additionalItem = new ArrayList<>();

	private String group = null;

	/**
	 * Element type plus radix of array values; the radix is kept as text and parsed for each
	 * element during validation.
	 */
	private String arrayTypeElement = "int";
	private String base = "10";
	private int arraySize = 0;
	private List<String> arrayValues;
	/**
	 * Element separator for array values; isPossibleValue escapes it before splitting,
	 * addArrayValue uses it directly as a regex.
	 */
	private String separator = ":";

	/**
	 * Semaphore names are treated as aliases of this parameter by getDependency.
	 */
	private ArrayList<RefParameterSemaphore> semaphores = new ArrayList<>();

	private String description;

	/**
	 * Computed by setExist from a list of parameters and read by the concatenation and expression
	 * helpers to decide whether to use a referenced parameter's default value instead of its
	 * current value.
	 */
	private boolean exist = true;

	private boolean noCheckOpt = true;

	/**
	 * Builds a variant of rparam with a new default and a new list of allowed values, reusing each
	 * value's comment and error condition from rparam's matching entry. The dependencies and
	 * arrayValues collections are shared with rparam; display, unit, ipowner, id and semaphores
	 * are left at their initial values.
	 */
	public RefParameter(final RefParameter rparam, final String defValue, final List<String> possibleVals)
	{
		this.name = rparam.name;
		this.originalName = rparam.originalName;
		this.visible = rparam.visible;
		this.type = rparam.type;
		this.condition = rparam.condition;
		this.diagnostic = rparam.diagnostic;
		this.dependencies = rparam.dependencies;
		this.description = rparam.description;
		this.valueCondition = rparam.valueCondition;
		this.valueDiagnostic = rparam.valueDiagnostic;

		this.ip = rparam.ip;
		// A null or empty replacement default keeps rparam's default rather than clearing it.
		if ((defValue != null) && (!defValue.isEmpty()))
		{
			this.defaultValue = defValue;
		}
		else
		{
			this.defaultValue = rparam.defaultValue;
		}

		this.comment = rparam.comment;
		this.min = rparam.min;
		this.max = rparam.max;
		this.minString = rparam.minString;
		this.maxString = rparam.maxString;
		this.group = rparam.group;
		this.tabName = rparam.tabName;
		this.mode = rparam.mode;
		this.noCheckOpt = rparam.noCheckOpt;

		this.arrayTypeElement = rparam.arrayTypeElement;
		this.base = rparam.base;
		this.arraySize = rparam.arraySize;
		this.arrayValues = rparam.arrayValues;
		this.separator = rparam.separator;

		// Each entry of possibleVals gains one copy per matching entry of rparam; for example with
		// possibleVals ["A","B"] and rparam holding "A" with a condition, "A" keeps that condition
		// and "B" is added with an empty comment.
		this.possibleValues = new ArrayList<>();
		for (final String value : possibleVals)
		{
			boolean notfound = true;
			for (final ParamValue val : rparam.getPossibleValues())
			{
				if (((val.value == null) && (value == null))
						|| ((val.value != null) && (value != null) && (val.value.equals(value))))
				{
					addValueAndCondition(value, val.comment, val.errorCondition, val.errorDiagnostic);
					notfound = false;
				}
			}

			if (notfound)
			{
				addValue(value, "");
			}
		}

	}

	public RefParameter(final IP ip, final String name, final String type, final String defVal, final String comment,
			final Boolean visible, final String min, final String max, final String group, final int size,
			final String elementType, final String sep)
	{
		this.name = name;
		this.originalName = name;
		this.type = type;
		// When the name is one the external application reports as an OS field, the given default
		// is replaced by the OS name.
		final McuExternalApplication extApp = new McuExternalApplication();

		this.defaultValue = defVal;

		if (extApp.isOSField(this.name))
		{
			defaultValue = extApp.getOsName();
		}

		this.comment = comment;
		this.possibleValues = new ArrayList<>();
		this.visible = visible.booleanValue();
		this.minString = min;
		this.maxString = max;
		// Bound strings starting with "=" are left for getMin; "0x1F" is read as hex to 31, other
		// text as a double, and any parse failure leaves the bound at its infinite initial value,
		// which includes "+" concatenations until getMin evaluates them.
		try
		{
			if ((minString != null) && (!minString.startsWith("=")))
			{
				if (minString.startsWith("0x"))
				{
					this.min = Long.parseLong(this.minString.substring(2), 16);
				}
				else
				{
					this.min = Double.parseDouble(this.minString);
				}
			}
		}
		catch (final Exception e)
		{
			/* Nothing to do */
		}

		try
		{
			if ((maxString != null) && (!maxString.startsWith("=")))
			{
				if (maxString.startsWith("0x"))
				{
					this.max = Long.parseLong(maxString.substring(2), 16);
				}
				else
				{
					this.max = Double.parseDouble(this.maxString);
				}
			}
		}
		catch (final Exception e)
		{
			/* Nothing to do */
		}

		this.group = group;
		this.ip = ip;

		this.arraySize = size;

		// An element type such as "uint8_t;16" gives element type "uint8_t" and radix "16";
		// without exactly one ";" the whole text is the element type and the radix stays "10".
		final String[] elements = elementType.split(";");

		if (elements.length == 2)
		{
			this.arrayTypeElement = elements[0];
			this.base = elements[1];
		}
		else
		{
			this.arrayTypeElement = elementType;
		}
		this.separator = sep;

		this.arrayValues = new ArrayList<>();
	}

	/**
	 * Goes through the main constructor, so literal bounds are re-parsed and the OS-field default
	 * override runs again before the fields are overwritten. possibleValues, arrayValues and
	 * dependencies are shared with this instance; duplicated, readonly, exist, semaphores and
	 * additional items are not carried over.
	 */
	@Override
	public RefParameter clone()
	{
		final RefParameter ret = new RefParameter(this.ip, this.name, this.type, this.defaultValue, this.comment,
				Boolean.valueOf(this.visible), this.minString, this.maxString, this.group, this.arraySize,
				this.arrayTypeElement, this.separator);
		ret.originalName = this.originalName;
		ret.condition = this.condition;
		ret.diagnostic = this.diagnostic;
		ret.dependencies = this.dependencies;
		ret.display = this.display;
		ret.unit = this.unit;
		ret.ipowner = this.ipowner;
		ret.group = this.group;
		ret.id = this.id;
		ret.possibleValues = this.possibleValues;
		ret.arrayValues = this.arrayValues;
		ret.mode = this.mode;
		ret.tabName = this.tabName;
		ret.description = this.description;
		ret.valueCondition = this.valueCondition;
		ret.valueDiagnostic = this.valueDiagnostic;

		ret.arrayTypeElement = this.arrayTypeElement;
		ret.base = this.base;
		ret.noCheckOpt = this.noCheckOpt;
		ret.isFromRefMode = this.isFromRefMode;

		return ret;
	}

	public boolean isDuplicated()
	{
		return this.duplicated;
	}

	public void setDuplicated(final boolean duplicated)
	{
		this.duplicated = duplicated;
	}

	public List<ParamValue> getPossibleValues()
	{
		return this.possibleValues;
	}

	public List<ItemValue> getAdditionalItem()
	{
		return this.additionalItem;
	}

	public String getUnit()
	{
		return this.unit;
	}

	public void setUnit(final String unit)
	{
		this.unit = unit;
	}

	public String getIpOwner()
	{
		return this.ipowner;
	}

	public void setIpOwner(String ipOwner)
	{
		this.ipowner = ipOwner;
	}

	public void setComment(final String comment)
	{
		this.comment = comment;
	}

	public String getId()
	{
		return this.id;
	}

	public void setId(final String id)
	{
		this.id = id;
	}

	/**
	 * exist becomes true when params is null, when a same-named entry has the same id (both null
	 * or equal), or when exactly one same-named entry is present. Example: entries "X" with ids
	 * "1" and "2", this id "3", gives count 2 and exist false; no same-named entry also gives
	 * false.
	 */
	public void setExist(final List<RefParameter> params)
	{
		int count = 0;

		if (params == null)
		{
			this.exist = true;
		}
		else
		{
			for (final RefParameter ref : params)
			{
				final String id1 = ref.getId();

				if (ref.getName().equals(getName()))
				{
					count++;
					if (((id1 == null) && (this.id == null)) || ((id1 != null) && (this.id != null) && (id1.equals(this.id))))
					{
						this.exist = true;
						return;
					}
				}
			}

			if (count == 1)
			{
				this.exist = true;
			}
			else
			{
				this.exist = false;
			}
		}
	}

	public boolean exist()
	{
		return this.exist;
	}

	/**
	 * Guards against re-entry: if evaluating the condition calls isInUse on this parameter again,
	 * the inner call skips evaluation and returns true.
	 */
	private boolean inUseInProgress = false;

	/**
	 * Returns true without evaluating when there is no condition or the IP has no parser.
	 */
	public boolean isInUse(String id)
	{
		if ((this.condition != null) && (this.ip.parser != null) && (!this.inUseInProgress))
		{
			boolean ret;

			this.inUseInProgress = true;
			ret = this.ip.parser.checkCondition(this.condition, this.ip, id);
			this.inUseInProgress = false;
			return ret;
		}

		return true;
	}

	public void setCondition(final String cond, final String diag)
	{
		this.condition = cond;
		this.diagnostic = diag;
	}

	public String getCondition()
	{
		return this.condition;
	}

	public void setDependencies(final HashSet<String> dep)
	{
		this.dependencies = dep;
	}

	public HashSet<String> getDependencies()
	{
		return this.dependencies;
	}

	/**
	 * Keeps one parameter per dependency name. A null-id entry is kept only if the name is not yet
	 * stored; an entry with an id overwrites it when this id is null or equal. Example with this
	 * id "2": X(null), X("1"), X("2") gives X(null), then skips X("1"), then replaces with X("2").
	 * Result order follows HashMap iteration.
	 */
	public List<RefParameter> getRefDependencies()
	{
		final HashMap<String, RefParameter> hash = new HashMap<>();
		final ArrayList<RefParameter> ret = new ArrayList<>();
		for (final RefParameter ref : this.ip.getAllRequiredRefParametersVariable())
		{
			if (this.dependencies.contains(ref.getName()))
			{
				if (((!hash.containsKey(ref.getName()) || (ref.getId() != null)) && ((ref.getId() == null)
						|| (this.id == null) || (ref.getId().equals(this.id)))))
				{
					hash.put(ref.getName(), ref);
				}
			}
		}

		for (final String key : hash.keySet())
		{
			ret.add(hash.get(key));
		}
		return ret;
	}

	public String getDisplay()
	{
		return this.display;
	}

	public void setDisplay(final String display)
	{
		this.display = display;
	}

	/**
	 * Only name changes; originalName keeps the creation name.
	 */
	void setName(final String name)
	{
		this.name = name;
	}

	/**
	 * Merges value metadata from values into existing entries: condition, diagnostic and comment
	 * are overwritten only when the incoming text is non-empty. An incoming value not yet listed
	 * is appended only when it carries a non-null condition.
	 */
	public void setPossibleValuesConditions(final List<RefValue> values)
	{
		for (final RefValue val : values)
		{
			boolean found = false;
			for (final ParamValue pval : this.possibleValues)
			{
				if (pval.value.equals(val.getValue()))
				{
					found = true;

					if ((val.getCondition() != null) && (!val.getCondition().isEmpty()))
					{
						pval.errorCondition = val.getCondition();
						pval.errorDiagnostic = val.getDiagnostic();
					}

					if ((val.getComment() != null) && (!val.getComment().isEmpty()))
					{
						pval.comment = val.getComment();
					}

					break;
				}
			}

			if ((!found) && (val.getCondition() != null))
			{
				final ParamValue paramVal = new ParamValue(val.getValue(), val.getComment());

				paramVal.errorCondition = val.getCondition();
				paramVal.errorDiagnostic = val.getDiagnostic();

				this.possibleValues.add(paramVal);
			}
		}
	}

	/**
	 * Same order as getReferenceValues, so both lists can be read side by side by index.
	 */
	public List<String> getCommentValues()
	{
		final List<String> cmtvalues = new ArrayList<>();
		for (final Iterator<ParamValue> iterator = this.possibleValues.iterator(); iterator.hasNext();)
		{
			final ParamValue paramval = iterator.next();
			cmtvalues.add(paramval.comment);
		}
		return cmtvalues;
	}

	public String getMode()
	{
		return this.mode;
	}

	public void setMode(final String mode)
	{
		this.mode = mode;
	}

	public String getTabName()
	{
		return this.tabName;
	}

	public void setTabName(final String tabName)
	{
		this.tabName = tabName;
	}

	public Boolean getNoCheckOpt()
	{
		return this.noCheckOpt;
	}

	public void setNoCheckOpt(final boolean noCheckOpt)
	{
		this.noCheckOpt = noCheckOpt;
	}

	public void setDescription(final String value)
	{
		this.description = value;
	}

	public String getDescription()
	{
		return this.description;
	}

	/**
	 * Calls getMin and getMax, which may evaluate expressions and update the cached bounds.
	 * Allowed values are compared by size and containment in both directions (ParamValue.equals
	 * ignores error conditions), array values in order.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof RefParameter)
		{
			final RefParameter ref = (RefParameter) o;
			if (ref.name.equals(this.name)
					&& (((ref.id == null) && (this.id == null)) || ((ref.id != null) && (this.id != null) && (ref.id.equals(this.id))))
					&& (ref.getMin() == this.getMin()) && (ref.getMax() == this.getMax()) && (ref.type.equals(this.type))
					&& (ref.visible == this.visible))
			{
				if (this.defaultValue != null)
				{
					if ((ref.defaultValue == null) || (!ref.defaultValue.equals(this.defaultValue)))
					{
						return false;
					}
				}
				else if (ref.defaultValue != null)
				{
					return false;
				}

				if (this.possibleValues.size() != ref.possibleValues.size())
				{
					return false;
				}

				for (int i = 0; i < this.possibleValues.size(); i++)
				{
					if (!ref.possibleValues.contains(this.possibleValues.get(i)))
					{
						return false;
					}
				}

				for (int i = 0; i < ref.possibleValues.size(); i++)
				{
					if (!this.possibleValues.contains(ref.possibleValues.get(i)))
					{
						return false;
					}
				}

				if (this.arrayValues.size() != ref.arrayValues.size())
				{
					return false;
				}

				for (int i = 0; i < this.arrayValues.size(); i++)
				{
					if (!this.arrayValues.get(i).equals(ref.arrayValues.get(i)))
					{
						return false;
					}
				}

				return true;
			}
		}
		return false;
	}

	/**
	 * Membership uses equals, not identity, so an equal copy counts as present.
	 */
	public boolean existsIn(final List<RefParameter> refparamList)
	{
		if (refparamList != null)
		{
			for (final RefParameter refparam : refparamList)
			{
				if (equals(refparam))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * For name "X" and id "2" the key is "X-2"; without an id it is just "X".
	 */
	public String getKey()
	{
		if (this.id != null)
		{
			return this.name + "-" + this.id;
		}
		else
		{
			return this.name;
		}
	}

	public void addValueCondition(String cond, String diag)
	{
		this.valueCondition = cond;
		this.valueDiagnostic = diag;

	}

	/**
	 * Non-static so getErrorDiagnostic can evaluate its condition against the enclosing
	 * parameter's IP and current id.
	 */
	public class ParamValue
	{
		/**
		 * Package-visible fields are changed directly by setPossibleValuesConditions and
		 * completeConfiguration.
		 */
		String comment = "";
		String value = "";

		String errorCondition = null;
		String errorDiagnostic = null;

		public String getComment()
		{
			return this.comment;
		}

		public String getValue()
		{
			return this.value;
		}

		/**
		 * The literal text "null" is stored as a null value, which the equals method below treats
		 * as equal only to another null value.
		 */
		public ParamValue(final String name, final String text)
		{
			if (name.equals("null"))
			{
				this.value = null;
			}
			else
			{
				this.value = name;
			}
			this.comment = text;
		}

		/**
		 * Compares comment and value only; error condition and diagnostic do not affect equality.
		 */
		@Override
		public boolean equals(Object o)
		{
			if (o instanceof RefParameter.ParamValue)
			{
				final RefParameter.ParamValue ref = (RefParameter.ParamValue) o;
				if (this.comment.equals(ref.comment) && ((this.value == null) ? (ref.value == null) : this.value.equals(ref.value)))
				{
					return true;
				}
			}
			return false;
		}

		public void addErrorCondition(final String errorCond, final String errorDiag)
		{
			this.errorCondition = errorCond;
			this.errorDiagnostic = errorDiag;
		}

		/**
		 * The condition states when the value is in error: if it holds, the stored diagnostic is
		 * returned and isPossibleValue rejects the value. A condition that holds with a null
		 * diagnostic still yields null, so the value counts as allowed.
		 */
		public String getErrorDiagnostic(LogicalParser parser)
		{
			if (this.errorCondition != null)
			{
				if (parser.checkCondition(this.errorCondition, RefParameter.this.ip, RefParameter.this.id))
				{
					return this.errorDiagnostic;
				}
			}
			return null;
		}

		public String getErrorCondition()
		{
			return this.errorCondition;
		}

		public String getErrorDiagnostic()
		{
			return this.errorDiagnostic;
		}
	}

	/**
	 * Name/text pair stored in additionalItem.
	 */
	public class ItemValue
	{
		String name = "";
		String value = "";

		public String getName()
		{
			return this.name;
		}

		public String getValue()
		{
			return this.value;
		}

		/**
		 * The "null" test is on the item name, not the text: an item named "null" gets a null
		 * value whatever text is passed.
		 */
		public ItemValue(final String item, final String text)
		{
			if (item.equals("null"))
			{
				this.value = null;
			}
			else
			{
				this.value = text;
			}
			this.name = item;
		}

		@Override
		public boolean equals(Object o)
		{
			if (o instanceof RefParameter.ItemValue)
			{
				final RefParameter.ItemValue ref = (RefParameter.ItemValue) o;
				if (this.name.equals(ref.name) && this.value.equals(ref.value))
				{
					return true;
				}
			}
			return false;
		}

	}

	/**
	 * Negative sizes are ignored and the previous size kept.
	 */
	public void setArraySize(final int size)
	{
		if (size >= 0)
		{
			this.arraySize = size;
		}
	}

	public int getArraySize()
	{
		return this.arraySize;
	}

	public String getSeparator()
	{
		return this.separator;
	}

	/**
	 * A null argument changes nothing; without a ";" part the previous radix is kept.
	 */
	public void setArrayTypeElement(final String elementType)
	{
		if (elementType != null)
		{
			final String[] elements = elementType.split(";");
			if (elements.length == 2)
			{
				this.arrayTypeElement = elements[0];
				this.base = elements[1];
			}
			else
			{
				this.arrayTypeElement = elementType;
			}
		}
	}

	public String getArrayTypeElement()
	{
		return this.arrayTypeElement;
	}

	public String getBase()
	{
		return this.base;
	}

	public String getDiagnostic()
	{
		return this.diagnostic;
	}

	/**
	 * For "=expr" the expression is evaluated with this id on every call and rounded unless the
	 * type is "double", so "=2*4" gives 8.0 and an integer type evaluating to 2.6 gives 3.0. A
	 * failed evaluation keeps the last cached min; a "+" concatenation whose text is not a number
	 * throws NumberFormatException to the caller.
	 */
	public double getMin()
	{
		if ((this.minString != null) && (this.minString.startsWith("=")))
		{
			try
			{
				this.min = this.ip.parser.evaluate(this.minString.substring(1), this.ip, this.id);
				if (!this.type.equals("double"))
				{
					this.min = Math.round(this.min);
				}

			}
			catch (final Exception e)
			{
				/* Noting to do */
			}
		}
		else if ((this.minString != null) && (this.minString.startsWith("+")))
		{
			this.min = Double.parseDouble(getConcatenatedValue(this.minString.substring(1)).toString());
		}

		return this.min;
	}

	/**
	 * Replaces any expression with the literal text of dMin, such as "5.0", so getMin stops
	 * re-evaluating.
	 */
	public void setMin(final double dMin)
	{
		this.min = dMin;
		this.minString = String.valueOf(this.min);
	}

	public double getMax()
	{
		if ((this.maxString != null) && (this.maxString.startsWith("=")))
		{
			try
			{
				this.max = this.ip.parser.evaluate(this.maxString.substring(1), this.ip, this.id);
				if (!this.type.equals("double"))
				{
					this.max = Math.round(this.max);
				}
			}
			catch (final Exception e)
			{
				/* Noting to do */
			}
		}
		else if ((this.maxString != null) && (this.maxString.startsWith("+")))
		{
			this.max = Double.parseDouble(getConcatenatedValue(this.maxString.substring(1)).toString());
		}
		return this.max;
	}

	/**
	 * Formats the display-mapped minimum: hex type gives "0x" and lowercase hex digits, so 255
	 * becomes "0xff"; other types go through getStringValue. Returns null when there is no minimum
	 * text.
	 */
	public String getMinString()
	{
		if (this.minString != null)
		{
			if (this.type.equals("hex"))
			{
				return "0x" + Long.toHexString(Math.round(getDisplayMin()));
			}
			else
			{
				return getStringValue(getDisplayMin());
			}
		}
		else
		{
			return this.minString;
		}
	}

	public String getDefaultMinString()
	{
		return this.minString;
	}

	/**
	 * Same as getMinString except that the "hex" type test here ignores case.
	 */
	public String getMaxString()
	{
		if (this.maxString != null)
		{
			if (this.type.equalsIgnoreCase("hex"))
			{
				return "0x" + Long.toHexString(Math.round(getDisplayMax()));
			}
			else
			{
				return getStringValue(getDisplayMax());
			}
		}
		return this.maxString;
	}

	public String getDefaultMaxString()
	{
		return this.maxString;
	}

	public void setMax(final double dMax)
	{
		this.max = dMax;
		this.maxString = String.valueOf(this.max);
	}

	/**
	 * Runs the display expression through the IP's parser by setting its expression and its
	 * "value" variable, which replaces whatever the parser held. Infinite results are never
	 * rounded; otherwise integer-like types are rounded: display "value/1000" on 2500 gives 2.5,
	 * rounded to 3 unless the type is "double" or "list".
	 */
	private double getDisplay(final double number)
	{
		double ret = number;
		if (this.display != null)
		{
			try
			{
				this.ip.parser.setExpression(this.display);
				this.ip.parser.setVariable("value", number);
				ret = this.ip.parser.evaluate();
			}
			catch (final Exception e)
			{
				/* Noting to do */
			}

		}
		if ((ret != Double.NEGATIVE_INFINITY) && (ret != Double.POSITIVE_INFINITY))
		{
			if ((!this.type.equals("double")) && (!this.type.equals("list")))
			{
				ret = Math.round(ret);
			}
		}
		return ret;
	}

	/**
	 * Same mapping without rounding and without the infinity check; an evaluation failure returns
	 * the input number.
	 */
	private double getNoRoundDisplay(final double number)
	{
		if (this.display != null)
		{
			try
			{
				this.ip.parser.setExpression(this.display);
				this.ip.parser.setVariable("value", number);
				return this.ip.parser.evaluate();
			}
			catch (final Exception e)
			{
				return number;
			}
		}
		return number;
	}

	public double getDisplayMin()
	{
		return getDisplay(getMin());
	}

	public double getDisplayMax()
	{
		return getDisplay(getMax());
	}

	public double getNoRoundDisplayMin()
	{
		return getNoRoundDisplay(getMin());
	}

	public double getNoRoundDisplayMax()
	{
		return getNoRoundDisplay(getMax());
	}

	public String getName()
	{
		return this.name;
	}

	public String getOriginalName()
	{
		return this.originalName;
	}

	public String getType()
	{
		return this.type;
	}

	public String getGroup()
	{
		return this.group;
	}

	public void setGroup(final String group)
	{
		this.group = group;
	}

	/**
	 * Maps a shown value back to a stored value with the inverse of the display expression before
	 * checking it: with display "value*2", shown "10" becomes "5". Non-numeric input or a failed
	 * inverse falls back to checking the text as given.
	 */
	public boolean isPossibleDisplayValue(final String value)
	{
		String str = value;

		if (this.display != null)
		{
			try
			{
				this.ip.parser.setExpression(this.display);
				str = getStringValue(this.ip.parser.evaluateInverse(Double.parseDouble(value)));
			}
			catch (final Exception e)
			{
				str = value;
			}
		}
		return isPossibleValue(str);
	}

	/**
	 * Only type "integer" (any case) is checked; the value must parse as a long and lie within
	 * getMin and getMax inclusive. Every other type returns false.
	 */
	public boolean isPossibleIntegerValue(final String value)
	{
		switch (this.type.toLowerCase())
		{
			case "integer":
				try
				{
					final long intval = Long.valueOf(value).longValue();
					return ((intval <= getMax()) && (intval >= getMin()));
				}
				catch (final Exception e)
				{
					return false;
				}
			default:
				break;
		}
		return false;
	}

	/**
	 * Compares only the value texts, position by position: ["A","B"] against entries B, A returns
	 * true, as does any size difference.
	 */
	public boolean isDifferentPossibleValueFromRefMode(List<String> values)
	{
		if (this.possibleValues.size() != values.size())
		{
			return true;
		}

		int i = 0;

		for (final String val : values)
		{
			if (!this.possibleValues.get(i).value.equals(val))
			{
				return true;
			}
			i++;
		}
		return false;
	}

	/**
	 * Runs the check as instance id; the swap makes conditions and expressions see that id, and
	 * the saved id is restored afterwards. Any exception is swallowed and reported as not
	 * possible.
	 */
	public boolean isPossibleValue(final String value, final String id)
	{
		boolean possible = false;
		final String savedId = this.id;
		this.id = id;
		try
		{
			possible = isPossibleValue(value);
		}
		catch (final Exception e)
		{
			/* Noting to do */
		}
		this.id = savedId;

		return possible;
	}

	public boolean isPossibleValue(String value)
	{
		if (this.valueCondition != null)
		{
			try
			{
				// The cache is cleared so condition results computed with an earlier "Value" are
				// not reused. A non-numeric value throws here, which skips the condition entirely
				// and clears returnDiagnostic.
				this.ip.parser.setVariable("Value", Double.valueOf(value));
				this.ip.parser.clearCache();
				final boolean ret = this.ip.parser.checkCondition(this.valueCondition, this.ip, this.id);
				this.ip.parser.deleteVar("Value");
				if (!ret)
				{
					this.returnDiagnostic = this.valueDiagnostic;
					return false;
				}
			}
			catch (Exception e)
			{
				/* Noting to do */
			}
			this.returnDiagnostic = null;
		}

		// The type is lowercased before matching, so "List" and "list" take the same branch; types
		// with no branch are accepted.
		switch (this.type.toLowerCase())
		{
			case "list":
				// Both sides are trimmed, so entry " 8 " accepts "8"; an entry whose error
				// condition currently yields a diagnostic is skipped even when the text matches.
				for (final ParamValue val : this.possibleValues)
				{
					// A ParamValue built from the text "null" holds a null value, which matches
					// only a null value.
					String vString = (val.getValue() != null) ? val.getValue().trim() : null;
					if (value != null)
					{
						value = value.trim();
					}

					if (((vString == null) ? (value == null) : vString.equals(value)) && (val.getErrorDiagnostic(this.ip.parser) == null))
					{
						return true;
					}
				}
				return false;

			case "hexadecimal":
				return true;

			// The C element type bounds are intersected with getMin and getMax; unknown element
			// types use the int8_t range. Example: uint8_t with unbounded min and max gives [0,
			// 255], so "0A:FF" with separator ":", size 2 and radix 16 reads 10 and 255 and is
			// accepted.
			case "array":
				try
				{
					double amax = 0;
					double amin = 0;
					switch (this.arrayTypeElement)
					{
						case "int8_t":
							amin = Math.max(getMin(), -Math.pow(2, 7));
							amax = Math.min(getMax(), Math.pow(2, 7) - 1);
							break;
						case "uint8_t":
							amin = Math.max(getMin(), 0);
							amax = Math.min(getMax(), Math.pow(2, 8) - 1);
							break;
						case "int16_t":
							amin = Math.max(getMin(), -Math.pow(2, 15));
							amax = Math.min(getMax(), Math.pow(2, 15) - 1);
							break;
						case "uint16_t":
							amin = Math.max(getMin(), 0);
							amax = Math.min(getMax(), Math.pow(2, 16) - 1);
							break;
						case "int32_t":
							amin = Math.max(getMin(), -Math.pow(2, 31));
							amax = Math.min(getMax(), Math.pow(2, 31) - 1);
							break;
						case "uint32_t":
							amin = Math.max(getMin(), 0);
							amax = Math.min(getMax(), Math.pow(2, 32) - 1);
							break;
						default:
							amin = Math.max(getMin(), -Math.pow(2, 7));
							amax = Math.min(getMax(), Math.pow(2, 7) - 1);
							break;
					}
					final String[] elements = value.split("\\" + this.separator);
					boolean correctValue = false;
					// The element count must equal arraySize exactly, otherwise the value is
					// rejected.
					if (elements.length == this.arraySize)
					{
						correctValue = true;
						for (int i = 0; (correctValue && (i < elements.length)); i++)
						{
							double decimalElementValue = 0;
							int iBase = 16;

							try
							{
								// A radix that is not a number is logged and treated as 16.
								iBase = Integer.parseInt(this.base);
							}
							catch (final Exception e)
							{
								log.info("Format Base " + this.base + "for param " + this.name + " is invalid");
							}

							if (iBase == 16)
							{
								decimalElementValue = parseUnsignedHex(elements[i]);
							}
							else
							{
								// Any element that fails to parse in the radix throws, which the
								// enclosing catch turns into false.
								decimalElementValue = Long.parseLong(elements[i], iBase);
							}

							if ((decimalElementValue <= amax) && (decimalElementValue >= amin))
							{
								correctValue = true;
							}
							else
							{
								correctValue = false;
							}
						}
					}
					return correctValue;
				}
				catch (final Exception e)
				{
					return false;
				}

			// The value must parse as a whole number (a long); "3.5" is rejected rather than
			// rounded.
			case "decimal":
			case "integerReadOnly":
				try
				{
					final long intval = Long.valueOf(value).longValue();
					return ((intval <= getMax()) && (intval >= getMin()));
				}
				catch (final Exception e)
				{
					return false;
				}
			case "double":
				try
				{
					final double intval = Double.valueOf(value).doubleValue();
					return ((intval <= getMax()) && (intval >= getMin()));
				}
				catch (final Exception e)
				{
					return false;
				}

			case "integer":
				return true;

			default:
			break;

		}

		return true;
	}

	// A 16-digit value is split so its top digit cannot overflow Long.parseLong
	private long parseUnsignedHex(String string)
	{
		// Other lengths are parsed directly; for 16 digits the top digit supplies bits 60 to 63,
		// so a leading digit of 8 or more gives a negative long, e.g. "8000000000000000" yields
		// Long.MIN_VALUE.
		if (string.length() == 16)
		{
			return parseUnsignedHex(string.substring(0, 1)) << 60
					| parseUnsignedHex(string.substring(1));
		}
		return Long.parseLong(string, 16);
	}

	/**
	 * Rounds unless the type is "double" or "list", then strips a trailing ".0": 7.6 for an
	 * integer type gives "8", while 2.5 for a double stays "2.5".
	 */
	public String getStringValue(double number)
	{
		double v = number;
		if (!(this.type.equals("double")||this.type.equals("list")))
			v = Math.round(v);
		return (("" + v).replaceFirst("\\.0++$", ""));
	}

	/**
	 * Joins the values of the parameters named in expression, split on "+". A leading "-" makes
	 * parameters that do not exist contribute their default value. A token prefixed "|" is joined
	 * with "|"; others are appended directly. Example: "A+|B" with A "x" and B "y" gives "x|y".
	 */
	private String getConcatenatedValue(String expression)
	{
		String ret = "";
		String tokenId = this.id;
		boolean ignoreInvisible = false;
		if (expression.startsWith("-"))
		{
			expression = expression.substring(1);
			ignoreInvisible = true;
		}

		for (final String token : expression.split("\\+"))
		{
			IP curip = this.ip;
			String start = "";
			String currentToken = token;

			if (currentToken.startsWith("|"))
			{
				start = "|";
				currentToken = currentToken.substring(1);
			}

			if (currentToken.contains(":"))
			{
				final String[] newVar = currentToken.split(":");
				// An "ip:name" token is looked up in that IP of the MCU; if the MCU has no such
				// IP, the token keeps its prefix and is looked up in this IP.
				curip = this.ip.getMcu().getIP(newVar[0]);
				if (curip != null)
				{
					currentToken = newVar[1];
				}
				else
				{
					curip = this.ip;
				}
			}

			if (currentToken.contains("$"))
			{

				// A "$suffix" on a token selects the instance id used for this token and every
				// later token of the expression.
				tokenId = currentToken.substring(currentToken.indexOf("$") + 1);
				currentToken = currentToken.substring(0, currentToken.indexOf("$"));
			}

			final RefParameter param = curip.getParameter(currentToken, tokenId);

			// A token that names no parameter is appended as literal text.
			if (param != null)
			{
				if (ignoreInvisible && (!param.exist()))
				{
					if (!ret.isEmpty())
					{
						ret += start;
					}
					ret += param.getDefaultValue();
				}
				else
				{
					if (param.getId() == null)

					{
						// A referenced parameter with no id adopts the id in use for the token,
						// which changes its key, equality and later lookups.
						param.setId(tokenId);
					}

					final String paramValue = curip.getParameterValue(param, tokenId);
					// Empty values are skipped entirely, with no "|" separator added for them.
					if (!paramValue.isEmpty())
					{
						if (!ret.isEmpty())
						{
							ret += start;
						}
						ret += paramValue;
					}
				}
			}
			else
			{
				if (!ret.isEmpty())
				{
					ret += start;
				}
				if (!currentToken.isEmpty())
				{
					ret += currentToken;
				}
			}
		}

		return ret;
	}

	/**
	 * Replaces each parameter name in an arithmetic expression with that parameter's display
	 * value, after stripping a leading "=" or "+" and an optional "-" marker. Example: "=A*2" with
	 * A shown as "5" gives "5*2". Any exception returns getDefaultValue instead.
	 */
	public String getExpressionValue(String expression)
	{

		try
		{
			if (expression.startsWith("=") | expression.startsWith("+"))
			{
				expression = expression.substring(1);
			}

			String expressionTmp = expression;
			String ret = expression;

			boolean ignoreInvisible = false;

			if (expression.startsWith("-"))
			{
				expression = expression.substring(1);
				expressionTmp = expressionTmp.substring(1);

				ignoreInvisible = true;
			}

			// Splitting on operators, parentheses and commas isolates the names; "MIN" and "MAX"
			// tokens are skipped.
			final String[] tokens = expressionTmp.split("[-+*/%\\(\\)\\,]");

			for (final String var : tokens)
			{
				String token = var;
				IP curip = this.ip;

				if ((var.trim().contentEquals("MIN")) || (var.contentEquals("MAX")))
				{
					continue;
				}

				if (var.startsWith("|"))
				{
					token = token.substring(1);
				}

				if (token.contains(":"))
				{
					final String[] newVar = token.split(":");
					curip = this.ip.getMcu().getIP(newVar[0]);
					if (curip != null)
					{
						token = newVar[1];
					}
					else
					{
						curip = this.ip;
					}
				}
				if (token.contains("$"))
				{
					// Unlike getConcatenatedValue, a "$suffix" here overwrites this parameter's
					// own id field, and it is not restored before returning.
					this.id = token.substring(token.indexOf("$") + 1);
					token = token.substring(0, token.indexOf("$"));
				}

				token = token.trim();

				final RefParameter param = curip.getParameter(token, this.id);

				if (param != null)
				{

					if (ignoreInvisible && (!param.exist()))
					{
						final String paramValue = param.getDefaultValue();
						// replaceAll treats the token text as a regex and replaces every
						// occurrence in the whole expression.
						ret = ret.replaceAll(var, paramValue);
					}
					else
					{
						if (param.getId() == null)

						{
							param.setId(this.id);
						}

						final String paramValue = curip.getParameterDisplayValue(param);
						if ((!paramValue.isEmpty()) && (!CodeGenerator.getProjectSettings().isIsnocheck()))
						{
							ret = ret.replaceAll(var, paramValue);
						}
						// With the project's no-check setting on, the result becomes the last
						// non-empty parameter value found, not the substituted expression.
						if ((!paramValue.isEmpty()) && (CodeGenerator.getProjectSettings().isIsnocheck()))
						{
							ret = paramValue;
						}
					}
				}

			}
			return ret;
		}
		catch (final Exception e)
		{
			return getDefaultValue();
		}
	}

	/**
	 * Returns false when an "="- or "+"-prefixed expression refers to a parameter the IP reports
	 * as having no check, directly or through that parameter's own default expression, which is
	 * checked recursively. Null input, plain text and any exception all give true.
	 */
	public Boolean valueContainsOnlyCheckedParameters(String expression)
	{

		boolean hasOnlyCheckedParameters = true;
		boolean isAnExpression = false;

		try
		{
			if (expression != null)
			{

				if (expression.startsWith("=") | expression.startsWith("+"))
				{
					expression = expression.substring(1);
					isAnExpression = true;
				}

				if (isAnExpression)
				{
					boolean ignoreInvisible = false;

					if (expression.startsWith("-"))
					{
						expression = expression.substring(1);
						ignoreInvisible = true;
					}

					String expressionTmp = expression;
					final String[] tokens = expressionTmp.split("[-+*/%\\(\\)\\,]");

					if (tokens != null)
					{
						for (int i = 0; i < tokens.length && hasOnlyCheckedParameters; i++)
						{
							String token = tokens[i];

							if ((token.trim().contentEquals("MIN")) || (token.trim().contentEquals("MAX")))
							{
								continue;
							}

							IP curip = this.ip;

							if (token.startsWith("|"))
							{
								token = token.substring(1);
							}

							if (token.contains(":"))
							{
								final String[] newVar = token.split(":");
								curip = this.ip.getMcu().getIP(newVar[0]);
								if (curip != null)
								{
									token = newVar[1];
								}
								else
								{
									curip = this.ip;
								}
							}
							if (token.contains("$"))
							{
								// A "$suffix" overwrites this parameter's id, as in
								// getExpressionValue.
								this.id = token.substring(token.indexOf("$") + 1);
								token = token.substring(0, token.indexOf("$"));
							}

							token = token.trim();

							final RefParameter param = curip.getParameter(token, this.id);
							// With the "-" marker, parameters that do not exist are not examined.
							if ((param != null) && (!ignoreInvisible || (param.exist())))
							{
								if (param.getId() == null)

								{
									param.setId(this.id);
								}

								if (curip.isAParameterWithoutCheck(token, this.id))
								{
									hasOnlyCheckedParameters = false;
								}
								else
								{
									boolean paramState = param.valueContainsOnlyCheckedParameters(
											param.getDefaultValueString());
									if (!paramState)
									{
										hasOnlyCheckedParameters = false;
									}
								}
							}
						}
					}
				}
			}

			return hasOnlyCheckedParameters;
		}
		catch (final Exception e)
		{
			return true;
		}

	}

	/**
	 * A simpler form of getDefaultValue: "=" defaults are evaluated with no id, "+" defaults
	 * concatenated, and with two or more allowed values an unacceptable default gives "". There is
	 * no "/" or StringHex handling and no fallback to the first allowed value; errors are logged
	 * and the raw default returned.
	 */
	public String getInitialValue()
	{
		try
		{
			if (this.defaultValue == null)
			{
				return null;
			}
			else if ((this.defaultValue.startsWith("=")) && (this.ip.parser != null))
			{
				return getStringValue(this.ip.parser.evaluate(this.defaultValue.substring(1), this.ip, null));
			}
			else if (this.defaultValue.startsWith("+"))
			{
				return (getConcatenatedValue(this.defaultValue.substring(1)).toString());
			}
			else if ((!this.possibleValues.isEmpty()) && (this.possibleValues.size() > 1))
			{
				if (!isPossibleValue(this.defaultValue))
				{
					return "";
				}
				return this.defaultValue;
			}
		}
		catch (Exception e)
		{
			RefParameter.log.error("[ERROR] Cannot retrieve the initial parameter value");
		}

		return this.defaultValue;
	}

	public String getDefaultValueString()
	{
		return this.defaultValue;
	}

	/**
	 * Evaluates the default as instance id by swapping this.id and restoring it; exceptions give
	 * null.
	 */
	public String getDefaultValue(final String id)
	{
		String defaultValue = null;
		final String savedId = this.id;
		this.id = id;
		try
		{
			defaultValue = getDefaultValue();
		}
		catch (final Exception e)
		{
			/* Noting to do */
		}
		this.id = savedId;

		return defaultValue;
	}

	/**
	 * Checks in order: null, "=" expression, "+" concatenation, "/" replacement, then allowed
	 * values. The "=" branch evaluates with a null id whatever this.id is; a StringHex type
	 * formats the result as hex, so "=16*16" gives "0x100".
	 */
	public String getDefaultValue()
	{
		try
		{
			if (this.defaultValue == null)
			{
				return null;
			}
			else if ((this.defaultValue.startsWith("=")) && (this.ip.parser != null))
			{
				if (!this.type.equalsIgnoreCase("StringHex"))
					return getStringValue(this.ip.parser.evaluate(this.defaultValue.substring(1), this.ip, null));
				else
					return "0x" +  Long.toHexString(Math.round(this.ip.parser.evaluate(this.defaultValue.substring(1), this.ip, null)));
			}

			else if (this.defaultValue.startsWith("+"))
			{
				return (getConcatenatedValue(this.defaultValue.substring(1)));// NOSONAR
			}

			else if (this.defaultValue.startsWith("/"))
			{
				// "/A+B/_/-" concatenates "A+B", say "x_y", then replaces regex "_" with "-" to
				// give "x-y"; a pattern with no replacement after it is replaced by "". Fewer than
				// three parts fall through to the allowed-value handling.
				final String[] split = this.defaultValue.split("/");

				if (split.length >= 3)
				{
					String str = getConcatenatedValue(split[1]);
					for (int i = 2; i < split.length; i += 2)
					{
						str = str.replaceAll(split[i], (i + 1 >= split.length) ? ("") : (split[i + 1]));
					}
					return str;
				}
			}

			if (!this.possibleValues.isEmpty())
			{
				// With several allowed values, an unacceptable default is replaced by the first
				// acceptable entry, or "" if none passes.
				if (this.possibleValues.size() > 1)
				{
					if (isPossibleValue(this.defaultValue))
					{
						return this.defaultValue;
					}
					for (final ParamValue val : this.possibleValues)
					{
						if (isPossibleValue(val.getValue()))
						{
							return val.getValue();
						}
					}

					return "";
				}
				else
				{
					// A single allowed value is returned whatever the default is.
					return this.possibleValues.get(0).getValue();
				}
			}
		}
		catch (final Exception e)
		{
			/* Noting to do */
		}

		return this.defaultValue;
	}

	public boolean isVisible()
	{
		return this.visible;
	}

	/**
	 * Becomes read-only once the parameter is invisible or of a text-like type, and stays so on
	 * later calls.
	 */
	public boolean isReadOnly()
	{
		if ((!this.readonly) && ((!this.visible) || (this.type.equalsIgnoreCase("string")) || (this.type.equalsIgnoreCase("StringHex")) || (this.type.equalsIgnoreCase("uniqueElementList")) || (this.type.equalsIgnoreCase("integerReadOnly"))))
		{
			this.readonly = true;
		}
		return this.readonly;
	}

	/**
	 * Returns the comment of the first entry whose value equals item, or "" when none matches.
	 */
	public String getComment(String item)
	{
		final Iterator<ParamValue> iter = this.possibleValues.iterator();
		while (iter.hasNext())
		{
			final RefParameter.ParamValue pv = iter.next();
			if (pv.value.compareTo(item) == 0)
			{
				return pv.comment;
			}
		}
		return "";
	}

	/**
	 * Entries created from the text "null" contribute null elements.
	 */
	public List<String> getReferenceValues()
	{
		final List<String> refvalues = new ArrayList<>();
		for (final Iterator<ParamValue> iterator = this.possibleValues.iterator(); iterator.hasNext();)
		{
			final ParamValue paramval = iterator.next();
			refvalues.add(paramval.value);
		}
		return refvalues;
	}

	public void addValue(final String value, final String comment)
	{
		this.possibleValues.add(new ParamValue(value, comment));
	}

	public void addValueAndCondition(final String value, final String comment, final String condition,
			final String diagnostic)
	{
		final ParamValue cur = new RefParameter.ParamValue(value, comment);
		cur.addErrorCondition(condition, diagnostic);
		this.possibleValues.add(cur);
	}

	public void addAdditionalItem(final String name, final String value)
	{
		final RefParameter.ItemValue item = new ItemValue(name, value);
		this.additionalItem.add(item);
	}

	/**
	 * A fresh list is assigned, so a clone that shared the old list keeps the old values.
	 */
	public void resetPossibleValues()
	{
		this.possibleValues = new ArrayList<>();
	}

	public void setDefaultValue(String def)
	{
		this.defaultValue = def;
	}

	/**
	 * Appends the elements when every one is compatible and the count equals arraySize; on any
	 * failure all array values are cleared, including ones added by earlier calls. Successful
	 * calls accumulate: adding "3:4" twice to a size-2 int8_t array leaves four elements.
	 */
	public boolean addArrayValue(final String value)
	{
		boolean result = false;
		final String[] paramElem = value.split(this.separator);
		if (paramElem.length == this.arraySize)
		{
			for (int i = 0; i < paramElem.length; i++)
			{
				if (isCompatibleValue(paramElem[i]))
				{
					this.arrayValues.add(paramElem[i]);
					result = true;
				}
				else
				{
					result = false;
					break;
				}
			}
		}
		if (!result)
		{
			this.arrayValues.clear();
		}

		return result;
	}

	/**
	 * lmin and lmax start at the int limits and are intersected with the type range. Parsing
	 * errors propagate to the caller.
	 */
	private boolean isCompatibleValue(final String s)
	{
		boolean result = false;
		int lmax = Integer.MAX_VALUE;
		int lmin = Integer.MIN_VALUE;
		int value = 0;

		switch (this.arrayTypeElement)
		{
			case "int8_t":
				lmin = (int) Math.max(lmin, -Math.pow(2, 7));
				lmax = (int) Math.min(lmax, Math.pow(2, 7) - 1);
				break;
			case "uint8_t":
				lmin = Math.max(lmin, 0);
				lmax = (int) Math.min(lmax, Math.pow(2, 16) - 1);
				break;
			case "int16_t":
				lmin = (int) Math.max(lmin, -Math.pow(2, 15));
				lmax = (int) Math.min(lmax, Math.pow(2, 15) - 1);
				break;
			case "uint16_t":
				lmin = Math.max(lmin, 0);
				lmax = (int) Math.min(lmax, Math.pow(2, 16) - 1);
				break;
			case "int32_t":
				lmin = (int) Math.max(lmin, -Math.pow(2, 31));
				lmax = (int) Math.min(lmax, Math.pow(2, 31) - 1);
				break;
			case "uint32_t":
				lmin = Math.max(lmin, 0);
				lmax = (int) Math.min(lmax, Math.pow(2, 32) - 1);
				break;
			default:
				lmin = (int) Math.max(lmin, -Math.pow(2, 7));
				lmax = (int) Math.min(lmax, Math.pow(2, 7) - 1);
				break;
		}

		// Elements are always read in base 10 here, whatever the radix field holds; "-129" for
		// int8_t parses but falls outside [-128, 127].
		value = Integer.parseInt(s);
		if ((value >= lmin) && (value <= lmax))
		{
			result = true;
		}

		return result;
	}

	/**
	 * Reflects only the most recent isPossibleValue call that evaluated a value condition.
	 */
	public String getValueDiagnostic()
	{
		return this.returnDiagnostic;
	}

	public List<String> getArrayValue()
	{
		return this.arrayValues;
	}

	public String getComment()
	{
		return this.comment;
	}

	@Override
	public String toString()
	{
		if (this.name != null)
		{
			return this.name;
		}
		return "Unknown RefParameter";
	}

	public void addSemaphore(RefParameterSemaphore cur)
	{
		this.semaphores.add(cur);
	}

	public ArrayList<RefParameterSemaphore> getSemaphores()
	{
		return this.semaphores;
	}

	/**
	 * Returns this parameter's name when variable is that name or one of its semaphore names,
	 * otherwise null.
	 */
	public String getDependency(String variable)
	{
		if (variable.equals(this.name))
		{
			return this.name;
		}

		for (RefParameterSemaphore sem : this.semaphores)
		{
			if (variable.equals(sem.getName()))
			{
				return this.name;
			}
		}

		return null;
	}

	/**
	 * Returns null for an allowed value with no active error, the error diagnostic when its
	 * condition holds, and the text "Value not found" for a value not in the list.
	 */
	public String getValueErrorDiagnostic(String value)
	{
		for (final ParamValue val : this.possibleValues)
		{
			if (((value == null) && (val.value == null)) || ((value != null) && (val.value != null) && (val.value.equals(value))))
			{
				return val.getErrorDiagnostic(this.ip.parser);
			}
		}
		return "Value not found";
	}

	/**
	 * Substitutes parser variables into the bound texts, the default and each allowed value, then
	 * re-reads literal bounds. Unlike the constructor, no "0x" form is handled here, so a hex
	 * bound text fails to parse and the bound keeps its previous value.
	 */
	public void completeConfiguration()
	{
		this.minString = this.ip.parser.replaceVariables(this.minString);
		this.maxString = this.ip.parser.replaceVariables(this.maxString);
		this.defaultValue = this.ip.parser.replaceVariables(this.defaultValue);

		try
		{
			if ((this.minString != null) && (!this.minString.startsWith("=")))
			{
				this.min = Double.parseDouble(this.minString);
			}
		}
		catch (final Exception e)
		{
			/* Noting to do */
		}

		try
		{
			if ((maxString != null) && (!maxString.startsWith("=")))
			{
				this.max = Double.parseDouble(this.maxString);
			}
		}
		catch (final Exception e)
		{
			/* Noting to do */
		}

		for (final ParamValue val : this.possibleValues)
		{
			val.value = this.ip.parser.replaceVariables(val.value);
		}
	}
}
