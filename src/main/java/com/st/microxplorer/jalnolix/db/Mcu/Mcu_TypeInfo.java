/*
 * Holds fixed lookup tables that describe an XML schema for microcontroller data, together with
 * the built-in XML Schema types it draws on: two namespaces, 61 types and 79 members, each reached
 * by an integer index constant. A type entry records its namespace index, a base type index and a
 * half-open range [begin, end) into members. Each member entry records its owning type index and
 * its own type index, and each namespace entry records a range of types. The tables refer to each
 * other only through these numbers, so every constant and every array slot must stay in step. All
 * three arrays are built once, during static initialization, in the order of their declarations,
 * and the InfoBinder hands them out.
 */
package com.st.microxplorer.jalnolix.db.Mcu;

import com.jalnolix.typeinfo.FacetInfo;
import com.jalnolix.typeinfo.InfoBinderInterface;
import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.typeinfo.NamespaceInfo;
import com.jalnolix.typeinfo.TypeInfo;
import com.jalnolix.xml.Xs;

/**
 * This class contains all type and member information.
 */
public class Mcu_TypeInfo 
{
	
	/**
	 * Namespace indices into namespaces: 0 is the schema's own namespace and 1 the XML Schema
	 * namespace. They match the order of the array near the end and the second argument of each
	 * TypeInfo.
	 */
	final static public int _jalnolix_ni = 0;
	final static public int _jalnolix_ni_xs = 1;
	/**
	 * _jalnolix_tif is the inclusive start of the schema's own type run. With _jalnolix_til it
	 * gives the range [0, 13) handed to the first NamespaceInfo.
	 */
	final static public int _jalnolix_tif = 0;
	/**
	 * Type indices into types. Each constant must equal the slot that initTypes0 fills, because
	 * TypeInfo and MemberInfo entries name types only by these numbers. For example, McuType at 0
	 * is the owner index carried by members[0] through members[24].
	 */
	final static public int _jalnolix_ti_jalnolix_McuType = 0;
	/**
	 * Index 1 is stored with the name Mcu. Its base index 0 points at McuType, and its members 25
	 * to 28 are Condition, Context, Mcu and SpecificParameter.
	 */
	final static public int _jalnolix_ti_jalnolix_Mcu2 = 1;
	/**
	 * Types 2 to 12 are stored with an empty name, so these constants are the only handle on them.
	 * They stay contiguous so that the namespace range [0, 13) covers them all.
	 */
	final static public int _jalnolix_ti_jalnolix_ConditionType = 2;
	final static public int _jalnolix_ti_jalnolix_ContextType = 3;
	final static public int _jalnolix_ti_jalnolix_SpecificParameterType = 4;
	final static public int _jalnolix_ti_jalnolix_IPType = 5;
	final static public int _jalnolix_ti_jalnolix_ContextSplitType = 6;
	final static public int _jalnolix_ti_jalnolix_ContextIPType = 7;
	final static public int _jalnolix_ti_jalnolix_PinType = 8;
	final static public int _jalnolix_ti_jalnolix_SignalType = 9;
	final static public int _jalnolix_ti_jalnolix_VoltageType = 10;
	final static public int _jalnolix_ti_jalnolix_CurrentType = 11;
	final static public int _jalnolix_ti_jalnolix_TemperatureType = 12;
	/**
	 * Exclusive end of the schema's own types. It equals _jalnolix_tif_xs because the two runs are
	 * contiguous.
	 */
	final static public int _jalnolix_til = 13;
	/**
	 * _jalnolix_tif_xs starts the XML Schema run. Together with _jalnolix_til_xs it forms [13,
	 * 61), 48 types, which is the range handed to the second NamespaceInfo.
	 */
	final static public int _jalnolix_tif_xs = 13;
	final static public int _jalnolix_ti_xs_jalnolix_ENTITIES = 13;
	final static public int _jalnolix_ti_xs_jalnolix_ENTITY = 14;
	final static public int _jalnolix_ti_xs_jalnolix_ID = 15;
	final static public int _jalnolix_ti_xs_jalnolix_IDREF = 16;
	final static public int _jalnolix_ti_xs_jalnolix_IDREFS = 17;
	final static public int _jalnolix_ti_xs_jalnolix_NCName = 18;
	final static public int _jalnolix_ti_xs_jalnolix_NMTOKEN = 19;
	final static public int _jalnolix_ti_xs_jalnolix_NMTOKENS = 20;
	final static public int _jalnolix_ti_xs_jalnolix_NOTATION = 21;
	final static public int _jalnolix_ti_xs_jalnolix_Name = 22;
	final static public int _jalnolix_ti_xs_jalnolix_QName = 23;
	/**
	 * Index 24, anySimpleType, is the base index of the list-like and whitespace-collapsed types
	 * such as ENTITIES, QName, boolean and string. It is also the member type of ClockTree, the
	 * Name attributes of ContextType and ContextSplitType, ContextName, and the unnamed member 76.
	 */
	final static public int _jalnolix_ti_xs_jalnolix_anySimpleType = 24;
	/**
	 * Index 25, anyType, is the base index of McuType and of types 2 to 12. Among the XML Schema
	 * types 13 to 58, it is the only one that owns a non-empty member range.
	 */
	final static public int _jalnolix_ti_xs_jalnolix_anyType = 25;
	final static public int _jalnolix_ti_xs_jalnolix_anyURI = 26;
	final static public int _jalnolix_ti_xs_jalnolix_base64Binary = 27;
	/**
	 * Index 28 is the member type of HasPowerPad, Secure, AccessControl, DefaultSelection,
	 * InitializerForced and ForcedSelection.
	 */
	final static public int _jalnolix_ti_xs_jalnolix_boolean2 = 28;
	final static public int _jalnolix_ti_xs_jalnolix_byte2 = 29;
	final static public int _jalnolix_ti_xs_jalnolix_date = 30;
	final static public int _jalnolix_ti_xs_jalnolix_dateTime = 31;
	final static public int _jalnolix_ti_xs_jalnolix_decimal = 32;
	/**
	 * Index 33 is the member type of all six Min, Max, Lowest and Run members of VoltageType,
	 * CurrentType and TemperatureType.
	 */
	final static public int _jalnolix_ti_xs_jalnolix_double2 = 33;
	final static public int _jalnolix_ti_xs_jalnolix_duration = 34;
	final static public int _jalnolix_ti_xs_jalnolix_float2 = 35;
	final static public int _jalnolix_ti_xs_jalnolix_gDay = 36;
	final static public int _jalnolix_ti_xs_jalnolix_gMonth = 37;
	final static public int _jalnolix_ti_xs_jalnolix_gMonthDay = 38;
	final static public int _jalnolix_ti_xs_jalnolix_gYear = 39;
	final static public int _jalnolix_ti_xs_jalnolix_gYearMonth = 40;
	final static public int _jalnolix_ti_xs_jalnolix_hexBinary = 41;
	final static public int _jalnolix_ti_xs_jalnolix_int2 = 42;
	final static public int _jalnolix_ti_xs_jalnolix_integer = 43;
	final static public int _jalnolix_ti_xs_jalnolix_language = 44;
	final static public int _jalnolix_ti_xs_jalnolix_long2 = 45;
	final static public int _jalnolix_ti_xs_jalnolix_negativeInteger = 46;
	final static public int _jalnolix_ti_xs_jalnolix_nonNegativeInteger = 47;
	final static public int _jalnolix_ti_xs_jalnolix_nonPositiveInteger = 48;
	final static public int _jalnolix_ti_xs_jalnolix_normalizedString = 49;
	final static public int _jalnolix_ti_xs_jalnolix_positiveInteger = 50;
	final static public int _jalnolix_ti_xs_jalnolix_short2 = 51;
	/**
	 * Index 52 is the member type of most members with an empty namespace, for example RefName and
	 * Name. It is also the type of stringType's unnamed member 77.
	 */
	final static public int _jalnolix_ti_xs_jalnolix_string2 = 52;
	final static public int _jalnolix_ti_xs_jalnolix_time = 53;
	final static public int _jalnolix_ti_xs_jalnolix_token = 54;
	final static public int _jalnolix_ti_xs_jalnolix_unsignedByte = 55;
	final static public int _jalnolix_ti_xs_jalnolix_unsignedInt = 56;
	final static public int _jalnolix_ti_xs_jalnolix_unsignedLong = 57;
	final static public int _jalnolix_ti_xs_jalnolix_unsignedShort = 58;
	/**
	 * Types 59 and 60 close the XML Schema run with empty stored names, and each owns one unnamed
	 * member. Flash, Frequency, E2prom, Ram, CCMRam and IONb are typed 60. Core, Die, TrustZone
	 * and PossibleValue are typed 59.
	 */
	final static public int _jalnolix_ti_xs_jalnolix_stringType = 59;
	final static public int _jalnolix_ti_xs_jalnolix_intType = 60;
	/**
	 * 61 is the exclusive end of the XML Schema run. It is also the total type count, because both
	 * runs start with no gap at 0.
	 */
	final static public int _jalnolix_til_xs = 61;
	
