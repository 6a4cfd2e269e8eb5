/*
 * Builds the static tables a type-info runtime uses to describe one XML schema: two NamespaceInfo
 * entries, 74 TypeInfo entries and 159 MemberInfo entries, which point at each other through plain
 * int indices rather than object references. The _jalnolix_ti_* constants name slots in types[],
 * and each nested _jalnolix_mi_* class marks a half-open slice of members[] whose begin is the
 * previous class's end. TypeInfoCreator and MemberInfoCreator fill both arrays in exactly that
 * index order, and the single InfoBinder hands out the three shared arrays. Static fields
 * initialize top to bottom, so binder exists first, then namespaces, types and members.
 */
package com.st.microxplorer.jalnolix.db.IP_Modes;

import com.jalnolix.typeinfo.FacetInfo;
import com.jalnolix.typeinfo.InfoBinderInterface;
import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.typeinfo.NamespaceInfo;
import com.jalnolix.typeinfo.TypeInfo;
import com.jalnolix.xml.Xs;

/**
 * All state is static. The int constants, including the nested begin and end values, are
 * compile-time constant expressions, so Java inlines them into the code that reads them, and
 * reading one does not initialize this class. Only touching binder, namespaces, types or members
 * runs the static initializers, which build all three tables together. Because of the inlining, a
 * changed constant leaves stale copies in classes compiled against the old value until they are
 * recompiled.
 */
public class IP_Modes_TypeInfo {

		/**
		 * Declared first because static field initializers run in textual order, and namespaces,
		 * types and members pass binder into every entry they construct. Placed below them, it
		 * would still be null while those constructors ran. Only this one InfoBinder instance is
		 * created here.
		 */
		public static InfoBinderInterface binder = new InfoBinder() ;
	
		// TypeInfo references
		public static final int         _jalnolix_ni           = 0;
		/**
		 * Position of the XML Schema entry in namespaces[]. Types 27 to 73 pass it as their
		 * namespace argument, while types 0 to 26 pass the literal 0, the value of _jalnolix_ni.
		 */
		public static final int         _jalnolix_ni_xs        = 1;
		/**
		 * The XML Schema built-in types start right after the 27 schema types (indices 0 to 26),
		 * so this must equal the count of _jalnolix_ti_jalnolix_* constants.
		 */
		public static final int         _jalnolix_tif_xs       = 27;
	
		/**
		 * The schema's own types occupy the half-open range [_jalnolix_tif, _jalnolix_til) = [0, 27)
		 * in the types array, and the first NamespaceInfo is built with that range.
		 */
		public static final int         _jalnolix_tif           = 0;
		/**
		 * Equal to _jalnolix_tif_xs, so the two namespace slices meet with no gap or overlap: [0,
		 * 27) for the schema's own types and [27, 74) for the built-ins.
		 */
		public static final int         _jalnolix_til           = 27;
	
		/**
		 * Each _jalnolix_ti_* value is the index of the matching entry in types[]; reordering either
		 * side silently binds elements to the wrong TypeInfo.
		 */
		public static final int         _jalnolix_ti_jalnolix_IP_Modes2  = _jalnolix_tif + 0;
		/**
		 * Member type of every Condition member in the schema namespace: under IP_Modes
		 * (members[0]), IPType, RefParameterType, RefModeType, ModeType, ParameterType and
		 * BspDependencyType. The empty-namespace members named Condition on the two possible-value
		 * types use anySimpleType instead.
		 */
		public static final int         _jalnolix_ti_jalnolix_ConditionType  = _jalnolix_tif + 1;
		/**
		 * Has the same Expression and Diagnostic pair as ConditionType, but no Name, and gets its
		 * own range [16, 18). It is used under IP_Modes, RefParameterType, RefModeType and
		 * ModeType. ValueConditionType at slot 25 carries the same pair in yet another range.
		 */
		public static final int         _jalnolix_ti_jalnolix_ContextConditionType  = _jalnolix_tif + 2;
		public static final int         _jalnolix_ti_jalnolix_DMA_FlowType  = _jalnolix_tif + 3;
		public static final int         _jalnolix_ti_jalnolix_DMA_RequestType  = _jalnolix_tif + 4;
		/**
		 * Shared through a member named SpecificParameter by IP_Modes (members[12]),
		 * DMA_RequestType, RefSignalType, GPIO_PinType, PinSignalType, RemapBlockType and
		 * GPIO_PortType, so a change to its member range affects all seven owners.
		 */
		public static final int         _jalnolix_ti_jalnolix_SpecificParameterType  = _jalnolix_tif + 5;
		public static final int         _jalnolix_ti_jalnolix_DependencyType  = _jalnolix_tif + 6;
		/**
		 * Owns 15 members in [29, 44): six empty-namespace string members first, then nine
		 * namespaced children. Only RefParameterType has more members.
		 */
		public static final int         _jalnolix_ti_jalnolix_IPType  = _jalnolix_tif + 7;
		/**
		 * AboutType and PossibleValueType (slot 21) are the only schema types built with
		 * Xs.AnySimpleTypeFormatter. Each also has an unnamed member at the start of its range, as
		 * the built-in anyType and stringType do.
		 */
		public static final int         _jalnolix_ti_jalnolix_AboutType  = _jalnolix_tif + 8;
		public static final int         _jalnolix_ti_jalnolix_RefParameterType  = _jalnolix_tif + 9;
		public static final int         _jalnolix_ti_jalnolix_RefModeType  = _jalnolix_tif + 10;
		/**
		 * Reached from IP_Modes, IPType and ModeType. Its own Mode member (members[83]) points
		 * back at ModeType, so the two types refer to each other. Since references are int
		 * indices, this cycle causes no recursion while the arrays are built.
		 */
		public static final int         _jalnolix_ti_jalnolix_ModeLogicOperatorType  = _jalnolix_tif + 11;
		public static final int         _jalnolix_ti_jalnolix_RefSignalType  = _jalnolix_tif + 12;
		public static final int         _jalnolix_ti_jalnolix_GPIO_PinType  = _jalnolix_tif + 13;
		public static final int         _jalnolix_ti_jalnolix_PinSignalType  = _jalnolix_tif + 14;
		public static final int         _jalnolix_ti_jalnolix_RemapBlockType  = _jalnolix_tif + 15;
		public static final int         _jalnolix_ti_jalnolix_GPIO_PortType  = _jalnolix_tif + 16;
		public static final int         _jalnolix_ti_jalnolix_ModeType  = _jalnolix_tif + 17;
		public static final int         _jalnolix_ti_jalnolix_SignalLogicalOpType  = _jalnolix_tif + 18;
		/**
		 * Only members[115], the Signal child of SignalLogicalOpType, is typed with it. Its Name,
		 * IOMode and Direction members repeat names found among RefSignalType's members, but they
		 * are separate entries in their own range.
		 */
		public static final int         _jalnolix_ti_jalnolix_SignalType  = _jalnolix_tif + 19;
		public static final int         _jalnolix_ti_jalnolix_ParameterType  = _jalnolix_tif + 20;
		public static final int         _jalnolix_ti_jalnolix_PossibleValueType  = _jalnolix_tif + 21;
		/**
		 * Its ParameterGroup member (members[135]) has this same slot as its type, which allows
		 * groups nested to any depth. The index reference keeps construction flat.
		 */
		public static final int         _jalnolix_ti_jalnolix_ParameterGroupType  = _jalnolix_tif + 22;
		/**
		 * Separate from PossibleValueType at slot 21. RefParameterType's PossibleValue
		 * (members[65]) uses this slot, ParameterType's (members[125]) uses slot 21, and
		 * SpecificParameterType's (members[24]) uses the built-in stringType, so the same member
		 * name maps to three different types depending on its owner.
		 */
		public static final int         _jalnolix_ti_jalnolix_PossibleValueType2  = _jalnolix_tif + 23;
		public static final int         _jalnolix_ti_jalnolix_AdditionalItemType  = _jalnolix_tif + 24;
		public static final int         _jalnolix_ti_jalnolix_ValueConditionType  = _jalnolix_tif + 25;
		/**
		 * Last schema slot. Adding a schema type after it means raising _jalnolix_til and
		 * _jalnolix_tif_xs together, which shifts every built-in index by one, and also
		 * renumbering the literal slots in initTypes0 and the array length in createTypes.
		 */
		public static final int         _jalnolix_ti_jalnolix_BspDependencyType  = _jalnolix_tif + 26;
	
