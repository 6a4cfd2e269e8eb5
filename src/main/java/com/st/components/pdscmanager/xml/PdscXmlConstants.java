/*
 * Holds the names and fixed values used to read and write PDSC pack descriptions as XML. It
 * defines element and attribute name strings, bit flags that pick which parts of a pack a read
 * covers, and allowed attribute values for processors, debug sequences and board types. It also
 * holds two parallel lookup arrays for board types and a table of board features whose columns are
 * chosen by index constants. Every field is an interface constant and so implicitly public, static
 * and final. The string and int fields set from literals or from other constants are compile-time
 * constants, so code that uses them gets the value copied in and must be recompiled when a value
 * changes here.
 */
package com.st.components.pdscmanager.xml;

/**
 * XML Constants
 *
 */
public interface PdscXmlConstants {
	// PDSC version types
	int TypePdsc_StrictCte    = 0;
	/**
	 * These two values select a kind of PDSC; they are plain selectors, not bit flags like the
	 * read options below, and only 0 and 1 are defined.
	 */
	int TypePdsc_STVariantCte = 1;

	// PDSC read options (bit flags)
	int TypePsdcRead_CompleteCte	 = 0b1111111111111111;
	/**
	 * Each read option is a single distinct bit, so options combine with bitwise OR and one option
	 * is present when AND with its flag is nonzero. The complete mask has sixteen one bits, which
	 * covers all ten defined flags (bits 0 to 9) plus six bits no flag uses yet. For example,
	 * FileInfo | Boards gives 0b101 = 5, and 5 & TypePdscRead_DevicesCte is 0, so devices are not
	 * selected.
	 */
	int TypePdscRead_FileInfoCte     = 0b0000000000000001;
	int TypePdscRead_PackageCte      = 0b0000000000000010;
	int TypePdscRead_BoardsCte       = 0b0000000000000100;
	int TypePdscRead_DevicesCte      = 0b0000000000001000;
	int TypePdscRead_ConditionsCte   = 0b0000000000010000;
	int TypePdscRead_ComponentsCte   = 0b0000000000100000;
	int TypePdscRead_ApisCte         = 0b0000000001000000;
	int TypePdscRead_GeneratorsCte   = 0b0000000010000000;
	int TypePdscRead_ExamplesCte     = 0b0000000100000000;
	/**
	 * Kits uses bit 9; a new option should take bit 10 or higher so it stays inside the complete
	 * mask and does not overlap an existing flag.
	 */
	int TypePdscRead_KitsCte         = 0b0000001000000000;
    
    // Include versions supported
	String  Pdsc_SchemaVersionCte = "1.2";
	