	/**
	 * The shared binder is passed to every NamespaceInfo, TypeInfo and MemberInfo. It must be
	 * declared above namespaces, types and members: Java runs static initializers in text order,
	 * so moving it below them would give each entry a null binder.
	 */
	static public InfoBinderInterface binder = new InfoBinder();
	
	/**
	 * Each getter reads the static field when it is called. Until class initialization has reached
	 * the types and members declarations, getTypes and getMembers therefore return null.
	 */
	static public class InfoBinder implements InfoBinderInterface
	{
		@Override
		public NamespaceInfo[] getNamespaces() { return namespaces; }

		@Override
		public TypeInfo[] getTypes() { return types; }

		@Override
		public MemberInfo[] getMembers() { return members; }
	};
	
	/**
	 * Member range for IPType, begin inclusive and end exclusive, matching the bounds in types[5].
	 * The count is 54 − 44 = 10 members. The _jalnolix_mi_ classes are listed in no set order, but
	 * their ranges tile members from 0 to 79 with no gap or overlap.
	 */
	static public class _jalnolix_mi_jalnolix_IPType
	{
		static public final int begin = 44;
		static public final int _InstanceName = 44;
		static public final int _Name = 45;
		static public final int _Version = 46;
		static public final int _ClockEnableMode = 47;
		static public final int _ConfigFile = 48;
		static public final int _AccessControl = 49;
		static public final int _PowerDomain = 50;
		static public final int _IPContextCoupling = 51;
		static public final int _SpecificParameter = 52;
		static public final int _ContextSplit = 53;
		static public final int end = 54;
	};
	
	/**
	 * PinType covers members 62 to 67. Position and Name carry 1 as their seventh constructor
	 * argument, while Variant and Type carry 0. Signal and Condition are schema-namespace entries
	 * ending in -1.
	 */
	static public class _jalnolix_mi_jalnolix_PinType
	{
		static public final int begin = 62;
		static public final int _Position = 62;
		static public final int _Name = 63;
		static public final int _Variant = 64;
		static public final int _Type = 65;
		static public final int _Signal = 66;
		static public final int _Condition = 67;
		static public final int end = 68;
	};
	