		/**
		 * Offsets 0 to 45 follow the ASCII order of the built-ins' XML names, with uppercase
		 * before lowercase, so NOTATION comes before Name and QName before anySimpleType.
		 * stringType at offset 46 is appended after them, so the first 46 offsets keep their
		 * positions.
		 */
		public static final int         _jalnolix_ti_xs_jalnolix_ENTITIES  = _jalnolix_tif_xs + 0;
		public static final int         _jalnolix_ti_xs_jalnolix_ENTITY  = _jalnolix_tif_xs + 1;
		public static final int         _jalnolix_ti_xs_jalnolix_ID  = _jalnolix_tif_xs + 2;
		public static final int         _jalnolix_ti_xs_jalnolix_IDREF  = _jalnolix_tif_xs + 3;
		public static final int         _jalnolix_ti_xs_jalnolix_IDREFS  = _jalnolix_tif_xs + 4;
		public static final int         _jalnolix_ti_xs_jalnolix_NCName  = _jalnolix_tif_xs + 5;
		public static final int         _jalnolix_ti_xs_jalnolix_NMTOKEN  = _jalnolix_tif_xs + 6;
		public static final int         _jalnolix_ti_xs_jalnolix_NMTOKENS  = _jalnolix_tif_xs + 7;
		public static final int         _jalnolix_ti_xs_jalnolix_NOTATION  = _jalnolix_tif_xs + 8;
		public static final int         _jalnolix_ti_xs_jalnolix_Name  = _jalnolix_tif_xs + 9;
		public static final int         _jalnolix_ti_xs_jalnolix_QName  = _jalnolix_tif_xs + 10;
		/**
		 * Parent of most built-ins, and member type of AboutType's unnamed member, of the IP, Unit
		 * and NoCheckOpt members of RefParameterType, and of the Condition, Diagnostic and Action
		 * members of both possible-value types.
		 */
		public static final int         _jalnolix_ti_xs_jalnolix_anySimpleType  = _jalnolix_tif_xs + 11;
		/**
		 * Parent of schema types 1 to 26, except slot 21, whose parent is stringType. Its range
		 * holds one unnamed member, members[157], typed anySimpleType. It is also the member type
		 * of the namespaced Semaphore children under IPType and ModeType.
		 */
		public static final int         _jalnolix_ti_xs_jalnolix_anyType  = _jalnolix_tif_xs + 12;
		public static final int         _jalnolix_ti_xs_jalnolix_anyURI  = _jalnolix_tif_xs + 13;
		public static final int         _jalnolix_ti_xs_jalnolix_base64Binary  = _jalnolix_tif_xs + 14;
		/**
		 * Its types[] entry carries the XML name boolean, without the suffix. It types the
		 * Visible, Abstract, Virtual, DefaultRemap and RemoveDisable members.
		 */
		public static final int         _jalnolix_ti_xs_jalnolix_boolean2  = _jalnolix_tif_xs + 15;
		public static final int         _jalnolix_ti_xs_jalnolix_byte2  = _jalnolix_tif_xs + 16;
		public static final int         _jalnolix_ti_xs_jalnolix_date  = _jalnolix_tif_xs + 17;
		public static final int         _jalnolix_ti_xs_jalnolix_dateTime  = _jalnolix_tif_xs + 18;
		public static final int         _jalnolix_ti_xs_jalnolix_decimal  = _jalnolix_tif_xs + 19;
		public static final int         _jalnolix_ti_xs_jalnolix_double2  = _jalnolix_tif_xs + 20;
		public static final int         _jalnolix_ti_xs_jalnolix_duration  = _jalnolix_tif_xs + 21;
		public static final int         _jalnolix_ti_xs_jalnolix_float2  = _jalnolix_tif_xs + 22;
		public static final int         _jalnolix_ti_xs_jalnolix_gDay  = _jalnolix_tif_xs + 23;
		public static final int         _jalnolix_ti_xs_jalnolix_gMonth  = _jalnolix_tif_xs + 24;
		public static final int         _jalnolix_ti_xs_jalnolix_gMonthDay  = _jalnolix_tif_xs + 25;
		public static final int         _jalnolix_ti_xs_jalnolix_gYear  = _jalnolix_tif_xs + 26;
		public static final int         _jalnolix_ti_xs_jalnolix_gYearMonth  = _jalnolix_tif_xs + 27;
		public static final int         _jalnolix_ti_xs_jalnolix_hexBinary  = _jalnolix_tif_xs + 28;
		public static final int         _jalnolix_ti_xs_jalnolix_int2  = _jalnolix_tif_xs + 29;
		/**
		 * Only ArraySize on RefParameterType (members[57]) uses it directly. It is also the parent
		 * of long, nonNegativeInteger and nonPositiveInteger.
		 */
		public static final int         _jalnolix_ti_xs_jalnolix_integer  = _jalnolix_tif_xs + 30;
		public static final int         _jalnolix_ti_xs_jalnolix_language  = _jalnolix_tif_xs + 31;
		public static final int         _jalnolix_ti_xs_jalnolix_long2  = _jalnolix_tif_xs + 32;
		public static final int         _jalnolix_ti_xs_jalnolix_negativeInteger  = _jalnolix_tif_xs + 33;
		public static final int         _jalnolix_ti_xs_jalnolix_nonNegativeInteger  = _jalnolix_tif_xs + 34;
		public static final int         _jalnolix_ti_xs_jalnolix_nonPositiveInteger  = _jalnolix_tif_xs + 35;
		public static final int         _jalnolix_ti_xs_jalnolix_normalizedString  = _jalnolix_tif_xs + 36;
		public static final int         _jalnolix_ti_xs_jalnolix_positiveInteger  = _jalnolix_tif_xs + 37;
		public static final int         _jalnolix_ti_xs_jalnolix_short2  = _jalnolix_tif_xs + 38;
		/**
		 * XML name string. It is the member type of nearly every empty-namespace member and of the
		 * unnamed member inside stringType.
		 */
		public static final int         _jalnolix_ti_xs_jalnolix_string2  = _jalnolix_tif_xs + 39;
		public static final int         _jalnolix_ti_xs_jalnolix_time  = _jalnolix_tif_xs + 40;
		public static final int         _jalnolix_ti_xs_jalnolix_token  = _jalnolix_tif_xs + 41;
		public static final int         _jalnolix_ti_xs_jalnolix_unsignedByte  = _jalnolix_tif_xs + 42;
		public static final int         _jalnolix_ti_xs_jalnolix_unsignedInt  = _jalnolix_tif_xs + 43;
		public static final int         _jalnolix_ti_xs_jalnolix_unsignedLong  = _jalnolix_tif_xs + 44;
		public static final int         _jalnolix_ti_xs_jalnolix_unsignedShort  = _jalnolix_tif_xs + 45;
		/**
		 * Built at types[73] with an empty name and parent 0. It is the member type of
		 * SpecificParameterType's PossibleValue, RefParameterType's Description and RefModeType's
		 * ConfigForMode, and the parent of PossibleValueType.
		 */
		public static final int         _jalnolix_ti_xs_jalnolix_stringType  = _jalnolix_tif_xs + 46;
	