	// XML Element Names: PDSC structure
	String  Element_PackageRootCte       = "package"; 
	/**
	 * Element names are matched as exact, case-sensitive strings, so the mixed spellings below
	 * (for example "supportContact" next to "debugconfig" and "flashinfo") must be kept exactly as
	 * written.
	 */
	String  Element_VendorCte            = "vendor"; 
	String  Element_NameCte              = "name"; 
	String  Element_DescriptionCte       = "description"; 
	String  Element_UrlCte               = "url"; 
	String  Element_LicenseCte           = "license"; 
	String  Element_SupportContactCte    = "supportContact"; 
	String  Element_TaxonomyCte          = "taxonomy"; 
	String  Element_RepositoryCte        = "repository"; 
	String  Element_DominateCte          = "dominate"; 
	String  Element_ReleasesListCte      = "releases"; 
	String  Element_ReleaseCte           = "release"; 
	String  Element_KeywordsListCte      = "keywords"; 
	String  Element_KeywordCte           = "keyword"; 
	String  Element_BoardsListCte        = "boards"; 
	String  Element_BoardCte             = "board"; 
	String  Element_BookCte              = "book"; 
	String  Element_MountedDeviceCte     = "mountedDevice"; 
	String  Element_CompatibleDeviceCte  = "compatibleDevice"; 
	String  Element_ImageCte             = "image"; 
	String  Element_FeatureCte           = "feature"; 
	String  Element_DebugInterfaceCte    = "debugInterface";
	String  Element_KitsListCte          = "kits"; 
	String  Element_KitCte               = "kit"; 
	String  Element_IpInstanceCte        = "ipInstance"; 
	String  Element_PinoutCte            = "pinout"; 
	String  Element_AuthorizedModeCte    = "authorizedMode"; 
	String  Element_DevicesListCte       = "devices"; 
	String  Element_FamilyCte            = "family"; 
	String  Element_ProcessorCte         = "processor"; 
	String  Element_CompileCte           = "compile"; 
	String  Element_DebugConfigCte       = "debugconfig"; 
	String  Element_TraceCte             = "trace"; 
	String  Element_MemoryCte            = "memory"; 
	String  Element_AlgorithmCte         = "algorithm"; 
	String  Element_EnvironmentCte       = "environment";
	String  Element_SubFamilyCte         = "subFamily"; 
	String  Element_DeviceCte            = "device"; 
	String  Element_VariantCte           = "variant"; 
	String  Element_FlashInfoCte         = "flashinfo"; 
	/**
	 * "gap" and "block" are child names inside the flashinfo element; the block name has the same
	 * value as Element_BlockCte below, so only the parent element tells the two uses apart.
	 */
	String  Element_FlashInfoGapCte      = "gap"; 
	String  Element_FlashInfoBlockCte    = "block"; 
	String  Element_DebugCte             = "debug"; 
	String  Element_DataPatchCte         = "datapatch"; 
	String  Element_DebugPortCte         = "debugport"; 
	String  Element_CjtagCte             = "cjtag"; 
	String  Element_JtagCte              = "jtag"; 
	String  Element_SwdCte               = "swd"; 
	String  Element_SequencesListCte     = "sequences"; 
	String  Element_SequenceCte          = "sequence"; 
	String  Element_ControlCte           = "control"; 
	/**
	 * Same string as Element_FlashInfoBlockCte; both constants compare equal, so matching on this
	 * name alone cannot tell which block is meant.
	 */
	String  Element_BlockCte             = "block"; 
	String  Element_ConditionsListCte    = "conditions"; 
	String  Element_ConditionCte         = "condition"; 
	String  Element_AcceptCte            = "accept"; 
	String  Element_RequireCte           = "require"; 
	String  Element_DenyCte              = "deny"; 
	String  Element_ComponentsListCte    = "components"; 
	String  Element_BundleCte            = "bundle"; 
	String  Element_ComponentCte         = "component"; 
	String  Element_DocCte               = "doc"; 
	String  Element_DeprecatedCte        = "deprecated"; 
	/**
	 * These three header element names contain underscores and capital letters and must match the
	 * XML exactly.
	 */
	String  Element_RteComponentsCte     = "RTE_Components_h"; 
	String  Element_PreIncludeGlobalCte  = "Pre_Include_Global_h"; 
	String  Element_PreIncludeLocalCte   = "Pre_Include_Local_h";
	String  Element_FilesListCte         = "files"; 
	String  Element_FileCte              = "file"; 
	String  Element_ApisListCte          = "apis"; 
	String  Element_ApiCte               = "api"; 
	String  Element_GeneratorsListCte    = "generators"; 
	String  Element_GeneratorCte         = "generator"; 
	String  Element_SelectCte            = "select"; 
	String  Element_ArgumentCte          = "argument"; 
	String  Element_ArgumentsCte         = "arguments"; 
	String  Element_GpdscCte             = "gpdsc"; 
	String  Element_CommandCte           = "command"; 
	String  Element_EclipseCte           = "eclipse"; 
	String  Element_WebCte               = "web"; 
	String  Element_ExeCte               = "exe"; 
	String  Element_ProjectFilesCte      = "project_files"; 
	String  Element_ExtensionsCte        = "extensions"; 
	String  Element_WorkingDirCte        = "workingDir"; 
	String  Element_ExamplesListCte      = "examples"; 
	String  Element_ExampleCte           = "example"; 
	/**
	 * Same value as Element_BoardCte; an example's board and a board in the boards list share the
	 * tag "board", told apart only by where they appear.
	 */
	String  Element_ExampleBoardCte      = "board"; 
	String  Element_ProjectCte           = "project"; 
	String  Element_AttributesCte        = "attributes"; 
	String  Element_CategoryCte          = "category"; 
	String  Element_RequirementsCte      = "requirements"; 
	String  Element_PackagesCte          = "packages"; 
	/**
	 * Same value as Element_PackageRootCte, so "package" serves both as the document root and as a
	 * package entry under requirements; only the parent node separates the two.
	 */
	String  Element_PackageCte           = "package"; 
	String  Element_CompilersCte         = "compilers"; 
	String  Element_CompilerCte          = "compiler"; 
	String  Element_LanguagesCte         = "languages"; 
	String  Element_LanguageCte          = "language";
	