	/**
	 * McuType's range starts at 0, so these constants are also absolute indices into members.
	 * _Package2 resolves to the entry stored as Package. IP through TrustZone (10 to 24) end in
	 * -1, unlike the empty-namespace entries 0 to 9, which end in 1.
	 */
	static public class _jalnolix_mi_jalnolix_McuType
	{
		static public final int begin = 0;
		static public final int _RefName = 0;
		static public final int _RPN = 1;
		static public final int _Family = 2;
		static public final int _Line = 3;
		static public final int _Package2 = 4;
		static public final int _HasPowerPad = 5;
		static public final int _DBVersion = 6;
		static public final int _IOType = 7;
		static public final int _FwLibrary = 8;
		static public final int _ClockTree = 9;
		static public final int _IP = 10;
		static public final int _Pin = 11;
		static public final int _Flash = 12;
		static public final int _Core = 13;
		static public final int _Frequency = 14;
		static public final int _E2prom = 15;
		static public final int _Ram = 16;
		static public final int _CCMRam = 17;
		static public final int _IONb = 18;
		static public final int _Voltage = 19;
		static public final int _Current = 20;
		static public final int _Temperature = 21;
		static public final int _Die = 22;
		static public final int _Context = 23;
		static public final int _TrustZone = 24;
		static public final int end = 25;
	};
	
	/**
	 * CurrentType owns Lowest and Run, at 72 and 73, both typed 33.
	 */
	static public class _jalnolix_mi_jalnolix_CurrentType
	{
		static public final int begin = 72;
		static public final int _Lowest = 72;
		static public final int _Run = 73;
		static public final int end = 74;
	};
	
	/**
	 * anyType owns the single unnamed member 76, whose owner index is 25 and whose member type is
	 * 24.
	 */
	static public class _jalnolix_mi_xs_jalnolix_anyType
	{
		static public final int begin = 76;
		static public final int _unnamed = 76;
		static public final int end = 77;
	};
	
	/**
	 * ConditionType's Expression and Diagnostic, members 29 and 30, are both typed 52 and both
	 * carry 1 as the seventh argument.
	 */
	static public class _jalnolix_mi_jalnolix_ConditionType
	{
		static public final int begin = 29;
		static public final int _Expression = 29;
		static public final int _Diagnostic = 30;
		static public final int end = 31;
	};
	
	/**
	 * TemperatureType ends at 76, which is where anyType's member begins.
	 */
	static public class _jalnolix_mi_jalnolix_TemperatureType
	{
		static public final int begin = 74;
		static public final int _Min = 74;
		static public final int _Max = 75;
		static public final int end = 76;
	};
	
	/**
	 * stringType's unnamed member 77 is owned by type 59 and typed 52.
	 */
	static public class _jalnolix_mi_xs_jalnolix_stringType
	{
		static public final int begin = 77;
		static public final int _unnamed = 77;
		static public final int end = 78;
	};
	
	/**
	 * ContextIPType holds six empty-namespace members. ContextName is typed 24, the three flags in
	 * the middle are typed 28, and the last two are typed 52.
	 */
	static public class _jalnolix_mi_jalnolix_ContextIPType
	{
		static public final int begin = 56;
		static public final int _ContextName = 56;
		static public final int _DefaultSelection = 57;
		static public final int _InitializerForced = 58;
		static public final int _ForcedSelection = 59;
		static public final int _ValidatedOnSelect = 60;
		static public final int _SynchronizedContexts = 61;
		static public final int end = 62;
	};
	
	/**
	 * VoltageType's Min and Max, at 70 and 71, are typed 33. They carry 0 as the seventh argument.
	 */
	static public class _jalnolix_mi_jalnolix_VoltageType
	{
		static public final int begin = 70;
		static public final int _Min = 70;
		static public final int _Max = 71;
		static public final int end = 72;
	};
	
	/**
	 * _Mcu3 names member 27, which is stored as Mcu. Its member type index 0 is McuType, so an Mcu
	 * entry nests a McuType. Context at 26 is typed 3, the same type McuType's own Context at 23
	 * uses.
	 */
	static public class _jalnolix_mi_jalnolix_Mcu2
	{
		static public final int begin = 25;
		static public final int _Condition = 25;
		static public final int _Context = 26;
		static public final int _Mcu3 = 27;
		static public final int _SpecificParameter = 28;
		static public final int end = 29;
	};
	
	/**
	 * intType's unnamed member 78 is owned by type 60 and typed 42.
	 */
	static public class _jalnolix_mi_xs_jalnolix_intType
	{
		static public final int begin = 78;
		static public final int _unnamed = 78;
		static public final int end = 79;
	};
	
	/**
	 * SignalType holds Name, typed 52 with 1 as the seventh argument, and IOModes, typed 52 with
	 * 0.
	 */
	static public class _jalnolix_mi_jalnolix_SignalType
	{
		static public final int begin = 68;
		static public final int _Name = 68;
		static public final int _IOModes = 69;
		static public final int end = 70;
	};
	
	/**
	 * ContextIP at 55, typed 7, is the only schema-namespace member whose seventh argument is 1
	 * rather than 0.
	 */
	static public class _jalnolix_mi_jalnolix_ContextSplitType
	{
		static public final int begin = 54;
		static public final int _Name = 54;
		static public final int _ContextIP = 55;
		static public final int end = 56;
	};
	
