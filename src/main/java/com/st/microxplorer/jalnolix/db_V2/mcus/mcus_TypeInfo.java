/*
 * Builds static lookup tables for an XML schema: two namespaces, 58 types and 46 members, linked
 * to one another by integer indexes instead of references. A namespace entry names a slice of the
 * types array. A type names its base type and a half-open slice of the members array. A member
 * names its owning type and its value type. The _jalnolix_ti_ constants and the nested
 * _jalnolix_mi_ classes give names to those indexes, and every NamespaceInfo, TypeInfo and
 * MemberInfo built here receives the same binder, whose getters return these three arrays. Because
 * the numbers are repeated across tables, adding or moving one entry shifts indexes in all of
 * them.
 */
package com.st.microxplorer.jalnolix.db_V2.mcus;

import com.jalnolix.typeinfo.FacetInfo;
import com.jalnolix.typeinfo.InfoBinderInterface;
import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.typeinfo.NamespaceInfo;
import com.jalnolix.typeinfo.TypeInfo;
import com.jalnolix.xml.Xs;

/**
 * Apart from binder, every static field in this class is final, and all data sits in static
 * fields, so the tables are built once, when the class is initialized.
 */
@SuppressWarnings("javadoc")
public class mcus_TypeInfo {
    /**
     * These type indexes are positions in the types array. The local types occupy 0 to 11, and
     * _jalnolix_til marks where they end. The built-in schema types occupy 12 to 57, starting at
     * _jalnolix_tif_xs. Several names share a value on purpose: _jalnolix_tif and the first local type
     * are both 0, and _jalnolix_til, _jalnolix_tif_xs and ENTITIES are all 12. The trailing 2 in names
     * such as boolean2 only distinguishes them; the types stored for them are boolean, byte and so
     * on.
     */
    public static final int _jalnolix_tif = 0,
        _jalnolix_ti_jalnolix_McuType = 0,
        _jalnolix_ti_jalnolix_mcus2 = 1,
        _jalnolix_ti_jalnolix_PeripheralType = 2,
        _jalnolix_ti_jalnolix_ModeType = 3,
        _jalnolix_ti_jalnolix_SubModeType = 4,
        _jalnolix_ti_jalnolix_FunctionType = 5,
        _jalnolix_ti_jalnolix_PinType = 6,
        _jalnolix_ti_jalnolix_BlocType = 7,
        _jalnolix_ti_jalnolix_RemapCodeType = 8,
        _jalnolix_ti_jalnolix_PinType2 = 9,
        _jalnolix_ti_jalnolix_FunctionType2 = 10,
        _jalnolix_ti_jalnolix_BlocType2 = 11,
        _jalnolix_til = 12,
        _jalnolix_tif_xs = 12,
        _jalnolix_ti_xs_jalnolix_ENTITIES = 12,
        _jalnolix_ti_xs_jalnolix_ENTITY = 13,
        _jalnolix_ti_xs_jalnolix_ID = 14,
        _jalnolix_ti_xs_jalnolix_IDREF = 15,
        _jalnolix_ti_xs_jalnolix_IDREFS = 16,
        _jalnolix_ti_xs_jalnolix_NCName = 17,
        _jalnolix_ti_xs_jalnolix_NMTOKEN = 18,
        _jalnolix_ti_xs_jalnolix_NMTOKENS = 19,
        _jalnolix_ti_xs_jalnolix_NOTATION = 20,
        _jalnolix_ti_xs_jalnolix_Name = 21,
        _jalnolix_ti_xs_jalnolix_QName = 22,
        _jalnolix_ti_xs_jalnolix_anySimpleType = 23,
        _jalnolix_ti_xs_jalnolix_anyType = 24,
        _jalnolix_ti_xs_jalnolix_anyURI = 25,
        _jalnolix_ti_xs_jalnolix_base64Binary = 26,
        _jalnolix_ti_xs_jalnolix_boolean2 = 27,
        _jalnolix_ti_xs_jalnolix_byte2 = 28,
        _jalnolix_ti_xs_jalnolix_date = 29,
        _jalnolix_ti_xs_jalnolix_dateTime = 30,
        _jalnolix_ti_xs_jalnolix_decimal = 31,
        _jalnolix_ti_xs_jalnolix_double2 = 32,
        _jalnolix_ti_xs_jalnolix_duration = 33,
        _jalnolix_ti_xs_jalnolix_float2 = 34,
        _jalnolix_ti_xs_jalnolix_gDay = 35,
        _jalnolix_ti_xs_jalnolix_gMonth = 36,
        _jalnolix_ti_xs_jalnolix_gMonthDay = 37,
        _jalnolix_ti_xs_jalnolix_gYear = 38,
        _jalnolix_ti_xs_jalnolix_gYearMonth = 39,
        _jalnolix_ti_xs_jalnolix_hexBinary = 40,
        _jalnolix_ti_xs_jalnolix_int2 = 41,
        _jalnolix_ti_xs_jalnolix_integer = 42,
        _jalnolix_ti_xs_jalnolix_language = 43,
        _jalnolix_ti_xs_jalnolix_long2 = 44,
        _jalnolix_ti_xs_jalnolix_negativeInteger = 45,
        _jalnolix_ti_xs_jalnolix_nonNegativeInteger = 46,
        _jalnolix_ti_xs_jalnolix_nonPositiveInteger = 47,
        _jalnolix_ti_xs_jalnolix_normalizedString = 48,
        _jalnolix_ti_xs_jalnolix_positiveInteger = 49,
        _jalnolix_ti_xs_jalnolix_short2 = 50,
        _jalnolix_ti_xs_jalnolix_string2 = 51,
        _jalnolix_ti_xs_jalnolix_time = 52,
        _jalnolix_ti_xs_jalnolix_token = 53,
        _jalnolix_ti_xs_jalnolix_unsignedByte = 54,
        _jalnolix_ti_xs_jalnolix_unsignedInt = 55,
        _jalnolix_ti_xs_jalnolix_unsignedLong = 56,
        _jalnolix_ti_xs_jalnolix_unsignedShort = 57;
    /**
     * One past the last built-in type index, 57. It must equal the length of the array in
     * createTypes and the end bound of the second entry in namespaces, so adding a built-in type
     * means raising all three together.
     */
    public static final int _jalnolix_til_xs = 58;
    /**
     * The only static field that is not final. Static fields are initialized in textual order, so
     * binder exists before namespaces, types and members are built and can be passed to each
     * constructor. Its getters read those later fields, though, so a getter called while the
     * tables are still being built would return null for any array not yet assigned, members being
     * the last.
     */
    public static InfoBinderInterface binder = new InfoBinder();