	// XML Attribute Names: PDSC structure
	String  Attribute_SchemaVersionCte         = "schemaVersion"; 
	/**
	 * These four Pack-prefixed attributes hold the same strings as Attribute_DCoreCte,
	 * Attribute_DVendorCte, Attribute_DNameCte and a compiler attribute; equal values mean either
	 * constant finds the same attribute.
	 */
	String  Attribute_PackDCoreCte             = "Dcore"; 
	String  Attribute_PackDVendorCte           = "Dvendor"; 
	String  Attribute_PackDNameCte             = "Dname"; 
	String  Attribute_PackTcompilerCte         = "Tcompiler"; 
	/**
	 * Shares the value "url" with Attribute_ReleaseUrlCte and Element_UrlCte; the element or
	 * attribute context separates them.
	 */
	String  Attribute_WebUrlCte                = "url"; 
	String  Attribute_FlashNameCte             = "name"; 
	String  Attribute_FlashStartCte            = "start"; 
	String  Attribute_FlashPageSizeCte         = "pagesize"; 
	String  Attribute_FlashBlankValCte         = "blankval"; 
	String  Attribute_FlashFillerCte           = "filler"; 
	String  Attribute_FlashPtimetCte           = "ptime"; 
	String  Attribute_FlashEtimetCte           = "etime"; 
	String  Attribute_FlashPnameCte            = "Pname"; 
	String  Attribute_EclipsePluginCte         = "plugin"; 
	String  Attribute_EclipseClassCte          = "class"; 
	String  Attribute_EclipseMethodCte         = "method"; 
	String  Attribute_SwitchCte                = "switch"; 
	String  Attribute_HostCte                  = "host"; 
	String  Attribute_VersionCte               = "version"; 
	String  Attribute_DateCte                  = "date"; 
	String  Attribute_TagCte                   = "tag"; 
	String  Attribute_ReleaseUrlCte            = "url"; 
	String  Attribute_DeprecatedCte            = "deprecated"; 
	String  Attribute_ReplacementCte           = "replacement"; 
	String  Attribute_MemBlockSizeCte          = "size"; 
	String  Attribute_BlockCountCte            = "count"; 
	String  Attribute_BlockArgCte              = "arg"; 
	String  Attribute_DocCte                   = "doc"; 
	String  Attribute_PackageVendorCte         = "vendor"; 
	String  Attribute_PackageNameCte           = "name"; 
	String  Attribute_PackageVersionCte        = "version";
	/**
	 * The compiler, language and package constants reuse the same "name" and "version" strings, so
	 * one lookup path works for all three kinds of entry.
	 */
	String  Attribute_CompilerNameCte          = "name"; 
	String  Attribute_CompilerVersionCte       = "version"; 
	String  Attribute_LanguageNameCte          = "name"; 
	String  Attribute_LanguageVersionCte       = "version";
	String  Attribute_RepoTypeCte              = "type"; 
	String  Attribute_DominateInfoCte          = "info";
	String  Attribute_VendorCte                = "vendor"; 
	String  Attribute_NameCte                  = "name"; 
	String  Attribute_RevisionCte              = "revision"; 
	String  Attribute_SalesContactCte          = "salesContact"; 
	String  Attribute_OrderFormCte             = "orderForm"; 
	String  Attribute_MxFileCte                = "mxFile"; 
	String  Attribute_ArmMbedCte               = "ARMmbed";
	String  Attribute_BoardTypeCte             = "type"; 
	String  Attribute_SmallCte                 = "small"; 
	String  Attribute_LargeCte                 = "large"; 
	String  Attribute_CategoryCte              = "category"; 
	String  Attribute_TitleCte                 = "title"; 
	String  Attribute_PublicCte                = "public"; 
	String  Attribute_DeviceIndexCte           = "deviceIndex"; 
	String  Attribute_DVendorCte               = "Dvendor"; 
	String  Attribute_DFamilyCte               = "Dfamily"; 
	String  Attribute_DSubFamilyCte            = "DsubFamily"; 
	String  Attribute_DNameCte                 = "Dname";
	String  Attribute_TypeCte                  = "type"; 
	String  Attribute_NCte                     = "n"; 
	String  Attribute_MCte                     = "m"; 
	String  Attribute_UCte                     = "u"; 
	String  Attribute_AdapterCte               = "adapter"; 
	String  Attribute_ConnectorCte             = "connector"; 
	String  Attribute_NumberCte                = "number"; 
	String  Attribute_DefaultModeCte           = "defaultMode"; 
	String  Attribute_PinCte                   = "pin"; 
	String  Attribute_SignalCte                = "signal"; 
	String  Attribute_LabelCte                 = "label"; 
	String  Attribute_ModeCte                  = "mode"; 
	String  Attribute_PNameCte                 = "Pname"; 
	String  Attribute_PUnitsCte                = "Punits"; 
	String  Attribute_MemNameCte               = "name"; 
	String  Attribute_MemAccessCte             = "access"; 
	String  Attribute_MemAliasCte              = "alias"; 
	String  Attribute_DCoreCte                 = "Dcore"; 
	String  Attribute_DFpuCte                  = "Dfpu"; 
	String  Attribute_DDspCte                  = "Ddsp"; 
	String  Attribute_DMpuCte                  = "Dmpu"; 
	String  Attribute_DEndianCte               = "Dendian"; 
	String  Attribute_DClockCte                = "Dclock"; 
	String  Attribute_DCoreVersionCte          = "DcoreVersion"; 
	String  Attribute_DVariantCte              = "Dvariant"; 
	String  Attribute_DTzCte                   = "Dtz"; 
	String  Attribute_DMveCte                  = "Dmve"; 
	String  Attribute_HeaderFileCte            = "header"; 
	String  Attribute_DefineFileCte            = "define"; 
	String  Attribute_PDefineFileCte           = "Pdefine"; 
	String  Attribute_DefaultCte               = "default"; 
	String  Attribute_ClockCte                 = "clock"; 
	String  Attribute_SwjCte                   = "swj"; 
	String  Attribute_SdfCte                   = "sdf"; 
	/**
	 * Attribute_IndexCte and Attribute_IdCte both hold "id" and compare equal.
	 */
	String  Attribute_IndexCte                 = "id"; 
	String  Attribute_StartCte                 = "start"; 
	String  Attribute_SizeCte                  = "size"; 
	String  Attribute_InitCte                  = "init"; 
	String  Attribute_StartupCte               = "startup"; 
	String  Attribute_RamStartCte              = "RAMStart"; 
	String  Attribute_RamSizeCte               = "RAMSize"; 
	String  Attribute_AlgoStyleCte             = "style"; 
	String  Attribute_AlgoParameterCte         = "parameter"; 
	String  Attribute_AlgoEndianCte            = "endian"; 
	/**
	 * These two attribute names begin with two underscores and differ in case from the "DP" and
	 * "AP" data patch type values further down.
	 */
	String  Attribute_DpCte                    = "__dp"; 
	String  Attribute_ApCte                    = "__ap"; 
	String  Attribute_SvdCte                   = "svd"; 
	String  Attribute_AddressCte               = "address"; 
	String  Attribute_ValueCte                 = "value"; 
	String  Attribute_MaskCte                  = "mask"; 
	String  Attribute_InfoCte                  = "info"; 
	String  Attribute_TapIndexCte              = "tapindex"; 
	String  Attribute_IdCodeCte                = "idcode"; 
	String  Attribute_IrLenCte                 = "irlen"; 
	String  Attribute_DisableCte               = "disable"; 
	String  Attribute_IfCte                    = "if"; 
	String  Attribute_WhileCte                 = "while"; 
	String  Attribute_TimeOutCte               = "timeout"; 
	String  Attribute_AtomicCte                = "atomic"; 
	String  Attribute_IdCte                    = "id"; 
	String  Attribute_ConditionCte             = "condition"; 
	String  Attribute_GeneratorCte             = "generator"; 
	String  Attribute_CVendorCte               = "Cvendor"; 
	String  Attribute_CBundleCte               = "Cbundle"; 
	String  Attribute_CClassCte                = "Cclass"; 
	String  Attribute_CGroupCte                = "Cgroup"; 
	String  Attribute_CSubCte                  = "Csub"; 
	String  Attribute_CVariantCte              = "Cvariant"; 
	String  Attribute_CVersionCte              = "Cversion"; 
	String  Attribute_CApiVersionCte           = "Capiversion"; 
	/**
	 * Same string as Attribute_ConditionCte, so the API condition attribute and the general
	 * condition attribute read the same XML attribute.
	 */
	String  Attribute_CApiConditionCte         = "condition"; 
	String  Attribute_MaxInstancesCte          = "maxInstances"; 
	String  Attribute_FileAttrCte              = "attr"; 
	String  Attribute_SelectCte                = "select"; 
	String  Attribute_FileSrcCte               = "src"; 
	String  Attribute_FilePathCte              = "path"; 
	String  Attribute_IsDefaultVariantCte      = "isDefaultVariant"; 
	String  Attribute_ComponentInstancesCte    = "instances"; 
	String  Attribute_DebugAddressCte          = "address"; 
	String  Attribute_DebugPUnitCte            = "punit"; 
	String  Attribute_DebugDefResetSeqCte      = "defaultResetSequence"; 
	String  Attribute_ExclusiveCte             = "exclusive"; 
	String  Attribute_GVendorCte               = "Gvendor"; 
	String  Attribute_GToolCte                 = "Gtool"; 
	String  Attribute_GVersionCte              = "Gversion"; 
	String  Attribute_FolderCte                = "folder"; 
	String  Attribute_ArchiveCte               = "archive"; 
	String  Attribute_LoadCte                  = "load";
	
