/*
 * Builds static tables that describe an XML schema of families, subfamilies and MCU entries,
 * together with the XML Schema built-in types it refers to, and exposes them through a binder.
 * Three arrays carry everything: namespaces, types and members. They link to each other only
 * through the integer constants of this class. Each type records a base type index and a half-open
 * [begin, end) slice of the members array, and each member records its owning type and its value
 * type, so a reader can walk from a type to its members and from a member to the type of its
 * value. Nothing here checks at run time that the index constants, array lengths and slot offsets
 * agree.
 */
package com.st.microxplorer.jalnolix.db.families;

import com.jalnolix.typeinfo.FacetInfo;
import com.jalnolix.typeinfo.InfoBinderInterface;
import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.typeinfo.NamespaceInfo;
import com.jalnolix.typeinfo.TypeInfo;
import com.jalnolix.xml.Xs;

/**
 * Static fields initialize in the order they are written, so binder exists before namespaces,
 * types and members are assigned. The int constants are compile-time constants and are inlined
 * where they are used, so reading begin or end of the nested member-range classes does not
 * initialize those classes.
 */
public class families_TypeInfo
{
	// IDs for namespaces
	public static final int _jalnolix_ni = 0; // ""
	/**
	 * Namespace indices are positions in the namespaces array: 0 is the unnamed namespace and 1 is
	 * the XML Schema namespace with prefix xs. The second TypeInfo constructor argument in
	 * initTypes0 matches them: 0 for the first nine types and 1 for the rest.
	 */
	public static final int _jalnolix_ni_xs = 1; // "http://www.w3.org/2001/XMLSchema"

	// IDs for type information
	public static final int _jalnolix_tif = 0; // ""
	/**
	 * Each type index is also the slot in the types array that initTypes0 fills. Other entries use
	 * the same value to refer to this type as a base or as a member value type.
	 */
	public static final int _jalnolix_ti_jalnolix_FamilyType = 0; // "FamilyType"
	/**
	 * Following member value types from families gives the nesting families → FamiliesType →
	 * FamilyType → SubFamilyType → McuType, and McuType then refers to PeripheralType,
	 * VoltageType, CurrentType and TemperatureType.
	 */
	public static final int _jalnolix_ti_jalnolix_families2 = 1; // "families"
	public static final int _jalnolix_ti_jalnolix_FamiliesType = 2; // ""
	public static final int _jalnolix_ti_jalnolix_SubFamilyType = 3; // ""
	public static final int _jalnolix_ti_jalnolix_McuType = 4; // ""
	public static final int _jalnolix_ti_jalnolix_PeripheralType = 5; // ""
	public static final int _jalnolix_ti_jalnolix_VoltageType = 6; // ""
	public static final int _jalnolix_ti_jalnolix_CurrentType = 7; // ""
	public static final int _jalnolix_ti_jalnolix_TemperatureType = 8; // ""
	/**
	 * Namespace type ranges are half-open: the "" namespace owns types [_jalnolix_tif, _jalnolix_til)
	 * = [0, 9). This end value equals the first XML Schema index, so the two ranges touch without
	 * overlap.
	 */
	public static final int _jalnolix_til = 9; // ""
	/**
	 * The XML Schema range starts where the previous one ends (9) and runs up to _jalnolix_til_xs
	 * (57), so it covers indices 9 to 56.
	 */
	public static final int _jalnolix_tif_xs = 9; // "http://www.w3.org/2001/XMLSchema"
	/**
	 * The xs built-ins take 9 to 54 in ASCII order, uppercase names first, and are followed by
	 * intType and stringType. The strings stored for boolean2, byte2 and the like in initTypes0
	 * are "boolean", "byte" and so on, without the suffix.
	 */
	public static final int _jalnolix_ti_xs_jalnolix_ENTITIES = 9; // "ENTITIES"
	public static final int _jalnolix_ti_xs_jalnolix_ENTITY = 10; // "ENTITY"
	public static final int _jalnolix_ti_xs_jalnolix_ID = 11; // "ID"
	public static final int _jalnolix_ti_xs_jalnolix_IDREF = 12; // "IDREF"
	public static final int _jalnolix_ti_xs_jalnolix_IDREFS = 13; // "IDREFS"
	public static final int _jalnolix_ti_xs_jalnolix_NCName = 14; // "NCName"
	public static final int _jalnolix_ti_xs_jalnolix_NMTOKEN = 15; // "NMTOKEN"
	public static final int _jalnolix_ti_xs_jalnolix_NMTOKENS = 16; // "NMTOKENS"
	public static final int _jalnolix_ti_xs_jalnolix_NOTATION = 17; // "NOTATION"
	public static final int _jalnolix_ti_xs_jalnolix_Name = 18; // "Name"
	public static final int _jalnolix_ti_xs_jalnolix_QName = 19; // "QName"
	public static final int _jalnolix_ti_xs_jalnolix_anySimpleType = 20; // "anySimpleType"
	public static final int _jalnolix_ti_xs_jalnolix_anyType = 21; // "anyType"
	public static final int _jalnolix_ti_xs_jalnolix_anyURI = 22; // "anyURI"
	public static final int _jalnolix_ti_xs_jalnolix_base64Binary = 23; // "base64Binary"
	public static final int _jalnolix_ti_xs_jalnolix_boolean2 = 24; // "boolean"
	public static final int _jalnolix_ti_xs_jalnolix_byte2 = 25; // "byte"
	public static final int _jalnolix_ti_xs_jalnolix_date = 26; // "date"
	public static final int _jalnolix_ti_xs_jalnolix_dateTime = 27; // "dateTime"
	public static final int _jalnolix_ti_xs_jalnolix_decimal = 28; // "decimal"
	public static final int _jalnolix_ti_xs_jalnolix_double2 = 29; // "double"
	public static final int _jalnolix_ti_xs_jalnolix_duration = 30; // "duration"
	public static final int _jalnolix_ti_xs_jalnolix_float2 = 31; // "float"
	public static final int _jalnolix_ti_xs_jalnolix_gDay = 32; // "gDay"
	public static final int _jalnolix_ti_xs_jalnolix_gMonth = 33; // "gMonth"
	public static final int _jalnolix_ti_xs_jalnolix_gMonthDay = 34; // "gMonthDay"
	public static final int _jalnolix_ti_xs_jalnolix_gYear = 35; // "gYear"
	public static final int _jalnolix_ti_xs_jalnolix_gYearMonth = 36; // "gYearMonth"
	public static final int _jalnolix_ti_xs_jalnolix_hexBinary = 37; // "hexBinary"
	public static final int _jalnolix_ti_xs_jalnolix_int2 = 38; // "int"
	public static final int _jalnolix_ti_xs_jalnolix_integer = 39; // "integer"
	public static final int _jalnolix_ti_xs_jalnolix_language = 40; // "language"
	public static final int _jalnolix_ti_xs_jalnolix_long2 = 41; // "long"
	public static final int _jalnolix_ti_xs_jalnolix_negativeInteger = 42; // "negativeInteger"
	public static final int _jalnolix_ti_xs_jalnolix_nonNegativeInteger = 43; // "nonNegativeInteger"
	public static final int _jalnolix_ti_xs_jalnolix_nonPositiveInteger = 44; // "nonPositiveInteger"
	public static final int _jalnolix_ti_xs_jalnolix_normalizedString = 45; // "normalizedString"
	public static final int _jalnolix_ti_xs_jalnolix_positiveInteger = 46; // "positiveInteger"
	public static final int _jalnolix_ti_xs_jalnolix_short2 = 47; // "short"
	public static final int _jalnolix_ti_xs_jalnolix_string2 = 48; // "string"
	public static final int _jalnolix_ti_xs_jalnolix_time = 49; // "time"
	public static final int _jalnolix_ti_xs_jalnolix_token = 50; // "token"
	public static final int _jalnolix_ti_xs_jalnolix_unsignedByte = 51; // "unsignedByte"
	public static final int _jalnolix_ti_xs_jalnolix_unsignedInt = 52; // "unsignedInt"
	public static final int _jalnolix_ti_xs_jalnolix_unsignedLong = 53; // "unsignedLong"
	public static final int _jalnolix_ti_xs_jalnolix_unsignedShort = 54; // "unsignedShort"
	/**
	 * McuType's Flash, Frequency, E2prom, Ram and IONb entries use intType as their value type,
	 * and Core uses stringType.
	 */
	public static final int _jalnolix_ti_xs_jalnolix_intType = 55; // ""
	public static final int _jalnolix_ti_xs_jalnolix_stringType = 56; // ""
	/**
	 * Both ranges are contiguous and the first starts at 0, so this value is also the total type
	 * count: 9 unnamed-namespace types plus 48 xs types.
	 */
	public static final int _jalnolix_til_xs = 57; // "http://www.w3.org/2001/XMLSchema"

