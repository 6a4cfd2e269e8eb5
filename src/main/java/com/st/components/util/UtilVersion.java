/*
 * Turns a dotted version string such as "1.2.3" or "1.2.3-B4" into one long value, so that
 * versions can be compared as plain numbers. Major, minor and patch each get their own decimal
 * weight, and a pre-release build of a patch scores below that patch.
 */
package com.st.components.util;

public class UtilVersion {

    // -----------------------------------------------------------------------------------------
    // Software Version.
    private static final String SoftwareVersion_SnapshotCte = "-SNAPSHOT";

    // -----------------------------------------------------------------------------------------
    // PackFile Version.
    private static final String PackFile_ReleaseExtensionCte = "RC";

    // -----------------------------------------------------------------------------------------
    // File Version.
    private static final String FileVersion_AlphaExtensionCte = "-A";
    private static final String FileVersion_BetaExtensionCte = "-B";
    private static final String FileVersion_ReleaseExtensionCte = "-RC";
    /**
     * These shifts are negative so that an alpha, beta or release candidate scores below its plain
     * patch, and the extension's own number is added on top. For example "3-B4" gives -60 + 4 +
     * 300 = 244, while "3" alone gives 300.
     */
    private static final int FileVersion_AlphaShiftCte = -100;
    private static final int FileVersion_BetaShiftCte = -60;
    private static final int FileVersion_ReleaseShiftCte = -30;
    private static final long FileVersion_PatchShiftCte = 100;
    /**
     * The weights are patch ×100, minor ×100000 and major ×10000000. Patch values below 1000 and
     * minor values below 100 therefore stay inside their own digits.
     */
    private static final long FileVersion_MinorShiftCte = FileVersion_PatchShiftCte * 1000;
    private static final long FileVersion_MajorShiftCte = FileVersion_MinorShiftCte * 100;

    // -----------------------------------------------------------------------------------------
    /**
     * Converts a "major.minor.patch" version string, optionally with an
     * alpha, beta or release candidate extension, into a comparable number.
     */
    public static long extractNumber(String sStringVersion) {
        long lVersion = 0;

        String sExtension = "";
        // The text after the last dot holds the patch and any extension. A string without a dot
        // returns 0.
        int iStartIndex = sStringVersion.lastIndexOf(".");
        if (iStartIndex != -1) {

            String sPatchName = sStringVersion.substring(iStartIndex + 1);
            int iStopIndex = iStartIndex;
            if (sPatchName.contains(FileVersion_AlphaExtensionCte)) {
                sExtension = FileVersion_AlphaExtensionCte;
                lVersion = FileVersion_AlphaShiftCte;
            } else if (sPatchName.contains(FileVersion_BetaExtensionCte)) {
                sExtension = FileVersion_BetaExtensionCte;
                lVersion = FileVersion_BetaShiftCte;
            } else if (sPatchName.contains(FileVersion_ReleaseExtensionCte)) {
                sExtension = FileVersion_ReleaseExtensionCte;
                lVersion = FileVersion_ReleaseShiftCte;
            } else if (sPatchName.contains(PackFile_ReleaseExtensionCte)) {
                sExtension = PackFile_ReleaseExtensionCte;
                lVersion = FileVersion_ReleaseShiftCte;
            }

            if (!sExtension.isEmpty()) {
                iStartIndex = sPatchName.indexOf(sExtension);
                // A "-SNAPSHOT" suffix after the extension is cut off before the extension number
                // is parsed, so "3-RC2-SNAPSHOT" gives -30 + 2 + 300.
                int iTempIndex = sPatchName.indexOf(SoftwareVersion_SnapshotCte, iStartIndex);
                if (iTempIndex != -1) {
                    sPatchName = sPatchName.substring(0, iTempIndex);
                }
                // A field that is not numeric makes new Long throw NumberFormatException, which
                // reaches the caller.
                lVersion += new Long(sPatchName.substring(iStartIndex + sExtension.length()));
                sPatchName = sPatchName.substring(0, iStartIndex);
            }
            lVersion += (new Long(sPatchName)) * FileVersion_PatchShiftCte;

            // This walks back one dot at a time: for "1.2.3" it reads minor "2" (200000), then
            // major "1" (10000000), giving 10200300 in total. With a single dot, lastIndexOf
            // returns -1, so the minor is read from the start of the string and no major is added.
            iStartIndex = sStringVersion.lastIndexOf(".", iStopIndex - 1);
            String sName = sStringVersion.substring(iStartIndex + 1, iStopIndex);
            lVersion += (new Long(sName)) * FileVersion_MinorShiftCte;
            if (iStartIndex != -1) {
                iStopIndex = iStartIndex;
                iStartIndex = sStringVersion.lastIndexOf(".", iStopIndex - 1);
                sName = sStringVersion.substring(iStartIndex + 1, iStopIndex);
                lVersion += (new Long(sName)) * FileVersion_MajorShiftCte;
            }
        }

        return lVersion;
    }
    // -----------------------------------------------------------------------------------------
}