	// Names PdscPackages reads and writes the pack's top-level nodes under
	String  NODE_PACKAGE              = Element_PackageRootCte;
	/**
	 * The NODE_ and ATTRIBUTE_ names are aliases built from the constants above, so each one holds
	 * the same string, stays a compile-time constant and changes whenever its source constant
	 * changes.
	 */
	String  NODE_VENDOR               = Element_VendorCte;
	String  NODE_NAME                 = Element_NameCte;
	String  NODE_DESCRIPTION          = Element_DescriptionCte;
	String  NODE_URL                  = Element_UrlCte;
	String  NODE_LICENSE              = Element_LicenseCte;
	String  NODE_SUPPORT_CONTACT      = Element_SupportContactCte;
	String  NODE_TAXONOMY             = Element_TaxonomyCte;
	String  NODE_REPOSITORY           = Element_RepositoryCte;
	String  NODE_DOMINATE             = Element_DominateCte;
	String  NODE_RELEASES             = Element_ReleasesListCte;
	String  NODE_RELEASE              = Element_ReleaseCte;
	String  NODE_KEYWORDS             = Element_KeywordsListCte;
	String  NODE_KEYWORD              = Element_KeywordCte;
	String  NODE_BOARDS               = Element_BoardsListCte;
	String  NODE_BOARD                = Element_BoardCte;
	String  NODE_KITS                 = Element_KitsListCte;
	String  NODE_KIT                  = Element_KitCte;
	String  NODE_DEVICES              = Element_DevicesListCte;
	String  NODE_FAMILY               = Element_FamilyCte;
	String  NODE_CONDITIONS           = Element_ConditionsListCte;
	String  NODE_CONDITION            = Element_ConditionCte;
	String  NODE_COMPONENTS           = Element_ComponentsListCte;
	String  NODE_COMPONENT            = Element_ComponentCte;
	String  NODE_BUNDLE               = Element_BundleCte;
	String  NODE_APIS                 = Element_ApisListCte;
	String  NODE_API                  = Element_ApiCte;
	String  NODE_GENERATORS           = Element_GeneratorsListCte;
	String  NODE_GENERATOR            = Element_GeneratorCte;
	String  NODE_EXAMPLES             = Element_ExamplesListCte;
	String  NODE_EXAMPLE              = Element_ExampleCte;
	String  NODE_REQUIREMENTS         = Element_RequirementsCte;
	/**
	 * ATTRIBUTE_DCORE takes its value from Attribute_PackDCoreCte, which equals
	 * Attribute_DCoreCte, so both spellings point to the same "Dcore" attribute.
	 */
	String  ATTRIBUTE_SCHEMA_VERSION  = Attribute_SchemaVersionCte;
	String  ATTRIBUTE_DCORE           = Attribute_PackDCoreCte;
	String  ATTRIBUTE_DVENDOR         = Attribute_PackDVendorCte;
	String  ATTRIBUTE_DNAME           = Attribute_PackDNameCte;
	String  ATTRIBUTE_TCOMIPLER       = Attribute_PackTcompilerCte;
	String  ATTRIBUTE_GENERATOR       = Attribute_GeneratorCte;