		// MemberInfo references
		public static class _jalnolix_mi_jalnolix_IP_Modes2 {
			/**
			 * The chain starts at 0 here. Every later class begins at the previous class's end, so
			 * IP_Modes2's 13 members take members[0] to members[12].
			 */
			public static final int begin = 0;
			public static final int _Condition = begin + 0;
			public static final int _ContextCondition = begin + 1;
			public static final int _DMA_Flow = begin + 2;
			public static final int _Dependency = begin + 3;
			public static final int _IP = begin + 4;
			public static final int _Mode = begin + 5;
			public static final int _ModeLogicOperator = begin + 6;
			public static final int _Parameter = begin + 7;
			public static final int _ParameterGroup = begin + 8;
			public static final int _RefMode = begin + 9;
			public static final int _RefParameter = begin + 10;
			public static final int _RefSignal = begin + 11;
			public static final int _SpecificParameter = begin + 12;
			/**
			 * Exclusive bound, read by ConditionType.begin. Adding a member anywhere in the chain
			 * moves every later range by one, and the literal indices in initMembers0 and the
			 * array size 159 must move with it.
			 */
			public static final int end = begin + 13;
		}
	
	
		public static class _jalnolix_mi_jalnolix_ConditionType {
			/**
			 * Resolves to 13, so Expression, Diagnostic and Name are members[13], [14] and [15],
			 * and end is 16.
			 */
			public static final int begin = _jalnolix_mi_jalnolix_IP_Modes2.end;
			public static final int _Expression = begin + 0;
			public static final int _Diagnostic = begin + 1;
			public static final int _Name = begin + 2;
			public static final int end = begin + 3;
		}
	
	
		public static class _jalnolix_mi_jalnolix_ContextConditionType {
			/**
			 * Resolves to 16, giving ContextConditionType the range [16, 18).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_ConditionType.end;
			public static final int _Expression = begin + 0;
			public static final int _Diagnostic = begin + 1;
			public static final int end = begin + 2;
		}
	
	
		public static class _jalnolix_mi_jalnolix_DMA_FlowType {
			/**
			 * Resolves to 18, giving [18, 20): Name at 18 and the DMA_Request child at 19.
			 */
			public static final int begin = _jalnolix_mi_jalnolix_ContextConditionType.end;
			public static final int _Name = begin + 0;
			public static final int _DMA_Request = begin + 1;
			public static final int end = begin + 2;
		}
	
	
		public static class _jalnolix_mi_jalnolix_DMA_RequestType {
			/**
			 * Resolves to 20, giving [20, 22).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_DMA_FlowType.end;
			public static final int _Name = begin + 0;
			public static final int _SpecificParameter = begin + 1;
			public static final int end = begin + 2;
		}
	
	
		public static class _jalnolix_mi_jalnolix_SpecificParameterType {
			/**
			 * Resolves to 22, giving [22, 25), with PossibleValue at 24.
			 */
			public static final int begin = _jalnolix_mi_jalnolix_DMA_RequestType.end;
			public static final int _Name = begin + 0;
			public static final int _DefaultValue = begin + 1;
			public static final int _PossibleValue = begin + 2;
			public static final int end = begin + 3;
		}
	
	
		public static class _jalnolix_mi_jalnolix_DependencyType {
			/**
			 * Resolves to 25, giving [25, 29) for MasterIpName, Section, Insertion and Scope.
			 */
			public static final int begin = _jalnolix_mi_jalnolix_SpecificParameterType.end;
			public static final int _MasterIpName = begin + 0;
			public static final int _Section = begin + 1;
			public static final int _Insertion = begin + 2;
			public static final int _Scope = begin + 3;
			public static final int end = begin + 4;
		}
	
	
		public static class _jalnolix_mi_jalnolix_IPType {
			/**
			 * Resolves to 29, and 29 + 15 gives end 44.
			 */
			public static final int begin = _jalnolix_mi_jalnolix_DependencyType.end;
			public static final int _Name = begin + 0;
			public static final int _Version = begin + 1;
			/**
			 * Slot 31, whose XML local name in members[31] is IPType, without the suffix.
			 */
			public static final int _IPType2 = begin + 2;
			public static final int _DBVersion = begin + 3;
			public static final int _ImportFile = begin + 4;
			public static final int _IpGroup = begin + 5;
			public static final int _About = begin + 6;
			public static final int _RefParameter = begin + 7;
			public static final int _RefMode = begin + 8;
			public static final int _ModeLogicOperator = begin + 9;
			public static final int _RefSignal = begin + 10;
			public static final int _GPIO_Pin = begin + 11;
			public static final int _GPIO_Port = begin + 12;
			public static final int _Semaphore = begin + 13;
			public static final int _Condition = begin + 14;
			public static final int end = begin + 15;
		}
	
	
		public static class _jalnolix_mi_jalnolix_AboutType {
			/**
			 * Resolves to 44, giving [44, 46).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_IPType.end;
			/**
			 * Slot 44, the member built with an empty local name and typed anySimpleType.
			 */
			public static final int _unnamed = begin + 0;
			public static final int _Description = begin + 1;
			public static final int end = begin + 2;
		}
	
	
		public static class _jalnolix_mi_jalnolix_RefParameterType {
			/**
			 * Resolves to 46. With 24 members the range is [46, 70), the widest in the chain.
			 */
			public static final int begin = _jalnolix_mi_jalnolix_AboutType.end;
			public static final int _Name = begin + 0;
			public static final int _Comment = begin + 1;
			public static final int _Type = begin + 2;
			public static final int _Group = begin + 3;
			public static final int _TabName = begin + 4;
			public static final int _DefaultValue = begin + 5;
			public static final int _Mode = begin + 6;
			public static final int _Display = begin + 7;
			public static final int _Min = begin + 8;
			public static final int _Max = begin + 9;
			public static final int _Visible = begin + 10;
			public static final int _ArraySize = begin + 11;
			public static final int _ArrayTypeElement = begin + 12;
			public static final int _IP = begin + 13;
			public static final int _Unit = begin + 14;
			public static final int _Separator = begin + 15;
			public static final int _NoCheckOpt = begin + 16;
			public static final int _Added = begin + 17;
			public static final int _Condition = begin + 18;
			public static final int _PossibleValue = begin + 19;
			public static final int _AdditionalItem = begin + 20;
			public static final int _Description = begin + 21;
			public static final int _ValueCondition = begin + 22;
			public static final int _ContextCondition = begin + 23;
			public static final int end = begin + 24;
		}
	
	
		public static class _jalnolix_mi_jalnolix_RefModeType {
			/**
			 * Resolves to 70, giving [70, 82).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_RefParameterType.end;
			public static final int _Name = begin + 0;
			public static final int _Comment = begin + 1;
			public static final int _BaseMode = begin + 2;
			/**
			 * Slot 73, whose XML local name is Abstract, without the suffix, typed boolean.
			 */
			public static final int _Abstract2 = begin + 3;
			public static final int _HalMode = begin + 4;
			public static final int _Group = begin + 5;
			public static final int _TabName = begin + 6;
			public static final int _ConfigForMode = begin + 7;
			public static final int _Parameter = begin + 8;
			public static final int _BspDependency = begin + 9;
			public static final int _Condition = begin + 10;
			public static final int _ContextCondition = begin + 11;
			public static final int end = begin + 12;
		}
	
	
		public static class _jalnolix_mi_jalnolix_ModeLogicOperatorType {
			/**
			 * Resolves to 82, giving [82, 84).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_RefModeType.end;
			public static final int _Name = begin + 0;
			public static final int _Mode = begin + 1;
			public static final int end = begin + 2;
		}
	
	
		public static class _jalnolix_mi_jalnolix_RefSignalType {
			/**
			 * Resolves to 84, giving [84, 91).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_ModeLogicOperatorType.end;
			public static final int _Name = begin + 0;
			public static final int _IOMode = begin + 1;
			public static final int _ShareableGroupName = begin + 2;
			public static final int _ExclusiveGroupName = begin + 3;
			public static final int _Direction = begin + 4;
			public static final int _Virtual = begin + 5;
			public static final int _SpecificParameter = begin + 6;
			public static final int end = begin + 7;
		}
	
	
		public static class _jalnolix_mi_jalnolix_GPIO_PinType {
			/**
			 * Resolves to 91, giving [91, 95).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_RefSignalType.end;
			public static final int _Name = begin + 0;
			public static final int _PortName = begin + 1;
			public static final int _SpecificParameter = begin + 2;
			public static final int _PinSignal = begin + 3;
			public static final int end = begin + 4;
		}
	
	
		public static class _jalnolix_mi_jalnolix_PinSignalType {
			/**
			 * Resolves to 95, giving [95, 98).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_GPIO_PinType.end;
			public static final int _Name = begin + 0;
			public static final int _SpecificParameter = begin + 1;
			public static final int _RemapBlock = begin + 2;
			public static final int end = begin + 3;
		}
	
	
		public static class _jalnolix_mi_jalnolix_RemapBlockType {
			/**
			 * Resolves to 98, giving [98, 101).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_PinSignalType.end;
			public static final int _Name = begin + 0;
			public static final int _DefaultRemap = begin + 1;
			public static final int _SpecificParameter = begin + 2;
			public static final int end = begin + 3;
		}
	
	
		public static class _jalnolix_mi_jalnolix_GPIO_PortType {
			/**
			 * Resolves to 101, giving [101, 104).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_RemapBlockType.end;
			public static final int _Name = begin + 0;
			public static final int _ClockEnableMode = begin + 1;
			public static final int _SpecificParameter = begin + 2;
			public static final int end = begin + 3;
		}
	
	
		public static class _jalnolix_mi_jalnolix_ModeType {
			/**
			 * Resolves to 104, giving [104, 114). UserName comes before Name here because
			 * members[104] is UserName. The constants must follow the array's order, not a naming
			 * habit.
			 */
			public static final int begin = _jalnolix_mi_jalnolix_GPIO_PortType.end;
			public static final int _UserName = begin + 0;
			public static final int _Name = begin + 1;
			public static final int _RemoveDisable = begin + 2;
			public static final int _RemoveCondition = begin + 3;
			public static final int _ShrinkName = begin + 4;
			public static final int _ModeLogicOperator = begin + 5;
			public static final int _SignalLogicalOp = begin + 6;
			public static final int _Semaphore = begin + 7;
			public static final int _Condition = begin + 8;
			public static final int _ContextCondition = begin + 9;
			public static final int end = begin + 10;
		}
	
	
		public static class _jalnolix_mi_jalnolix_SignalLogicalOpType {
			/**
			 * Resolves to 114, giving [114, 116).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_ModeType.end;
			public static final int _Name = begin + 0;
			public static final int _Signal = begin + 1;
			public static final int end = begin + 2;
		}
	
	
		public static class _jalnolix_mi_jalnolix_SignalType {
			/**
			 * Resolves to 116, giving [116, 119).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_SignalLogicalOpType.end;
			public static final int _Name = begin + 0;
			public static final int _IOMode = begin + 1;
			public static final int _Direction = begin + 2;
			public static final int end = begin + 3;
		}
	
	
		public static class _jalnolix_mi_jalnolix_ParameterType {
			/**
			 * Resolves to 119, giving [119, 127).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_SignalType.end;
			public static final int _Name = begin + 0;
			/**
			 * Slot 120 is an empty-namespace string member, not the RefParameterType child that
			 * IP_Modes and IPType hold under the same name.
			 */
			public static final int _RefParameter = begin + 1;
			public static final int _Group = begin + 2;
			public static final int _TabName = begin + 3;
			public static final int _Comment = begin + 4;
			public static final int _Added = begin + 5;
			public static final int _PossibleValue = begin + 6;
			public static final int _Condition = begin + 7;
			public static final int end = begin + 8;
		}
	
	
		public static class _jalnolix_mi_jalnolix_PossibleValueType {
			/**
			 * Resolves to 127, giving [127, 133). The unnamed string member at 127 comes first.
			 */
			public static final int begin = _jalnolix_mi_jalnolix_ParameterType.end;
			public static final int _unnamed = begin + 0;
			public static final int _Condition = begin + 1;
			public static final int _Diagnostic = begin + 2;
			public static final int _Action = begin + 3;
			public static final int _Semaphore = begin + 4;
			public static final int _Comment = begin + 5;
			public static final int end = begin + 6;
		}
	
	
		public static class _jalnolix_mi_jalnolix_ParameterGroupType {
			/**
			 * Resolves to 133, giving [133, 136).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_PossibleValueType.end;
			public static final int _Name = begin + 0;
			public static final int _Parameter = begin + 1;
			public static final int _ParameterGroup = begin + 2;
			public static final int end = begin + 3;
		}
	
	
		public static class _jalnolix_mi_jalnolix_PossibleValueType2 {
			/**
			 * Resolves to 136, giving [136, 142).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_ParameterGroupType.end;
			/**
			 * Slot 136, whose XML local name is Value, without the suffix. The same holds for
			 * AdditionalItemType's _Value2 at slot 143.
			 */
			public static final int _Value2 = begin + 0;
			public static final int _Comment = begin + 1;
			public static final int _Semaphore = begin + 2;
			public static final int _Condition = begin + 3;
			public static final int _Diagnostic = begin + 4;
			public static final int _Action = begin + 5;
			public static final int end = begin + 6;
		}
	
	
		public static class _jalnolix_mi_jalnolix_AdditionalItemType {
			/**
			 * Resolves to 142, giving [142, 144).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_PossibleValueType2.end;
			public static final int _Name = begin + 0;
			public static final int _Value2 = begin + 1;
			public static final int end = begin + 2;
		}
	
	
		public static class _jalnolix_mi_jalnolix_ValueConditionType {
			/**
			 * Resolves to 144, giving [144, 146).
			 */
			public static final int begin = _jalnolix_mi_jalnolix_AdditionalItemType.end;
			public static final int _Expression = begin + 0;
			public static final int _Diagnostic = begin + 1;
			public static final int end = begin + 2;
		}
	
	
		public static class _jalnolix_mi_jalnolix_BspDependencyType {
			/**
			 * Resolves to 146. With 11 members, end is 157, the first slot after the schema types'
			 * members.
			 */
			public static final int begin = _jalnolix_mi_jalnolix_ValueConditionType.end;
			public static final int _Name = begin + 0;
			public static final int _Comment = begin + 1;
			public static final int _BspIpName = begin + 2;
			public static final int _BspModeName = begin + 3;
			public static final int _Api = begin + 4;
			public static final int _ApiVersion = begin + 5;
			public static final int _Component = begin + 6;
			public static final int _Description = begin + 7;
			public static final int _GroupName = begin + 8;
			public static final int _Semaphore = begin + 9;
			public static final int _Condition = begin + 10;
			public static final int end = begin + 11;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_ENTITIES {
			/**
			 * Built-in types own no members except anyType and stringType. For ENTITIES through
			 * anySimpleType, begin equals end, both 157, so each range is empty and the value
			 * passes along the chain unchanged.
			 */
			public static final int begin = _jalnolix_mi_jalnolix_BspDependencyType.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_ENTITY {
			public static final int begin = _jalnolix_mi_xs_jalnolix_ENTITIES.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_ID {
			public static final int begin = _jalnolix_mi_xs_jalnolix_ENTITY.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_IDREF {
			public static final int begin = _jalnolix_mi_xs_jalnolix_ID.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_IDREFS {
			public static final int begin = _jalnolix_mi_xs_jalnolix_IDREF.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_NCName {
			public static final int begin = _jalnolix_mi_xs_jalnolix_IDREFS.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_NMTOKEN {
			public static final int begin = _jalnolix_mi_xs_jalnolix_NCName.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_NMTOKENS {
			public static final int begin = _jalnolix_mi_xs_jalnolix_NMTOKEN.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_NOTATION {
			public static final int begin = _jalnolix_mi_xs_jalnolix_NMTOKENS.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_Name {
			public static final int begin = _jalnolix_mi_xs_jalnolix_NOTATION.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_QName {
			public static final int begin = _jalnolix_mi_xs_jalnolix_Name.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_anySimpleType {
			public static final int begin = _jalnolix_mi_xs_jalnolix_QName.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_anyType {
			public static final int begin = _jalnolix_mi_xs_jalnolix_anySimpleType.end;
			/**
			 * Slot 157, the one member of anyType.
			 */
			public static final int _unnamed = begin + 0;
			public static final int end = begin + 1;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_anyURI {
			/**
			 * From anyURI through unsignedShort every begin and end is 158, so these ranges are
			 * empty.
			 */
			public static final int begin = _jalnolix_mi_xs_jalnolix_anyType.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_base64Binary {
			public static final int begin = _jalnolix_mi_xs_jalnolix_anyURI.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_boolean2 {
			public static final int begin = _jalnolix_mi_xs_jalnolix_base64Binary.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_byte2 {
			public static final int begin = _jalnolix_mi_xs_jalnolix_boolean2.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_date {
			public static final int begin = _jalnolix_mi_xs_jalnolix_byte2.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_dateTime {
			public static final int begin = _jalnolix_mi_xs_jalnolix_date.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_decimal {
			public static final int begin = _jalnolix_mi_xs_jalnolix_dateTime.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_double2 {
			public static final int begin = _jalnolix_mi_xs_jalnolix_decimal.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_duration {
			public static final int begin = _jalnolix_mi_xs_jalnolix_double2.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_float2 {
			public static final int begin = _jalnolix_mi_xs_jalnolix_duration.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_gDay {
			public static final int begin = _jalnolix_mi_xs_jalnolix_float2.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_gMonth {
			public static final int begin = _jalnolix_mi_xs_jalnolix_gDay.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_gMonthDay {
			public static final int begin = _jalnolix_mi_xs_jalnolix_gMonth.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_gYear {
			public static final int begin = _jalnolix_mi_xs_jalnolix_gMonthDay.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_gYearMonth {
			public static final int begin = _jalnolix_mi_xs_jalnolix_gYear.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_hexBinary {
			public static final int begin = _jalnolix_mi_xs_jalnolix_gYearMonth.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_int2 {
			public static final int begin = _jalnolix_mi_xs_jalnolix_hexBinary.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_integer {
			public static final int begin = _jalnolix_mi_xs_jalnolix_int2.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_language {
			public static final int begin = _jalnolix_mi_xs_jalnolix_integer.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_long2 {
			public static final int begin = _jalnolix_mi_xs_jalnolix_language.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_negativeInteger {
			public static final int begin = _jalnolix_mi_xs_jalnolix_long2.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_nonNegativeInteger {
			public static final int begin = _jalnolix_mi_xs_jalnolix_negativeInteger.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_nonPositiveInteger {
			public static final int begin = _jalnolix_mi_xs_jalnolix_nonNegativeInteger.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_normalizedString {
			public static final int begin = _jalnolix_mi_xs_jalnolix_nonPositiveInteger.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_positiveInteger {
			public static final int begin = _jalnolix_mi_xs_jalnolix_normalizedString.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_short2 {
			public static final int begin = _jalnolix_mi_xs_jalnolix_positiveInteger.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_string2 {
			public static final int begin = _jalnolix_mi_xs_jalnolix_short2.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_time {
			public static final int begin = _jalnolix_mi_xs_jalnolix_string2.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_token {
			public static final int begin = _jalnolix_mi_xs_jalnolix_time.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_unsignedByte {
			public static final int begin = _jalnolix_mi_xs_jalnolix_token.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_unsignedInt {
			public static final int begin = _jalnolix_mi_xs_jalnolix_unsignedByte.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_unsignedLong {
			public static final int begin = _jalnolix_mi_xs_jalnolix_unsignedInt.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_unsignedShort {
			public static final int begin = _jalnolix_mi_xs_jalnolix_unsignedLong.end;
			public static final int end = begin + 0;
		}
	
	
		public static class _jalnolix_mi_xs_jalnolix_stringType {
			/**
			 * Resolves to 158, because anyType's single member moved the chain from 157 to 158.
			 */
			public static final int begin = _jalnolix_mi_xs_jalnolix_unsignedShort.end;
			public static final int _unnamed = begin + 0;
			/**
			 * 159, which equals the length of the array allocated in createMembers and is one past
			 * its last slot.
			 */
			public static final int end = begin + 1;
		}
	
		/**
		 * Declared after the member classes but still a compile-time constant, so its position
		 * does not matter to namespaces[]. It is 27 + 47 = 74: one past stringType at 73, and
		 * equal to the length used in createTypes.
		 */
		public static final int         _jalnolix_til_xs        = 74;
	
		/**
		 * The order here defines the namespace indices used in every TypeInfo (_jalnolix_ni,
		 * _jalnolix_ni_xs). Each entry records the half-open slice of types[] that belongs to it.
		 */
		public static final NamespaceInfo namespaces[] = {
			new NamespaceInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "", _jalnolix_tif, _jalnolix_til ),
			new NamespaceInfo( binder, "http://www.w3.org/2001/XMLSchema", "xs", _jalnolix_tif_xs, _jalnolix_til_xs ),
		};
	
		/**
		 * Runs after namespaces[] is set and before members[]. While these TypeInfo constructors
		 * run, the binder's getMembers() still returns null.
		 */
		public static final TypeInfo types[] = new TypeInfoCreator().createTypes( binder );
	
		/**
		 * Last static initializer. After it finishes, all three InfoBinder getters return non-null
		 * arrays.
		 */
		public static final MemberInfo members[] = new MemberInfoCreator().createMembers( binder );
	
		/**
		 * Builds types[] so that slot i holds the type whose _jalnolix_ti_* constant is i.
		 */
		private static class TypeInfoCreator
		{
			/**
			 * Each call passes, in order: binder, a namespace index, the XML local name, a parent
			 * type index, the owner's member begin and end, a FacetInfo array or null, an int, and
			 * for some entries a formatter from Xs. Slots must match the _jalnolix_ti_* constants.
			 */
			private void initTypes0( InfoBinderInterface binder, TypeInfo types[] ) {
				// The only schema type with a non-empty name. It passes 0 both as namespace and as
				// parent. Its range [0, 13) holds the namespaced members that reach the other
				// schema types.
				types[ 0 ] = new TypeInfo( binder, 0, "IP_Modes", 0, _jalnolix_mi_jalnolix_IP_Modes2.begin, _jalnolix_mi_jalnolix_IP_Modes2.end, null, 0 );
				// Types 1 to 26 share an empty name and namespace 0, and all but slot 21 use
				// anyType as parent. Only their member ranges and the formatter argument tell them
				// apart.
				types[ 1 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_ConditionType.begin, _jalnolix_mi_jalnolix_ConditionType.end, null, 0 );
				types[ 2 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_ContextConditionType.begin, _jalnolix_mi_jalnolix_ContextConditionType.end, null, 0 );
				types[ 3 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_DMA_FlowType.begin, _jalnolix_mi_jalnolix_DMA_FlowType.end, null, 0 );
				types[ 4 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_DMA_RequestType.begin, _jalnolix_mi_jalnolix_DMA_RequestType.end, null, 0 );
				types[ 5 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_SpecificParameterType.begin, _jalnolix_mi_jalnolix_SpecificParameterType.end, null, 0 );
				types[ 6 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_DependencyType.begin, _jalnolix_mi_jalnolix_DependencyType.end, null, 0 );
				types[ 7 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_IPType.begin, _jalnolix_mi_jalnolix_IPType.end, null, 0 );
				// One of two schema entries given Xs.AnySimpleTypeFormatter. Its range [44, 46)
				// starts with the unnamed member at 44.
				types[ 8 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_AboutType.begin, _jalnolix_mi_jalnolix_AboutType.end, null, 0, Xs.AnySimpleTypeFormatter );
				types[ 9 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_RefParameterType.begin, _jalnolix_mi_jalnolix_RefParameterType.end, null, 0 );
				types[ 10 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_RefModeType.begin, _jalnolix_mi_jalnolix_RefModeType.end, null, 0 );
				types[ 11 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_ModeLogicOperatorType.begin, _jalnolix_mi_jalnolix_ModeLogicOperatorType.end, null, 0 );
				types[ 12 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_RefSignalType.begin, _jalnolix_mi_jalnolix_RefSignalType.end, null, 0 );
				types[ 13 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_GPIO_PinType.begin, _jalnolix_mi_jalnolix_GPIO_PinType.end, null, 0 );
				types[ 14 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_PinSignalType.begin, _jalnolix_mi_jalnolix_PinSignalType.end, null, 0 );
				types[ 15 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_RemapBlockType.begin, _jalnolix_mi_jalnolix_RemapBlockType.end, null, 0 );
				types[ 16 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_GPIO_PortType.begin, _jalnolix_mi_jalnolix_GPIO_PortType.end, null, 0 );
				types[ 17 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_ModeType.begin, _jalnolix_mi_jalnolix_ModeType.end, null, 0 );
				types[ 18 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_SignalLogicalOpType.begin, _jalnolix_mi_jalnolix_SignalLogicalOpType.end, null, 0 );
				types[ 19 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_SignalType.begin, _jalnolix_mi_jalnolix_SignalType.end, null, 0 );
				types[ 20 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_ParameterType.begin, _jalnolix_mi_jalnolix_ParameterType.end, null, 0 );
				// Uses stringType (73) as parent instead of anyType. Its range [127, 133) starts
				// with the unnamed string member at 127.
				types[ 21 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_stringType, _jalnolix_mi_jalnolix_PossibleValueType.begin, _jalnolix_mi_jalnolix_PossibleValueType.end, null, 0, Xs.AnySimpleTypeFormatter );
				types[ 22 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_ParameterGroupType.begin, _jalnolix_mi_jalnolix_ParameterGroupType.end, null, 0 );
				types[ 23 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_PossibleValueType2.begin, _jalnolix_mi_jalnolix_PossibleValueType2.end, null, 0 );
				types[ 24 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_AdditionalItemType.begin, _jalnolix_mi_jalnolix_AdditionalItemType.end, null, 0 );
				types[ 25 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_ValueConditionType.begin, _jalnolix_mi_jalnolix_ValueConditionType.end, null, 0 );
				types[ 26 ] = new TypeInfo( binder, 0, "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_mi_jalnolix_BspDependencyType.begin, _jalnolix_mi_jalnolix_BspDependencyType.end, null, 0 );
				// The int after the facet array follows the whitespace facet across this table.
				// Entries with collapse pass 3, normalizedString with replace passes 2, string
				// with preserve passes 1, and every entry without a whitespace facet passes 0.
				types[ 27 ] = new TypeInfo( binder, _jalnolix_ni_xs, "ENTITIES", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_ENTITIES.begin, _jalnolix_mi_xs_jalnolix_ENTITIES.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ), new FacetInfo( null, "minLength", "1", 1 ) }, 3, Xs.AnySimpleTypeFormatter );
				types[ 28 ] = new TypeInfo( binder, _jalnolix_ni_xs, "ENTITY", _jalnolix_ti_xs_jalnolix_NCName, _jalnolix_mi_xs_jalnolix_ENTITY.begin, _jalnolix_mi_xs_jalnolix_ENTITY.end, null, 0, Xs.AnySimpleTypeFormatter );
				types[ 29 ] = new TypeInfo( binder, _jalnolix_ni_xs, "ID", _jalnolix_ti_xs_jalnolix_NCName, _jalnolix_mi_xs_jalnolix_ID.begin, _jalnolix_mi_xs_jalnolix_ID.end, null, 0, Xs.AnySimpleTypeFormatter );
				types[ 30 ] = new TypeInfo( binder, _jalnolix_ni_xs, "IDREF", _jalnolix_ti_xs_jalnolix_NCName, _jalnolix_mi_xs_jalnolix_IDREF.begin, _jalnolix_mi_xs_jalnolix_IDREF.end, null, 0, Xs.AnySimpleTypeFormatter );
				types[ 31 ] = new TypeInfo( binder, _jalnolix_ni_xs, "IDREFS", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_IDREFS.begin, _jalnolix_mi_xs_jalnolix_IDREFS.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ), new FacetInfo( null, "minLength", "1", 1 ) }, 3, Xs.AnySimpleTypeFormatter );
				// The pattern facet uses XML Schema regex syntax written with doubled backslashes
				// for Java. Parents chain NCName to Name (36), Name to token (68), token to
				// normalizedString (63), normalizedString to string (66), and string to
				// anySimpleType (38). ENTITY, ID and IDREF point at NCName.
				types[ 32 ] = new TypeInfo( binder, _jalnolix_ni_xs, "NCName", _jalnolix_ti_xs_jalnolix_Name, _jalnolix_mi_xs_jalnolix_NCName.begin, _jalnolix_mi_xs_jalnolix_NCName.end, new FacetInfo[] { new FacetInfo( null, "pattern", "[\\i-[:]][\\c-[:]]*", 0 ) }, 0, Xs.AnySimpleTypeFormatter );
				types[ 33 ] = new TypeInfo( binder, _jalnolix_ni_xs, "NMTOKEN", _jalnolix_ti_xs_jalnolix_token, _jalnolix_mi_xs_jalnolix_NMTOKEN.begin, _jalnolix_mi_xs_jalnolix_NMTOKEN.end, new FacetInfo[] { new FacetInfo( null, "pattern", "\\c+", 0 ) }, 0, Xs.AnySimpleTypeFormatter );
				types[ 34 ] = new TypeInfo( binder, _jalnolix_ni_xs, "NMTOKENS", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_NMTOKENS.begin, _jalnolix_mi_xs_jalnolix_NMTOKENS.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ), new FacetInfo( null, "minLength", "1", 1 ), new FacetInfo( null, "pattern", "\\c+", 0 ), new FacetInfo( null, "pattern", "\\c+", 0 ) }, 3, Xs.AnySimpleTypeFormatter );
				types[ 35 ] = new TypeInfo( binder, _jalnolix_ni_xs, "NOTATION", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_NOTATION.begin, _jalnolix_mi_xs_jalnolix_NOTATION.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.AnySimpleTypeFormatter );
				types[ 36 ] = new TypeInfo( binder, _jalnolix_ni_xs, "Name", _jalnolix_ti_xs_jalnolix_token, _jalnolix_mi_xs_jalnolix_Name.begin, _jalnolix_mi_xs_jalnolix_Name.end, new FacetInfo[] { new FacetInfo( null, "pattern", "\\i\\c*", 0 ) }, 0, Xs.AnySimpleTypeFormatter );
				types[ 37 ] = new TypeInfo( binder, _jalnolix_ni_xs, "QName", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_QName.begin, _jalnolix_mi_xs_jalnolix_QName.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.AnySimpleTypeFormatter );
				// anySimpleType and anyType, like stringType at slot 73, pass 0 as parent, so
				// walking parent indices upward ends at one of these three.
				types[ 38 ] = new TypeInfo( binder, _jalnolix_ni_xs, "anySimpleType", 0, _jalnolix_mi_xs_jalnolix_anySimpleType.begin, _jalnolix_mi_xs_jalnolix_anySimpleType.end, null, 0, Xs.AnySimpleTypeFormatter );
				types[ 39 ] = new TypeInfo( binder, _jalnolix_ni_xs, "anyType", 0, _jalnolix_mi_xs_jalnolix_anyType.begin, _jalnolix_mi_xs_jalnolix_anyType.end, null, 0, Xs.AnySimpleTypeFormatter );
				types[ 40 ] = new TypeInfo( binder, _jalnolix_ni_xs, "anyURI", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_anyURI.begin, _jalnolix_mi_xs_jalnolix_anyURI.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.AnySimpleTypeFormatter );
				types[ 41 ] = new TypeInfo( binder, _jalnolix_ni_xs, "base64Binary", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_base64Binary.begin, _jalnolix_mi_xs_jalnolix_base64Binary.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.AnySimpleTypeFormatter );
				types[ 42 ] = new TypeInfo( binder, _jalnolix_ni_xs, "boolean", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_boolean2.begin, _jalnolix_mi_xs_jalnolix_boolean2.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.AnySimpleTypeFormatter );
				// A full trace of the parent indices: byte (43) to short (65), to int (56), to
				// long (59), to integer (57), to decimal (46), to anySimpleType (38). Each step
				// adds tighter inclusive bounds.
				types[ 43 ] = new TypeInfo( binder, _jalnolix_ni_xs, "byte", _jalnolix_ti_xs_jalnolix_short2, _jalnolix_mi_xs_jalnolix_byte2.begin, _jalnolix_mi_xs_jalnolix_byte2.end, new FacetInfo[] { new FacetInfo( null, "minInclusive", "-128", 0 ), new FacetInfo( null, "maxInclusive", "127", 0 ) }, 0, Xs.IntegerFormatter );
				types[ 44 ] = new TypeInfo( binder, _jalnolix_ni_xs, "date", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_date.begin, _jalnolix_mi_xs_jalnolix_date.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.DateFormatter );
				types[ 45 ] = new TypeInfo( binder, _jalnolix_ni_xs, "dateTime", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_dateTime.begin, _jalnolix_mi_xs_jalnolix_dateTime.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.DateTimeFormatter );
				types[ 46 ] = new TypeInfo( binder, _jalnolix_ni_xs, "decimal", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_decimal.begin, _jalnolix_mi_xs_jalnolix_decimal.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.DecimalFormatter );
				types[ 47 ] = new TypeInfo( binder, _jalnolix_ni_xs, "double", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_double2.begin, _jalnolix_mi_xs_jalnolix_double2.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.DoubleFormatter );
				types[ 48 ] = new TypeInfo( binder, _jalnolix_ni_xs, "duration", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_duration.begin, _jalnolix_mi_xs_jalnolix_duration.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.DurationFormatter );
				types[ 49 ] = new TypeInfo( binder, _jalnolix_ni_xs, "float", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_float2.begin, _jalnolix_mi_xs_jalnolix_float2.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.DoubleFormatter );
				types[ 50 ] = new TypeInfo( binder, _jalnolix_ni_xs, "gDay", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_gDay.begin, _jalnolix_mi_xs_jalnolix_gDay.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.GDayFormatter );
				types[ 51 ] = new TypeInfo( binder, _jalnolix_ni_xs, "gMonth", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_gMonth.begin, _jalnolix_mi_xs_jalnolix_gMonth.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.GMonthFormatter );
				types[ 52 ] = new TypeInfo( binder, _jalnolix_ni_xs, "gMonthDay", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_gMonthDay.begin, _jalnolix_mi_xs_jalnolix_gMonthDay.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.GMonthDayFormatter );
				types[ 53 ] = new TypeInfo( binder, _jalnolix_ni_xs, "gYear", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_gYear.begin, _jalnolix_mi_xs_jalnolix_gYear.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.GYearFormatter );
				types[ 54 ] = new TypeInfo( binder, _jalnolix_ni_xs, "gYearMonth", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_gYearMonth.begin, _jalnolix_mi_xs_jalnolix_gYearMonth.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.GYearMonthFormatter );
				types[ 55 ] = new TypeInfo( binder, _jalnolix_ni_xs, "hexBinary", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_hexBinary.begin, _jalnolix_mi_xs_jalnolix_hexBinary.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.HexBinaryFormatter );
				// The bounds are Integer.MIN_VALUE and Integer.MAX_VALUE written as strings, so
				// they match Java's int range exactly.
				types[ 56 ] = new TypeInfo( binder, _jalnolix_ni_xs, "int", _jalnolix_ti_xs_jalnolix_long2, _jalnolix_mi_xs_jalnolix_int2.begin, _jalnolix_mi_xs_jalnolix_int2.end, new FacetInfo[] { new FacetInfo( null, "minInclusive", "-2147483648", 0 ), new FacetInfo( null, "maxInclusive", "2147483647", 0 ) }, 0, Xs.IntegerFormatter );
				types[ 57 ] = new TypeInfo( binder, _jalnolix_ni_xs, "integer", _jalnolix_ti_xs_jalnolix_decimal, _jalnolix_mi_xs_jalnolix_integer.begin, _jalnolix_mi_xs_jalnolix_integer.end, new FacetInfo[] { new FacetInfo( null, "fractionDigits", "0", 0 ), new FacetInfo( null, "pattern", "[\\-+]?[0-9]+", 0 ) }, 0, Xs.IntegerFormatter );
				types[ 58 ] = new TypeInfo( binder, _jalnolix_ni_xs, "language", _jalnolix_ti_xs_jalnolix_token, _jalnolix_mi_xs_jalnolix_language.begin, _jalnolix_mi_xs_jalnolix_language.end, new FacetInfo[] { new FacetInfo( null, "pattern", "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*", 0 ) }, 0, Xs.AnySimpleTypeFormatter );
				// The bounds are Long.MIN_VALUE and Long.MAX_VALUE as strings. Keeping them as
				// text avoids any Java literal overflow.
				types[ 59 ] = new TypeInfo( binder, _jalnolix_ni_xs, "long", _jalnolix_ti_xs_jalnolix_integer, _jalnolix_mi_xs_jalnolix_long2.begin, _jalnolix_mi_xs_jalnolix_long2.end, new FacetInfo[] { new FacetInfo( null, "minInclusive", "-9223372036854775808", 0 ), new FacetInfo( null, "maxInclusive", "9223372036854775807", 0 ) }, 0, Xs.IntegerFormatter );
				types[ 60 ] = new TypeInfo( binder, _jalnolix_ni_xs, "negativeInteger", _jalnolix_ti_xs_jalnolix_nonPositiveInteger, _jalnolix_mi_xs_jalnolix_negativeInteger.begin, _jalnolix_mi_xs_jalnolix_negativeInteger.end, new FacetInfo[] { new FacetInfo( null, "maxInclusive", "-1", 0 ) }, 0, Xs.IntegerFormatter );
				types[ 61 ] = new TypeInfo( binder, _jalnolix_ni_xs, "nonNegativeInteger", _jalnolix_ti_xs_jalnolix_integer, _jalnolix_mi_xs_jalnolix_nonNegativeInteger.begin, _jalnolix_mi_xs_jalnolix_nonNegativeInteger.end, new FacetInfo[] { new FacetInfo( null, "minInclusive", "0", 0 ) }, 0, Xs.IntegerFormatter );
				types[ 62 ] = new TypeInfo( binder, _jalnolix_ni_xs, "nonPositiveInteger", _jalnolix_ti_xs_jalnolix_integer, _jalnolix_mi_xs_jalnolix_nonPositiveInteger.begin, _jalnolix_mi_xs_jalnolix_nonPositiveInteger.end, new FacetInfo[] { new FacetInfo( null, "maxInclusive", "0", 0 ) }, 0, Xs.IntegerFormatter );
				// The only entry with whitespace replace, and the only one passing 2 in the
				// following int.
				types[ 63 ] = new TypeInfo( binder, _jalnolix_ni_xs, "normalizedString", _jalnolix_ti_xs_jalnolix_string2, _jalnolix_mi_xs_jalnolix_normalizedString.begin, _jalnolix_mi_xs_jalnolix_normalizedString.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "replace", 0 ) }, 2, Xs.AnySimpleTypeFormatter );
				types[ 64 ] = new TypeInfo( binder, _jalnolix_ni_xs, "positiveInteger", _jalnolix_ti_xs_jalnolix_nonNegativeInteger, _jalnolix_mi_xs_jalnolix_positiveInteger.begin, _jalnolix_mi_xs_jalnolix_positiveInteger.end, new FacetInfo[] { new FacetInfo( null, "minInclusive", "1", 0 ) }, 0, Xs.IntegerFormatter );
				types[ 65 ] = new TypeInfo( binder, _jalnolix_ni_xs, "short", _jalnolix_ti_xs_jalnolix_int2, _jalnolix_mi_xs_jalnolix_short2.begin, _jalnolix_mi_xs_jalnolix_short2.end, new FacetInfo[] { new FacetInfo( null, "minInclusive", "-32768", 0 ), new FacetInfo( null, "maxInclusive", "32767", 0 ) }, 0, Xs.IntegerFormatter );
				// Preserve whitespace and 1 in the following int. Every empty-namespace member
				// typed string2 inherits this entry.
				types[ 66 ] = new TypeInfo( binder, _jalnolix_ni_xs, "string", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_string2.begin, _jalnolix_mi_xs_jalnolix_string2.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "preserve", 0 ) }, 1, Xs.AnySimpleTypeFormatter );
				types[ 67 ] = new TypeInfo( binder, _jalnolix_ni_xs, "time", _jalnolix_ti_xs_jalnolix_anySimpleType, _jalnolix_mi_xs_jalnolix_time.begin, _jalnolix_mi_xs_jalnolix_time.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.TimeFormatter );
				types[ 68 ] = new TypeInfo( binder, _jalnolix_ni_xs, "token", _jalnolix_ti_xs_jalnolix_normalizedString, _jalnolix_mi_xs_jalnolix_token.begin, _jalnolix_mi_xs_jalnolix_token.end, new FacetInfo[] { new FacetInfo( null, "whitespace", "collapse", 0 ) }, 3, Xs.AnySimpleTypeFormatter );
				// Parent chain: unsignedByte (69) to unsignedShort (72), to unsignedInt (70), to
				// unsignedLong (71), to nonNegativeInteger (61). Each step adds only a
				// maxInclusive; the lower bound 0 comes from nonNegativeInteger.
				types[ 69 ] = new TypeInfo( binder, _jalnolix_ni_xs, "unsignedByte", _jalnolix_ti_xs_jalnolix_unsignedShort, _jalnolix_mi_xs_jalnolix_unsignedByte.begin, _jalnolix_mi_xs_jalnolix_unsignedByte.end, new FacetInfo[] { new FacetInfo( null, "maxInclusive", "255", 0 ) }, 0, Xs.IntegerFormatter );
				types[ 70 ] = new TypeInfo( binder, _jalnolix_ni_xs, "unsignedInt", _jalnolix_ti_xs_jalnolix_unsignedLong, _jalnolix_mi_xs_jalnolix_unsignedInt.begin, _jalnolix_mi_xs_jalnolix_unsignedInt.end, new FacetInfo[] { new FacetInfo( null, "maxInclusive", "4294967295", 0 ) }, 0, Xs.IntegerFormatter );
				// The bound 18446744073709551615 is larger than Long.MAX_VALUE. It is stored only
				// as a string, and no code here parses it into a Java long.
				types[ 71 ] = new TypeInfo( binder, _jalnolix_ni_xs, "unsignedLong", _jalnolix_ti_xs_jalnolix_nonNegativeInteger, _jalnolix_mi_xs_jalnolix_unsignedLong.begin, _jalnolix_mi_xs_jalnolix_unsignedLong.end, new FacetInfo[] { new FacetInfo( null, "maxInclusive", "18446744073709551615", 0 ) }, 0, Xs.IntegerFormatter );
				types[ 72 ] = new TypeInfo( binder, _jalnolix_ni_xs, "unsignedShort", _jalnolix_ti_xs_jalnolix_unsignedInt, _jalnolix_mi_xs_jalnolix_unsignedShort.begin, _jalnolix_mi_xs_jalnolix_unsignedShort.end, new FacetInfo[] { new FacetInfo( null, "maxInclusive", "65535", 0 ) }, 0, Xs.IntegerFormatter );
				// Slot 73 has an empty name, parent 0, and its range [158, 159) holds the one
				// unnamed string member.
				types[ 73 ] = new TypeInfo( binder, _jalnolix_ni_xs, "", 0, _jalnolix_mi_xs_jalnolix_stringType.begin, _jalnolix_mi_xs_jalnolix_stringType.end, null, 0, Xs.AnySimpleTypeFormatter );
			}
	
			/**
			 * The array length must equal _jalnolix_til_xs (74); a smaller array throws
			 * ArrayIndexOutOfBoundsException inside initTypes0.
			 */
			public TypeInfo[] createTypes( InfoBinderInterface binder ) {
				TypeInfo[] types = new TypeInfo[ 74 ];
				// initTypes0 writes every slot from 0 to 73, so the returned array has no null
				// entries.
				initTypes0( binder, types );
				return types;
			}
		}
		/**
		 * Builds members[] in exactly the order the _jalnolix_mi_* ranges assume, grouped by owning
		 * type.
		 */
		private static class MemberInfoCreator
		{
			/**
			 * Each call passes: binder, a namespace URI or "", the XML local name, the owning
			 * type's index, the member's own type index, then three ints. Entries with the URI
			 * pass 0 as the sixth argument and entries with "" pass 2. The last argument is either
			 * +1 or 0xFFFFFFFF, which is -1 as a Java int.
			 */
			private void initMembers0( InfoBinderInterface binder, MemberInfo members[] ) {
				// Members 0 to 12 pass 0 as owner, the index of IP_Modes2, and are listed in ASCII
				// order of name, so DMA_Flow precedes Dependency. Their types reach almost every
				// other schema type.
				members[ 0 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition", 0, _jalnolix_ti_jalnolix_ConditionType, 0, 0, +1 );
				members[ 1 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ContextCondition", 0, _jalnolix_ti_jalnolix_ContextConditionType, 0, 0, +1 );
				members[ 2 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "DMA_Flow", 0, _jalnolix_ti_jalnolix_DMA_FlowType, 0, 0, +1 );
				members[ 3 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Dependency", 0, _jalnolix_ti_jalnolix_DependencyType, 0, 0, +1 );
				members[ 4 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IP", 0, _jalnolix_ti_jalnolix_IPType, 0, 0, +1 );
				members[ 5 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Mode", 0, _jalnolix_ti_jalnolix_ModeType, 0, 0, +1 );
				members[ 6 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ModeLogicOperator", 0, _jalnolix_ti_jalnolix_ModeLogicOperatorType, 0, 0, +1 );
				members[ 7 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Parameter", 0, _jalnolix_ti_jalnolix_ParameterType, 0, 0, +1 );
				members[ 8 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ParameterGroup", 0, _jalnolix_ti_jalnolix_ParameterGroupType, 0, 0, +1 );
				members[ 9 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefMode", 0, _jalnolix_ti_jalnolix_RefModeType, 0, 0, +1 );
				members[ 10 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefParameter", 0, _jalnolix_ti_jalnolix_RefParameterType, 0, 0, +1 );
				members[ 11 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefSignal", 0, _jalnolix_ti_jalnolix_RefSignalType, 0, 0, +1 );
				members[ 12 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter", 0, _jalnolix_ti_jalnolix_SpecificParameterType, 0, 0, +1 );
				// From here each owner's empty-namespace members come before its namespaced
				// children within its range, as ConditionType, RefParameterType, ModeType and
				// BspDependencyType all show.
				members[ 13 ] = new MemberInfo( binder, "", "Expression", _jalnolix_ti_jalnolix_ConditionType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 14 ] = new MemberInfo( binder, "", "Diagnostic", _jalnolix_ti_jalnolix_ConditionType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 15 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_ConditionType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 16 ] = new MemberInfo( binder, "", "Expression", _jalnolix_ti_jalnolix_ContextConditionType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 17 ] = new MemberInfo( binder, "", "Diagnostic", _jalnolix_ti_jalnolix_ContextConditionType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 18 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_DMA_FlowType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				// A namespaced child typed DMA_RequestType. It is one of the few namespaced
				// members passing 1 as the seventh argument, alongside members 83, 103, 115 and
				// 134.
				members[ 19 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "DMA_Request", _jalnolix_ti_jalnolix_DMA_FlowType, _jalnolix_ti_jalnolix_DMA_RequestType, 0, 1, 0xFFFFFFFF );
				members[ 20 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_DMA_RequestType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 21 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter", _jalnolix_ti_jalnolix_DMA_RequestType, _jalnolix_ti_jalnolix_SpecificParameterType, 0, 0, 0xFFFFFFFF );
				members[ 22 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_SpecificParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 23 ] = new MemberInfo( binder, "", "DefaultValue", _jalnolix_ti_jalnolix_SpecificParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				// PossibleValue here is typed with the built-in stringType, unlike the same-named
				// members under RefParameterType and ParameterType.
				members[ 24 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PossibleValue", _jalnolix_ti_jalnolix_SpecificParameterType, _jalnolix_ti_xs_jalnolix_stringType, 0, 0, 0xFFFFFFFF );
				members[ 25 ] = new MemberInfo( binder, "", "MasterIpName", _jalnolix_ti_jalnolix_DependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 26 ] = new MemberInfo( binder, "", "Section", _jalnolix_ti_jalnolix_DependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 27 ] = new MemberInfo( binder, "", "Insertion", _jalnolix_ti_jalnolix_DependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 28 ] = new MemberInfo( binder, "", "Scope", _jalnolix_ti_jalnolix_DependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 29 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 30 ] = new MemberInfo( binder, "", "Version", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 31 ] = new MemberInfo( binder, "", "IPType", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 32 ] = new MemberInfo( binder, "", "DBVersion", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 33 ] = new MemberInfo( binder, "", "ImportFile", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 34 ] = new MemberInfo( binder, "", "IpGroup", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				// First of IPType's nine namespaced children, members 35 to 43. Its type is
				// AboutType, whose range starts with an unnamed member.
				members[ 35 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "About", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_AboutType, 0, 0, 0xFFFFFFFF );
				members[ 36 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefParameter", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_RefParameterType, 0, 0, 0xFFFFFFFF );
				members[ 37 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefMode", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_RefModeType, 0, 0, 0xFFFFFFFF );
				members[ 38 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ModeLogicOperator", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_ModeLogicOperatorType, 0, 0, 0xFFFFFFFF );
				members[ 39 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefSignal", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_RefSignalType, 0, 0, 0xFFFFFFFF );
				members[ 40 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "GPIO_Pin", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_GPIO_PinType, 0, 0, 0xFFFFFFFF );
				members[ 41 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "GPIO_Port", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_GPIO_PortType, 0, 0, 0xFFFFFFFF );
				// A namespaced Semaphore typed anyType, as is members[111] under ModeType. Under
				// both possible-value types and BspDependencyType, Semaphore is instead an
				// empty-namespace string member.
				members[ 42 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Semaphore", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_xs_jalnolix_anyType, 0, 0, 0xFFFFFFFF );
				members[ 43 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition", _jalnolix_ti_jalnolix_IPType, _jalnolix_ti_jalnolix_ConditionType, 0, 0, 0xFFFFFFFF );
				// Empty local name and empty namespace, owned by AboutType and typed
				// anySimpleType. This is the _unnamed slot 44.
				members[ 44 ] = new MemberInfo( binder, "", "", _jalnolix_ti_jalnolix_AboutType, _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, 0xFFFFFFFF );
				members[ 45 ] = new MemberInfo( binder, "", "Description", _jalnolix_ti_jalnolix_AboutType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 46 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 47 ] = new MemberInfo( binder, "", "Comment", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 48 ] = new MemberInfo( binder, "", "Type", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 49 ] = new MemberInfo( binder, "", "Group", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 50 ] = new MemberInfo( binder, "", "TabName", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 51 ] = new MemberInfo( binder, "", "DefaultValue", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 52 ] = new MemberInfo( binder, "", "Mode", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 53 ] = new MemberInfo( binder, "", "Display", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 54 ] = new MemberInfo( binder, "", "Min", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 55 ] = new MemberInfo( binder, "", "Max", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 56 ] = new MemberInfo( binder, "", "Visible", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_boolean2, 2, 0, +1 );
				// The only member typed integer, so text in ArraySize goes through the integer
				// entry at types[57].
				members[ 57 ] = new MemberInfo( binder, "", "ArraySize", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_integer, 2, 0, +1 );
				members[ 58 ] = new MemberInfo( binder, "", "ArrayTypeElement", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 59 ] = new MemberInfo( binder, "", "IP", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, +1 );
				members[ 60 ] = new MemberInfo( binder, "", "Unit", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, +1 );
				members[ 61 ] = new MemberInfo( binder, "", "Separator", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 62 ] = new MemberInfo( binder, "", "NoCheckOpt", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, +1 );
				members[ 63 ] = new MemberInfo( binder, "", "Added", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 64 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_jalnolix_ConditionType, 0, 0, 0xFFFFFFFF );
				// Typed PossibleValueType2 (23), not PossibleValueType (21), which members[125]
				// uses under ParameterType.
				members[ 65 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PossibleValue", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_jalnolix_PossibleValueType2, 0, 0, 0xFFFFFFFF );
				members[ 66 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "AdditionalItem", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_jalnolix_AdditionalItemType, 0, 0, 0xFFFFFFFF );
				members[ 67 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Description", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_xs_jalnolix_stringType, 0, 0, 0xFFFFFFFF );
				members[ 68 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ValueCondition", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_jalnolix_ValueConditionType, 0, 0, 0xFFFFFFFF );
				members[ 69 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ContextCondition", _jalnolix_ti_jalnolix_RefParameterType, _jalnolix_ti_jalnolix_ContextConditionType, 0, 0, 0xFFFFFFFF );
				members[ 70 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_RefModeType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 71 ] = new MemberInfo( binder, "", "Comment", _jalnolix_ti_jalnolix_RefModeType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 72 ] = new MemberInfo( binder, "", "BaseMode", _jalnolix_ti_jalnolix_RefModeType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				// Local name Abstract for the _Abstract2 constant, typed boolean.
				members[ 73 ] = new MemberInfo( binder, "", "Abstract", _jalnolix_ti_jalnolix_RefModeType, _jalnolix_ti_xs_jalnolix_boolean2, 2, 0, +1 );
				members[ 74 ] = new MemberInfo( binder, "", "HalMode", _jalnolix_ti_jalnolix_RefModeType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 75 ] = new MemberInfo( binder, "", "Group", _jalnolix_ti_jalnolix_RefModeType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 76 ] = new MemberInfo( binder, "", "TabName", _jalnolix_ti_jalnolix_RefModeType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 77 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ConfigForMode", _jalnolix_ti_jalnolix_RefModeType, _jalnolix_ti_xs_jalnolix_stringType, 0, 0, 0xFFFFFFFF );
				members[ 78 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Parameter", _jalnolix_ti_jalnolix_RefModeType, _jalnolix_ti_jalnolix_ParameterType, 0, 0, 0xFFFFFFFF );
				members[ 79 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "BspDependency", _jalnolix_ti_jalnolix_RefModeType, _jalnolix_ti_jalnolix_BspDependencyType, 0, 0, 0xFFFFFFFF );
				members[ 80 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition", _jalnolix_ti_jalnolix_RefModeType, _jalnolix_ti_jalnolix_ConditionType, 0, 0, 0xFFFFFFFF );
				members[ 81 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ContextCondition", _jalnolix_ti_jalnolix_RefModeType, _jalnolix_ti_jalnolix_ContextConditionType, 0, 0, 0xFFFFFFFF );
				members[ 82 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_ModeLogicOperatorType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				// Points back to ModeType, closing the cycle with members[109], which types
				// ModeType's ModeLogicOperator as ModeLogicOperatorType.
				members[ 83 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Mode", _jalnolix_ti_jalnolix_ModeLogicOperatorType, _jalnolix_ti_jalnolix_ModeType, 0, 1, 0xFFFFFFFF );
				members[ 84 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_RefSignalType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 85 ] = new MemberInfo( binder, "", "IOMode", _jalnolix_ti_jalnolix_RefSignalType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 86 ] = new MemberInfo( binder, "", "ShareableGroupName", _jalnolix_ti_jalnolix_RefSignalType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 87 ] = new MemberInfo( binder, "", "ExclusiveGroupName", _jalnolix_ti_jalnolix_RefSignalType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 88 ] = new MemberInfo( binder, "", "Direction", _jalnolix_ti_jalnolix_RefSignalType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 89 ] = new MemberInfo( binder, "", "Virtual", _jalnolix_ti_jalnolix_RefSignalType, _jalnolix_ti_xs_jalnolix_boolean2, 2, 0, +1 );
				members[ 90 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter", _jalnolix_ti_jalnolix_RefSignalType, _jalnolix_ti_jalnolix_SpecificParameterType, 0, 0, 0xFFFFFFFF );
				members[ 91 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_GPIO_PinType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 92 ] = new MemberInfo( binder, "", "PortName", _jalnolix_ti_jalnolix_GPIO_PinType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 93 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter", _jalnolix_ti_jalnolix_GPIO_PinType, _jalnolix_ti_jalnolix_SpecificParameterType, 0, 0, 0xFFFFFFFF );
				members[ 94 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PinSignal", _jalnolix_ti_jalnolix_GPIO_PinType, _jalnolix_ti_jalnolix_PinSignalType, 0, 0, 0xFFFFFFFF );
				members[ 95 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_PinSignalType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 96 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter", _jalnolix_ti_jalnolix_PinSignalType, _jalnolix_ti_jalnolix_SpecificParameterType, 0, 0, 0xFFFFFFFF );
				members[ 97 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RemapBlock", _jalnolix_ti_jalnolix_PinSignalType, _jalnolix_ti_jalnolix_RemapBlockType, 0, 0, 0xFFFFFFFF );
				members[ 98 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_RemapBlockType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 99 ] = new MemberInfo( binder, "", "DefaultRemap", _jalnolix_ti_jalnolix_RemapBlockType, _jalnolix_ti_xs_jalnolix_boolean2, 2, 0, +1 );
				members[ 100 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter", _jalnolix_ti_jalnolix_RemapBlockType, _jalnolix_ti_jalnolix_SpecificParameterType, 0, 0, 0xFFFFFFFF );
				members[ 101 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_GPIO_PortType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 102 ] = new MemberInfo( binder, "", "ClockEnableMode", _jalnolix_ti_jalnolix_GPIO_PortType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 103 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter", _jalnolix_ti_jalnolix_GPIO_PortType, _jalnolix_ti_jalnolix_SpecificParameterType, 0, 1, 0xFFFFFFFF );
				members[ 104 ] = new MemberInfo( binder, "", "UserName", _jalnolix_ti_jalnolix_ModeType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 105 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_ModeType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 106 ] = new MemberInfo( binder, "", "RemoveDisable", _jalnolix_ti_jalnolix_ModeType, _jalnolix_ti_xs_jalnolix_boolean2, 2, 0, +1 );
				members[ 107 ] = new MemberInfo( binder, "", "RemoveCondition", _jalnolix_ti_jalnolix_ModeType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 108 ] = new MemberInfo( binder, "", "ShrinkName", _jalnolix_ti_jalnolix_ModeType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 109 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ModeLogicOperator", _jalnolix_ti_jalnolix_ModeType, _jalnolix_ti_jalnolix_ModeLogicOperatorType, 0, 0, 0xFFFFFFFF );
				members[ 110 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SignalLogicalOp", _jalnolix_ti_jalnolix_ModeType, _jalnolix_ti_jalnolix_SignalLogicalOpType, 0, 0, 0xFFFFFFFF );
				members[ 111 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Semaphore", _jalnolix_ti_jalnolix_ModeType, _jalnolix_ti_xs_jalnolix_anyType, 0, 0, 0xFFFFFFFF );
				members[ 112 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition", _jalnolix_ti_jalnolix_ModeType, _jalnolix_ti_jalnolix_ConditionType, 0, 0, 0xFFFFFFFF );
				members[ 113 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ContextCondition", _jalnolix_ti_jalnolix_ModeType, _jalnolix_ti_jalnolix_ContextConditionType, 0, 0, 0xFFFFFFFF );
				members[ 114 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_SignalLogicalOpType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 115 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Signal", _jalnolix_ti_jalnolix_SignalLogicalOpType, _jalnolix_ti_jalnolix_SignalType, 0, 1, 0xFFFFFFFF );
				members[ 116 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_SignalType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 117 ] = new MemberInfo( binder, "", "IOMode", _jalnolix_ti_jalnolix_SignalType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 118 ] = new MemberInfo( binder, "", "Direction", _jalnolix_ti_jalnolix_SignalType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 119 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_ParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				// An empty-namespace string under ParameterType, unrelated to the RefParameterType
				// child of the same name at members[10] and [36].
				members[ 120 ] = new MemberInfo( binder, "", "RefParameter", _jalnolix_ti_jalnolix_ParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 121 ] = new MemberInfo( binder, "", "Group", _jalnolix_ti_jalnolix_ParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 122 ] = new MemberInfo( binder, "", "TabName", _jalnolix_ti_jalnolix_ParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 123 ] = new MemberInfo( binder, "", "Comment", _jalnolix_ti_jalnolix_ParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 124 ] = new MemberInfo( binder, "", "Added", _jalnolix_ti_jalnolix_ParameterType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				// Typed PossibleValueType (21), whose parent is stringType and whose range starts
				// with an unnamed string member.
				members[ 125 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PossibleValue", _jalnolix_ti_jalnolix_ParameterType, _jalnolix_ti_jalnolix_PossibleValueType, 0, 0, 0xFFFFFFFF );
				members[ 126 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition", _jalnolix_ti_jalnolix_ParameterType, _jalnolix_ti_jalnolix_ConditionType, 0, 0, 0xFFFFFFFF );
				// The unnamed slot 127 of PossibleValueType, typed string.
				members[ 127 ] = new MemberInfo( binder, "", "", _jalnolix_ti_jalnolix_PossibleValueType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 128 ] = new MemberInfo( binder, "", "Condition", _jalnolix_ti_jalnolix_PossibleValueType, _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, +1 );
				members[ 129 ] = new MemberInfo( binder, "", "Diagnostic", _jalnolix_ti_jalnolix_PossibleValueType, _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, +1 );
				members[ 130 ] = new MemberInfo( binder, "", "Action", _jalnolix_ti_jalnolix_PossibleValueType, _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, +1 );
				members[ 131 ] = new MemberInfo( binder, "", "Semaphore", _jalnolix_ti_jalnolix_PossibleValueType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 132 ] = new MemberInfo( binder, "", "Comment", _jalnolix_ti_jalnolix_PossibleValueType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 133 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_ParameterGroupType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 134 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Parameter", _jalnolix_ti_jalnolix_ParameterGroupType, _jalnolix_ti_jalnolix_ParameterType, 0, 1, 0xFFFFFFFF );
				// Owner and member type are both ParameterGroupType, so a group may contain
				// groups.
				members[ 135 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ParameterGroup", _jalnolix_ti_jalnolix_ParameterGroupType, _jalnolix_ti_jalnolix_ParameterGroupType, 0, 0, 0xFFFFFFFF );
				
				// Local name Value for the _Value2 constant. It is the first member of
				// PossibleValueType2's range [136, 142).
				members[ 136 ] = new MemberInfo( binder, "", "Value", _jalnolix_ti_jalnolix_PossibleValueType2, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 137 ] = new MemberInfo( binder, "", "Comment", _jalnolix_ti_jalnolix_PossibleValueType2, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 138 ] = new MemberInfo( binder, "", "Semaphore", _jalnolix_ti_jalnolix_PossibleValueType2, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 139 ] = new MemberInfo( binder, "", "Condition", _jalnolix_ti_jalnolix_PossibleValueType2, _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, +1 );
				members[ 140 ] = new MemberInfo( binder, "", "Diagnostic", _jalnolix_ti_jalnolix_PossibleValueType2, _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, +1 );
				members[ 141 ] = new MemberInfo( binder, "", "Action", _jalnolix_ti_jalnolix_PossibleValueType2, _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, +1 );
				members[ 142 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_AdditionalItemType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 143 ] = new MemberInfo( binder, "", "Value", _jalnolix_ti_jalnolix_AdditionalItemType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 144 ] = new MemberInfo( binder, "", "Expression", _jalnolix_ti_jalnolix_ValueConditionType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 145 ] = new MemberInfo( binder, "", "Diagnostic", _jalnolix_ti_jalnolix_ValueConditionType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 146 ] = new MemberInfo( binder, "", "Name", _jalnolix_ti_jalnolix_BspDependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 147 ] = new MemberInfo( binder, "", "Comment", _jalnolix_ti_jalnolix_BspDependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 148 ] = new MemberInfo( binder, "", "BspIpName", _jalnolix_ti_jalnolix_BspDependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 149 ] = new MemberInfo( binder, "", "BspModeName", _jalnolix_ti_jalnolix_BspDependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
				members[ 150 ] = new MemberInfo( binder, "", "Api", _jalnolix_ti_jalnolix_BspDependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 151 ] = new MemberInfo( binder, "", "ApiVersion", _jalnolix_ti_jalnolix_BspDependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 152 ] = new MemberInfo( binder, "", "Component", _jalnolix_ti_jalnolix_BspDependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 153 ] = new MemberInfo( binder, "", "Description", _jalnolix_ti_jalnolix_BspDependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 154 ] = new MemberInfo( binder, "", "GroupName", _jalnolix_ti_jalnolix_BspDependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 155 ] = new MemberInfo( binder, "", "Semaphore", _jalnolix_ti_jalnolix_BspDependencyType, _jalnolix_ti_xs_jalnolix_string2, 2, 0, +1 );
				members[ 156 ] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition", _jalnolix_ti_jalnolix_BspDependencyType, _jalnolix_ti_jalnolix_ConditionType, 0, 0, +1 );
				// The one member of anyType, slot 157: unnamed and typed anySimpleType.
				members[ 157 ] = new MemberInfo( binder, "", "", _jalnolix_ti_xs_jalnolix_anyType, _jalnolix_ti_xs_jalnolix_anySimpleType, 2, 0, 0xFFFFFFFF );
				// The one member of stringType, slot 158: unnamed and typed string. It is the last
				// slot, so the array length must be 159.
				members[ 158 ] = new MemberInfo( binder, "", "", _jalnolix_ti_xs_jalnolix_stringType, _jalnolix_ti_xs_jalnolix_string2, 2, 1, +1 );
			}
	
			/**
			 * Allocates a new array on every call. The members field calls it only once, during
			 * class initialization.
			 */
			public MemberInfo[] createMembers( InfoBinderInterface binder ) {
				// The size 159 must equal _jalnolix_mi_xs_jalnolix_stringType.end.
				MemberInfo members[] = new MemberInfo[ 159 ];
				// initMembers0 writes every slot from 0 to 158, so the returned array has no null
				// entries.
				initMembers0( binder, members );
				return members;
			}
		}
	
		/**
		 * A static nested class that reads the outer class's static fields at call time, so it
		 * gives the same three arrays to every caller.
		 */
		public static class InfoBinder implements InfoBinderInterface
		{
			/**
			 * Returns the shared static array itself, not a copy, so every caller sees the same
			 * two entries.
			 */
			@Override
			public NamespaceInfo[] getNamespaces() {
				return namespaces;
			}
	
			/**
			 * Returns null if called before types is assigned during class initialization, for
			 * example from a NamespaceInfo constructor. Afterwards it returns the shared 74-slot
			 * array.
			 */
			@Override
			public TypeInfo[] getTypes() {
				return types;
			}
	
			/**
			 * Returns null until members is assigned, which is the last static step. After that it
			 * returns the shared 159-slot array.
			 */
			@Override
			public MemberInfo[] getMembers() {
				return members;
			}

}

}
