/*
 * Decides whether a condition expression holds for a device. checkCondition picks the IP the
 * expression targets, either from the device's own IP data model or from a used IP named in an
 * "IpName:" prefix. It then has evaluate expand the device placeholders before the Mcu's
 * LogicalParser checks the result against that IP. The parser is taken from the Mcu once, in the
 * constructor, and its cache is cleared before each check. A missing expression, an unknown or
 * unused IP, or a placeholder that cannot be resolved is logged and yields false or null.
 */
package com.st.microxplorer.util;

import com.st.microxplorer.mcu.Device;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import org.apache.log4j.Logger;

public class XParser implements IXParser {

     /* attributes ---------------------------------------------------- */
    
    private static final Logger log = org.apache.log4j.Logger.getLogger(XParser.class.getName());
    
    /** Mcu */
    private Mcu mcu;
    
    /** logical parser */
    private LogicalParser logicalParser = null;
    
     /* constructor ---------------------------------------------------------- */
    
    /**
     * @param pMcu Mcu
     */
    public XParser(Mcu pMcu) {
        this.mcu = pMcu;
        // pMcu must be non-null; its parser is fetched once here, so every later check reuses this
        // same LogicalParser instance.
        this.logicalParser = pMcu.getParser();
    }
    
    /* methods ------------------------------------------------------------ */

    @Override
    public final boolean checkCondition(String pExpression, Device pDevice) {
        // Stays false on every path that logs instead of reaching the logical parser.
        boolean res = false;
            if (pExpression == null || pExpression.isEmpty()) {
                log.error("null or empty expression");
            } else {
                String ipParserExpression = pExpression;
                IP defaultIp = null;
                String defaultIpInstanceMode = null;
                // no data model: take the IP from an "IpName:" prefix of the expression
                if (pDevice.getDataModel() == null) {
                    if (ipParserExpression.contains(":")) {
                        // Takes only the text before the first colon: for "ADC1:mode=1" the name
                        // is "ADC1", and the limit of 2 keeps any later colons in the remainder.
                        String ipName = ipParserExpression.split(":", 2)[0];
                        defaultIp = mcu.getIP(ipName);
                        if (defaultIp != null) {
                            if (defaultIp.isUsed()) {
                                // String.replace removes every occurrence of "ADC1:", not just the
                                // leading one, before the expression is evaluated.
                                ipParserExpression =
                                        ipParserExpression.replace(ipName + ":", "");
                            } else {
                                // An IP that exists but is not in use is treated like an unknown
                                // one, so the check ends in the warning below and returns false.
                                defaultIp = null;
                            }
                        }
                    }
                } else {
                    // Device data models of any other type leave defaultIp null and lead to the
                    // warning below.
                    if (pDevice.getDataModelType() == Device.DeviceDMTypeEnum.mxIP) {
                        defaultIp = (IP) pDevice.getDataModel();
                    }
                }
                if (defaultIp != null) {
                    ipParserExpression = evaluate(ipParserExpression, pDevice);
                    if (ipParserExpression != null) {
                        // Cleared before every check, so nothing cached from an earlier expression
                        // or IP is reused.
                        logicalParser.clearCache();
                        // defaultIpInstanceMode is still null here, since nothing in this method
                        // assigns it.
                        res = logicalParser.checkCondition(ipParserExpression, defaultIp, defaultIpInstanceMode);
                    }
                } else {
                    log.warn("undefined Data Model - deviceName=" + pDevice.getName() + " - pExpression=" + pExpression);
                }
            }
            return res;
    }

    @Override
    public final String evaluate(String pExpression, Device pDevice) {
        String expression = pExpression;
        // Expressions without a "$" come back unchanged, even when pDevice is null; pExpression
        // itself must be non-null.
        if (expression.contains("$")) {
            if (pDevice == null) {
                // With a null device the placeholders are left in place and the expression is
                // returned as is.
                log.warn("null Device - expression=" + expression);
            } else {
                // Must run before the $mxDeviceInstance replacement, whose token is a prefix of
                // this one. With instance "3", "$mxDeviceInstance_minus1" would otherwise become
                // "3_minus1" instead of "2".
                if (expression.contains("$mxDeviceInstance_minus1")) {
                    // Integer.valueOf throws NumberFormatException for a null or non-numeric
                    // instance number, so on this path a null instance never reaches the null
                    // check below.
                    int deviceInstanceNber = Integer.valueOf(pDevice.getInstanceNber());
                    // Instance 0 has no predecessor, so the whole evaluation fails with null.
                    if (deviceInstanceNber <= 0) {
                        log.error("trying to reach mxDeviceInstance_minus1 on deviceInstance=0 - device="
                                + pDevice.getName());
                        return null;
                    } else {
                        String str_mxDeviceInstance_minus1 = null;
                        str_mxDeviceInstance_minus1 = Integer.toString(deviceInstanceNber - 1);
                        expression = expression.replace("$mxDeviceInstance_minus1",
                                                        str_mxDeviceInstance_minus1);
                    }
                }
                if (expression.contains("$mxDeviceInstance")) {
                    if (pDevice.getInstanceNber() == null) {
                        log.error("trying to replace w null $mxDeviceInstance");
                        return null;
                    } else {
                        expression = expression.replace("$mxDeviceInstance", pDevice.getInstanceNber());
                    }
                }
                expression = expression.replace("$mxDeviceName", pDevice.getName());
                // Needs an IP data model to supply the instance name; any other device type makes
                // the evaluation return null.
                if (expression.contains("$IpInstance")) {
                    if (pDevice.getDataModelType() != Device.DeviceDMTypeEnum.mxIP) {
                        log.error("trying to replace $IpInstance on non-IP DM");
                        return null;
                    } else {
                        expression = expression.replace("$IpInstance", ((IP)pDevice.getDataModel()).getInstanceName());
                    }
                }
            }
        }
        return expression;
    }
    
}