	// PDSC Data Values
	String  DVendor_STMicroCte = "STMicroelectronics:13";
	/**
	 * Boolean attribute values are the strings "0" and "1", not Java booleans, so they are
	 * compared as text.
	 */
	String  PdscBoolean_FalseCte = "0";
	String  PdscBoolean_TrueCte = "1";
	/**
	 * "Unknown" does not appear in DBoard_TypeNameListCte, so it can never come out of the board
	 * type lookup pair below.
	 */
	String  DBoardType_UnknownCte = "Unknown";
	String  DBoardType_NucleoCte = "Nucleo";
	String  DBoardType_DiscoveryCte = "Discovery";
	String  DBoardType_EvalBoardCte = "Evaluation Board";
	String  BoardType_KitNameCte = "Kit";
	/**
	 * The key list and DBoard_TypeNameListCte are parallel arrays: the key at index i maps to the
	 * name at the same index. For example, index 2 holds "disc1", which maps to "Discovery", as
	 * does "disco" at index 1. All keys are lowercase.
	 */
	String[] DBoard_TypeListCte = { "nucleo", "disco", "disc1", "eval", "kit" };
	/**
	 * This array must keep the same length (five) and order as DBoard_TypeListCte, or keys map to
	 * the wrong names or indexing runs past the end. The array reference is final but its elements
	 * can still be written, and any write is seen by every user.
	 */
	String[] DBoard_TypeNameListCte = { DBoardType_NucleoCte, DBoardType_DiscoveryCte, DBoardType_DiscoveryCte, DBoardType_EvalBoardCte, BoardType_KitNameCte };
	
	/**
	 * Core names are exact strings including punctuation, such as the "+" in the M0+ entry; "*" is
	 * the only entry that is not a core name.
	 */
	String  ProcessorCore_SC000Cte    = "SC000";
	String  ProcessorCore_SC300Cte    = "SC300";
	String  ProcessorCore_CortexM0Cte = "Cortex-M0";
	String  ProcessorCore_CortexM0PCte = "Cortex-M0+";
	String  ProcessorCore_CortexM1Cte = "Cortex-M1";
	String  ProcessorCore_CortexM3Cte = "Cortex-M3";
	String  ProcessorCore_CortexM4Cte = "Cortex-M4";
	String  ProcessorCore_CortexR4Cte = "Cortex-R4";
	String  ProcessorCore_CortexR5Cte = "Cortex-R5";
	String  ProcessorCore_CortexA8Cte = "Cortex-A8";
	String  ProcessorCore_CortexA9Cte = "Cortex-A9";
	String  ProcessorCore_CortexA15Cte = "Cortex-A15";
	String  ProcessorCore_OthersCte   = "*";
	/**
	 * FPU, MPU and endian values are separate value sets for separate processor attributes; the
	 * FPU set has four values, the MPU set two and the endian set three.
	 */
	String  ProcessorFpu_NoneCte      = "NO_FPU";
	String  ProcessorFpu_PresentCte   = "FPU";
	String  ProcessorFpu_SpCte        = "SP_FPU";
	String  ProcessorFpu_DpCte        = "DP_FPU";
	String  ProcessorMpu_NoneCte      = "NO_MPU";
	String  ProcessorMpu_PresentCte   = "MPU";
	String  ProcessorEndian_LittleCte = "Little-endian";
	String  ProcessorEndian_BigCte    = "Big-endian";
	String  ProcessorEndian_ConfigCte = "Configurable";

	/**
	 * Allowed values for a book's category attribute, all lowercase.
	 */
	String  BookCategory_SetupCte     = "setup";
	String  BookCategory_SchematicCte = "schematic";
	String  BookCategory_OverviewCte  = "overview";
	String  BookCategory_ManualCte    = "manual";
	String  BookCategory_OtherCte     = "other";