	// InfoBinder singleton
	public static InfoBinderInterface binder =
		new InfoBinder();

	// global array of namespaces
	public static final NamespaceInfo[] namespaces = {
			new NamespaceInfo(binder, "", "", _jalnolix_tif, _jalnolix_til),
			new NamespaceInfo(binder, "http://www.w3.org/2001/XMLSchema", "xs", _jalnolix_tif_xs, _jalnolix_til_xs),
	};

	// global array of type informations
	public static final TypeInfo[] types = new TypeInfoCreator().createTypes(binder);

	// global array of member informations
	public static final MemberInfo[] members = new MemberInfoCreator().createMembers(binder);

	// "jalnolix" information binder class
	public static class InfoBinder implements InfoBinderInterface
	{
		/**
		 * Each getter returns the shared static array itself, so a caller that writes into it
		 * changes what every other user of the binder sees.
		 */
		public NamespaceInfo[] getNamespaces() { return namespaces; }
		/**
		 * types stays null until createTypes returns and the field is assigned, and members stays
		 * null while types is still being built.
		 */
		public TypeInfo[] getTypes() { return types; }
		public MemberInfo[] getMembers() { return members; }
	}

	// "jalnolix" type information
	private static class TypeInfoCreator
	{
		/**
		 * Makes one assignment per type index from 0 to 56, so the array passed in needs at least
		 * 57 slots. Each entry passes the namespace index, the name, the base type index, the
		 * member slice [begin, end), an optional facet array, an int tied to the whitespace facet
		 * and, for the xs types only, a formatter from Xs.
		 */
		private void initTypes0(InfoBinderInterface binder, TypeInfo[] types)
		{
			// FamilyType owns member slots 0 and 1. All nine unnamed-namespace types pass null
			// facets and 0 for the following int, and none of them passes a formatter.
			types[_jalnolix_ti_jalnolix_FamilyType] = new TypeInfo(binder, 0, "FamilyType", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_FamilyType.begin, _jalnolix_mi_jalnolix_FamilyType.end, null, 0);
			// This one passes _jalnolix_tif (0) as its base where the other schema types pass
			// anyType.
			types[_jalnolix_ti_jalnolix_families2] = new TypeInfo(binder, 0, "families", _jalnolix_tif, _jalnolix_mi_jalnolix_families2.begin, _jalnolix_mi_jalnolix_families2.end, null, 0);
			// FamiliesType through TemperatureType are stored with an empty name. In this class
			// they are referenced only by index, from the member entries that use them as value
			// types.
			types[_jalnolix_ti_jalnolix_FamiliesType] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_FamiliesType.begin, _jalnolix_mi_jalnolix_FamiliesType.end, null, 0);
			types[_jalnolix_ti_jalnolix_SubFamilyType] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_SubFamilyType.begin, _jalnolix_mi_jalnolix_SubFamilyType.end, null, 0);
			types[_jalnolix_ti_jalnolix_McuType] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_McuType.begin, _jalnolix_mi_jalnolix_McuType.end, null, 0);
			types[_jalnolix_ti_jalnolix_PeripheralType] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_PeripheralType.begin, _jalnolix_mi_jalnolix_PeripheralType.end, null, 0);
			types[_jalnolix_ti_jalnolix_VoltageType] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_VoltageType.begin, _jalnolix_mi_jalnolix_VoltageType.end, null, 0);
			types[_jalnolix_ti_jalnolix_CurrentType] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_CurrentType.begin, _jalnolix_mi_jalnolix_CurrentType.end, null, 0);
			types[_jalnolix_ti_jalnolix_TemperatureType] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_TemperatureType.begin, _jalnolix_mi_jalnolix_TemperatureType.end, null, 0);
			// For every xs entry, the int after the facet array follows the whitespace facet: 3
			// with collapse, 2 with replace, 1 with preserve, and 0 when no whitespace facet is
			// listed. ENTITIES, IDREFS and NMTOKENS also carry minLength 1. That is the only facet
			// whose last FacetInfo argument is 1.
			types[_jalnolix_ti_xs_jalnolix_ENTITIES] = new TypeInfo(binder, 1, "ENTITIES", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_ENTITIES.begin, _jalnolix_mi_xs_jalnolix_ENTITIES.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
				new FacetInfo(null, "minLength", "1", 1),
			}, 3, Xs.AnySimpleTypeFormatter);
			// ENTITY, ID and IDREF list no facets. Their base chain runs through NCName → Name →
			// token → normalizedString → string → anySimpleType.
			types[_jalnolix_ti_xs_jalnolix_ENTITY] = new TypeInfo(binder, 1, "ENTITY", _jalnolix_ti_xs_jalnolix_NCName, _jalnolix_mi_xs_jalnolix_ENTITY.begin, _jalnolix_mi_xs_jalnolix_ENTITY.end, null, 0, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_ID] = new TypeInfo(binder, 1, "ID", _jalnolix_ti_xs_jalnolix_NCName, _jalnolix_mi_xs_jalnolix_ID.begin, _jalnolix_mi_xs_jalnolix_ID.end, null, 0, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_IDREF] = new TypeInfo(binder, 1, "IDREF", _jalnolix_ti_xs_jalnolix_NCName, _jalnolix_mi_xs_jalnolix_IDREF.begin, _jalnolix_mi_xs_jalnolix_IDREF.end, null, 0, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_IDREFS] = new TypeInfo(binder, 1, "IDREFS", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_IDREFS.begin, _jalnolix_mi_xs_jalnolix_IDREFS.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
				new FacetInfo(null, "minLength", "1", 1),
			}, 3, Xs.AnySimpleTypeFormatter);
			// The pattern uses the schema escapes \i and \c, each with ':' subtracted. The
			// backslashes are doubled because the pattern sits in a Java string literal.
			types[_jalnolix_ti_xs_jalnolix_NCName] = new TypeInfo(binder, 1, "NCName", _jalnolix_ti_xs_jalnolix_Name, _jalnolix_mi_xs_jalnolix_NCName.begin, _jalnolix_mi_xs_jalnolix_NCName.end, new FacetInfo[]{
				new FacetInfo(null, "pattern", "[\\i-[:]][\\c-[:]]*", 0),
			}, 0, Xs.AnySimpleTypeFormatter);
			// NMTOKEN derives from token, not from Name. Its pattern \c+ asks only for one or more
			// name characters and has no special rule for the first character.
			types[_jalnolix_ti_xs_jalnolix_NMTOKEN] = new TypeInfo(binder, 1, "NMTOKEN", _jalnolix_ti_xs_jalnolix_token, _jalnolix_mi_xs_jalnolix_NMTOKEN.begin, _jalnolix_mi_xs_jalnolix_NMTOKEN.end, new FacetInfo[]{
				new FacetInfo(null, "pattern", "\\c+", 0),
			}, 0, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_NMTOKENS] = new TypeInfo(binder, 1, "NMTOKENS", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_NMTOKENS.begin, _jalnolix_mi_xs_jalnolix_NMTOKENS.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
				new FacetInfo(null, "minLength", "1", 1),
				new FacetInfo(null, "pattern", "\\c+", 0),
				new FacetInfo(null, "pattern", "\\c+", 0),
			}, 3, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_NOTATION] = new TypeInfo(binder, 1, "NOTATION", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_NOTATION.begin, _jalnolix_mi_xs_jalnolix_NOTATION.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.AnySimpleTypeFormatter);
			// Name's pattern requires an \i character first, followed by any number of \c
			// characters. NCName, below Name, subtracts ':' from both classes.
			types[_jalnolix_ti_xs_jalnolix_Name] = new TypeInfo(binder, 1, "Name", _jalnolix_ti_xs_jalnolix_token, _jalnolix_mi_xs_jalnolix_Name.begin, _jalnolix_mi_xs_jalnolix_Name.end, new FacetInfo[]{
				new FacetInfo(null, "pattern", "\\i\\c*", 0),
			}, 0, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_QName] = new TypeInfo(binder, 1, "QName", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_QName.begin, _jalnolix_mi_xs_jalnolix_QName.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_anySimpleType] = new TypeInfo(binder, 1, "anySimpleType", 0, _jalnolix_mi_xs_jalnolix_anySimpleType.begin, _jalnolix_mi_xs_jalnolix_anySimpleType.end, null, 0, Xs.AnySimpleTypeFormatter);
			// anyType owns member slot 29, an unnamed entry whose value type is anySimpleType.
			// Apart from intType and stringType, it is the only xs type with a member.
			types[_jalnolix_ti_xs_jalnolix_anyType] = new TypeInfo(binder, 1, "anyType", 0, _jalnolix_mi_xs_jalnolix_anyType.begin, _jalnolix_mi_xs_jalnolix_anyType.end, null, 0, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_anyURI] = new TypeInfo(binder, 1, "anyURI", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_anyURI.begin, _jalnolix_mi_xs_jalnolix_anyURI.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_base64Binary] = new TypeInfo(binder, 1, "base64Binary", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_base64Binary.begin, _jalnolix_mi_xs_jalnolix_base64Binary.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_boolean2] = new TypeInfo(binder, 1, "boolean", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_boolean2.begin, _jalnolix_mi_xs_jalnolix_boolean2.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.AnySimpleTypeFormatter);
			// The signed integer chain runs byte → short → int → long → integer → decimal. Each
			// step down shrinks the inclusive bounds: long ±2^63, int ±2^31, short ±2^15, byte
			// ±2^7, with each upper bound one below the magnitude, so byte allows -128 to 127.
			types[_jalnolix_ti_xs_jalnolix_byte2] = new TypeInfo(binder, 1, "byte", _jalnolix_ti_xs_jalnolix_short2, _jalnolix_mi_xs_jalnolix_byte2.begin, _jalnolix_mi_xs_jalnolix_byte2.end, new FacetInfo[]{
				new FacetInfo(null, "minInclusive", "-128", 0),
				new FacetInfo(null, "maxInclusive", "127", 0),
			}, 0, Xs.IntegerFormatter);
			// The date and time types each get a dedicated formatter from Xs, and hexBinary has
			// its own as well. Most other non-numeric types, including boolean and base64Binary,
			// share AnySimpleTypeFormatter.
			types[_jalnolix_ti_xs_jalnolix_date] = new TypeInfo(binder, 1, "date", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_date.begin, _jalnolix_mi_xs_jalnolix_date.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.DateFormatter);
			types[_jalnolix_ti_xs_jalnolix_dateTime] = new TypeInfo(binder, 1, "dateTime", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_dateTime.begin, _jalnolix_mi_xs_jalnolix_dateTime.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.DateTimeFormatter);
			types[_jalnolix_ti_xs_jalnolix_decimal] = new TypeInfo(binder, 1, "decimal", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_decimal.begin, _jalnolix_mi_xs_jalnolix_decimal.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.DecimalFormatter);
			types[_jalnolix_ti_xs_jalnolix_double2] = new TypeInfo(binder, 1, "double", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_double2.begin, _jalnolix_mi_xs_jalnolix_double2.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.DoubleFormatter);
			types[_jalnolix_ti_xs_jalnolix_duration] = new TypeInfo(binder, 1, "duration", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_duration.begin, _jalnolix_mi_xs_jalnolix_duration.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.DurationFormatter);
			// float uses the same DoubleFormatter as double.
			types[_jalnolix_ti_xs_jalnolix_float2] = new TypeInfo(binder, 1, "float", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_float2.begin, _jalnolix_mi_xs_jalnolix_float2.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.DoubleFormatter);
			types[_jalnolix_ti_xs_jalnolix_gDay] = new TypeInfo(binder, 1, "gDay", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_gDay.begin, _jalnolix_mi_xs_jalnolix_gDay.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.GDayFormatter);
			types[_jalnolix_ti_xs_jalnolix_gMonth] = new TypeInfo(binder, 1, "gMonth", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_gMonth.begin, _jalnolix_mi_xs_jalnolix_gMonth.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.GMonthFormatter);
			types[_jalnolix_ti_xs_jalnolix_gMonthDay] = new TypeInfo(binder, 1, "gMonthDay", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_gMonthDay.begin, _jalnolix_mi_xs_jalnolix_gMonthDay.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.GMonthDayFormatter);
			types[_jalnolix_ti_xs_jalnolix_gYear] = new TypeInfo(binder, 1, "gYear", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_gYear.begin, _jalnolix_mi_xs_jalnolix_gYear.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.GYearFormatter);
			types[_jalnolix_ti_xs_jalnolix_gYearMonth] = new TypeInfo(binder, 1, "gYearMonth", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_gYearMonth.begin, _jalnolix_mi_xs_jalnolix_gYearMonth.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.GYearMonthFormatter);
			types[_jalnolix_ti_xs_jalnolix_hexBinary] = new TypeInfo(binder, 1, "hexBinary", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_hexBinary.begin, _jalnolix_mi_xs_jalnolix_hexBinary.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.HexBinaryFormatter);
			// int's bounds equal Integer.MIN_VALUE and Integer.MAX_VALUE, and long's bounds equal
			// Long.MIN_VALUE and Long.MAX_VALUE. All bounds are kept as strings, and every
			// integer-derived type in the table uses IntegerFormatter.
			types[_jalnolix_ti_xs_jalnolix_int2] = new TypeInfo(binder, 1, "int", _jalnolix_ti_xs_jalnolix_long2, _jalnolix_mi_xs_jalnolix_int2.begin, _jalnolix_mi_xs_jalnolix_int2.end, new FacetInfo[]{
				new FacetInfo(null, "minInclusive", "-2147483648", 0),
				new FacetInfo(null, "maxInclusive", "2147483647", 0),
			}, 0, Xs.IntegerFormatter);
			// integer adds fractionDigits 0 and a pattern of an optional sign followed by one or
			// more digits. "+42" and "-7" match the pattern; "4.0" does not, because of the dot.
			types[_jalnolix_ti_xs_jalnolix_integer] = new TypeInfo(binder, 1, "integer", _jalnolix_ti_xs_jalnolix_decimal, _jalnolix_mi_xs_jalnolix_integer.begin, _jalnolix_mi_xs_jalnolix_integer.end, new FacetInfo[]{
				new FacetInfo(null, "fractionDigits", "0", 0),
				new FacetInfo(null, "pattern", "[\\-+]?[0-9]+", 0),
			}, 0, Xs.IntegerFormatter);
			// The first subtag has 1 to 8 letters, and each later subtag is a hyphen plus 1 to 8
			// letters or digits. "en-US" matches; "english-language1" does not, because its second
			// subtag has nine characters.
			types[_jalnolix_ti_xs_jalnolix_language] = new TypeInfo(binder, 1, "language", _jalnolix_ti_xs_jalnolix_token, _jalnolix_mi_xs_jalnolix_language.begin, _jalnolix_mi_xs_jalnolix_language.end, new FacetInfo[]{
				new FacetInfo(null, "pattern", "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*", 0),
			}, 0, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_long2] = new TypeInfo(binder, 1, "long", _jalnolix_ti_xs_jalnolix_integer, _jalnolix_mi_xs_jalnolix_long2.begin, _jalnolix_mi_xs_jalnolix_long2.end, new FacetInfo[]{
				new FacetInfo(null, "minInclusive", "-9223372036854775808", 0),
				new FacetInfo(null, "maxInclusive", "9223372036854775807", 0),
			}, 0, Xs.IntegerFormatter);
			// negativeInteger narrows nonPositiveInteger (max 0) to max -1. positiveInteger
			// narrows nonNegativeInteger (min 0) to min 1. So 0 belongs to both non- types and to
			// neither strict type.
			types[_jalnolix_ti_xs_jalnolix_negativeInteger] = new TypeInfo(binder, 1, "negativeInteger", _jalnolix_ti_xs_jalnolix_nonPositiveInteger, _jalnolix_mi_xs_jalnolix_negativeInteger.begin, _jalnolix_mi_xs_jalnolix_negativeInteger.end, new FacetInfo[]{
				new FacetInfo(null, "maxInclusive", "-1", 0),
			}, 0, Xs.IntegerFormatter);
			types[_jalnolix_ti_xs_jalnolix_nonNegativeInteger] = new TypeInfo(binder, 1, "nonNegativeInteger", _jalnolix_ti_xs_jalnolix_integer, _jalnolix_mi_xs_jalnolix_nonNegativeInteger.begin, _jalnolix_mi_xs_jalnolix_nonNegativeInteger.end, new FacetInfo[]{
				new FacetInfo(null, "minInclusive", "0", 0),
			}, 0, Xs.IntegerFormatter);
			types[_jalnolix_ti_xs_jalnolix_nonPositiveInteger] = new TypeInfo(binder, 1, "nonPositiveInteger", _jalnolix_ti_xs_jalnolix_integer, _jalnolix_mi_xs_jalnolix_nonPositiveInteger.begin, _jalnolix_mi_xs_jalnolix_nonPositiveInteger.end, new FacetInfo[]{
				new FacetInfo(null, "maxInclusive", "0", 0),
			}, 0, Xs.IntegerFormatter);
			// Along the chain string → normalizedString → token, the whitespace facet goes from
			// preserve to replace to collapse. The int after the facet array rises with it: 1, 2,
			// 3.
			types[_jalnolix_ti_xs_jalnolix_normalizedString] = new TypeInfo(binder, 1, "normalizedString", _jalnolix_ti_xs_jalnolix_string2, _jalnolix_mi_xs_jalnolix_normalizedString.begin, _jalnolix_mi_xs_jalnolix_normalizedString.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "replace", 0),
			}, 2, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_positiveInteger] = new TypeInfo(binder, 1, "positiveInteger", _jalnolix_ti_xs_jalnolix_nonNegativeInteger, _jalnolix_mi_xs_jalnolix_positiveInteger.begin, _jalnolix_mi_xs_jalnolix_positiveInteger.end, new FacetInfo[]{
				new FacetInfo(null, "minInclusive", "1", 0),
			}, 0, Xs.IntegerFormatter);
			types[_jalnolix_ti_xs_jalnolix_short2] = new TypeInfo(binder, 1, "short", _jalnolix_ti_xs_jalnolix_int2, _jalnolix_mi_xs_jalnolix_short2.begin, _jalnolix_mi_xs_jalnolix_short2.end, new FacetInfo[]{
				new FacetInfo(null, "minInclusive", "-32768", 0),
				new FacetInfo(null, "maxInclusive", "32767", 0),
			}, 0, Xs.IntegerFormatter);
			types[_jalnolix_ti_xs_jalnolix_string2] = new TypeInfo(binder, 1, "string", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_string2.begin, _jalnolix_mi_xs_jalnolix_string2.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "preserve", 0),
			}, 1, Xs.AnySimpleTypeFormatter);
			types[_jalnolix_ti_xs_jalnolix_time] = new TypeInfo(binder, 1, "time", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_time.begin, _jalnolix_mi_xs_jalnolix_time.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.TimeFormatter);
			types[_jalnolix_ti_xs_jalnolix_token] = new TypeInfo(binder, 1, "token", _jalnolix_ti_xs_jalnolix_normalizedString, _jalnolix_mi_xs_jalnolix_token.begin, _jalnolix_mi_xs_jalnolix_token.end, new FacetInfo[]{
				new FacetInfo(null, "whitespace", "collapse", 0),
			}, 3, Xs.AnySimpleTypeFormatter);
			// The unsigned chain is unsignedByte → unsignedShort → unsignedInt → unsignedLong →
			// nonNegativeInteger. Each maxInclusive is 2^n − 1 for n = 8, 16, 32 and 64. The last
			// bound, 18446744073709551615, is above Long.MAX_VALUE and cannot be parsed into a
			// Java long.
			types[_jalnolix_ti_xs_jalnolix_unsignedByte] = new TypeInfo(binder, 1, "unsignedByte", _jalnolix_ti_xs_jalnolix_unsignedShort, _jalnolix_mi_xs_jalnolix_unsignedByte.begin, _jalnolix_mi_xs_jalnolix_unsignedByte.end, new FacetInfo[]{
				new FacetInfo(null, "maxInclusive", "255", 0),
			}, 0, Xs.IntegerFormatter);
			types[_jalnolix_ti_xs_jalnolix_unsignedInt] = new TypeInfo(binder, 1, "unsignedInt", _jalnolix_ti_xs_jalnolix_unsignedLong, _jalnolix_mi_xs_jalnolix_unsignedInt.begin, _jalnolix_mi_xs_jalnolix_unsignedInt.end, new FacetInfo[]{
				new FacetInfo(null, "maxInclusive", "4294967295", 0),
			}, 0, Xs.IntegerFormatter);
			types[_jalnolix_ti_xs_jalnolix_unsignedLong] = new TypeInfo(binder, 1, "unsignedLong", _jalnolix_ti_xs_jalnolix_nonNegativeInteger, _jalnolix_mi_xs_jalnolix_unsignedLong.begin, _jalnolix_mi_xs_jalnolix_unsignedLong.end, new FacetInfo[]{
				new FacetInfo(null, "maxInclusive", "18446744073709551615", 0),
			}, 0, Xs.IntegerFormatter);
			types[_jalnolix_ti_xs_jalnolix_unsignedShort] = new TypeInfo(binder, 1, "unsignedShort", _jalnolix_ti_xs_jalnolix_unsignedInt, _jalnolix_mi_xs_jalnolix_unsignedShort.begin, _jalnolix_mi_xs_jalnolix_unsignedShort.end, new FacetInfo[]{
				new FacetInfo(null, "maxInclusive", "65535", 0),
			}, 0, Xs.IntegerFormatter);
			// intType formats with IntegerFormatter and stringType with AnySimpleTypeFormatter.
			// Each owns one unnamed member, at slot 30 and slot 31, whose value type is int or
			// string.
			types[_jalnolix_ti_xs_jalnolix_intType] = new TypeInfo(binder, 1, "", 0, _jalnolix_mi_xs_jalnolix_intType.begin, _jalnolix_mi_xs_jalnolix_intType.end, null, 0, Xs.IntegerFormatter);
			types[_jalnolix_ti_xs_jalnolix_stringType] = new TypeInfo(binder, 1, "", 0, _jalnolix_mi_xs_jalnolix_stringType.begin, _jalnolix_mi_xs_jalnolix_stringType.end, null, 0, Xs.AnySimpleTypeFormatter);
		}
		public TypeInfo[] createTypes(InfoBinderInterface binder)
		{
			// The length 57 must equal _jalnolix_til_xs, one past the last type index (stringType is
			// 56). Adding a type means raising both this length and the index constants, or the
			// last stores go out of bounds.
			TypeInfo[] types = new TypeInfo[57];
			// initTypes0 makes 57 assignments that cover indices 0 to 56 once each, so no slot
			// stays null.
			initTypes0(binder, types);
			return types;
		}
	}

	// "jalnolix" complex/simple member informations
	private static class MemberInfoCreator
	{
		/**
		 * Each slot is begin + position within its owning type, so the order of the members inside
		 * one type is fixed by the _jalnolix_mi_* field offsets.
		 */
		private void initMembers0(InfoBinderInterface binder, MemberInfo[] members)
		{
			// Every Name-like entry passes string (int for MaxOccurs) and the trio 2, 1, 1: the
			// Name entries of FamilyType, SubFamilyType and McuType, plus PackageName, RefName,
			// RPN and PeripheralType's Type and MaxOccurs. Child entries such as SubFamily pass 0,
			// 0, -1.
			members[_jalnolix_mi_jalnolix_FamilyType.begin + 0/* FamilyType */] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_FamilyType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
			// The slot is begin + 1 = 1, which matches
			// _jalnolix_mi_jalnolix_FamilyType._SubFamily. The offset and the constant have to
			// change together.
			members[_jalnolix_mi_jalnolix_FamilyType.begin + 1/* FamilyType */] = new MemberInfo(binder, "", "SubFamily", _jalnolix_ti_jalnolix_FamilyType, _jalnolix_ti_jalnolix_SubFamilyType, 0, 0, -1);
			// The element name "Families" here is the member; _jalnolix_ti_jalnolix_families2 is the
			// document root type that contains it.
			members[_jalnolix_mi_jalnolix_families2.begin + 0/* families */] = new MemberInfo(binder, "", "Families", _jalnolix_ti_jalnolix_families2, _jalnolix_ti_jalnolix_FamiliesType, 0, 0, 1);
			// Family is FamiliesType's only entry, so the slice [3, 4) holds it alone.
			members[_jalnolix_mi_jalnolix_FamiliesType.begin + 0/* FamiliesType */] = new MemberInfo(binder, "", "Family", _jalnolix_ti_jalnolix_FamiliesType, _jalnolix_ti_jalnolix_FamilyType, 0, 0, -1);
			members[_jalnolix_mi_jalnolix_SubFamilyType.begin + 0] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_SubFamilyType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
			members[_jalnolix_mi_jalnolix_SubFamilyType.begin + 1] = new MemberInfo(binder, "", "Mcu", _jalnolix_ti_jalnolix_SubFamilyType, _jalnolix_ti_jalnolix_McuType, 0, 0, -1);
			// Visible passes 2, 0, 1 and differs from the Name-like entries only in the middle
			// number. The double-valued Min, Max, Lowest and Run entries use the same 2, 0, 1.
			members[_jalnolix_mi_jalnolix_McuType.begin + 0] = new MemberInfo(binder, "", "Visible", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_xs_jalnolix_boolean2, 2, 0, 1);
			members[_jalnolix_mi_jalnolix_McuType.begin + 1] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
			members[_jalnolix_mi_jalnolix_McuType.begin + 2] = new MemberInfo(binder, "", "PackageName", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
			members[_jalnolix_mi_jalnolix_McuType.begin + 3] = new MemberInfo(binder, "", "RefName", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
			members[_jalnolix_mi_jalnolix_McuType.begin + 4] = new MemberInfo(binder, "", "RPN", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
			// From Peripheral onward, McuType's entries pass 0, 0, -1. Their value types are
			// either complex types or the wrapper types intType and stringType.
			members[_jalnolix_mi_jalnolix_McuType.begin + 5] = new MemberInfo(binder, "", "Peripheral", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_jalnolix_PeripheralType, 0, 0, -1);
			// Flash goes in slot 6 + 6 = 12, the value of _jalnolix_mi_jalnolix_McuType._Flash.
			// Changing the offset here without changing the constant would put the entry under
			// another member's index.
			members[_jalnolix_mi_jalnolix_McuType.begin + 6] = new MemberInfo(binder, "", "Flash", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_xs_jalnolix_intType, 0, 0, -1);
			members[_jalnolix_mi_jalnolix_McuType.begin + 7] = new MemberInfo(binder, "", "Core", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_xs_jalnolix_stringType, 0, 0, -1);
			members[_jalnolix_mi_jalnolix_McuType.begin + 8] = new MemberInfo(binder, "", "Frequency", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_xs_jalnolix_intType, 0, 0, -1);
			members[_jalnolix_mi_jalnolix_McuType.begin + 9] = new MemberInfo(binder, "", "E2prom", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_xs_jalnolix_intType, 0, 0, -1);
			members[_jalnolix_mi_jalnolix_McuType.begin + 10] = new MemberInfo(binder, "", "Ram", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_xs_jalnolix_intType, 0, 0, -1);
			members[_jalnolix_mi_jalnolix_McuType.begin + 11] = new MemberInfo(binder, "", "IONb", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_xs_jalnolix_intType, 0, 0, -1);
			members[_jalnolix_mi_jalnolix_McuType.begin + 12] = new MemberInfo(binder, "", "Voltage", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_jalnolix_VoltageType, 0, 0, -1);
			members[_jalnolix_mi_jalnolix_McuType.begin + 13] = new MemberInfo(binder, "", "Current", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_jalnolix_CurrentType, 0, 0, -1);
			// Temperature fills slot 6 + 14 = 20, the last slot of McuType's [6, 21) slice;
			// PeripheralType starts at 21.
			members[_jalnolix_mi_jalnolix_McuType.begin + 14] = new MemberInfo(binder, "", "Temperature", _jalnolix_ti_jalnolix_McuType, _jalnolix_ti_jalnolix_TemperatureType, 0, 0, -1);
			members[_jalnolix_mi_jalnolix_PeripheralType.begin + 0] = new MemberInfo(binder, "", "Type", _jalnolix_ti_jalnolix_PeripheralType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
			// MaxOccurs uses the xs int type directly, not the intType wrapper that Flash and the
			// other numeric McuType entries use.
			members[_jalnolix_mi_jalnolix_PeripheralType.begin + 1] = new MemberInfo(binder, "", "MaxOccurs", _jalnolix_ti_jalnolix_PeripheralType, _jalnolix_ti_xs_jalnolix_int2, 2, 1, 1);
			// VoltageType and TemperatureType both name their entries Min and Max. The owner-type
			// argument and the separate slots, 23 and 24 versus 27 and 28, keep them apart.
			members[_jalnolix_mi_jalnolix_VoltageType.begin + 0/* VoltageType */] = new MemberInfo(binder, "", "Min", _jalnolix_ti_jalnolix_VoltageType, _jalnolix_ti_xs_jalnolix_double2, 2, 0, 1);
			members[_jalnolix_mi_jalnolix_VoltageType.begin + 1/* VoltageType */] = new MemberInfo(binder, "", "Max", _jalnolix_ti_jalnolix_VoltageType, _jalnolix_ti_xs_jalnolix_double2, 2, 0, 1);
			members[_jalnolix_mi_jalnolix_CurrentType.begin + 0/* CurrentType */] = new MemberInfo(binder, "", "Lowest", _jalnolix_ti_jalnolix_CurrentType, _jalnolix_ti_xs_jalnolix_double2, 2, 0, 1);
			members[_jalnolix_mi_jalnolix_CurrentType.begin + 1/* CurrentType */] = new MemberInfo(binder, "", "Run", _jalnolix_ti_jalnolix_CurrentType, _jalnolix_ti_xs_jalnolix_double2, 2, 0, 1);
			members[_jalnolix_mi_jalnolix_TemperatureType.begin + 0/* TemperatureType */] = new MemberInfo(binder, "", "Min", _jalnolix_ti_jalnolix_TemperatureType, _jalnolix_ti_xs_jalnolix_double2, 2, 0, 1);
			members[_jalnolix_mi_jalnolix_TemperatureType.begin + 1/* TemperatureType */] = new MemberInfo(binder, "", "Max", _jalnolix_ti_jalnolix_TemperatureType, _jalnolix_ti_xs_jalnolix_double2, 2, 0, 1);
			// Slot 29 follows the nine unnamed-namespace slices, which fill 0 to 28. Every xs type
			// before anyType has an empty slice at 29, so this entry is the first xs member.
			members[_jalnolix_mi_xs_jalnolix_anyType.begin + 0/* anyType */] = new MemberInfo(binder, "", "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, -1);
			// The last two entries take slots 30 and 31. The empty xs slices between anyType and
			// intType all sit at 30.
			members[_jalnolix_mi_xs_jalnolix_intType.begin + 0/* intType */] = new MemberInfo(binder, "", "", _jalnolix_ti_xs_jalnolix_intType, _jalnolix_ti_xs_jalnolix_int2, 2, 1, 1);
			members[_jalnolix_mi_xs_jalnolix_stringType.begin + 0/* stringType */] = new MemberInfo(binder, "", "", _jalnolix_ti_xs_jalnolix_stringType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
		}
		/**
		 * Allocates the members array and fills it through initMembers0. The 32 assignments cover
		 * slots 0 to 31 once each.
		 */
		public MemberInfo[] createMembers(InfoBinderInterface binder)
		{
			// 32 equals _jalnolix_mi_xs_jalnolix_stringType.end, one past the last occupied slot.
			// Adding a member shifts every later begin and end, and this length, by one.
			MemberInfo[] members = new MemberInfo[32];
			initMembers0(binder, members);
			return members;
		}
	}

	/**
	 * Each _jalnolix_mi_* class describes a half-open range [begin, end) in the members array.
	 * Ranges are laid out back to back: FamilyType 0-2, families 2-3, FamiliesType 3-4,
	 * SubFamilyType 4-6, McuType 6-21, PeripheralType 21-23, VoltageType 23-25, CurrentType 25-27
	 * and TemperatureType 27-29.
	 */
	public static class _jalnolix_mi_jalnolix_FamilyType // FamilyType
	{
		/**
		 * Each offset constant is begin plus the entry's position, the same sum initMembers0 uses
		 * as the array index.
		 */
		public static final int begin = 0;
		public static final int _Name = begin + 0; // Name
		public static final int _SubFamily = begin + 1; // SubFamily
		/**
		 * end is begin plus the member count, and the next range's begin repeats it: FamilyType
		 * ends at 2, where families begins.
		 */
		public static final int end = begin + 2;
	};
	public static class _jalnolix_mi_jalnolix_families2 // families
	{
		/**
		 * The single entry at slot 2 is the one initMembers0 stores as "Families".
		 */
		public static final int begin = 2;
		public static final int _Families3 = begin + 0;
		public static final int end = begin + 1;
	};
	public static class _jalnolix_mi_jalnolix_FamiliesType
	{
		public static final int begin = 3;
		public static final int _Family = begin + 0; // Family
		public static final int end = begin + 1;
	};
	public static class _jalnolix_mi_jalnolix_SubFamilyType
	{
		/**
		 * SubFamilyType holds Name at 4 and Mcu at 5, and ends at 6, where McuType begins.
		 */
		public static final int begin = 4;
		public static final int _Name = begin + 0; // Name
		public static final int _Mcu = begin + 1; // Mcu
		public static final int end = begin + 2;
	};
	public static class _jalnolix_mi_jalnolix_McuType
	{
		/**
		 * McuType has the largest slice, 15 entries from 6 to 20. The offsets follow the same
		 * order as the statements in initMembers0.
		 */
		public static final int begin = 6;
		public static final int _Visible = begin + 0; // Visible
		public static final int _Name = begin + 1; // Name
		public static final int _PackageName = begin + 2; // PackageName
		public static final int _RefName = begin + 3; // RefName
		public static final int _RPN = begin + 4; // RPN
		public static final int _Peripheral = begin + 5; // Peripheral
		public static final int _Flash = begin + 6; // Flash
		public static final int _Core = begin + 7; // Core
		public static final int _Frequency = begin + 8; // Frequency
		public static final int _E2prom = begin + 9; // E2prom
		public static final int _Ram = begin + 10; // Ram
		public static final int _IONb = begin + 11; // IONb
		public static final int _Voltage = begin + 12; // Voltage
		public static final int _Current = begin + 13; // Current
		public static final int _Temperature = begin + 14; // Temperature
		/**
		 * end = 6 + 15 = 21, the begin of PeripheralType.
		 */
		public static final int end = begin + 15;
	};
	public static class _jalnolix_mi_jalnolix_PeripheralType
	{
		/**
		 * Type sits at 21 and MaxOccurs at 22.
		 */
		public static final int begin = 21;
		public static final int _Type = begin + 0; // Type
		public static final int _MaxOccurs = begin + 1; // MaxOccurs
		public static final int end = begin + 2;
	};
	public static class _jalnolix_mi_jalnolix_VoltageType // VoltageType
	{
		/**
		 * Min sits at 23 and Max at 24.
		 */
		public static final int begin = 23;
		public static final int _Min = begin + 0; // Min
		public static final int _Max = begin + 1; // Max
		public static final int end = begin + 2;
	};
	public static class _jalnolix_mi_jalnolix_CurrentType // CurrentType
	{
		/**
		 * Lowest sits at 25 and Run at 26.
		 */
		public static final int begin = 25;
		public static final int _Lowest = begin + 0; // Lowest
		public static final int _Run = begin + 1; // Run
		public static final int end = begin + 2;
	};
	public static class _jalnolix_mi_jalnolix_TemperatureType // TemperatureType
	{
		/**
		 * Min sits at 27 and Max at 28. The end of 29 is where the xs slices start.
		 */
		public static final int begin = 27;
		public static final int _Min = begin + 0; // Min
		public static final int _Max = begin + 1; // Max
		public static final int end = begin + 2;
	};
	public static class _jalnolix_mi_xs_jalnolix_ENTITIES // ENTITIES
	{
		/**
		 * An xs type with no members has begin equal to end, an empty slice [29, 29). These all
		 * share 29 because anyType, the first xs type with a member, starts there.
		 */
		public static final int begin = 29;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_ENTITY // ENTITY
	{
		public static final int begin = 29;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_ID // ID
	{
		public static final int begin = 29;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_IDREF // IDREF
	{
		public static final int begin = 29;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_IDREFS // IDREFS
	{
		public static final int begin = 29;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_NCName // NCName
	{
		public static final int begin = 29;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_NMTOKEN // NMTOKEN
	{
		public static final int begin = 29;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_NMTOKENS // NMTOKENS
	{
		public static final int begin = 29;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_NOTATION // NOTATION
	{
		public static final int begin = 29;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_Name // Name
	{
		public static final int begin = 29;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_QName // QName
	{
		public static final int begin = 29;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_anySimpleType // anySimpleType
	{
		public static final int begin = 29;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_anyType // anyType
	{
		public static final int begin = 29;
		/**
		 * anyType's only entry is at slot 29, and initMembers0 stores it with an empty name.
		 */
		public static final int _unnamed = begin + 0;
		/**
		 * The end of 30 is where the later empty xs slices and intType begin.
		 */
		public static final int end = begin + 1;
	};
	public static class _jalnolix_mi_xs_jalnolix_anyURI // anyURI
	{
		/**
		 * From anyURI to unsignedShort every slice is empty at 30, the begin of intType, which is
		 * the next type with a member.
		 */
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_base64Binary // base64Binary
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_boolean2 // boolean
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_byte2 // byte
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_date // date
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_dateTime // dateTime
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_decimal // decimal
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_double2 // double
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_duration // duration
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_float2 // float
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_gDay // gDay
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_gMonth // gMonth
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_gMonthDay // gMonthDay
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_gYear // gYear
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_gYearMonth // gYearMonth
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_hexBinary // hexBinary
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_int2 // int
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_integer // integer
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_language // language
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_long2 // long
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_negativeInteger // negativeInteger
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_nonNegativeInteger // nonNegativeInteger
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_nonPositiveInteger // nonPositiveInteger
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_normalizedString // normalizedString
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_positiveInteger // positiveInteger
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_short2 // short
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_string2 // string
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_time // time
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_token // token
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_unsignedByte // unsignedByte
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_unsignedInt // unsignedInt
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_unsignedLong // unsignedLong
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_unsignedShort // unsignedShort
	{
		public static final int begin = 30;
		public static final int end = begin + 0;
	};
	public static class _jalnolix_mi_xs_jalnolix_intType
	{
		/**
		 * intType's unnamed entry is at 30, so its slice [30, 31) ends where stringType begins.
		 */
		public static final int begin = 30;
		public static final int _unnamed = begin + 0;
		public static final int end = begin + 1;
	};
	public static class _jalnolix_mi_xs_jalnolix_stringType
	{
		/**
		 * stringType owns the last slot, 31, and its end of 32 matches the members array length.
		 */
		public static final int begin = 31;
		public static final int _unnamed = begin + 0;
		public static final int end = begin + 1;
	};

}
