/*
 * Builds static metadata tables describing an XML schema's types, their attributes and their child
 * elements. Every table entry refers to other entries by integer index, not by object reference.
 * TypeInfoCreator fills a 72-entry TypeInfo array and MemberInfoCreator fills a 124-entry
 * MemberInfo array. The namespaces array splits the type indices into two adjacent ranges. Each
 * type finds its members through the begin and end constants in the small nested classes, and each
 * member names its owner type and value type through the _jalnolix_ti_ constants. The binder and
 * all three arrays are built once, during class initialization, in field order.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.FacetInfo;
import com.jalnolix.typeinfo.InfoBinderInterface;
import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.typeinfo.NamespaceInfo;
import com.jalnolix.typeinfo.TypeInfo;
import com.jalnolix.xml.Xs;
import com.jalnolix.xml.XsValidation;

/**
 * Holds the tables and their index constants side by side. Any change to an entry must keep three
 * things in step: its slot in the creator method, its named constant, and the begin and end bounds
 * of every later range. There are no instance fields; everything is static.
 */
public class IP_Configs_TypeInfo {

  /**
   * Has no fields of its own, so the instance created for the types field is not kept once
   * createTypes returns.
   */
  private static class TypeInfoCreator {
    /**
     * Writes every slot from 0 to 71 exactly once, each with a literal index that must equal the
     * type's _jalnolix_ti_ constant. The second argument matches _jalnolix_ni (0) for the schema's
     * own types and _jalnolix_ni_xs (1) for the built-ins. The fourth argument is the base type
     * index, and the next two are the member range from the type's _jalnolix_mi_ class. A base
     * index can point forward, as when type 1 names type 38, because the call passes only an
     * integer and not a TypeInfo object.
     */
    private void initTypes0(InfoBinderInterface binder, TypeInfo[] types) {
      // Type 0 is the only type in its namespace with a non-empty name and with 0 as its base. Its
      // member range, 0 to 10, is the block of ten global elements.
      types[0] = new TypeInfo(binder, 0, "IP_Configs", 0,
        _jalnolix_mi_jalnolix_IP_Configs2.begin, _jalnolix_mi_jalnolix_IP_Configs2.end, null, 0);
      // Types 1 to 22, except type 3, share one shape: an empty name, anyType (38) as base, the
      // member range of their _jalnolix_mi_ class, no facets, whitespace code 0 and no formatter
      // argument. Each range starts where the previous one ends, so type 1 owns members 10 to 23
      // and type 2 owns members 24 to 31.
      types[1] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_ArgumentType.begin, _jalnolix_mi_jalnolix_ArgumentType.end, null, 0);
      types[2] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_CallLibMethodType.begin, _jalnolix_mi_jalnolix_CallLibMethodType.end, null, 0);
      // PhaseType narrows string (65) with two enumeration facets, preOS and postOS, each checked
      // by XsValidation.facetCheck_string_enumeration. Its member range is 32 to 32, so it owns no
      // members. Member 28 (Phase) is the one entry that uses it as a value type.
      types[3] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_string2,
        _jalnolix_mi_jalnolix_PhaseType.begin, _jalnolix_mi_jalnolix_PhaseType.end,  new FacetInfo[] {
          new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "preOS", 0),
          new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "postOS", 0),
        }, 0, Xs.AnySimpleTypeFormatter);
      // MethodArgType owns members 32 to 35: three attributes and one CallLibMethod child. That
      // child points back to type 2, which has MethodArg children of type 4, so the two types form
      // a cycle of indices.
      types[4] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_MethodArgType.begin, _jalnolix_mi_jalnolix_MethodArgType.end, null, 0);
      // HardCodeType owns one string attribute and ReturnStatementType owns two. Neither has child
      // elements.
      types[5] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_HardCodeType.begin, _jalnolix_mi_jalnolix_HardCodeType.end, null, 0);
      types[6] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_ReturnStatementType.begin, _jalnolix_mi_jalnolix_ReturnStatementType.end, null, 0);
      // FileType (7) owns nine attributes, members 39 to 47. It is the value type of global
      // element 2 and of the File children of types 13, 14, 15 and 22.
      types[7] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_FileType.begin, _jalnolix_mi_jalnolix_FileType.end, null, 0);
      // IFConditionType (8) and ElseType (9) refer to each other. Member 52 gives type 8 an Else
      // child of type 9, and member 53 gives type 9 an IFCondition child of type 8. Member 51 also
      // lets type 8 nest directly inside itself.
      types[8] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_IFConditionType.begin, _jalnolix_mi_jalnolix_IFConditionType.end, null, 0);
      types[9] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_ElseType.begin, _jalnolix_mi_jalnolix_ElseType.end, null, 0);
      // IPType owns members 55 to 65: six attributes, then five child elements whose value types
      // are 11, 12, 13, 14 and 15 in that order.
      types[10] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_IPType.begin, _jalnolix_mi_jalnolix_IPType.end, null, 0);
      // RefConfigType has the most child entries of any type here: members 69 to 75, with value
      // types 2, 8, 16, 17, 18, 19 and 20.
      types[11] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_RefConfigType.begin, _jalnolix_mi_jalnolix_RefConfigType.end, null, 0);
      types[12] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_LibMethodType.begin, _jalnolix_mi_jalnolix_LibMethodType.end, null, 0);
      types[13] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_RefComponentType.begin, _jalnolix_mi_jalnolix_RefComponentType.end, null, 0);
      types[14] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_RefConfigFileType.begin, _jalnolix_mi_jalnolix_RefConfigFileType.end, null, 0);
      types[15] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_RefBspComponentType.begin, _jalnolix_mi_jalnolix_RefBspComponentType.end, null, 0);
      // Types 16 to 19 each own a single Name attribute, members 107 to 110 in the same order as
      // the types.
      types[16] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_ImplementCallBackType.begin, _jalnolix_mi_jalnolix_ImplementCallBackType.end, null, 0);
      types[17] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_ComponentType.begin, _jalnolix_mi_jalnolix_ComponentType.end, null, 0);
      types[18] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_ConfigFileType.begin, _jalnolix_mi_jalnolix_ConfigFileType.end, null, 0);
      types[19] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_BspComponentType.begin, _jalnolix_mi_jalnolix_BspComponentType.end, null, 0);
      // DefinesType (20) owns four attributes. Three of them are typed anySimpleType rather than
      // string; only Name is typed string.
      types[20] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_DefinesType.begin, _jalnolix_mi_jalnolix_DefinesType.end, null, 0);
      // ConditionType (21) is the value type of LibMethodType's Condition child. Its Expression
      // and Diagnostic attributes have the same names as IFConditionType's but are typed string,
      // and its Expression carries 1 in the seventh member argument.
      types[21] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_ConditionType.begin, _jalnolix_mi_jalnolix_ConditionType.end, null, 0);
      // SubComponentType (22) is the last type that owns members, 117 to 122. Every type after it
      // has begin and end both set to 123.
      types[22] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_mi_jalnolix_SubComponentType.begin, _jalnolix_mi_jalnolix_SubComponentType.end, null, 0);
      // Among types 0 to 25, this is the only one based on anySimpleType (37). Its facets are the
      // six enumeration facets of type 24 followed by the pattern facet of type 25, each with null
      // in the check slot. In the pattern, the doubled backslash pair of the Java literal becomes
      // one escaped backslash. The class therefore excludes asterisk, question mark, bar,
      // greater-than and backslash. Matched as a whole, Target/Inc/ fits and Target/a?b does not.
      types[23] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_jalnolix_destinationFolderType.begin, _jalnolix_mi_jalnolix_destinationFolderType.end,  new FacetInfo[] {
          new FacetInfo(null, "enumeration", "Core/Inc/", 0),
          new FacetInfo(null, "enumeration", "Core/Src/", 0),
          new FacetInfo(null, "enumeration", "App/", 0),
          new FacetInfo(null, "enumeration", "Common/Inc/", 0),
          new FacetInfo(null, "enumeration", "Common/Src/", 0),
          new FacetInfo(null, "enumeration", "None", 0),
          new FacetInfo(null, "pattern", "Target/[^*?|>\\\\]*", 0),
        }, 0, Xs.AnySimpleTypeFormatter);
      // Type 24 repeats the six destination folder values on a string base. Here each facet uses
      // XsValidation.facetCheck_string_enumeration as its check, unlike type 23.
      types[24] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_string2,
        _jalnolix_mi_jalnolix_destinationFolderType2.begin, _jalnolix_mi_jalnolix_destinationFolderType2.end,  new FacetInfo[] {
          new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "Core/Inc/", 0),
          new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "Core/Src/", 0),
          new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "App/", 0),
          new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "Common/Inc/", 0),
          new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "Common/Src/", 0),
          new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "None", 0),
        }, 0, Xs.AnySimpleTypeFormatter);
      // Type 25 keeps only the Target/ pattern facet, on a string base. Like type 23, it leaves
      // the check slot null.
      types[25] = new TypeInfo(binder, 0, "", _jalnolix_ti_xs_jalnolix_string2,
        _jalnolix_mi_jalnolix_destinationFolderType3.begin, _jalnolix_mi_jalnolix_destinationFolderType3.end,  new FacetInfo[] {
          new FacetInfo(null, "pattern", "Target/[^*?|>\\\\]*", 0),
        }, 0, Xs.AnySimpleTypeFormatter);
      // From here on the built-in types are listed in alphabetical order, and that order must
      // match the _jalnolix_ti_xs_ constants. The final integer argument matches the whitespace
      // facet: 1 for preserve, 2 for replace, 3 for collapse and 0 where no whitespace facet is
      // listed.
      types[26] = new TypeInfo(binder, 1, "ENTITIES", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_ENTITIES.begin, _jalnolix_mi_xs_jalnolix_ENTITIES.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
          new FacetInfo(null, "minLength", "1", 1),
        }, 3, Xs.AnySimpleTypeFormatter);
      // ENTITY, ID and IDREF use NCName (31) as base and add no facets. Their only restrictions
      // are the facets along the base chain NCName, Name, token, normalizedString, string.
      types[27] = new TypeInfo(binder, 1, "ENTITY", _jalnolix_ti_xs_jalnolix_NCName,
        _jalnolix_mi_xs_jalnolix_ENTITY.begin, _jalnolix_mi_xs_jalnolix_ENTITY.end, null, 0, Xs.AnySimpleTypeFormatter);
      types[28] = new TypeInfo(binder, 1, "ID", _jalnolix_ti_xs_jalnolix_NCName,
        _jalnolix_mi_xs_jalnolix_ID.begin, _jalnolix_mi_xs_jalnolix_ID.end, null, 0, Xs.AnySimpleTypeFormatter);
      types[29] = new TypeInfo(binder, 1, "IDREF", _jalnolix_ti_xs_jalnolix_NCName,
        _jalnolix_mi_xs_jalnolix_IDREF.begin, _jalnolix_mi_xs_jalnolix_IDREF.end, null, 0, Xs.AnySimpleTypeFormatter);
      // IDREFS, ENTITIES and NMTOKENS are based directly on anySimpleType and each carry minLength
      // 1. Their minLength facets are the only facets in the table whose last argument is 1
      // instead of 0.
      types[30] = new TypeInfo(binder, 1, "IDREFS", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_IDREFS.begin, _jalnolix_mi_xs_jalnolix_IDREFS.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
          new FacetInfo(null, "minLength", "1", 1),
        }, 3, Xs.AnySimpleTypeFormatter);
      // The NCName and Name patterns use XML Schema regex syntax: the \i and \c name-character
      // escapes, and the -[:] class subtraction that removes the colon. java.util.regex.Pattern
      // rejects \i and \c, so these strings cannot be compiled with it unchanged.
      types[31] = new TypeInfo(binder, 1, "NCName", _jalnolix_ti_xs_jalnolix_Name,
        _jalnolix_mi_xs_jalnolix_NCName.begin, _jalnolix_mi_xs_jalnolix_NCName.end,  new FacetInfo[] {
          new FacetInfo(null, "pattern", "[\\i-[:]][\\c-[:]]*", 0),
        }, 0, Xs.AnySimpleTypeFormatter);
      // The \c+ pattern requires at least one name character, so an empty value does not match.
      // The collapse rule comes from the base, token (67), not from a facet here.
      types[32] = new TypeInfo(binder, 1, "NMTOKEN", _jalnolix_ti_xs_jalnolix_token,
        _jalnolix_mi_xs_jalnolix_NMTOKEN.begin, _jalnolix_mi_xs_jalnolix_NMTOKEN.end,  new FacetInfo[] {
          new FacetInfo(null, "pattern", "\\c+", 0),
        }, 0, Xs.AnySimpleTypeFormatter);
      // NMTOKENS is based on anySimpleType rather than on NMTOKEN (32), so its \c+ pattern facets
      // sit in its own list instead of coming from type 32.
      types[33] = new TypeInfo(binder, 1, "NMTOKENS", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_NMTOKENS.begin, _jalnolix_mi_xs_jalnolix_NMTOKENS.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
          new FacetInfo(null, "minLength", "1", 1),
          new FacetInfo(null, "pattern", "\\c+", 0),
          new FacetInfo(null, "pattern", "\\c+", 0),
        }, 3, Xs.AnySimpleTypeFormatter);
      // NOTATION, QName, anyURI, base64Binary and boolean share one shape: base anySimpleType, a
      // single collapse facet, whitespace code 3 and AnySimpleTypeFormatter.
      types[34] = new TypeInfo(binder, 1, "NOTATION", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_NOTATION.begin, _jalnolix_mi_xs_jalnolix_NOTATION.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.AnySimpleTypeFormatter);
      // Name (35) sorts after NOTATION (34) because uppercase O comes before lowercase a in
      // character order. The same ordering puts QName (36) before anySimpleType (37).
      types[35] = new TypeInfo(binder, 1, "Name", _jalnolix_ti_xs_jalnolix_token,
        _jalnolix_mi_xs_jalnolix_Name.begin, _jalnolix_mi_xs_jalnolix_Name.end,  new FacetInfo[] {
          new FacetInfo(null, "pattern", "\\i\\c*", 0),
        }, 0, Xs.AnySimpleTypeFormatter);
      types[36] = new TypeInfo(binder, 1, "QName", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_QName.begin, _jalnolix_mi_xs_jalnolix_QName.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.AnySimpleTypeFormatter);
      // anySimpleType and anyType are the only types other than type 0 with 0 as base. Both pass
      // no facets and whitespace code 0.
      types[37] = new TypeInfo(binder, 1, "anySimpleType", 0,
        _jalnolix_mi_xs_jalnolix_anySimpleType.begin, _jalnolix_mi_xs_jalnolix_anySimpleType.end, null, 0, Xs.AnySimpleTypeFormatter);
      // anyType (38) is the base of types 1, 2 and 4 to 22. Member 123 names it as owner, while
      // its own begin and end are both 123.
      types[38] = new TypeInfo(binder, 1, "anyType", 0,
        _jalnolix_mi_xs_jalnolix_anyType.begin, _jalnolix_mi_xs_jalnolix_anyType.end, null, 0, Xs.AnySimpleTypeFormatter);
      // anyURI is the value type of exactly one member, 88 (Url).
      types[39] = new TypeInfo(binder, 1, "anyURI", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_anyURI.begin, _jalnolix_mi_xs_jalnolix_anyURI.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.AnySimpleTypeFormatter);
      types[40] = new TypeInfo(binder, 1, "base64Binary", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_base64Binary.begin, _jalnolix_mi_xs_jalnolix_base64Binary.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.AnySimpleTypeFormatter);
      // boolean (41) types three members: 16 (AddressOf), 78 (Optimizable) and 79
      // (isCallBackMethod). Its constant is boolean2, but the name string passed here is boolean.
      types[41] = new TypeInfo(binder, 1, "boolean", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_boolean2.begin, _jalnolix_mi_xs_jalnolix_boolean2.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.AnySimpleTypeFormatter);
      // byte is the bottom of the signed chain byte, short, int, long, integer, decimal,
      // anySimpleType (indices 42, 64, 55, 58, 56, 45, 37). Each step narrows the bounds. For
      // example, short allows -32768 to 32767 and byte narrows that to -128 to 127, the Java byte
      // limits.
      types[42] = new TypeInfo(binder, 1, "byte", _jalnolix_ti_xs_jalnolix_short2,
        _jalnolix_mi_xs_jalnolix_byte2.begin, _jalnolix_mi_xs_jalnolix_byte2.end,  new FacetInfo[] {
          new FacetInfo(null, "minInclusive", "-128", 0),
          new FacetInfo(null, "maxInclusive", "127", 0),
        }, 0, Xs.IntegerFormatter);
      // Each date and time type keeps the single collapse facet and gets a formatter named after
      // it: date (43) uses DateFormatter and dateTime (44) uses DateTimeFormatter.
      types[43] = new TypeInfo(binder, 1, "date", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_date.begin, _jalnolix_mi_xs_jalnolix_date.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.DateFormatter);
      types[44] = new TypeInfo(binder, 1, "dateTime", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_dateTime.begin, _jalnolix_mi_xs_jalnolix_dateTime.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.DateTimeFormatter);
      // decimal (45) is the root of every integer type in the table. integer (56) names it as
      // base, and every other integer type reaches it through integer.
      types[45] = new TypeInfo(binder, 1, "decimal", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_decimal.begin, _jalnolix_mi_xs_jalnolix_decimal.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.DecimalFormatter);
      // double uses DoubleFormatter, and float (48) passes that same formatter rather than one of
      // its own.
      types[46] = new TypeInfo(binder, 1, "double", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_double2.begin, _jalnolix_mi_xs_jalnolix_double2.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.DoubleFormatter);
      types[47] = new TypeInfo(binder, 1, "duration", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_duration.begin, _jalnolix_mi_xs_jalnolix_duration.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.DurationFormatter);
      types[48] = new TypeInfo(binder, 1, "float", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_float2.begin, _jalnolix_mi_xs_jalnolix_float2.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.DoubleFormatter);
      // The five partial-date types, gDay to gYearMonth (49 to 53), each pair one collapse facet
      // with a formatter named after the type.
      types[49] = new TypeInfo(binder, 1, "gDay", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_gDay.begin, _jalnolix_mi_xs_jalnolix_gDay.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.GDayFormatter);
      types[50] = new TypeInfo(binder, 1, "gMonth", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_gMonth.begin, _jalnolix_mi_xs_jalnolix_gMonth.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.GMonthFormatter);
      types[51] = new TypeInfo(binder, 1, "gMonthDay", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_gMonthDay.begin, _jalnolix_mi_xs_jalnolix_gMonthDay.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.GMonthDayFormatter);
      types[52] = new TypeInfo(binder, 1, "gYear", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_gYear.begin, _jalnolix_mi_xs_jalnolix_gYear.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.GYearFormatter);
      types[53] = new TypeInfo(binder, 1, "gYearMonth", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_gYearMonth.begin, _jalnolix_mi_xs_jalnolix_gYearMonth.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.GYearMonthFormatter);
      // hexBinary uses HexBinaryFormatter, whereas base64Binary (40) uses AnySimpleTypeFormatter.
      types[54] = new TypeInfo(binder, 1, "hexBinary", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_hexBinary.begin, _jalnolix_mi_xs_jalnolix_hexBinary.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.HexBinaryFormatter);
      // The bounds -2147483648 and 2147483647 equal Integer.MIN_VALUE and Integer.MAX_VALUE. Like
      // every facet value here, they are held as strings.
      types[55] = new TypeInfo(binder, 1, "int", _jalnolix_ti_xs_jalnolix_long2,
        _jalnolix_mi_xs_jalnolix_int2.begin, _jalnolix_mi_xs_jalnolix_int2.end,  new FacetInfo[] {
          new FacetInfo(null, "minInclusive", "-2147483648", 0),
          new FacetInfo(null, "maxInclusive", "2147483647", 0),
        }, 0, Xs.IntegerFormatter);
      // fractionDigits 0 is combined with the pattern [\-+]?[0-9]+. Matched as a whole, +42 and -7
      // fit, while 4.0 and an empty value do not, because at least one digit is required.
      types[56] = new TypeInfo(binder, 1, "integer", _jalnolix_ti_xs_jalnolix_decimal,
        _jalnolix_mi_xs_jalnolix_integer.begin, _jalnolix_mi_xs_jalnolix_integer.end,  new FacetInfo[] {
          new FacetInfo(null, "fractionDigits", "0", 0),
          new FacetInfo(null, "pattern", "[\\-+]?[0-9]+", 0),
        }, 0, Xs.IntegerFormatter);
      // The pattern takes one to eight letters, then any number of hyphen groups of one to eight
      // letters or digits. So en and en-US fit, but a nine-letter first part does not.
      types[57] = new TypeInfo(binder, 1, "language", _jalnolix_ti_xs_jalnolix_token,
        _jalnolix_mi_xs_jalnolix_language.begin, _jalnolix_mi_xs_jalnolix_language.end,  new FacetInfo[] {
          new FacetInfo(null, "pattern", "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*", 0),
        }, 0, Xs.AnySimpleTypeFormatter);
      // The long bounds equal Long.MIN_VALUE and Long.MAX_VALUE. int (55) uses long as its base
      // and narrows these bounds.
      types[58] = new TypeInfo(binder, 1, "long", _jalnolix_ti_xs_jalnolix_integer,
        _jalnolix_mi_xs_jalnolix_long2.begin, _jalnolix_mi_xs_jalnolix_long2.end,  new FacetInfo[] {
          new FacetInfo(null, "minInclusive", "-9223372036854775808", 0),
          new FacetInfo(null, "maxInclusive", "9223372036854775807", 0),
        }, 0, Xs.IntegerFormatter);
      // negativeInteger narrows nonPositiveInteger (61, maxInclusive 0) to maxInclusive -1, which
      // excludes 0. positiveInteger (63) mirrors this, narrowing nonNegativeInteger (60) with
      // minInclusive 1.
      types[59] = new TypeInfo(binder, 1, "negativeInteger", _jalnolix_ti_xs_jalnolix_nonPositiveInteger,
        _jalnolix_mi_xs_jalnolix_negativeInteger.begin, _jalnolix_mi_xs_jalnolix_negativeInteger.end,  new FacetInfo[] {
          new FacetInfo(null, "maxInclusive", "-1", 0),
        }, 0, Xs.IntegerFormatter);
      // nonNegativeInteger (60) is the base of both unsignedLong (70) and positiveInteger (63).
      types[60] = new TypeInfo(binder, 1, "nonNegativeInteger", _jalnolix_ti_xs_jalnolix_integer,
        _jalnolix_mi_xs_jalnolix_nonNegativeInteger.begin, _jalnolix_mi_xs_jalnolix_nonNegativeInteger.end,  new FacetInfo[] {
          new FacetInfo(null, "minInclusive", "0", 0),
        }, 0, Xs.IntegerFormatter);
      // nonPositiveInteger is the base only of negativeInteger (59).
      types[61] = new TypeInfo(binder, 1, "nonPositiveInteger", _jalnolix_ti_xs_jalnolix_integer,
        _jalnolix_mi_xs_jalnolix_nonPositiveInteger.begin, _jalnolix_mi_xs_jalnolix_nonPositiveInteger.end,  new FacetInfo[] {
          new FacetInfo(null, "maxInclusive", "0", 0),
        }, 0, Xs.IntegerFormatter);
      // normalizedString is the middle of the whitespace chain. string (65) passes code 1,
      // normalizedString passes 2, and token (67), based on it, passes 3.
      types[62] = new TypeInfo(binder, 1, "normalizedString", _jalnolix_ti_xs_jalnolix_string2,
        _jalnolix_mi_xs_jalnolix_normalizedString.begin, _jalnolix_mi_xs_jalnolix_normalizedString.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "replace", 0),
        }, 2, Xs.AnySimpleTypeFormatter);
      types[63] = new TypeInfo(binder, 1, "positiveInteger", _jalnolix_ti_xs_jalnolix_nonNegativeInteger,
        _jalnolix_mi_xs_jalnolix_positiveInteger.begin, _jalnolix_mi_xs_jalnolix_positiveInteger.end,  new FacetInfo[] {
          new FacetInfo(null, "minInclusive", "1", 0),
        }, 0, Xs.IntegerFormatter);
      // Indices follow alphabetical order, not the base chain. short (64) is based on int (55) and
      // is itself the base of byte (42).
      types[64] = new TypeInfo(binder, 1, "short", _jalnolix_ti_xs_jalnolix_int2,
        _jalnolix_mi_xs_jalnolix_short2.begin, _jalnolix_mi_xs_jalnolix_short2.end,  new FacetInfo[] {
          new FacetInfo(null, "minInclusive", "-32768", 0),
          new FacetInfo(null, "maxInclusive", "32767", 0),
        }, 0, Xs.IntegerFormatter);
      // string (65) is the base of PhaseType, of types 24 and 25, and of normalizedString. It is
      // also the value type of most attributes in the member table.
      types[65] = new TypeInfo(binder, 1, "string", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_string2.begin, _jalnolix_mi_xs_jalnolix_string2.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "preserve", 0),
        }, 1, Xs.AnySimpleTypeFormatter);
      // time uses TimeFormatter with the same single collapse facet and code 3 as the other date
      // and time types.
      types[66] = new TypeInfo(binder, 1, "time", _jalnolix_ti_xs_jalnolix_anySimpleType,
        _jalnolix_mi_xs_jalnolix_time.begin, _jalnolix_mi_xs_jalnolix_time.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.TimeFormatter);
      // token (67) is the base of NMTOKEN, Name and language. Those three pass code 0 and add no
      // whitespace facet of their own.
      types[67] = new TypeInfo(binder, 1, "token", _jalnolix_ti_xs_jalnolix_normalizedString,
        _jalnolix_mi_xs_jalnolix_token.begin, _jalnolix_mi_xs_jalnolix_token.end,  new FacetInfo[] {
          new FacetInfo(null, "whitespace", "collapse", 0),
        }, 3, Xs.AnySimpleTypeFormatter);
      // The unsigned chain runs unsignedByte, unsignedShort, unsignedInt, unsignedLong,
      // nonNegativeInteger (68, 71, 69, 70, 60). Each step adds only a maxInclusive facet; the
      // minimum 0 comes from nonNegativeInteger.
      types[68] = new TypeInfo(binder, 1, "unsignedByte", _jalnolix_ti_xs_jalnolix_unsignedShort,
        _jalnolix_mi_xs_jalnolix_unsignedByte.begin, _jalnolix_mi_xs_jalnolix_unsignedByte.end,  new FacetInfo[] {
          new FacetInfo(null, "maxInclusive", "255", 0),
        }, 0, Xs.IntegerFormatter);
      // 4294967295 is above Integer.MAX_VALUE, so this bound does not fit in a Java int.
      types[69] = new TypeInfo(binder, 1, "unsignedInt", _jalnolix_ti_xs_jalnolix_unsignedLong,
        _jalnolix_mi_xs_jalnolix_unsignedInt.begin, _jalnolix_mi_xs_jalnolix_unsignedInt.end,  new FacetInfo[] {
          new FacetInfo(null, "maxInclusive", "4294967295", 0),
        }, 0, Xs.IntegerFormatter);
      // 18446744073709551615 is above Long.MAX_VALUE, so Long.parseLong would throw
      // NumberFormatException on it; it fits in a BigInteger.
      types[70] = new TypeInfo(binder, 1, "unsignedLong", _jalnolix_ti_xs_jalnolix_nonNegativeInteger,
        _jalnolix_mi_xs_jalnolix_unsignedLong.begin, _jalnolix_mi_xs_jalnolix_unsignedLong.end,  new FacetInfo[] {
          new FacetInfo(null, "maxInclusive", "18446744073709551615", 0),
        }, 0, Xs.IntegerFormatter);
      // This is the final slot, 71, one below _jalnolix_til_xs. A built-in added after it needs
      // that constant raised.
      types[71] = new TypeInfo(binder, 1, "unsignedShort", _jalnolix_ti_xs_jalnolix_unsignedInt,
        _jalnolix_mi_xs_jalnolix_unsignedShort.begin, _jalnolix_mi_xs_jalnolix_unsignedShort.end,  new FacetInfo[] {
          new FacetInfo(null, "maxInclusive", "65535", 0),
        }, 0, Xs.IntegerFormatter);
    }
    /**
     * The array length comes from _jalnolix_til_xs, which is the total type count of 72. When a type
     * is added, the constant and every later index must be moved together, or initTypes0 will
     * throw ArrayIndexOutOfBoundsException.
     */
    public TypeInfo[] createTypes(InfoBinderInterface binder) {
      TypeInfo[] types = new TypeInfo[_jalnolix_til_xs];
      // Fills the newly allocated array in place. A slot that initTypes0 did not assign would stay
      // null.
      initTypes0(binder, types);
      return types;
    }
  }

  /**
   * Does for the member table what TypeInfoCreator does for types. Its array size is the literal
   * 124, not a named constant.
   */
  private static class MemberInfoCreator {
    /**
     * Each entry passes a namespace string, a local name, the owner type index, the value type
     * index, and then three ints. The sixth argument is 0 on every entry that has the namespace
     * string and 2 on every entry with an empty one. The seventh is 1 on Name and a few other
     * attributes and 0 elsewhere. The last is 1 or -1. Owners appear in ascending type index, and
     * within each owner the empty-namespace entries come before the namespaced ones.
     */
    private void initMembers0(InfoBinderInterface binder, MemberInfo[] members) {
      // Entries 0 to 9 are the global elements owned by type 0. Their order must match the
      // _jalnolix_mi_jalnolix_IP_Configs2 constants.
      members[0] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Argument", 0,
        _jalnolix_ti_jalnolix_ArgumentType, 0, 0, 1);
      // The ten global elements are in alphabetical order by name, and each is typed by the
      // complex type of the same stem. All ten have 0 in the seventh argument and 1 as the last.
      members[1] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CallLibMethod", 0,
        _jalnolix_ti_jalnolix_CallLibMethodType, 0, 0, 1);
      members[2] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File", 0,
        _jalnolix_ti_jalnolix_FileType, 0, 0, 1);
      members[3] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IFCondition", 0,
        _jalnolix_ti_jalnolix_IFConditionType, 0, 0, 1);
      members[4] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IP", 0,
        _jalnolix_ti_jalnolix_IPType, 0, 0, 1);
      members[5] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "LibMethod", 0,
        _jalnolix_ti_jalnolix_LibMethodType, 0, 0, 1);
      members[6] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefBspComponent", 0,
        _jalnolix_ti_jalnolix_RefBspComponentType, 0, 0, 1);
      members[7] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefComponent", 0,
        _jalnolix_ti_jalnolix_RefComponentType, 0, 0, 1);
      members[8] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefConfig", 0,
        _jalnolix_ti_jalnolix_RefConfigType, 0, 0, 1);
      members[9] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefConfigFile", 0,
        _jalnolix_ti_jalnolix_RefConfigFileType, 0, 0, 1);
      // ArgumentType has thirteen attributes, members 10 to 22. ParmName (10) and ParamName (19)
      // are separate entries, both typed anySimpleType, so a lookup by name must use the exact
      // spelling.
      members[10] = new MemberInfo(binder, "", "ParmName", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, 1);
      // Name and GenericType are the only ArgumentType attributes with 1 in the seventh argument.
      members[11] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[12] = new MemberInfo(binder, "", "GenericType", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[13] = new MemberInfo(binder, "", "Comment", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[14] = new MemberInfo(binder, "", "TypeName", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[15] = new MemberInfo(binder, "", "ArraySize", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      // AddressOf is the only ArgumentType attribute typed boolean (41).
      members[16] = new MemberInfo(binder, "", "AddressOf", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_boolean2, 2, 0, 1);
      members[17] = new MemberInfo(binder, "", "OptimizationCondition", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[18] = new MemberInfo(binder, "", "Optional", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, 1);
      members[19] = new MemberInfo(binder, "", "ParamName", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, 1);
      members[20] = new MemberInfo(binder, "", "Context", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[21] = new MemberInfo(binder, "", "Condition", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[22] = new MemberInfo(binder, "", "Added", _jalnolix_ti_jalnolix_ArgumentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      // Member 23 gives ArgumentType an Argument child of its own type, so the type nests inside
      // itself. Both indices are plain ints, so this self-reference needs no special construction
      // order.
      members[23] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Argument",
        _jalnolix_ti_jalnolix_ArgumentType, _jalnolix_ti_jalnolix_ArgumentType, 0, 0, -1);
      members[24] = new MemberInfo(binder, "", "Type", _jalnolix_ti_jalnolix_CallLibMethodType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[25] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_CallLibMethodType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[26] = new MemberInfo(binder, "", "IPInitMethod", _jalnolix_ti_jalnolix_CallLibMethodType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[27] = new MemberInfo(binder, "", "ReturnHAL", _jalnolix_ti_jalnolix_CallLibMethodType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      // Phase is typed by PhaseType (3), which carries the preOS and postOS enumeration facets.
      members[28] = new MemberInfo(binder, "", "Phase", _jalnolix_ti_jalnolix_CallLibMethodType,
        _jalnolix_ti_jalnolix_PhaseType, 2, 0, 1);
      // Members 29 to 31 are CallLibMethodType's three child kinds, MethodArg, HardCode and
      // ReturnStatement. Each has -1 as the last argument.
      members[29] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "MethodArg",
        _jalnolix_ti_jalnolix_CallLibMethodType, _jalnolix_ti_jalnolix_MethodArgType, 0, 0, -1);
      members[30] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "HardCode",
        _jalnolix_ti_jalnolix_CallLibMethodType, _jalnolix_ti_jalnolix_HardCodeType, 0, 0, -1);
      members[31] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ReturnStatement",
        _jalnolix_ti_jalnolix_CallLibMethodType, _jalnolix_ti_jalnolix_ReturnStatementType, 0, 0, -1);
      members[32] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_MethodArgType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[33] = new MemberInfo(binder, "", "ParameterName", _jalnolix_ti_jalnolix_MethodArgType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[34] = new MemberInfo(binder, "", "FValue", _jalnolix_ti_jalnolix_MethodArgType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      // Member 35 is the only namespaced child outside the global block with 1 as its last
      // argument; every other such child has -1.
      members[35] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CallLibMethod",
        _jalnolix_ti_jalnolix_MethodArgType, _jalnolix_ti_jalnolix_CallLibMethodType, 0, 0, 1);
      members[36] = new MemberInfo(binder, "", "Text", _jalnolix_ti_jalnolix_HardCodeType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[37] = new MemberInfo(binder, "", "Statement", _jalnolix_ti_jalnolix_ReturnStatementType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      // Text appears under both type 5 (member 36) and type 6 (member 38). A name alone does not
      // identify a member; the owner index is needed as well.
      members[38] = new MemberInfo(binder, "", "Text", _jalnolix_ti_jalnolix_ReturnStatementType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      // Within FileType, Name and Category carry 1 in the seventh argument and the other seven
      // carry 0. The last four names are lowercase and must stay exactly as written.
      members[39] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_FileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[40] = new MemberInfo(binder, "", "Category", _jalnolix_ti_jalnolix_FileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[41] = new MemberInfo(binder, "", "Version", _jalnolix_ti_jalnolix_FileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[42] = new MemberInfo(binder, "", "Condition", _jalnolix_ti_jalnolix_FileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[43] = new MemberInfo(binder, "", "ComponentName", _jalnolix_ti_jalnolix_FileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[44] = new MemberInfo(binder, "", "attr", _jalnolix_ti_jalnolix_FileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[45] = new MemberInfo(binder, "", "select", _jalnolix_ti_jalnolix_FileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[46] = new MemberInfo(binder, "", "src", _jalnolix_ti_jalnolix_FileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[47] = new MemberInfo(binder, "", "path", _jalnolix_ti_jalnolix_FileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      // IFConditionType's Expression and Diagnostic are typed anySimpleType and have 0 in the
      // seventh argument. ConditionType's pair, members 115 and 116, is typed string and has 1 on
      // Expression.
      members[48] = new MemberInfo(binder, "", "Expression", _jalnolix_ti_jalnolix_IFConditionType,
        _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, 1);
      members[49] = new MemberInfo(binder, "", "Diagnostic", _jalnolix_ti_jalnolix_IFConditionType,
        _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, 1);
      // Members 50 to 52 are IFConditionType's children: CallLibMethod, a nested IFCondition and
      // Else. The constant for 52 is _Else2, while the name string is Else.
      members[50] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CallLibMethod",
        _jalnolix_ti_jalnolix_IFConditionType, _jalnolix_ti_jalnolix_CallLibMethodType, 0, 0, -1);
      members[51] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IFCondition",
        _jalnolix_ti_jalnolix_IFConditionType, _jalnolix_ti_jalnolix_IFConditionType, 0, 0, -1);
      members[52] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Else",
        _jalnolix_ti_jalnolix_IFConditionType, _jalnolix_ti_jalnolix_ElseType, 0, 0, -1);
      // ElseType's two children, 53 and 54, point back to IFConditionType and to
      // CallLibMethodType, which closes the if/else cycle.
      members[53] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IFCondition",
        _jalnolix_ti_jalnolix_ElseType, _jalnolix_ti_jalnolix_IFConditionType, 0, 0, -1);
      members[54] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CallLibMethod",
        _jalnolix_ti_jalnolix_ElseType, _jalnolix_ti_jalnolix_CallLibMethodType, 0, 0, -1);
      // Name and DBVersion are the IPType attributes with 1 in the seventh argument. Version,
      // IncludeFile, CodeTemplate and RootFolder have 0.
      members[55] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_IPType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[56] = new MemberInfo(binder, "", "DBVersion", _jalnolix_ti_jalnolix_IPType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[57] = new MemberInfo(binder, "", "Version", _jalnolix_ti_jalnolix_IPType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[58] = new MemberInfo(binder, "", "IncludeFile", _jalnolix_ti_jalnolix_IPType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[59] = new MemberInfo(binder, "", "CodeTemplate", _jalnolix_ti_jalnolix_IPType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[60] = new MemberInfo(binder, "", "RootFolder", _jalnolix_ti_jalnolix_IPType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      // IPType's children, members 61 to 65, reuse five global element names. They are separate
      // entries owned by type 10 with -1 as the last argument, so they and global entries 5 to 9
      // must be edited separately.
      members[61] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefConfig",
        _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_RefConfigType, 0, 0, -1);
      members[62] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "LibMethod",
        _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_LibMethodType, 0, 0, -1);
      members[63] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefComponent",
        _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_RefComponentType, 0, 0, -1);
      members[64] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefConfigFile",
        _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_RefConfigFileType, 0, 0, -1);
      members[65] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefBspComponent",
        _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_RefBspComponentType, 0, 0, -1);
      // RefConfigType's attributes are Name (1 in the seventh argument), RespectOrder (typed
      // anySimpleType) and Comment.
      members[66] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_RefConfigType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[67] = new MemberInfo(binder, "", "RespectOrder", _jalnolix_ti_jalnolix_RefConfigType,
        _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, 1);
      members[68] = new MemberInfo(binder, "", "Comment", _jalnolix_ti_jalnolix_RefConfigType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[69] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CallLibMethod",
        _jalnolix_ti_jalnolix_RefConfigType, _jalnolix_ti_jalnolix_CallLibMethodType, 0, 0, -1);
      members[70] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IFCondition",
        _jalnolix_ti_jalnolix_RefConfigType, _jalnolix_ti_jalnolix_IFConditionType, 0, 0, -1);
      members[71] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ImplementCallBack",
        _jalnolix_ti_jalnolix_RefConfigType, _jalnolix_ti_jalnolix_ImplementCallBackType, 0, 0, -1);
      members[72] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Component",
        _jalnolix_ti_jalnolix_RefConfigType, _jalnolix_ti_jalnolix_ComponentType, 0, 0, -1);
      members[73] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ConfigFile",
        _jalnolix_ti_jalnolix_RefConfigType, _jalnolix_ti_jalnolix_ConfigFileType, 0, 0, -1);
      members[74] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "BspComponent",
        _jalnolix_ti_jalnolix_RefConfigType, _jalnolix_ti_jalnolix_BspComponentType, 0, 0, -1);
      members[75] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Defines",
        _jalnolix_ti_jalnolix_RefConfigType, _jalnolix_ti_jalnolix_DefinesType, 0, 0, -1);
      members[76] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_LibMethodType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      // LibMethodType's Comment is the only Comment entry with 1 in the seventh argument. The
      // Comment entries of ArgumentType (13) and RefConfigType (68) have 0.
      members[77] = new MemberInfo(binder, "", "Comment", _jalnolix_ti_jalnolix_LibMethodType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[78] = new MemberInfo(binder, "", "Optimizable", _jalnolix_ti_jalnolix_LibMethodType,
        _jalnolix_ti_xs_jalnolix_boolean2, 2, 0, 1);
      members[79] = new MemberInfo(binder, "", "isCallBackMethod", _jalnolix_ti_jalnolix_LibMethodType,
        _jalnolix_ti_xs_jalnolix_boolean2, 2, 0, 1);
      // This Argument child reuses ArgumentType (1), the same value type as global element 0 and
      // as RefConfigFileType's Argument child, member 101.
      members[80] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Argument",
        _jalnolix_ti_jalnolix_LibMethodType, _jalnolix_ti_jalnolix_ArgumentType, 0, 0, -1);
      members[81] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition",
        _jalnolix_ti_jalnolix_LibMethodType, _jalnolix_ti_jalnolix_ConditionType, 0, 0, -1);
      // RefComponentType owns eleven attributes, members 82 to 92. Cclass, Cgroup and Cversion are
      // the ones with 1 in the seventh argument. maxInstances and isDefaultVariant are typed
      // string, not numeric or boolean.
      members[82] = new MemberInfo(binder, "", "Cclass", _jalnolix_ti_jalnolix_RefComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[83] = new MemberInfo(binder, "", "Cgroup", _jalnolix_ti_jalnolix_RefComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[84] = new MemberInfo(binder, "", "Cversion", _jalnolix_ti_jalnolix_RefComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[85] = new MemberInfo(binder, "", "maxInstances", _jalnolix_ti_jalnolix_RefComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[86] = new MemberInfo(binder, "", "Description", _jalnolix_ti_jalnolix_RefComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[87] = new MemberInfo(binder, "", "Vendor", _jalnolix_ti_jalnolix_RefComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      // Url is the only member typed anyURI (39).
      members[88] = new MemberInfo(binder, "", "Url", _jalnolix_ti_jalnolix_RefComponentType,
        _jalnolix_ti_xs_jalnolix_anyURI, 2, 0, 1);
      members[89] = new MemberInfo(binder, "", "Licence", _jalnolix_ti_jalnolix_RefComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[90] = new MemberInfo(binder, "", "Capiversion", _jalnolix_ti_jalnolix_RefComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[91] = new MemberInfo(binder, "", "isDefaultVariant", _jalnolix_ti_jalnolix_RefComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[92] = new MemberInfo(binder, "", "generator", _jalnolix_ti_jalnolix_RefComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[93] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File",
        _jalnolix_ti_jalnolix_RefComponentType, _jalnolix_ti_jalnolix_FileType, 0, 0, -1);
      // The SubComponent child (94) links type 13 to type 22. Type 22's own File child (122) again
      // uses FileType.
      members[94] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SubComponent",
        _jalnolix_ti_jalnolix_RefComponentType, _jalnolix_ti_jalnolix_SubComponentType, 0, 0, -1);
      // Of RefConfigFileType's attributes, destinationFolder (99) is the only one not typed
      // string.
      members[95] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_RefConfigFileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[96] = new MemberInfo(binder, "", "Description", _jalnolix_ti_jalnolix_RefConfigFileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[97] = new MemberInfo(binder, "", "Template", _jalnolix_ti_jalnolix_RefConfigFileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[98] = new MemberInfo(binder, "", "Added", _jalnolix_ti_jalnolix_RefConfigFileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      // destinationFolder is typed by type 23, which carries both the six enumeration values and
      // the Target/ pattern.
      members[99] = new MemberInfo(binder, "", "destinationFolder", _jalnolix_ti_jalnolix_RefConfigFileType,
        _jalnolix_ti_jalnolix_destinationFolderType, 2, 0, 1);
      members[100] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File",
        _jalnolix_ti_jalnolix_RefConfigFileType, _jalnolix_ti_jalnolix_FileType, 0, 0, -1);
      members[101] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Argument",
        _jalnolix_ti_jalnolix_RefConfigFileType, _jalnolix_ti_jalnolix_ArgumentType, 0, 0, -1);
      // RefBspComponentType marks Name, BspIpName and BspModeName with 1. Description is its only
      // other attribute.
      members[102] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_RefBspComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[103] = new MemberInfo(binder, "", "BspIpName", _jalnolix_ti_jalnolix_RefBspComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[104] = new MemberInfo(binder, "", "BspModeName", _jalnolix_ti_jalnolix_RefBspComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[105] = new MemberInfo(binder, "", "Description", _jalnolix_ti_jalnolix_RefBspComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[106] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File",
        _jalnolix_ti_jalnolix_RefBspComponentType, _jalnolix_ti_jalnolix_FileType, 0, 0, -1);
      // Members 107 to 110 are the single Name attribute of types 16 to 19. Each carries 1 in the
      // seventh argument.
      members[107] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_ImplementCallBackType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[108] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_ComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[109] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_ConfigFileType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[110] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_BspComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      // DefinesType's Type and Value are typed anySimpleType. The constant for Value is _Value2,
      // while the name string is Value.
      members[111] = new MemberInfo(binder, "", "Type", _jalnolix_ti_jalnolix_DefinesType,
        _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, 1);
      members[112] = new MemberInfo(binder, "", "Name", _jalnolix_ti_jalnolix_DefinesType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[113] = new MemberInfo(binder, "", "Value", _jalnolix_ti_jalnolix_DefinesType,
        _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, 1);
      members[114] = new MemberInfo(binder, "", "Condition", _jalnolix_ti_jalnolix_DefinesType,
        _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, 1);
      // ConditionType is reached only through LibMethodType's Condition child, member 81.
      members[115] = new MemberInfo(binder, "", "Expression", _jalnolix_ti_jalnolix_ConditionType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[116] = new MemberInfo(binder, "", "Diagnostic", _jalnolix_ti_jalnolix_ConditionType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      // SubComponentType marks only Csub with 1. Its Cversion (119) is a separate entry from
      // RefComponentType's Cversion (84).
      members[117] = new MemberInfo(binder, "", "Csub", _jalnolix_ti_jalnolix_SubComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 1, 1);
      members[118] = new MemberInfo(binder, "", "Cvariant", _jalnolix_ti_jalnolix_SubComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[119] = new MemberInfo(binder, "", "Cversion", _jalnolix_ti_jalnolix_SubComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[120] = new MemberInfo(binder, "", "Description", _jalnolix_ti_jalnolix_SubComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[121] = new MemberInfo(binder, "", "ModuleName", _jalnolix_ti_jalnolix_SubComponentType,
        _jalnolix_ti_xs_jalnolix_string2, 2, 0, 1);
      members[122] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File",
        _jalnolix_ti_jalnolix_SubComponentType, _jalnolix_ti_jalnolix_FileType, 0, 0, -1);
      // Member 123 is owned by anyType (38), has an empty namespace and an empty name, and is
      // typed anySimpleType. It is the only entry with 2 in the sixth argument and -1 as the last.
      members[123] = new MemberInfo(binder, "", "", _jalnolix_ti_xs_jalnolix_anyType,
        _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, -1);
    }
    /**
     * Allocates a new array on every call, so two calls produce two distinct tables.
     */
    public MemberInfo[] createMembers(InfoBinderInterface binder) {
      // 124 is SubComponentType's end (123) plus the one anyType entry. Adding a member without
      // raising this number makes initMembers0 throw ArrayIndexOutOfBoundsException.
      MemberInfo[] members = new MemberInfo[124];
      initMembers0(binder, members);
      return members;
    }
  }

  /**
   * Serves the three tables through InfoBinderInterface. Its getters return the static arrays
   * themselves, so every InfoBinder instance shares the same data.
   */
  public static class InfoBinder implements InfoBinderInterface {
    @Override
    public NamespaceInfo[] getNamespaces() { return namespaces; }
    @Override
    public TypeInfo[] getTypes() { return types; }
    @Override
    public MemberInfo[] getMembers() { return members; }
  }

  /**
   * Assigned before namespaces, types and members in textual order, so it is non-null when passed
   * to their constructors. Until each of those fields is set, the matching getter returns null.
   * The int constants are compile-time constants, so this ordering does not affect them.
   */
  public static InfoBinderInterface binder = new InfoBinder();

  /**
   * Position of the schema's own namespace in namespaces, and the value passed as the second
   * TypeInfo argument for types 0 to 25.
   */
  public static final int _jalnolix_ni = 0;

  /**
   * Position of the built-in namespace entry, passed as 1 for types 26 to 71.
   */
  public static final int _jalnolix_ni_xs = 1;

  /**
   * Indices of the schema's own types, 0 to 25. Each must equal the slot initTypes0 writes and any
   * owner or value index that initMembers0 passes for that type.
   */
  public static final int _jalnolix_ti_jalnolix_IP_Configs2 = 0;
  public static final int _jalnolix_ti_jalnolix_ArgumentType = 1;
  public static final int _jalnolix_ti_jalnolix_CallLibMethodType = 2;
  public static final int _jalnolix_ti_jalnolix_PhaseType = 3;
  public static final int _jalnolix_ti_jalnolix_MethodArgType = 4;
  public static final int _jalnolix_ti_jalnolix_HardCodeType = 5;
  public static final int _jalnolix_ti_jalnolix_ReturnStatementType = 6;
  public static final int _jalnolix_ti_jalnolix_FileType = 7;
  public static final int _jalnolix_ti_jalnolix_IFConditionType = 8;
  public static final int _jalnolix_ti_jalnolix_ElseType = 9;
  public static final int _jalnolix_ti_jalnolix_IPType = 10;
  public static final int _jalnolix_ti_jalnolix_RefConfigType = 11;
  public static final int _jalnolix_ti_jalnolix_LibMethodType = 12;
  public static final int _jalnolix_ti_jalnolix_RefComponentType = 13;
  public static final int _jalnolix_ti_jalnolix_RefConfigFileType = 14;
  public static final int _jalnolix_ti_jalnolix_RefBspComponentType = 15;
  public static final int _jalnolix_ti_jalnolix_ImplementCallBackType = 16;
  public static final int _jalnolix_ti_jalnolix_ComponentType = 17;
  public static final int _jalnolix_ti_jalnolix_ConfigFileType = 18;
  public static final int _jalnolix_ti_jalnolix_BspComponentType = 19;
  public static final int _jalnolix_ti_jalnolix_DefinesType = 20;
  public static final int _jalnolix_ti_jalnolix_ConditionType = 21;
  public static final int _jalnolix_ti_jalnolix_SubComponentType = 22;
  /**
   * The three destinationFolder types sit at 23 to 25, after every type that owns members, so
   * their member ranges are empty at 123.
   */
  public static final int _jalnolix_ti_jalnolix_destinationFolderType = 23;
  public static final int _jalnolix_ti_jalnolix_destinationFolderType2 = 24;
  public static final int _jalnolix_ti_jalnolix_destinationFolderType3 = 25;

  /**
   * One past the last of the schema's own types. It ends the first namespace range and equals the
   * first built-in index, ENTITIES (26).
   */
  public static final int _jalnolix_til = 26;

  /**
   * Built-in indices continue from 26 with no gap.
   */
  public static final int _jalnolix_ti_xs_jalnolix_ENTITIES = 26;
  public static final int _jalnolix_ti_xs_jalnolix_ENTITY = 27;
  public static final int _jalnolix_ti_xs_jalnolix_ID = 28;
  public static final int _jalnolix_ti_xs_jalnolix_IDREF = 29;
  public static final int _jalnolix_ti_xs_jalnolix_IDREFS = 30;
  public static final int _jalnolix_ti_xs_jalnolix_NCName = 31;
  public static final int _jalnolix_ti_xs_jalnolix_NMTOKEN = 32;
  public static final int _jalnolix_ti_xs_jalnolix_NMTOKENS = 33;
  public static final int _jalnolix_ti_xs_jalnolix_NOTATION = 34;
  public static final int _jalnolix_ti_xs_jalnolix_Name = 35;
  public static final int _jalnolix_ti_xs_jalnolix_QName = 36;
  /**
   * anySimpleType (37) and anyType (38) are the bases that many types and members refer to. Moving
   * either means updating many calls in both creator methods.
   */
  public static final int _jalnolix_ti_xs_jalnolix_anySimpleType = 37;
  public static final int _jalnolix_ti_xs_jalnolix_anyType = 38;
  public static final int _jalnolix_ti_xs_jalnolix_anyURI = 39;
  public static final int _jalnolix_ti_xs_jalnolix_base64Binary = 40;
  public static final int _jalnolix_ti_xs_jalnolix_boolean2 = 41;
  public static final int _jalnolix_ti_xs_jalnolix_byte2 = 42;
  public static final int _jalnolix_ti_xs_jalnolix_date = 43;
  public static final int _jalnolix_ti_xs_jalnolix_dateTime = 44;
  public static final int _jalnolix_ti_xs_jalnolix_decimal = 45;
  public static final int _jalnolix_ti_xs_jalnolix_double2 = 46;
  public static final int _jalnolix_ti_xs_jalnolix_duration = 47;
  public static final int _jalnolix_ti_xs_jalnolix_float2 = 48;
  public static final int _jalnolix_ti_xs_jalnolix_gDay = 49;
  public static final int _jalnolix_ti_xs_jalnolix_gMonth = 50;
  public static final int _jalnolix_ti_xs_jalnolix_gMonthDay = 51;
  public static final int _jalnolix_ti_xs_jalnolix_gYear = 52;
  public static final int _jalnolix_ti_xs_jalnolix_gYearMonth = 53;
  public static final int _jalnolix_ti_xs_jalnolix_hexBinary = 54;
  public static final int _jalnolix_ti_xs_jalnolix_int2 = 55;
  public static final int _jalnolix_ti_xs_jalnolix_integer = 56;
  public static final int _jalnolix_ti_xs_jalnolix_language = 57;
  public static final int _jalnolix_ti_xs_jalnolix_long2 = 58;
  public static final int _jalnolix_ti_xs_jalnolix_negativeInteger = 59;
  public static final int _jalnolix_ti_xs_jalnolix_nonNegativeInteger = 60;
  public static final int _jalnolix_ti_xs_jalnolix_nonPositiveInteger = 61;
  public static final int _jalnolix_ti_xs_jalnolix_normalizedString = 62;
  public static final int _jalnolix_ti_xs_jalnolix_positiveInteger = 63;
  public static final int _jalnolix_ti_xs_jalnolix_short2 = 64;
  public static final int _jalnolix_ti_xs_jalnolix_string2 = 65;
  public static final int _jalnolix_ti_xs_jalnolix_time = 66;
  public static final int _jalnolix_ti_xs_jalnolix_token = 67;
  public static final int _jalnolix_ti_xs_jalnolix_unsignedByte = 68;
  public static final int _jalnolix_ti_xs_jalnolix_unsignedInt = 69;
  public static final int _jalnolix_ti_xs_jalnolix_unsignedLong = 70;
  public static final int _jalnolix_ti_xs_jalnolix_unsignedShort = 71;

  /**
   * Total type count, 72. It sizes the array in createTypes and ends the second namespace range.
   */
  public static final int _jalnolix_til_xs = 72;

  /**
   * First type index of each namespace: 0 for the schema's own types and 26 for the built-ins.
   * These are the start values the namespaces entries use.
   */
  public static final int _jalnolix_tif = _jalnolix_ti_jalnolix_IP_Configs2;
  public static final int _jalnolix_tif_xs = _jalnolix_ti_xs_jalnolix_ENTITIES;

  /**
   * Each entry passes a namespace string, a prefix (empty for the first, xs for the second) and a
   * type index range. The ranges are 0 to 26 and 26 to 72, which together cover every slot of
   * types with no gap and no overlap.
   */
  public static final NamespaceInfo[] namespaces = new NamespaceInfo[] {
    new NamespaceInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "", 0, _jalnolix_til),
    new NamespaceInfo(binder, "http://www.w3.org/2001/XMLSchema", "xs", _jalnolix_til, _jalnolix_til_xs),
  } ;

  /**
   * Built during class initialization after namespaces, using the binder assigned above.
   */
  public static final TypeInfo[] types = new TypeInfoCreator().createTypes(binder);
  /**
   * Built last. Members name types only through index constants, so this call passes no TypeInfo
   * objects.
   */
  public static final MemberInfo[] members = new MemberInfoCreator().createMembers(binder);
  /**
   * begin 0 and end 10 bracket the ten global elements, 0 to 9. The next class begins where this
   * one ends.
   */
  public static class _jalnolix_mi_jalnolix_IP_Configs2 {
    public static final int begin = 0;

    public static final int _Argument = 0;
    public static final int _CallLibMethod = 1;
    public static final int _File = 2;
    public static final int _IFCondition = 3;
    public static final int _IP = 4;
    public static final int _LibMethod = 5;
    public static final int _RefBspComponent = 6;
    public static final int _RefComponent = 7;
    public static final int _RefConfig = 8;
    public static final int _RefConfigFile = 9;


    public static final int end = 10;

  } 
  /**
   * ArgumentType's range is 10 to 24. Its last member, _Argument (23), is the self-nested child.
   */
  public static class _jalnolix_mi_jalnolix_ArgumentType {
    public static final int begin = 10;

    public static final int _ParmName = 10;
    public static final int _Name = 11;
    public static final int _GenericType = 12;
    public static final int _Comment = 13;
    public static final int _TypeName = 14;
    public static final int _ArraySize = 15;
    public static final int _AddressOf = 16;
    public static final int _OptimizationCondition = 17;
    public static final int _Optional = 18;
    public static final int _ParamName = 19;
    public static final int _Context = 20;
    public static final int _Condition = 21;
    public static final int _Added = 22;
    public static final int _Argument = 23;


    public static final int end = 24;

  } 
  /**
   * CallLibMethodType's range is 24 to 32: five attributes, then three children.
   */
  public static class _jalnolix_mi_jalnolix_CallLibMethodType {
    public static final int begin = 24;

    public static final int _Type = 24;
    public static final int _Name = 25;
    public static final int _IPInitMethod = 26;
    public static final int _ReturnHAL = 27;
    public static final int _Phase = 28;
    public static final int _MethodArg = 29;
    public static final int _HardCode = 30;
    public static final int _ReturnStatement = 31;


    public static final int end = 32;

  } 
  /**
   * begin equals end, so the range is empty: PhaseType is a restricted string with no members. The
   * next class starts at the same 32.
   */
  public static class _jalnolix_mi_jalnolix_PhaseType {
    public static final int begin = 32;


    public static final int end = 32;

  } 
  /**
   * MethodArgType's range is 32 to 36. It shares begin 32 with the empty PhaseType range.
   */
  public static class _jalnolix_mi_jalnolix_MethodArgType {
    public static final int begin = 32;

    public static final int _Name = 32;
    public static final int _ParameterName = 33;
    public static final int _FValue = 34;
    public static final int _CallLibMethod = 35;


    public static final int end = 36;

  } 
  public static class _jalnolix_mi_jalnolix_HardCodeType {
    public static final int begin = 36;

    public static final int _Text = 36;


    public static final int end = 37;

  } 
  public static class _jalnolix_mi_jalnolix_ReturnStatementType {
    public static final int begin = 37;

    public static final int _Statement = 37;
    public static final int _Text = 38;


    public static final int end = 39;

  } 
  public static class _jalnolix_mi_jalnolix_FileType {
    public static final int begin = 39;

    public static final int _Name = 39;
    public static final int _Category = 40;
    public static final int _Version = 41;
    public static final int _Condition = 42;
    public static final int _ComponentName = 43;
    public static final int _attr = 44;
    public static final int _select = 45;
    public static final int _src = 46;
    public static final int _path = 47;


    public static final int end = 48;

  } 
  /**
   * IFConditionType's range is 48 to 53. Here the Else child's constant is _Else2, while its name
   * string in initMembers0 is Else.
   */
  public static class _jalnolix_mi_jalnolix_IFConditionType {
    public static final int begin = 48;

    public static final int _Expression = 48;
    public static final int _Diagnostic = 49;
    public static final int _CallLibMethod = 50;
    public static final int _IFCondition = 51;
    public static final int _Else2 = 52;


    public static final int end = 53;

  } 
  /**
   * ElseType's range is 53 to 55, holding its two children.
   */
  public static class _jalnolix_mi_jalnolix_ElseType {
    public static final int begin = 53;

    public static final int _IFCondition = 53;
    public static final int _CallLibMethod = 54;


    public static final int end = 55;

  } 
  /**
   * IPType's range is 55 to 66: six attributes, then five children.
   */
  public static class _jalnolix_mi_jalnolix_IPType {
    public static final int begin = 55;

    public static final int _Name = 55;
    public static final int _DBVersion = 56;
    public static final int _Version = 57;
    public static final int _IncludeFile = 58;
    public static final int _CodeTemplate = 59;
    public static final int _RootFolder = 60;
    public static final int _RefConfig = 61;
    public static final int _LibMethod = 62;
    public static final int _RefComponent = 63;
    public static final int _RefConfigFile = 64;
    public static final int _RefBspComponent = 65;


    public static final int end = 66;

  } 
  /**
   * RefConfigType's range is 66 to 76: three attributes, then seven children.
   */
  public static class _jalnolix_mi_jalnolix_RefConfigType {
    public static final int begin = 66;

    public static final int _Name = 66;
    public static final int _RespectOrder = 67;
    public static final int _Comment = 68;
    public static final int _CallLibMethod = 69;
    public static final int _IFCondition = 70;
    public static final int _ImplementCallBack = 71;
    public static final int _Component = 72;
    public static final int _ConfigFile = 73;
    public static final int _BspComponent = 74;
    public static final int _Defines = 75;


    public static final int end = 76;

  } 
  /**
   * LibMethodType's range is 76 to 82: four attributes, then the Argument and Condition children.
   */
  public static class _jalnolix_mi_jalnolix_LibMethodType {
    public static final int begin = 76;

    public static final int _Name = 76;
    public static final int _Comment = 77;
    public static final int _Optimizable = 78;
    public static final int _isCallBackMethod = 79;
    public static final int _Argument = 80;
    public static final int _Condition = 81;


    public static final int end = 82;

  } 
  /**
   * RefComponentType's range is 82 to 95: eleven attributes, then File and SubComponent.
   */
  public static class _jalnolix_mi_jalnolix_RefComponentType {
    public static final int begin = 82;

    public static final int _Cclass = 82;
    public static final int _Cgroup = 83;
    public static final int _Cversion = 84;
    public static final int _maxInstances = 85;
    public static final int _Description = 86;
    public static final int _Vendor = 87;
    public static final int _Url = 88;
    public static final int _Licence = 89;
    public static final int _Capiversion = 90;
    public static final int _isDefaultVariant = 91;
    public static final int _generator = 92;
    public static final int _File = 93;
    public static final int _SubComponent = 94;


    public static final int end = 95;

  } 
  /**
   * RefConfigFileType's range is 95 to 102: five attributes, then File and Argument.
   */
  public static class _jalnolix_mi_jalnolix_RefConfigFileType {
    public static final int begin = 95;

    public static final int _Name = 95;
    public static final int _Description = 96;
    public static final int _Template = 97;
    public static final int _Added = 98;
    public static final int _destinationFolder = 99;
    public static final int _File = 100;
    public static final int _Argument = 101;


    public static final int end = 102;

  } 
  public static class _jalnolix_mi_jalnolix_RefBspComponentType {
    public static final int begin = 102;

    public static final int _Name = 102;
    public static final int _BspIpName = 103;
    public static final int _BspModeName = 104;
    public static final int _Description = 105;
    public static final int _File = 106;


    public static final int end = 107;

  } 
  /**
   * ImplementCallBackType, ComponentType, ConfigFileType and BspComponentType each span exactly
   * one member, their Name attribute.
   */
  public static class _jalnolix_mi_jalnolix_ImplementCallBackType {
    public static final int begin = 107;

    public static final int _Name = 107;


    public static final int end = 108;

  } 
  public static class _jalnolix_mi_jalnolix_ComponentType {
    public static final int begin = 108;

    public static final int _Name = 108;


    public static final int end = 109;

  } 
  public static class _jalnolix_mi_jalnolix_ConfigFileType {
    public static final int begin = 109;

    public static final int _Name = 109;


    public static final int end = 110;

  } 
  public static class _jalnolix_mi_jalnolix_BspComponentType {
    public static final int begin = 110;

    public static final int _Name = 110;


    public static final int end = 111;

  } 
  /**
   * DefinesType's range is 111 to 115. Its Value attribute's constant is _Value2.
   */
  public static class _jalnolix_mi_jalnolix_DefinesType {
    public static final int begin = 111;

    public static final int _Type = 111;
    public static final int _Name = 112;
    public static final int _Value2 = 113;
    public static final int _Condition = 114;


    public static final int end = 115;

  } 
  public static class _jalnolix_mi_jalnolix_ConditionType {
    public static final int begin = 115;

    public static final int _Expression = 115;
    public static final int _Diagnostic = 116;


    public static final int end = 117;

  } 
  /**
   * SubComponentType's range is 117 to 123. It is the last class whose end is greater than its
   * begin.
   */
  public static class _jalnolix_mi_jalnolix_SubComponentType {
    public static final int begin = 117;

    public static final int _Csub = 117;
    public static final int _Cvariant = 118;
    public static final int _Cversion = 119;
    public static final int _Description = 120;
    public static final int _ModuleName = 121;
    public static final int _File = 122;


    public static final int end = 123;

  } 
  /**
   * From here on, begin and end are both 123, so these ranges are empty.
   */
  public static class _jalnolix_mi_jalnolix_destinationFolderType {
    public static final int begin = 123;


    public static final int end = 123;

  } 
  public static class _jalnolix_mi_jalnolix_destinationFolderType2 {
    public static final int begin = 123;


    public static final int end = 123;

  } 
  public static class _jalnolix_mi_jalnolix_destinationFolderType3 {
    public static final int begin = 123;


    public static final int end = 123;

  } 
  /**
   * One class for each built-in type, 26 to 71, in the same order as the ti_xs constants. Each has
   * the empty range 123 to 123.
   */
  public static class _jalnolix_mi_xs_jalnolix_ENTITIES {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_ENTITY {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_ID {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_IDREF {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_IDREFS {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_NCName {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_NMTOKEN {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_NMTOKENS {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_NOTATION {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_Name {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_QName {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_anySimpleType {
    public static final int begin = 123;


    public static final int end = 123;

  }

  /**
   * The only one of these classes that names a member: _unnamed, at 123, the index of the last
   * entry in members.
   */
  public static class _jalnolix_mi_xs_jalnolix_anyType {
    public static final int begin = 123;

    public static final int _unnamed = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_anyURI {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_base64Binary {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_boolean2 {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_byte2 {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_date {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_dateTime {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_decimal {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_double2 {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_duration {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_float2 {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_gDay {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_gMonth {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_gMonthDay {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_gYear {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_gYearMonth {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_hexBinary {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_int2 {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_integer {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_language {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_long2 {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_negativeInteger {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_nonNegativeInteger {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_nonPositiveInteger {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_normalizedString {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_positiveInteger {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_short2 {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_string2 {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_time {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_token {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_unsignedByte {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_unsignedInt {
    public static final int begin = 123;


    public static final int end = 123;

  }

  public static class _jalnolix_mi_xs_jalnolix_unsignedLong {
    public static final int begin = 123;


    public static final int end = 123;

  }

  /**
   * Last class. begin and end are both 123, which gives unsignedShort (71) an empty range like the
   * other built-ins.
   */
  public static class _jalnolix_mi_xs_jalnolix_unsignedShort {
    public static final int begin = 123;


    public static final int end = 123;

  }

}