	/**
	 * These protocol values equal Element_JtagCte and Element_SwdCte, so the same string names
	 * both the debug port child element and the protocol.
	 */
	String  DebugProtocol_JtagCte     = "jtag";
	String  DebugProtocol_SwdCte      = "swd";

	/**
	 * Data patch type values are uppercase "DP" and "AP" plus mixed-case "Mem", unlike the "__dp"
	 * and "__ap" attribute names above.
	 */
	String  DataPatchType_DpCte       = "DP";
	String  DataPatchType_ApCte       = "AP";
	String  DataPatchType_MemCte      = "Mem";

	/**
	 * Sequence names are fixed identifiers compared as exact, case-sensitive strings; a spelling
	 * change here no longer matches a sequence of that name in the XML.
	 */
	String  Sequence_DebugPortSetupCte = "DebugPortSetup"; 
	String  Sequence_DebugPortStartCte = "DebugPortStart"; 
	String  Sequence_DebugPortStopCte  = "DebugPortStop"; 
	String  Sequence_DebugDeviceUnlockCte = "DebugDeviceUnlock"; 
	String  Sequence_DebugCoreStartCte = "DebugCoreStart"; 
	String  Sequence_DebugCoreStopCte  = "DebugCoreStop"; 
	String  Sequence_DebugCodeMemRemapCte = "DebugCodeMemRemap";
	String  Sequence_ResetSystemCte = "ResetSystem"; 
	String  Sequence_ResetProcessorCte = "ResetProcessor"; 
	String  Sequence_ResetHardwareCte = "ResetHardware"; 
	String  Sequence_ResetHardwareAssertCte = "ResetHardwareAssert"; 
	String  Sequence_ResetHardwareDeassertCte = "ResetHardwareDeassert"; 
	String  Sequence_ResetCatchSetCte = "ResetCatchSet"; 
	String  Sequence_ResetCatchClearCte = "ResetCatchClear";
	String  Sequence_FlashEraseDoneCte = "FlashEraseDone"; 
	String  Sequence_FlashProgramDoneCte = "FlashProgramDone";
	String  Sequence_TraceStartCte = "TraceStart"; 
	String  Sequence_TraceStopCte = "TraceStop";
	String  Sequence_RecoverySupportStartCte = "RecoverySupportStart"; 
	String  Sequence_RecoverySupportStopCte = "RecoverySupportStop"; 
	String  Sequence_RecoveryAcknowledgeCte = "RecoveryAcknowledge";