    /**
     * Has no fields and is created once, by the initializer of types; its methods run only during
     * that call.
     */
    private static class TypeInfoCreator {
        /**
         * Writes all 58 slots by fixed index. Entries 0 to 11 use the constructor without a
         * formatter and pass 0 as the second argument. Entries 12 to 57 pass 1 and an Xs
         * formatter. Those two values match the namespace indexes _jalnolix_ni and
         * _jalnolix_ni_xs.
         */
        private void initTypes0(InfoBinderInterface binder, TypeInfo[] types) {
            // The fourth argument is the index of the base type within this array. The fifth and
            // sixth are the half-open range [begin, end) into the members array. For example,
            // McuType derives from index 24 (anyType) and owns members 0 to 8, which is why end is
            // 9. Each range must match the begin and end constants of the matching _jalnolix_mi_
            // class.
            types[0] = new TypeInfo(binder, 0, "McuType", 24, 0, 9, null, 0);
            // The type named mcus owns one member, index 9 (Mcu), whose value type is McuType at
            // index 0. members[9] sets minimum 0 and maximum 1, so an mcus holds at most one Mcu.
            types[1] = new TypeInfo(binder, 0, "mcus", 0, 9, 10, null, 0);
            // Types 2 to 11 all have an empty name string, so within this array only their index
            // sets them apart; the _jalnolix_ti_ constants label them PeripheralType through
            // BlocType2. Each of them names anyType (24) as its base.
            types[2] = new TypeInfo(binder, 0, "", 24, 10, 14, null, 0);
            types[3] = new TypeInfo(binder, 0, "", 24, 14, 18, null, 0);
            // SubModeType owns the range 18 to 24, six members. Only McuType, with nine, owns
            // more.
            types[4] = new TypeInfo(binder, 0, "", 24, 18, 24, null, 0);
            types[5] = new TypeInfo(binder, 0, "", 24, 24, 26, null, 0);
            types[6] = new TypeInfo(binder, 0, "", 24, 26, 30, null, 0);
            // BlocType (7) and RemapCodeType (8) each own a single member, 30 and 31 respectively,
            // so their ranges have length one.
            types[7] = new TypeInfo(binder, 0, "", 24, 30, 31, null, 0);
            types[8] = new TypeInfo(binder, 0, "", 24, 31, 32, null, 0);
            // PinType2 (9) is the value type of McuType's Pin member. PinType (6) is the value
            // type of FunctionType's Pin member. The two share the element name Pin but have
            // different members.
            types[9] = new TypeInfo(binder, 0, "", 24, 32, 37, null, 0);
            // FunctionType2 (10) is reached from PinType2's Function member. Its own Bloc member
            // points to BlocType2 (11), which forms a second chain beside Function, Pin and Bloc
            // at 5, 6 and 7.
            types[10] = new TypeInfo(binder, 0, "", 24, 37, 42, null, 0);
            types[11] = new TypeInfo(binder, 0, "", 24, 42, 45, null, 0);
            // In every entry, the number after the facet array follows the whitespace facet: 3 for
            // collapse, 2 for replace, 1 for preserve, and 0 where the array has no whitespace
            // facet or is null. List-like types such as ENTITIES derive from anySimpleType (23),
            // not from their item type, and carry minLength 1.
            types[12] = new TypeInfo(binder, 1, "ENTITIES", 23, 45, 45, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0), new FacetInfo(null, "minLength", "1", 1)}, 3, Xs.AnySimpleTypeFormatter);
            // Built-in types own no members, so they get empty ranges. Types before anyType use 45
            // to 45 and types after it use 46 to 46, so begin never decreases along the array and
            // no range overlaps another.
            types[13] = new TypeInfo(binder, 1, "ENTITY", 17, 45, 45, null, 0, Xs.AnySimpleTypeFormatter);
            types[14] = new TypeInfo(binder, 1, "ID", 17, 45, 45, null, 0, Xs.AnySimpleTypeFormatter);
            types[15] = new TypeInfo(binder, 1, "IDREF", 17, 45, 45, null, 0, Xs.AnySimpleTypeFormatter);
            types[16] = new TypeInfo(binder, 1, "IDREFS", 23, 45, 45, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0), new FacetInfo(null, "minLength", "1", 1)}, 3, Xs.AnySimpleTypeFormatter);
            // \i and \c are the XML Schema regex escapes for name-start and name characters, and
            // [\i-[:]] removes the colon from that class. NCName derives from Name (21), which
            // derives from token (53). ENTITY, ID and IDREF in turn derive from NCName (17).
            types[17] = new TypeInfo(binder, 1, "NCName", 21, 45, 45, new FacetInfo[]{new FacetInfo(null, "pattern", "[\\i-[:]][\\c-[:]]*", 0)}, 0, Xs.AnySimpleTypeFormatter);
            // NMTOKEN requires one or more name characters and derives from token (53), as Name
            // and language also do.
            types[18] = new TypeInfo(binder, 1, "NMTOKEN", 53, 45, 45, new FacetInfo[]{new FacetInfo(null, "pattern", "\\c+", 0)}, 0, Xs.AnySimpleTypeFormatter);
            types[19] = new TypeInfo(binder, 1, "NMTOKENS", 23, 45, 45, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0), new FacetInfo(null, "minLength", "1", 1), new FacetInfo(null, "pattern", "\\c+", 0), new FacetInfo(null, "pattern", "\\c+", 0)}, 3, Xs.AnySimpleTypeFormatter);
            types[20] = new TypeInfo(binder, 1, "NOTATION", 23, 45, 45, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.AnySimpleTypeFormatter);
            types[21] = new TypeInfo(binder, 1, "Name", 53, 45, 45, new FacetInfo[]{new FacetInfo(null, "pattern", "\\i\\c*", 0)}, 0, Xs.AnySimpleTypeFormatter);
            types[22] = new TypeInfo(binder, 1, "QName", 23, 45, 45, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.AnySimpleTypeFormatter);
            // anySimpleType owns no members. Most built-ins reach it either directly or through a
            // chain of base indexes.
            types[23] = new TypeInfo(binder, 1, "anySimpleType", 0, 45, 45, null, 0, Xs.AnySimpleTypeFormatter);
            // The only built-in with a non-empty member range: 45 to 46 holds the unnamed member
            // at index 45. Types 0 and 2 to 11 all name this entry as their base.
            types[24] = new TypeInfo(binder, 1, "anyType", 0, 45, 46, null, 0, Xs.AnySimpleTypeFormatter);
            types[25] = new TypeInfo(binder, 1, "anyURI", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.AnySimpleTypeFormatter);
            types[26] = new TypeInfo(binder, 1, "base64Binary", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.AnySimpleTypeFormatter);
            types[27] = new TypeInfo(binder, 1, "boolean", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.AnySimpleTypeFormatter);
            // Base indexes can point forward: byte at 28 names short at 50, which is not yet
            // written when this line runs, because only the index is passed. Traced upward, the
            // chain runs byte, short (50), int (41), long (44), integer (42), decimal (31),
            // anySimpleType (23), and each step narrows the min and max facets.
            types[28] = new TypeInfo(binder, 1, "byte", 50, 46, 46, new FacetInfo[]{new FacetInfo(null, "minInclusive", "-128", 0), new FacetInfo(null, "maxInclusive", "127", 0)}, 0, Xs.IntegerFormatter);
            types[29] = new TypeInfo(binder, 1, "date", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.DateFormatter);
            types[30] = new TypeInfo(binder, 1, "dateTime", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.DateTimeFormatter);
            types[31] = new TypeInfo(binder, 1, "decimal", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.DecimalFormatter);
            types[32] = new TypeInfo(binder, 1, "double", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.DoubleFormatter);
            types[33] = new TypeInfo(binder, 1, "duration", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.DurationFormatter);
            // float is given Xs.DoubleFormatter, the same formatter as double at index 32.
            types[34] = new TypeInfo(binder, 1, "float", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.DoubleFormatter);
            types[35] = new TypeInfo(binder, 1, "gDay", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.GDayFormatter);
            types[36] = new TypeInfo(binder, 1, "gMonth", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.GMonthFormatter);
            types[37] = new TypeInfo(binder, 1, "gMonthDay", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.GMonthDayFormatter);
            types[38] = new TypeInfo(binder, 1, "gYear", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.GYearFormatter);
            types[39] = new TypeInfo(binder, 1, "gYearMonth", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.GYearMonthFormatter);
            types[40] = new TypeInfo(binder, 1, "hexBinary", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.HexBinaryFormatter);
            types[41] = new TypeInfo(binder, 1, "int", 44, 46, 46, new FacetInfo[]{new FacetInfo(null, "minInclusive", "-2147483648", 0), new FacetInfo(null, "maxInclusive", "2147483647", 0)}, 0, Xs.IntegerFormatter);
            // integer restricts decimal (31) with zero fraction digits and an optional sign
            // pattern. Each type whose chain passes through integer uses Xs.IntegerFormatter.
            types[42] = new TypeInfo(binder, 1, "integer", 31, 46, 46, new FacetInfo[]{new FacetInfo(null, "fractionDigits", "0", 0), new FacetInfo(null, "pattern", "[\\-+]?[0-9]+", 0)}, 0, Xs.IntegerFormatter);
            types[43] = new TypeInfo(binder, 1, "language", 53, 46, 46, new FacetInfo[]{new FacetInfo(null, "pattern", "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*", 0)}, 0, Xs.AnySimpleTypeFormatter);
            // These bounds equal Long.MIN_VALUE and Long.MAX_VALUE, and int (41) derives from this
            // entry.
            types[44] = new TypeInfo(binder, 1, "long", 42, 46, 46, new FacetInfo[]{new FacetInfo(null, "minInclusive", "-9223372036854775808", 0), new FacetInfo(null, "maxInclusive", "9223372036854775807", 0)}, 0, Xs.IntegerFormatter);
            types[45] = new TypeInfo(binder, 1, "negativeInteger", 47, 46, 46, new FacetInfo[]{new FacetInfo(null, "maxInclusive", "-1", 0)}, 0, Xs.IntegerFormatter);
            types[46] = new TypeInfo(binder, 1, "nonNegativeInteger", 42, 46, 46, new FacetInfo[]{new FacetInfo(null, "minInclusive", "0", 0)}, 0, Xs.IntegerFormatter);
            types[47] = new TypeInfo(binder, 1, "nonPositiveInteger", 42, 46, 46, new FacetInfo[]{new FacetInfo(null, "maxInclusive", "0", 0)}, 0, Xs.IntegerFormatter);
            // normalizedString derives from string (51) and is the only entry using replace, with
            // 2 after its facets.
            types[48] = new TypeInfo(binder, 1, "normalizedString", 51, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "replace", 0)}, 2, Xs.AnySimpleTypeFormatter);
            types[49] = new TypeInfo(binder, 1, "positiveInteger", 46, 46, 46, new FacetInfo[]{new FacetInfo(null, "minInclusive", "1", 0)}, 0, Xs.IntegerFormatter);
            types[50] = new TypeInfo(binder, 1, "short", 41, 46, 46, new FacetInfo[]{new FacetInfo(null, "minInclusive", "-32768", 0), new FacetInfo(null, "maxInclusive", "32767", 0)}, 0, Xs.IntegerFormatter);
            // string is the only entry using preserve, with 1 after its facets. Most text-valued
            // members in initMembers0 use index 51 as their value type.
            types[51] = new TypeInfo(binder, 1, "string", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "preserve", 0)}, 1, Xs.AnySimpleTypeFormatter);
            types[52] = new TypeInfo(binder, 1, "time", 23, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.TimeFormatter);
            // token derives from normalizedString (48) and collapses whitespace. Name, NMTOKEN and
            // language build on it.
            types[53] = new TypeInfo(binder, 1, "token", 48, 46, 46, new FacetInfo[]{new FacetInfo(null, "whitespace", "collapse", 0)}, 3, Xs.AnySimpleTypeFormatter);
            // The unsigned chain runs unsignedByte, unsignedShort (57), unsignedInt (55),
            // unsignedLong (56), nonNegativeInteger (46), integer (42), and each step sets a
            // smaller maxInclusive.
            types[54] = new TypeInfo(binder, 1, "unsignedByte", 57, 46, 46, new FacetInfo[]{new FacetInfo(null, "maxInclusive", "255", 0)}, 0, Xs.IntegerFormatter);
            types[55] = new TypeInfo(binder, 1, "unsignedInt", 56, 46, 46, new FacetInfo[]{new FacetInfo(null, "maxInclusive", "4294967295", 0)}, 0, Xs.IntegerFormatter);
            // Facet values are strings, so this bound can hold 18446744073709551615 even though it
            // exceeds Long.MAX_VALUE.
            types[56] = new TypeInfo(binder, 1, "unsignedLong", 46, 46, 46, new FacetInfo[]{new FacetInfo(null, "maxInclusive", "18446744073709551615", 0)}, 0, Xs.IntegerFormatter);
            types[57] = new TypeInfo(binder, 1, "unsignedShort", 55, 46, 46, new FacetInfo[]{new FacetInfo(null, "maxInclusive", "65535", 0)}, 0, Xs.IntegerFormatter);
        }

        /**
         * Called only from the initializer of the static types field, with the static binder.
         */
        public TypeInfo[] createTypes(InfoBinderInterface binder) {
            // The length of 58 must equal _jalnolix_til_xs and the end index of the second
            // namespace. initTypes0 fills every slot from 0 to 57, so no entry is left null.
            TypeInfo[] types = new TypeInfo[58];
            initTypes0(binder, types);
            return types;
        }
    }

    /**
     * Like TypeInfoCreator, it has no fields and is created once, by the initializer of members.
     */
    private static class MemberInfoCreator {
        /**
         * The 46 entries split by namespace. Each member with an empty namespace URI passes 2 as
         * the kind flag and has a built-in value type. Each member with the schema's namespace URI
         * passes 0 and has a local value type from 0 to 11.
         */
        private void initMembers0(InfoBinderInterface binder, MemberInfo[] members) {
            // The arguments are the member's namespace URI, its local name, the index of the
            // owning type, and the index of its value type. Then come a kind flag and the minimum
            // and maximum occurrence counts. The entries are grouped by owning type in ascending
            // order, so each type's members form the contiguous range stated in types[]. Inserting
            // a member means shifting every later index here, in types[], and in every _jalnolix_mi_
            // class.
            members[0] = new MemberInfo(binder, "", "RefName", 0, 51, 2, 1, 1);
            members[1] = new MemberInfo(binder, "", "FamilyName", 0, 51, 2, 1, 1);
            members[2] = new MemberInfo(binder, "", "PackageName", 0, 51, 2, 1, 1);
            members[3] = new MemberInfo(binder, "", "IOs", 0, 51, 2, 1, 1);
            members[4] = new MemberInfo(binder, "", "VersionNumber", 0, 51, 2, 1, 1);
            // MangustaType uses value type 27, boolean, like each Mapped and Available member
            // below, while the other McuType attributes use string (51).
            members[5] = new MemberInfo(binder, "", "MangustaType", 0, 27, 2, 1, 1);
            members[6] = new MemberInfo(binder, "", "Reserved1", 0, 51, 2, 1, 1);
            // Peripheral and Pin are the only McuType members whose maximum is -1 instead of 1,
            // and both have a minimum of 1.
            members[7] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Peripheral", 0, 2, 0, 1, -1);
            // The value type is 9, PinType2, not PinType at 6.
            members[8] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Pin", 0, 9, 0, 1, -1);
            // Mcu is owned by type 1 (mcus) and points back to McuType (0) as its value type.
            members[9] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Mcu", 1, 0, 0, 0, 1);
            members[10] = new MemberInfo(binder, "", "Name", 2, 51, 2, 1, 1);
            // Type and ModeLogicalOperator have a minimum of 0, while Name has a minimum of 1.
            members[11] = new MemberInfo(binder, "", "Type", 2, 51, 2, 0, 1);
            members[12] = new MemberInfo(binder, "", "ModeLogicalOperator", 2, 51, 2, 0, 1);
            // Mode has a minimum of 0, so a PeripheralType entry may carry no Mode at all. SubMode
            // and Function below require at least one.
            members[13] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Mode", 2, 3, 0, 0, -1);
            members[14] = new MemberInfo(binder, "", "Name", 3, 51, 2, 1, 1);
            members[15] = new MemberInfo(binder, "", "Mapped", 3, 27, 2, 1, 1);
            members[16] = new MemberInfo(binder, "", "SubModeLogicalOperator", 3, 51, 2, 0, 1);
            members[17] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SubMode", 3, 4, 0, 1, -1);
            members[18] = new MemberInfo(binder, "", "Name", 4, 51, 2, 1, 1);
            members[19] = new MemberInfo(binder, "", "Mapped", 4, 27, 2, 1, 1);
            members[20] = new MemberInfo(binder, "", "Available", 4, 27, 2, 1, 1);
            // RemapQuant uses integer (42), while both RemapNumber members use int (41).
            members[21] = new MemberInfo(binder, "", "RemapQuant", 4, 42, 2, 0, 1);
            members[22] = new MemberInfo(binder, "", "FunctionLogicalOperator", 4, 51, 2, 0, 1);
            members[23] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Function", 4, 5, 0, 1, -1);
            members[24] = new MemberInfo(binder, "", "Name", 5, 51, 2, 1, 1);
            members[25] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Pin", 5, 6, 0, 1, -1);
            members[26] = new MemberInfo(binder, "", "Name", 6, 51, 2, 1, 1);
            members[27] = new MemberInfo(binder, "", "RemapNumber", 6, 41, 2, 1, 1);
            // Bloc and RemapCode in PinType each have minimum 0 and maximum 1. The Bloc in
            // FunctionType2 at index 41 has a maximum of -1 instead.
            members[28] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Bloc", 6, 7, 0, 0, 1);
            members[29] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RemapCode", 6, 8, 0, 0, 1);
            members[30] = new MemberInfo(binder, "", "Name", 7, 51, 2, 1, 1);
            // SourceCode is the only member of RemapCodeType, and it is optional.
            members[31] = new MemberInfo(binder, "", "SourceCode", 8, 51, 2, 0, 1);
            members[32] = new MemberInfo(binder, "", "Name", 9, 51, 2, 1, 1);
            members[33] = new MemberInfo(binder, "", "Mapped", 9, 27, 2, 1, 1);
            members[34] = new MemberInfo(binder, "", "SpecialType", 9, 51, 2, 0, 1);
            // Position is the one member typed as anySimpleType (23) instead of a concrete
            // built-in.
            members[35] = new MemberInfo(binder, "", "Position", 9, 23, 2, 0, 1);
            // Function inside PinType2 points to FunctionType2 (10), which keeps this chain apart
            // from the one that starts at Peripheral.
            members[36] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Function", 9, 10, 0, 0, -1);
            members[37] = new MemberInfo(binder, "", "Name", 10, 51, 2, 1, 1);
            members[38] = new MemberInfo(binder, "", "Mapped", 10, 27, 2, 1, 1);
            members[39] = new MemberInfo(binder, "", "PeripheralName", 10, 51, 2, 0, 1);
            members[40] = new MemberInfo(binder, "", "IOQualifier", 10, 51, 2, 0, 1);
            members[41] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Bloc", 10, 11, 0, 0, -1);
            members[42] = new MemberInfo(binder, "", "Name", 11, 51, 2, 1, 1);
            members[43] = new MemberInfo(binder, "", "Mapped", 11, 27, 2, 1, 1);
            members[44] = new MemberInfo(binder, "", "RemapNumber", 11, 41, 2, 1, 1);
            // This member has an empty name and namespace, is owned by anyType (24) and uses
            // anySimpleType (23) as its value type. It sits after every local-type member, which
            // is why those ranges stop at 45.
            members[45] = new MemberInfo(binder, "", "", 24, 23, 2, 0, -1);
        }

        /**
         * Called only from the initializer of the static members field, after types has been
         * assigned.
         */
        public MemberInfo[] createMembers(InfoBinderInterface binder) {
            // The length of 46 is one past the last member index (45). It equals the end of
            // _jalnolix_mi_xs_jalnolix_anyType, the last type that owns members.
            MemberInfo[] members = new MemberInfo[46];
            initMembers0(binder, members);
            return members;
        }
    }

    /**
     * Indexes into namespaces: 0 for the schema's own namespace and 1 for the XML Schema
     * namespace. They match the second argument of every TypeInfo.
     */
    public static final int _jalnolix_ni = 0,
        _jalnolix_ni_xs = 1;
    /**
     * Each namespace entry carries a half-open range of type indexes. Here 0 to 12 covers the
     * local types and 12 to 58 covers the built-in ones. These bounds must stay equal to
     * _jalnolix_til and _jalnolix_til_xs.
     */
    public static final NamespaceInfo[] namespaces = {
        new NamespaceInfo(binder,
            "http://mcd.rou.st.com/modules.php?name=mcu", "", 0, 12),
        new NamespaceInfo(binder,
            "http://www.w3.org/2001/XMLSchema", "xs", 12, 58)
    };
    /**
     * Built after namespaces and before members, following the textual order of static
     * initialization.
     */
    public static final TypeInfo[] types = new TypeInfoCreator().createTypes(binder);
    /**
     * Assigned last of the three tables, so getMembers on binder returns null until this line has
     * run.
     */
    public static final MemberInfo[] members = new MemberInfoCreator().createMembers(binder);

    /**
     * Named member indexes for McuType. begin and end copy the range given to types[0]. Each
     * underscore constant is an absolute index into members, not an offset from begin: _Pin is 8,
     * so members[8] is the Pin entry.
     */
    public static class _jalnolix_mi_jalnolix_McuType {
        public static final int
            begin = 0,
            _RefName = 0,
            _FamilyName = 1,
            _PackageName = 2,
            _IOs = 3,
            _VersionNumber = 4,
            _MangustaType = 5,
            _Reserved1 = 6,
            _Peripheral = 7,
            _Pin = 8,
            end = 9;
    }

    /**
     * Describes types[1], whose name string is mcus. Its range 9 to 10 holds only _Mcu.
     */
    public static class _jalnolix_mi_jalnolix_mcus2 {
        public static final int
            begin = 9,
            _Mcu = 9,
            end = 10;
    }

    /**
     * A loop from begin while i < end visits 10, 11, 12 and 13, in the order of the fields below.
     */
    public static class _jalnolix_mi_jalnolix_PeripheralType {
        public static final int
            begin = 10,
            _Name = 10,
            _Type = 11,
            _ModeLogicalOperator = 12,
            _Mode = 13,
            end = 14;
    }

    /**
     * ModeType's range begins where PeripheralType's ends, at 14. Every local range meets the next
     * one with no gap.
     */
    public static class _jalnolix_mi_jalnolix_ModeType {
        public static final int
            begin = 14,
            _Name = 14,
            _Mapped = 15,
            _SubModeLogicalOperator = 16,
            _SubMode = 17,
            end = 18;
    }

    /**
     * Six members, 18 through 23. _Function (23) is the member whose value type is FunctionType.
     */
    public static class _jalnolix_mi_jalnolix_SubModeType {
        public static final int
            begin = 18,
            _Name = 18,
            _Mapped = 19,
            _Available = 20,
            _RemapQuant = 21,
            _FunctionLogicalOperator = 22,
            _Function = 23,
            end = 24;
    }

    /**
     * The member _Pin (25) has PinType (6) as its value type.
     */
    public static class _jalnolix_mi_jalnolix_FunctionType {
        public static final int
            begin = 24,
            _Name = 24,
            _Pin = 25,
            end = 26;
    }

    /**
     * _Bloc and _RemapCode are optional single children that point to BlocType (7) and
     * RemapCodeType (8).
     */
    public static class _jalnolix_mi_jalnolix_PinType {
        public static final int
            begin = 26,
            _Name = 26,
            _RemapNumber = 27,
            _Bloc = 28,
            _RemapCode = 29,
            end = 30;
    }

    /**
     * Holds only _Name, so begin and _Name are the same index.
     */
    public static class _jalnolix_mi_jalnolix_BlocType {
        public static final int
            begin = 30,
            _Name = 30,
            end = 31;
    }

    /**
     * Holds only _SourceCode, at 31, and has no _Name, unlike the other local types.
     */
    public static class _jalnolix_mi_jalnolix_RemapCodeType {
        public static final int
            begin = 31,
            _SourceCode = 31,
            end = 32;
    }

    /**
     * Five members, 32 to 36. _Function (36) leads to FunctionType2.
     */
    public static class _jalnolix_mi_jalnolix_PinType2 {
        public static final int
            begin = 32,
            _Name = 32,
            _Mapped = 33,
            _SpecialType = 34,
            _Position = 35,
            _Function = 36,
            end = 37;
    }

    /**
     * _Bloc (41) leads to BlocType2, and its maximum is -1.
     */
    public static class _jalnolix_mi_jalnolix_FunctionType2 {
        public static final int
            begin = 37,
            _Name = 37,
            _Mapped = 38,
            _PeripheralName = 39,
            _IOQualifier = 40,
            _Bloc = 41,
            end = 42;
    }

    /**
     * end is 45, the last local member bound and the begin value shared by the built-in classes
     * that precede anyType.
     */
    public static class _jalnolix_mi_jalnolix_BlocType2 {
        public static final int
            begin = 42,
            _Name = 42,
            _Mapped = 43,
            _RemapNumber = 44,
            end = 45;
    }

    /**
     * begin equals end, so the range is empty. Any loop from begin to end over it does nothing.
     */
    public static class _jalnolix_mi_xs_jalnolix_ENTITIES {
        public static final int
            begin = 45,
            end = 45;
    }

    public static class _jalnolix_mi_xs_jalnolix_ENTITY {
        public static final int
            begin = 45,
            end = 45;
    }

    public static class _jalnolix_mi_xs_jalnolix_ID {
        public static final int
            begin = 45,
            end = 45;
    }

    public static class _jalnolix_mi_xs_jalnolix_IDREF {
        public static final int
            begin = 45,
            end = 45;
    }

    public static class _jalnolix_mi_xs_jalnolix_IDREFS {
        public static final int
            begin = 45,
            end = 45;
    }

    public static class _jalnolix_mi_xs_jalnolix_NCName {
        public static final int
            begin = 45,
            end = 45;
    }

    public static class _jalnolix_mi_xs_jalnolix_NMTOKEN {
        public static final int
            begin = 45,
            end = 45;
    }

    public static class _jalnolix_mi_xs_jalnolix_NMTOKENS {
        public static final int
            begin = 45,
            end = 45;
    }

    public static class _jalnolix_mi_xs_jalnolix_NOTATION {
        public static final int
            begin = 45,
            end = 45;
    }

    public static class _jalnolix_mi_xs_jalnolix_Name {
        public static final int
            begin = 45,
            end = 45;
    }

    public static class _jalnolix_mi_xs_jalnolix_QName {
        public static final int
            begin = 45,
            end = 45;
    }

    public static class _jalnolix_mi_xs_jalnolix_anySimpleType {
        public static final int
            begin = 45,
            end = 45;
    }

    /**
     * The only built-in class with a named member constant. _unnamed is member 45, whose name
     * string is empty.
     */
    public static class _jalnolix_mi_xs_jalnolix_anyType {
        public static final int
            begin = 45,
            _unnamed = 45,
            end = 46;
    }

    /**
     * The first class placed after anyType's member, so its empty range sits at 46.
     */
    public static class _jalnolix_mi_xs_jalnolix_anyURI {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_base64Binary {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_boolean2 {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_byte2 {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_date {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_dateTime {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_decimal {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_double2 {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_duration {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_float2 {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_gDay {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_gMonth {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_gMonthDay {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_gYear {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_gYearMonth {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_hexBinary {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_int2 {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_integer {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_language {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_long2 {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_negativeInteger {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_nonNegativeInteger {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_nonPositiveInteger {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_normalizedString {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_positiveInteger {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_short2 {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_string2 {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_time {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_token {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_unsignedByte {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_unsignedInt {
        public static final int
            begin = 46,
            end = 46;
    }

    public static class _jalnolix_mi_xs_jalnolix_unsignedLong {
        public static final int
            begin = 46,
            end = 46;
    }

    /**
     * The last type class. Its end of 46 equals the length of the members array.
     */
    public static class _jalnolix_mi_xs_jalnolix_unsignedShort {
        public static final int
            begin = 46,
            end = 46;
    }

    /**
     * Connects the typeinfo objects to this class's tables by returning the static arrays
     * themselves, not copies. A write into a returned array is therefore seen by every caller.
     */
    public static class InfoBinder implements InfoBinderInterface {
        /**
         * Returns the two-entry array, index 0 for the local namespace and 1 for the XML Schema
         * namespace.
         */
        public NamespaceInfo[] getNamespaces() { return namespaces; }
        /**
         * Returns the 58-entry array. Slots 0 to 11 are local types and 12 to 57 are built-in
         * types.
         */
        public TypeInfo[] getTypes() { return types; }
        /**
         * Returns the 46-entry array, or null if called before the members field has been
         * assigned.
         */
        public MemberInfo[] getMembers() { return members; }
    }
}