	/**
	 * ContextType's Name at 31 is typed 24, whereas ShortName, LongName, Core and the group names
	 * are typed 52. Secure at 35 is typed 28.
	 */
	static public class _jalnolix_mi_jalnolix_ContextType
	{
		static public final int begin = 31;
		static public final int _Name = 31;
		static public final int _ShortName = 32;
		static public final int _LongName = 33;
		static public final int _Core = 34;
		static public final int _Secure = 35;
		static public final int _GenType = 36;
		static public final int _GroupName = 37;
		static public final int _GroupShortName = 38;
		static public final int _SemaphoreSuffix = 39;
		static public final int _Comment = 40;
		static public final int end = 41;
	};
	
	/**
	 * PossibleValue at 43 is typed 59 and is a schema-namespace entry ending in -1. Name and
	 * DefaultValue are empty-namespace entries typed 52.
	 */
	static public class _jalnolix_mi_jalnolix_SpecificParameterType
	{
		static public final int begin = 41;
		static public final int _Name = 41;
		static public final int _DefaultValue = 42;
		static public final int _PossibleValue = 43;
		static public final int end = 44;
	};
	
	/**
	 * The XML Schema simple types own no members, because begin equals end. Types 13 to 24 place
	 * the empty range at 76, before anyType's member, which keeps begin non-decreasing in type
	 * order.
	 */
	static public class _jalnolix_mi_xs_jalnolix_ENTITIES
	{
		static public final int begin = 76;
		static public final int end = 76;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_ENTITY
	{
		static public final int begin = 76;
		static public final int end = 76;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_ID
	{
		static public final int begin = 76;
		static public final int end = 76;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_IDREF
	{
		static public final int begin = 76;
		static public final int end = 76;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_IDREFS
	{
		static public final int begin = 76;
		static public final int end = 76;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_NCName
	{
		static public final int begin = 76;
		static public final int end = 76;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_NMTOKEN
	{
		static public final int begin = 76;
		static public final int end = 76;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_NMTOKENS
	{
		static public final int begin = 76;
		static public final int end = 76;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_NOTATION
	{
		static public final int begin = 76;
		static public final int end = 76;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_Name
	{
		static public final int begin = 76;
		static public final int end = 76;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_QName
	{
		static public final int begin = 76;
		static public final int end = 76;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_anySimpleType
	{
		static public final int begin = 76;
		static public final int end = 76;
	};
	
	/**
	 * From anyURI onward the empty range sits at 77, just after anyType's member 76. Types 26 to
	 * 58 all use this same point.
	 */
	static public class _jalnolix_mi_xs_jalnolix_anyURI
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_base64Binary
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_boolean2
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_byte2
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_date
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_dateTime
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_decimal
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_double2
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_duration
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_float2
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_gDay
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_gMonth
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_gMonthDay
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_gYear
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_gYearMonth
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_hexBinary
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_int2
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_integer
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_language
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_long2
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_negativeInteger
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_nonNegativeInteger
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_nonPositiveInteger
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_normalizedString
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_positiveInteger
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_short2
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_string2
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_time
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_token
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_unsignedByte
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_unsignedInt
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_unsignedLong
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	static public class _jalnolix_mi_xs_jalnolix_unsignedShort
	{
		static public final int begin = 77;
		static public final int end = 77;
	};
	
	/**
	 * Builds the members array. Entries are grouped by owning type in index order, so each type's
	 * members form the contiguous range recorded in its _jalnolix_mi_ class.
	 */
	static private class MemberInfoCreator
	{
		/**
		 * Allocates 79 slots, one past index 78, the last member, which belongs to intType. Adding
		 * a member means growing this length, shifting every later range constant, and updating
		 * the bounds in initTypes0 together.
		 */
		public MemberInfo[] createMembers(InfoBinderInterface _jalnolix_binder)
		{
			MemberInfo[] _jalnolix_members = new MemberInfo[79];
			// The single fill call sets every slot from 0 to 78. A slot that is left out would
			// stay null.
			initMembers0(_jalnolix_binder, _jalnolix_members);
			return _jalnolix_members;
		}
		
        /**
         * Each MemberInfo receives the binder, a namespace URI, the stored name, the owning type
         * index, the member's type index, then three integers. The first of these is 2 exactly
         * when the URI is empty and 0 when it is the schema namespace. The last is 1 for empty-URI
         * entries except 76, and -1 for schema-namespace entries except 25 to 28.
         */
        private void initMembers0(InfoBinderInterface binder, MemberInfo[] members) { 
        	// Members 0 to 24 belong to McuType (owner 0), in the order of its _jalnolix_mi_
        	// constants. Each slot number here must equal the matching constant.
        	members[0] = new MemberInfo(binder, "", "RefName", 0, 52, 2, 1, 1); 
        	members[1] = new MemberInfo(binder, "", "RPN", 0, 52, 2, 0, 1); 
        	members[2] = new MemberInfo(binder, "", "Family", 0, 52, 2, 1, 1); 
        	members[3] = new MemberInfo(binder, "", "Line", 0, 52, 2, 1, 1); 
        	members[4] = new MemberInfo(binder, "", "Package", 0, 52, 2, 1, 1); 
        	// HasPowerPad is typed 28 and carries 0 as the seventh argument, like RPN, FwLibrary
        	// and ClockTree, while the other attributes carry 1.
        	members[5] = new MemberInfo(binder, "", "HasPowerPad", 0, 28, 2, 0, 1); 
        	members[6] = new MemberInfo(binder, "", "DBVersion", 0, 52, 2, 1, 1); 
        	members[7] = new MemberInfo(binder, "", "IOType", 0, 52, 2, 1, 1); 
        	members[8] = new MemberInfo(binder, "", "FwLibrary", 0, 52, 2, 0, 1); 
        	// ClockTree is typed 24 rather than 52, the type the other McuType attributes use.
        	members[9] = new MemberInfo(binder, "", "ClockTree", 0, 24, 2, 0, 1); 
        	// From IP onward, McuType's members use the schema namespace URI. Their type index
        	// points into the schema's own types or into 59 and 60: IP uses type 5 and Pin uses
        	// type 8.
        	members[10] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IP", 0, 5, 0, 0, -1); 
        	members[11] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Pin", 0, 8, 0, 0, -1); 
        	// Flash, Frequency, E2prom, Ram, CCMRam and IONb are typed 60. Core, Die and TrustZone
        	// are typed 59.
        	members[12] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Flash", 0, 60, 0, 0, -1); 
        	members[13] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Core", 0, 59, 0, 0, -1); 
        	members[14] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Frequency", 0, 60, 0, 0, -1); 
        	members[15] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "E2prom", 0, 60, 0, 0, -1); 
        	members[16] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Ram", 0, 60, 0, 0, -1); 
        	members[17] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CCMRam", 0, 60, 0, 0, -1); 
        	members[18] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IONb", 0, 60, 0, 0, -1); 
        	// Voltage, Current and Temperature are typed 10, 11 and 12, whose members hold the
        	// Min, Max, Lowest and Run values.
        	members[19] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Voltage", 0, 10, 0, 0, -1); 
        	members[20] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Current", 0, 11, 0, 0, -1); 
        	members[21] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Temperature", 0, 12, 0, 0, -1); 
        	members[22] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Die", 0, 59, 0, 0, -1); 
        	members[23] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Context", 0, 3, 0, 0, -1); 
        	members[24] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "TrustZone", 0, 59, 0, 0, -1); 
        	// Members 25 to 28 are owned by type 1. They are the only schema-namespace members
        	// ending in 1 instead of -1.
        	members[25] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition", 1, 2, 0, 0, 1); 
        	members[26] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Context", 1, 3, 0, 0, 1); 
        	members[27] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Mcu", 1, 0, 0, 0, 1); 
        	members[28] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter", 1, 4, 0, 0, 1); 
        	// ConditionType's two attributes are both typed 52 and both carry 1 as the seventh
        	// argument.
        	members[29] = new MemberInfo(binder, "", "Expression", 2, 52, 2, 1, 1); 
        	members[30] = new MemberInfo(binder, "", "Diagnostic", 2, 52, 2, 1, 1); 
        	// Members 31 to 40 belong to ContextType (owner 3). Name is typed 24, while the rest
        	// are typed 52, apart from Secure.
        	members[31] = new MemberInfo(binder, "", "Name", 3, 24, 2, 1, 1); 
        	members[32] = new MemberInfo(binder, "", "ShortName", 3, 52, 2, 1, 1); 
        	members[33] = new MemberInfo(binder, "", "LongName", 3, 52, 2, 1, 1); 
        	members[34] = new MemberInfo(binder, "", "Core", 3, 52, 2, 1, 1); 
        	members[35] = new MemberInfo(binder, "", "Secure", 3, 28, 2, 0, 1); 
        	members[36] = new MemberInfo(binder, "", "GenType", 3, 52, 2, 0, 1); 
        	members[37] = new MemberInfo(binder, "", "GroupName", 3, 52, 2, 1, 1); 
        	members[38] = new MemberInfo(binder, "", "GroupShortName", 3, 52, 2, 1, 1); 
        	members[39] = new MemberInfo(binder, "", "SemaphoreSuffix", 3, 52, 2, 0, 1); 
        	members[40] = new MemberInfo(binder, "", "Comment", 3, 52, 2, 0, 1); 
        	members[41] = new MemberInfo(binder, "", "Name", 4, 52, 2, 1, 1); 
        	members[42] = new MemberInfo(binder, "", "DefaultValue", 4, 52, 2, 0, 1); 
        	// PossibleValue is typed 59 and ends in -1, like the repeated element members of
        	// McuType.
        	members[43] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PossibleValue", 4, 59, 0, 0, -1); 
        	members[44] = new MemberInfo(binder, "", "InstanceName", 5, 52, 2, 1, 1); 
        	members[45] = new MemberInfo(binder, "", "Name", 5, 52, 2, 1, 1); 
        	members[46] = new MemberInfo(binder, "", "Version", 5, 52, 2, 1, 1); 
        	members[47] = new MemberInfo(binder, "", "ClockEnableMode", 5, 52, 2, 0, 1); 
        	members[48] = new MemberInfo(binder, "", "ConfigFile", 5, 52, 2, 0, 1); 
        	members[49] = new MemberInfo(binder, "", "AccessControl", 5, 28, 2, 0, 1); 
        	members[50] = new MemberInfo(binder, "", "PowerDomain", 5, 52, 2, 0, 1); 
        	members[51] = new MemberInfo(binder, "", "IPContextCoupling", 5, 52, 2, 0, 1); 
        	// SpecificParameter and ContextSplit, the last two IPType members, are typed 4 and 6.
        	members[52] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter", 5, 4, 0, 0, -1); 
        	members[53] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ContextSplit", 5, 6, 0, 0, -1); 
        	members[54] = new MemberInfo(binder, "", "Name", 6, 24, 2, 1, 1); 
        	// ContextIP is typed 7 and carries 1 as the seventh argument. It is the only
        	// schema-namespace member to do so.
        	members[55] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ContextIP", 6, 7, 0, 1, -1); 
        	members[56] = new MemberInfo(binder, "", "ContextName", 7, 24, 2, 1, 1); 
        	members[57] = new MemberInfo(binder, "", "DefaultSelection", 7, 28, 2, 0, 1); 
        	members[58] = new MemberInfo(binder, "", "InitializerForced", 7, 28, 2, 0, 1); 
        	members[59] = new MemberInfo(binder, "", "ForcedSelection", 7, 28, 2, 0, 1); 
        	members[60] = new MemberInfo(binder, "", "ValidatedOnSelect", 7, 52, 2, 0, 1); 
        	members[61] = new MemberInfo(binder, "", "SynchronizedContexts", 7, 52, 2, 0, 1); 
        	// Members 62 to 67 belong to PinType (owner 8). Signal is typed 9 and Condition is
        	// typed 2.
        	members[62] = new MemberInfo(binder, "", "Position", 8, 52, 2, 1, 1); 
        	members[63] = new MemberInfo(binder, "", "Name", 8, 52, 2, 1, 1); 
        	members[64] = new MemberInfo(binder, "", "Variant", 8, 52, 2, 0, 1); 
        	members[65] = new MemberInfo(binder, "", "Type", 8, 52, 2, 0, 1); 
        	members[66] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Signal", 8, 9, 0, 0, -1); 
        	members[67] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition", 8, 2, 0, 0, -1); 
        	members[68] = new MemberInfo(binder, "", "Name", 9, 52, 2, 1, 1); 
        	members[69] = new MemberInfo(binder, "", "IOModes", 9, 52, 2, 0, 1); 
        	// Members 70 to 75 are owned in pairs by types 10, 11 and 12, and all six are typed
        	// 33.
        	members[70] = new MemberInfo(binder, "", "Min", 10, 33, 2, 0, 1); 
        	members[71] = new MemberInfo(binder, "", "Max", 10, 33, 2, 0, 1); 
        	members[72] = new MemberInfo(binder, "", "Lowest", 11, 33, 2, 0, 1); 
        	members[73] = new MemberInfo(binder, "", "Run", 11, 33, 2, 0, 1); 
        	members[74] = new MemberInfo(binder, "", "Min", 12, 33, 2, 0, 1); 
        	members[75] = new MemberInfo(binder, "", "Max", 12, 33, 2, 0, 1); 
        	// Members 76 to 78 have empty names and are owned by types 25, 59 and 60. Their member
        	// types are 24, 52 and 42. Member 76 alone pairs an empty URI with -1.
        	members[76] = new MemberInfo(binder, "", "", 25, 24, 2, 0, -1); 
        	members[77] = new MemberInfo(binder, "", "", 59, 52, 2, 1, 1); 
        	members[78] = new MemberInfo(binder, "", "", 60, 42, 2, 1, 1); 
		}
	};
	
	static private class TypeInfoCreator
	{		
		public TypeInfo[] createTypes(InfoBinderInterface _jalnolix_binder)
		{
			// 61 equals _jalnolix_til_xs. Each slot must sit at the index named by the matching
			// _jalnolix_ti_ constant.
			TypeInfo[] _jalnolix_types = new TypeInfo[61];
			
			// One call fills all 61 slots. Any slot it skipped would stay null.
			initTypes0(_jalnolix_binder, _jalnolix_types);
			return _jalnolix_types;
		}
		
        /**
         * Each TypeInfo receives the binder, a namespace index, a stored name, a base index, a
         * member range [begin, end), optional FacetInfo entries and an integer code, and XML
         * Schema types add an Xs formatter. The base index follows XML Schema derivation: byte 29
         * → short 51 → int 42 → long 45 → integer 43 → decimal 32. The code is 1 for a preserve
         * whitespace facet, 2 for replace, 3 for collapse, and 0 when no whitespace facet is
         * listed.
         */
        private void initTypes0(final InfoBinderInterface binder, TypeInfo[] types) { 
        	// McuType has base 25 and members [0, 25). Mcu has base 0 and its own members [25,
        	// 29).
        	types[0] = new TypeInfo(binder, 0, "McuType", 25, 0, 25, null, 0); 
        	types[1] = new TypeInfo(binder, 0, "Mcu", 0, 25, 29, null, 0); 
        	// Types 2 to 12 have empty names and base 25. Their member bounds must match their
        	// _jalnolix_mi_ classes, for example [29, 31) for ConditionType.
        	types[2] = new TypeInfo(binder, 0, "", 25, 29, 31, null, 0); 
        	types[3] = new TypeInfo(binder, 0, "", 25, 31, 41, null, 0); 
        	types[4] = new TypeInfo(binder, 0, "", 25, 41, 44, null, 0); 
        	types[5] = new TypeInfo(binder, 0, "", 25, 44, 54, null, 0); 
        	types[6] = new TypeInfo(binder, 0, "", 25, 54, 56, null, 0); 
        	types[7] = new TypeInfo(binder, 0, "", 25, 56, 62, null, 0); 
        	types[8] = new TypeInfo(binder, 0, "", 25, 62, 68, null, 0); 
        	types[9] = new TypeInfo(binder, 0, "", 25, 68, 70, null, 0); 
        	types[10] = new TypeInfo(binder, 0, "", 25, 70, 72, null, 0); 
        	types[11] = new TypeInfo(binder, 0, "", 25, 72, 74, null, 0); 
        	types[12] = new TypeInfo(binder, 0, "", 25, 74, 76, null, 0); 
        	// ENTITIES collapses whitespace, so its code is 3, and it requires a minimum length of
        	// 1. Its empty range at 76 holds no members.
        	types[13] = new TypeInfo(binder, 1, "ENTITIES", 24, 76, 76, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0), new FacetInfo(null, "minLength", "1", 1)}, 3, Xs.AnySimpleTypeFormatter); 
        	types[14] = new TypeInfo(binder, 1, "ENTITY", 18, 76, 76, null, 0, Xs.AnySimpleTypeFormatter); 
        	types[15] = new TypeInfo(binder, 1, "ID", 18, 76, 76, null, 0, Xs.AnySimpleTypeFormatter); 
        	types[16] = new TypeInfo(binder, 1, "IDREF", 18, 76, 76, null, 0, Xs.AnySimpleTypeFormatter); 
        	types[17] = new TypeInfo(binder, 1, "IDREFS", 24, 76, 76, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0), new FacetInfo(null, "minLength", "1", 1)}, 3, Xs.AnySimpleTypeFormatter); 
        	// The patterns use XML Schema regular-expression syntax. \i and \c are the name-start
        	// and name-character escapes, and -[:] subtracts the colon, so an NCName is a Name
        	// without colons. The Java literal "\\i" yields \i.
        	types[18] = new TypeInfo(binder, 1, "NCName", 22, 76, 76, new FacetInfo[] {new FacetInfo(null, "pattern", "[\\i-[:]][\\c-[:]]*", 0)}, 0, Xs.AnySimpleTypeFormatter); 
        	types[19] = new TypeInfo(binder, 1, "NMTOKEN", 54, 76, 76, new FacetInfo[] {new FacetInfo(null, "pattern", "\\c+", 0)}, 0, Xs.AnySimpleTypeFormatter); 
        	types[20] = new TypeInfo(binder, 1, "NMTOKENS", 24, 76, 76, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0), new FacetInfo(null, "minLength", "1", 1), new FacetInfo(null, "pattern", "\\c+", 0), new FacetInfo(null, "pattern", "\\c+", 0)}, 3, Xs.AnySimpleTypeFormatter); 
        	types[21] = new TypeInfo(binder, 1, "NOTATION", 24, 76, 76, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.AnySimpleTypeFormatter); 
        	types[22] = new TypeInfo(binder, 1, "Name", 54, 76, 76, new FacetInfo[] {new FacetInfo(null, "pattern", "\\i\\c*", 0)}, 0, Xs.AnySimpleTypeFormatter); 
        	types[23] = new TypeInfo(binder, 1, "QName", 24, 76, 76, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.AnySimpleTypeFormatter); 
        	types[24] = new TypeInfo(binder, 1, "anySimpleType", 0, 76, 76, null, 0, Xs.AnySimpleTypeFormatter); 
        	types[25] = new TypeInfo(binder, 1, "anyType", 0, 76, 77, null, 0, Xs.AnySimpleTypeFormatter); 
        	types[26] = new TypeInfo(binder, 1, "anyURI", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.AnySimpleTypeFormatter); 
        	types[27] = new TypeInfo(binder, 1, "base64Binary", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.AnySimpleTypeFormatter); 
        	types[28] = new TypeInfo(binder, 1, "boolean", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.AnySimpleTypeFormatter); 
        	// byte bounds values to [-128, 127] and derives from short. Like the other integer
        	// kinds, it uses Xs.IntegerFormatter.
        	types[29] = new TypeInfo(binder, 1, "byte", 51, 77, 77, new FacetInfo[] {new FacetInfo(null, "minInclusive", "-128", 0), new FacetInfo(null, "maxInclusive", "127", 0)}, 0, Xs.IntegerFormatter); 
        	types[30] = new TypeInfo(binder, 1, "date", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.DateFormatter); 
        	types[31] = new TypeInfo(binder, 1, "dateTime", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.DateTimeFormatter); 
        	types[32] = new TypeInfo(binder, 1, "decimal", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.DecimalFormatter); 
        	types[33] = new TypeInfo(binder, 1, "double", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.DoubleFormatter); 
        	types[34] = new TypeInfo(binder, 1, "duration", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.DurationFormatter); 
        	types[35] = new TypeInfo(binder, 1, "float", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.DoubleFormatter); 
        	types[36] = new TypeInfo(binder, 1, "gDay", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.GDayFormatter); 
        	types[37] = new TypeInfo(binder, 1, "gMonth", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.GMonthFormatter); 
        	types[38] = new TypeInfo(binder, 1, "gMonthDay", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.GMonthDayFormatter); 
        	types[39] = new TypeInfo(binder, 1, "gYear", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.GYearFormatter); 
        	types[40] = new TypeInfo(binder, 1, "gYearMonth", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.GYearMonthFormatter); 
        	types[41] = new TypeInfo(binder, 1, "hexBinary", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.HexBinaryFormatter); 
        	types[42] = new TypeInfo(binder, 1, "int", 45, 77, 77, new FacetInfo[] {new FacetInfo(null, "minInclusive", "-2147483648", 0), new FacetInfo(null, "maxInclusive", "2147483647", 0)}, 0, Xs.IntegerFormatter); 
        	// integer allows no fraction digits and uses the pattern of an optional sign followed
        	// by digits. For example, "+42" matches the pattern and "4.0" does not.
        	types[43] = new TypeInfo(binder, 1, "integer", 32, 77, 77, new FacetInfo[] {new FacetInfo(null, "fractionDigits", "0", 0), new FacetInfo(null, "pattern", "[\\-+]?[0-9]+", 0)}, 0, Xs.IntegerFormatter); 
        	types[44] = new TypeInfo(binder, 1, "language", 54, 77, 77, new FacetInfo[] {new FacetInfo(null, "pattern", "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*", 0)}, 0, Xs.AnySimpleTypeFormatter); 
        	types[45] = new TypeInfo(binder, 1, "long", 43, 77, 77, new FacetInfo[] {new FacetInfo(null, "minInclusive", "-9223372036854775808", 0), new FacetInfo(null, "maxInclusive", "9223372036854775807", 0)}, 0, Xs.IntegerFormatter); 
        	// negativeInteger derives from nonPositiveInteger (48) and narrows its maximum from 0
        	// to -1.
        	types[46] = new TypeInfo(binder, 1, "negativeInteger", 48, 77, 77, new FacetInfo[] {new FacetInfo(null, "maxInclusive", "-1", 0)}, 0, Xs.IntegerFormatter); 
        	types[47] = new TypeInfo(binder, 1, "nonNegativeInteger", 43, 77, 77, new FacetInfo[] {new FacetInfo(null, "minInclusive", "0", 0)}, 0, Xs.IntegerFormatter); 
        	types[48] = new TypeInfo(binder, 1, "nonPositiveInteger", 43, 77, 77, new FacetInfo[] {new FacetInfo(null, "maxInclusive", "0", 0)}, 0, Xs.IntegerFormatter); 
        	// normalizedString derives from string (52) and uses whitespace replace, so its code
        	// is 2.
        	types[49] = new TypeInfo(binder, 1, "normalizedString", 52, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "replace", 0)}, 2, Xs.AnySimpleTypeFormatter); 
        	types[50] = new TypeInfo(binder, 1, "positiveInteger", 47, 77, 77, new FacetInfo[] {new FacetInfo(null, "minInclusive", "1", 0)}, 0, Xs.IntegerFormatter); 
        	types[51] = new TypeInfo(binder, 1, "short", 42, 77, 77, new FacetInfo[] {new FacetInfo(null, "minInclusive", "-32768", 0), new FacetInfo(null, "maxInclusive", "32767", 0)}, 0, Xs.IntegerFormatter); 
        	// string is the only type here with a preserve whitespace facet, which gives it code
        	// 1.
        	types[52] = new TypeInfo(binder, 1, "string", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "preserve", 0)}, 1, Xs.AnySimpleTypeFormatter); 
        	types[53] = new TypeInfo(binder, 1, "time", 24, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.TimeFormatter); 
        	types[54] = new TypeInfo(binder, 1, "token", 49, 77, 77, new FacetInfo[] {new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.AnySimpleTypeFormatter); 
        	types[55] = new TypeInfo(binder, 1, "unsignedByte", 58, 77, 77, new FacetInfo[] {new FacetInfo(null, "maxInclusive", "255", 0)}, 0, Xs.IntegerFormatter); 
        	types[56] = new TypeInfo(binder, 1, "unsignedInt", 57, 77, 77, new FacetInfo[] {new FacetInfo(null, "maxInclusive", "4294967295", 0)}, 0, Xs.IntegerFormatter); 
        	// Facet values are kept as strings, so 18446744073709551615, which is larger than
        	// Long.MAX_VALUE, is held unchanged. unsignedLong derives from nonNegativeInteger
        	// (47).
        	types[57] = new TypeInfo(binder, 1, "unsignedLong", 47, 77, 77, new FacetInfo[] {new FacetInfo(null, "maxInclusive", "18446744073709551615", 0)}, 0, Xs.IntegerFormatter); 
        	types[58] = new TypeInfo(binder, 1, "unsignedShort", 56, 77, 77, new FacetInfo[] {new FacetInfo(null, "maxInclusive", "65535", 0)}, 0, Xs.IntegerFormatter); 
        	// Types 59 and 60 have empty names and each own one member. Their formatters,
        	// AnySimpleTypeFormatter and IntegerFormatter, line up with member types 52 and 42.
        	types[59] = new TypeInfo(binder, 1, "", 0, 77, 78, null, 0, Xs.AnySimpleTypeFormatter); 
        	types[60] = new TypeInfo(binder, 1, "", 0, 78, 79, null, 0, Xs.IntegerFormatter); 
		}
	};
	
	/**
	 * There are two entries, in the order of _jalnolix_ni and _jalnolix_ni_xs. The schema
	 * namespace has an empty prefix and covers types [0, 13). The XML Schema namespace has the
	 * prefix xs and covers [13, 61). The bounds are compile-time constants, so they are already
	 * usable before types exists.
	 */
	static public final NamespaceInfo[] namespaces = {
		new NamespaceInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "", _jalnolix_ti_jalnolix_McuType, _jalnolix_til),
		new NamespaceInfo(binder, "http://www.w3.org/2001/XMLSchema", "xs", _jalnolix_ti_xs_jalnolix_ENTITIES, _jalnolix_til_xs)
	};

	/**
	 * types is built before members, and both after namespaces. Until the next declaration runs,
	 * the binder's getMembers returns null.
	 */
	static public final TypeInfo[] types = (new TypeInfoCreator()).createTypes(binder);
	/**
	 * members is built last. Every owner and type index it holds refers into types, which is
	 * complete by then.
	 */
	static public final MemberInfo[] members = (new MemberInfoCreator()).createMembers(binder);

};