	// Board Features table: Pdsc name, User name, Feature type (P:Peripheral, C:Connector, blank:Other)
	int     BoardFeature_PdscNameCte = 0;
	/**
	 * Column indexes into each board feature row: 0 is the name used in the PDSC, 1 is the name
	 * shown to users, 2 is the type letter.
	 */
	int     BoardFeature_UserNameCte = 1;
	int     BoardFeature_PdscTypeCte = 2;
	/**
	 * Each row has exactly three strings, in the column order above; the type column holds "P",
	 * "C" or an empty string, as the comment before the column indexes describes. The row arrays
	 * are shared by reference and their elements can be written.
	 */
	String[] BoardFeature_DebugAdapterCte = { "ODbg", "Debug", "" };
	String[] BoardFeature_OscillatorCte = { "XTAL", "Oscillator", "" };
	String[] BoardFeature_PowerCte = { "PWR", "Power", "" };
	String[] BoardFeature_PowerSocketCte = { "PWRSock", "Power Socket", "" };
	String[] BoardFeature_BatteryCte = { "Batt", "Battery", "" };
	String[] BoardFeature_CurrentCte = { "Curr", "Current", "" };
	String[] BoardFeature_CoreOtherCte = { "CoreOther", "Other Core", "" };
	/**
	 * Memory rows split by type letter: RAM, ROM, Memory and MemCard are "P", while MemoryOther
	 * has an empty type.
	 */
	String[] BoardFeature_RamCte = { "RAM", "SRAM/SDRAM", "P" };
	String[] BoardFeature_RomCte = { "ROM", "Flash Memory", "P" };
	String[] BoardFeature_MemoryCte = { "Memory", "Eeprom", "P" };
	String[] BoardFeature_MemoryCardCte = { "MemCard", "Memory Card", "P" };
	String[] BoardFeature_MemoryOtherCte = { "MemoryOther", "Other Memory", "" };
	String[] BoardFeature_AnalogIOCte = { "AIO", "Analog I/O", "P" };
	String[] BoardFeature_DigitalIOCte = { "DIO", "Digital I/O", "P" };
	String[] BoardFeature_PrototypingAreaCte = { "Proto", "Prototyping Area", "" };
	String[] BoardFeature_UsbCte = { "USB", "USB", "P" };
	String[] BoardFeature_EthernetCte = { "ETH", "Ethernet", "P" };
	String[] BoardFeature_SpiCte = { "SPI", "SPI", "" };
	String[] BoardFeature_I2cCte = { "I2C", "I2C", "" };
	String[] BoardFeature_Rs232Cte = { "RS232", "RS-232", "P" };
	String[] BoardFeature_Rs422Cte = { "RS422", "RS-422", "" };
	String[] BoardFeature_Rs485Cte = { "RS485", "RS-485", "P" };
	String[] BoardFeature_CanCte = { "CAN", "CAN", "P" };
	String[] BoardFeature_IrdaCte = { "IrDA", "IrDA", "P" };
	String[] BoardFeature_LineInCte = { "LineIn", "Audio Line In", "P" };
	String[] BoardFeature_LineOutCte = { "LineOut", "Audio Line Out", "P" };
	String[] BoardFeature_MicrophoneCte = { "MIC", "Microphone", "P" };
	String[] BoardFeature_PinEdgeCte = { "Edge", "Pin Edge", "" };
	String[] BoardFeature_ConnectorOtherCte = { "ConnOther", "Other Connector", "" };
	String[] BoardFeature_ButtonCte = { "Button", "Button", "P" };
	String[] BoardFeature_PotentiometerCte = { "Poti", "Potentiometer", "P" };
	String[] BoardFeature_JoystickCte = { "Joystick", "Joystick", "P" };
	String[] BoardFeature_TouchKeySensingCte = { "Touch", "Touch Key Sensing", "P" };
	String[] BoardFeature_ControlOtherCte = { "ContOther", "Other Controller", "" };
	String[] BoardFeature_AccelerometerCte = { "Accelerometer", "Accelerometer", "P" };
	String[] BoardFeature_GyroscopeCte = { "Gyro", "Gyroscope", "P" };
	String[] BoardFeature_CompassCte = { "Compass", "Compass", "P" };
	String[] BoardFeature_TemperatureSensorCte = { "TempSens", "Temperature Sensor", "P" };
	String[] BoardFeature_PressureSensorCte = { "PressSens", "Pressure Sensor", "P" };
	String[] BoardFeature_LightSensorCte = { "LightSens", "Light Sensor", "P" };
	String[] BoardFeature_SensorOtherCte = { "SensOther", "Other Sensor", "" };
	/**
	 * The four form factor rows are the only ones with type "C".
	 */
	String[] BoardFeature_CustomFormFactorCte = { "CustomFF", "Custom Form Factor", "C" };
	String[] BoardFeature_ArduinoFormFactorCte = { "ArduinoFF", "Arduino Form Factor", "C" };
	/**
	 * The user name for this row is spelled "Fredom Form Factor".
	 */
	String[] BoardFeature_FreedomFormFactorCte = { "FreedomFF", "Fredom Form Factor", "C" };
	String[] BoardFeature_TowerFormFactorCte = { "TowerFF", "Tower Form Factor", "C" };
	String[] BoardFeature_LedCte = { "LED", "LED", "P" };
	String[] BoardFeature_CameraCte = { "Camera", "Camera", "P" };
	String[] BoardFeature_LcdCte = { "LCD", "LCD Display (Segment)", "P" };
	String[] BoardFeature_GraphicLcdCte = { "GLCD", "LCD Display (Graphics)", "P" };
	String[] BoardFeature_SpeakerCte = { "Speaker", "Speaker", "P" };
	String[] BoardFeature_OtherCte = { "Other", "Other", "" };	
	/**
	 * The table lists all fifty-one rows declared above, in declaration order, holding the same
	 * array objects, so a change made through a row constant also shows through the table. A
	 * lookup reads a row, then a column: for example, BoardFeaturesListCte[7] is
	 * BoardFeature_RamCte, and BoardFeaturesListCte[7][BoardFeature_UserNameCte] gives
	 * "SRAM/SDRAM". A new row appears in the table only if it is also added here, and the trailing
	 * comma after the last row is allowed in a Java array initializer.
	 */
	String[][] BoardFeaturesListCte = {
		BoardFeature_DebugAdapterCte,
		BoardFeature_OscillatorCte,
		BoardFeature_PowerCte,
		BoardFeature_PowerSocketCte,
		BoardFeature_BatteryCte,
		BoardFeature_CurrentCte,
		BoardFeature_CoreOtherCte,
		BoardFeature_RamCte,
		BoardFeature_RomCte,
		BoardFeature_MemoryCte,
		BoardFeature_MemoryCardCte,
		BoardFeature_MemoryOtherCte,
		BoardFeature_AnalogIOCte,
		BoardFeature_DigitalIOCte,
		BoardFeature_PrototypingAreaCte,
		BoardFeature_UsbCte,
		BoardFeature_EthernetCte,
		BoardFeature_SpiCte,
		BoardFeature_I2cCte,
		BoardFeature_Rs232Cte,
		BoardFeature_Rs422Cte,
		BoardFeature_Rs485Cte,
		BoardFeature_CanCte,
		BoardFeature_IrdaCte,
		BoardFeature_LineInCte,
		BoardFeature_LineOutCte,
		BoardFeature_MicrophoneCte,
		BoardFeature_PinEdgeCte,
		BoardFeature_ConnectorOtherCte,
		BoardFeature_ButtonCte,
		BoardFeature_PotentiometerCte,
		BoardFeature_JoystickCte,
		BoardFeature_TouchKeySensingCte,
		BoardFeature_ControlOtherCte,
		BoardFeature_AccelerometerCte,
		BoardFeature_GyroscopeCte,
		BoardFeature_CompassCte,
		BoardFeature_TemperatureSensorCte,
		BoardFeature_PressureSensorCte,
		BoardFeature_LightSensorCte,
		BoardFeature_SensorOtherCte,
		BoardFeature_CustomFormFactorCte,
		BoardFeature_ArduinoFormFactorCte,
		BoardFeature_FreedomFormFactorCte,
		BoardFeature_TowerFormFactorCte,
		BoardFeature_LedCte,
		BoardFeature_CameraCte,
		BoardFeature_LcdCte,
		BoardFeature_GraphicLcdCte,
		BoardFeature_SpeakerCte,
		BoardFeature_OtherCte,	
	};
	
	// Device Features
	String  DeviceFeature_NvicCte = "NVIC";
	/**
	 * Device features are plain code strings with no user name or type columns. Several codes
	 * match board feature codes, such as "CoreOther", "Memory", "SPI", "I2C", "CAN", "LCD",
	 * "GLCD", "Camera", "TempSens" and "Other", so a code alone does not say whether a board or a
	 * device is meant.
	 */
	String  DeviceFeature_DmaCte = "DMA";
	String  DeviceFeature_CryptoCte = "Crypto";
	String  DeviceFeature_RngCte = "RNG";
	String  DeviceFeature_CoreOtherCte = "CoreOther";
	String  DeviceFeature_MemoryCte = "Memory";
	String  DeviceFeature_MemoryOtherCte = "MemoryOther";
	String  DeviceFeature_ExternalBusCte = "ExtBus";
	/**
	 * The oscillator code "XTAL" is the same as the PDSC name in BoardFeature_OscillatorCte.
	 */
	String  DeviceFeature_OscillatorCte = "XTAL";
	String  DeviceFeature_InternalRcCte = "IntRC";
	String  DeviceFeature_PllCte = "PLL";
	String  DeviceFeature_RtcCte = "RTC";
	String  DeviceFeature_ClockOtherCte = "ClockOther";
	String  DeviceFeature_PowerModeCte = "PowerMode";
	String  DeviceFeature_VccCte = "VCC";
	String  DeviceFeature_ConsumptionCte = "Consumption";
	String  DeviceFeature_PowerOtherCte = "PowerOther";
	/**
	 * The package codes from "BGA" through "DIP" plus "PackageOther" form a group of seven codes
	 * for the chip's physical package.
	 */
	String  DeviceFeature_PackageBgaCte = "BGA";
	String  DeviceFeature_PackageCspCte = "CSP";
	String  DeviceFeature_PackagePlccCte = "PLCC";
	String  DeviceFeature_PackageQfnCte = "QFN";
	String  DeviceFeature_PackageQfpCte = "QFP";
	String  DeviceFeature_PackageSopCte = "SOP";
	String  DeviceFeature_PackageDipCte = "DIP";
	String  DeviceFeature_PackageOtherCte = "PackageOther";
	String  DeviceFeature_IosCte = "IOs";
	String  DeviceFeature_ExternalIntCte = "ExtInt";
	String  DeviceFeature_TemperatureCte = "Temp";
	String  DeviceFeature_AdcCte = "ADC";
	String  DeviceFeature_DacCte = "DAC";	
	String  DeviceFeature_TemperatureSensorCte = "TempSens";
	String  DeviceFeature_AnalogOtherCte = "AnalogOther";
	String  DeviceFeature_TimerCte = "Timer";
	String  DeviceFeature_PwmCte = "PWM";
	String  DeviceFeature_WdtCte = "WDT";
	String  DeviceFeature_TimerOtherCte = "TimerOther";
	/**
	 * Communication codes use short uppercase forms, except "MPSerial", "Ethernet" and "ComOther",
	 * which keep mixed case and must be matched exactly.
	 */
	String  DeviceFeature_MpSerialCte = "MPSerial";
	String  DeviceFeature_CanCte = "CAN";
	String  DeviceFeature_EthernetCte = "Ethernet";
	String  DeviceFeature_I2cCte = "I2C";
	String  DeviceFeature_LinCte = "LIN";
	String  DeviceFeature_SdioCte = "SDIO";
	String  DeviceFeature_SpiCte = "SPI";
	String  DeviceFeature_UartCte = "UART";
	String  DeviceFeature_UsartCte = "USART";
	String  DeviceFeature_UsbDeviceCte = "USBD";
	String  DeviceFeature_UsbHostCte = "USBH";
	String  DeviceFeature_UsbOtgCte = "USBOTG";
	String  DeviceFeature_ComOtherCte = "ComOther";
	String  DeviceFeature_CameraCte = "Camera";
	String  DeviceFeature_GraphicLcdCte = "GLCD";
	String  DeviceFeature_LcdCte = "LCD";
	String  DeviceFeature_TouchCte = "Touch";
	String  DeviceFeature_OtherCte = "Other";
}
